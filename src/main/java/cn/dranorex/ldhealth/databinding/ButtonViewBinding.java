/*
 * Abstract data-binding base for a layout with one Button; it keeps the bound view model for
 * subclasses to read.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ButtonViewBinding extends ViewDataBinding {
    protected cn.dranorex.ldhealth.model2.ButtonViewModel viewModel;
    public final android.widget.Button button;
    /**
     * Passes the root and local field count to ViewDataBinding and stores the Button the subclass
     * found.
     */
    protected ButtonViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
        android.widget.Button button) {
        super(_bindingComponent, _root, _localFieldCount);
        this.button = button;
    }
}
