/*
 * Abstract binding base whose constructor accepts four text views but passes only the binding
 * component, root and local field count to ViewDataBinding, keeping no view fields.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class QuadTextBinding extends ViewDataBinding {

    protected QuadTextBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView stateView
        , TextView targetView
        , TextView ruleView
        , TextView okBtn
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
