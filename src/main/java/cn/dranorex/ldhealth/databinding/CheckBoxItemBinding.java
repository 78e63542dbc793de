/*
 * Abstract data-binding base for a single CheckBox row; it holds a HealthOptionViewModel for
 * subclasses to bind.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;
import android.widget.CheckBox;

import androidx.databinding.ViewDataBinding;

public abstract class CheckBoxItemBinding extends ViewDataBinding {
    protected cn.dranorex.ldhealth.bind.HealthOptionViewModel viewModel;
    public final CheckBox checkBox;
    /**
     * Passes the root and local field count to ViewDataBinding and stores the CheckBox the
     * subclass found.
     */
    protected CheckBoxItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
        CheckBox checkBox) {
        super(_bindingComponent, _root, _localFieldCount);
        this.checkBox = checkBox;
    }
}
