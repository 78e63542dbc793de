/*
 * An abstract base with no view fields; it holds only a protected BackgroundPermissionViewModel
 * slot next to the ViewDataBinding state.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.viewmodel.me.BackgroundPermissionViewModel;

abstract public class ModelBinding extends ViewDataBinding {
    // variables
    protected BackgroundPermissionViewModel mViewModel;

    protected ModelBinding(Object _bindingComponent, View _root, int _localFieldCount
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
