package cn.dranorex.ldhealth.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.viewmodel.me.ExitViewModel;

/**
 * The exit screen. Its views are held by the implementation.
 */
public abstract class ExitBinding extends ViewDataBinding {
    @Nullable
    protected ExitViewModel viewModel;

    protected ExitBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
