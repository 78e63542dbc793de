package cn.dranorex.ldhealth.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.viewmodel.me.ChangeGenderViewModel2;

/**
 * Has no views of its own; holds a ChangeGenderViewModel2 for subclasses to assign.
 */
public abstract class UserBinding extends ViewDataBinding {

    protected ChangeGenderViewModel2 mViewModel;

    protected UserBinding(Object _bindingComponent, View _root, int _localFieldCount
         ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
