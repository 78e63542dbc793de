/*
 * Binding over a three-button layout with no fields of its own. The constructor forwards the
 * component, root and field count to ViewDataBinding.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;
import android.widget.Button;

import androidx.databinding.ViewDataBinding;

public abstract class ThreeButtonsBinding extends ViewDataBinding {

    protected ThreeButtonsBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Button btn_a
        , Button btn_b
        , Button btn_c
        ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
