/*
 * Abstract data-binding base that forwards its root view to ViewDataBinding and keeps a protected
 * BreathTimerViewModel reference for subclasses to assign and read.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.breath.BreathTimerViewModel;

public abstract class BaseViewBinding extends ViewDataBinding {
    protected BreathTimerViewModel viewModel;

    protected BaseViewBinding(Object bindingComponent, View view, int layoutId) {
        super(bindingComponent, view, layoutId);
    }

}
