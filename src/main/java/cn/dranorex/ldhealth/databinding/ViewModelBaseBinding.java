/*
 * Base binding with no view fields, holding only a protected ItemHeaderViewModel that subclasses
 * set; construction just forwards its arguments to ViewDataBinding.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.viewmodel.ItemHeaderViewModel;

public abstract class ViewModelBaseBinding extends ViewDataBinding {

    protected ItemHeaderViewModel viewModel;

    protected ViewModelBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
            ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
