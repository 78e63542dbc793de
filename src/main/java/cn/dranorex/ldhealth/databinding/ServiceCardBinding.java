package cn.dranorex.ldhealth.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.model2.CustomTabViewModel;

/**
 * Base for a service card. icon and text are bindings of included layouts, so their own views are
 * reached through them.
 */
abstract public class ServiceCardBinding extends ViewDataBinding {
    // views
    public final cn.dranorex.ldhealth.databinding.ImageViewBinding icon;
    public final cn.dranorex.ldhealth.databinding.TextViewModelBinding text;
    // variables
    protected CustomTabViewModel mViewModel;

    protected ServiceCardBinding(Object _bindingComponent, View _root, int _localFieldCount
        , cn.dranorex.ldhealth.databinding.ImageViewBinding icon
        , cn.dranorex.ldhealth.databinding.TextViewModelBinding text
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.text = text;
    }
}
