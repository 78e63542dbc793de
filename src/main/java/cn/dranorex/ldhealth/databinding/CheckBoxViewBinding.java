/*
 * Abstract data-binding base for a layout with one CheckBox; it holds an EasyCheckBoxViewModel for
 * subclasses to bind.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;
import android.widget.CheckBox;

import androidx.databinding.ViewDataBinding;

public abstract class CheckBoxViewBinding extends ViewDataBinding {
    protected cn.dranorex.ldhealth.viewmodel.EasyCheckBoxViewModel viewModel;
    public final CheckBox checkBox;
    /**
     * Passes the root and local field count to ViewDataBinding and stores the CheckBox the
     * subclass found.
     */
    protected CheckBoxViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
        CheckBox checkBox) {
        super(_bindingComponent, _root, _localFieldCount);
        this.checkBox = checkBox;
    }
}
