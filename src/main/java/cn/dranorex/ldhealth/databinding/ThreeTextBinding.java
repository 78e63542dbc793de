/*
 * Abstract data-binding base for a layout with three text views; its constructor passes the
 * component, root and observed field count to ViewDataBinding.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ThreeTextBinding extends ViewDataBinding {

    protected ThreeTextBinding(Object bindingComponent, View root, int localFieldCount
        , TextView title, TextView second, TextView trailing) {
        super(bindingComponent, root, localFieldCount);
    }
}
