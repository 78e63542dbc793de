/*
 * Abstract data-binding holder for a layout with one Button, exposed as actionButton, plus a
 * protected EasyButtonViewModel field left for subclasses to assign after the root is forwarded to
 * ViewDataBinding.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;
import android.widget.Button;

import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.viewmodel.EasyButtonViewModel;

public abstract class ButtonBinding extends ViewDataBinding {
    public final Button actionButton;
    protected EasyButtonViewModel viewModel;

    protected ButtonBinding(Object bindingComponent, View view, int layoutId, Button actionButton) {
        super(bindingComponent, view, layoutId);
        this.actionButton = actionButton;
    }
}
