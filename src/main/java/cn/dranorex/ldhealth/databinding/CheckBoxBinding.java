/*
 * Abstract data-binding base that exposes one CheckBox view and a protected ConnectTipViewModel
 * slot for subclasses; the constructor forwards the standard arguments to ViewDataBinding and
 * stores the view.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;
import android.widget.CheckBox;

import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.viewmodel.me.ConnectTipViewModel;

public abstract class CheckBoxBinding extends ViewDataBinding {

    protected ConnectTipViewModel mViewModel;
    public final CheckBox checkBox;
    protected CheckBoxBinding(Object _bindingComponent, View _root, int _localFieldCount
         , CheckBox checkBox) {
        super(_bindingComponent, _root, _localFieldCount);
        this.checkBox = checkBox;
    }
}
