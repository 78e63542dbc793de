/*
 * Declares a binding with no views of its own, only a protected PersonInfoViewModel slot. The
 * constructor forwards its arguments to ViewDataBinding unchanged.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.viewmodel.me.PersonInfoViewModel;

public abstract class EmptyBinding2 extends ViewDataBinding {
    // variables
    protected PersonInfoViewModel viewModel;

    protected EmptyBinding2(Object _bindingComponent, View _root, int _localFieldCount
        ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
