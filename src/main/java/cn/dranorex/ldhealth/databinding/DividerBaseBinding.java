/*
 * Base binding that keeps the divider view as a public final field and a protected
 * DividerViewModel that subclasses set; the constructor only forwards its arguments to
 * ViewDataBinding.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.viewmodel.DividerViewModel;

public abstract class DividerBaseBinding extends ViewDataBinding {

    public final View dividerView;
    protected DividerViewModel viewModel;

    protected DividerBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
            , View dividerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.dividerView = dividerView;
    }
}
