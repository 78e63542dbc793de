package cn.dranorex.ldhealth.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.model2.CustomTabViewModel;

/**
 * Base for a service card. imageBinding and textBinding are bindings of included layouts, so their own views are
 * reached through them.
 */
abstract public class ServiceCardBinding extends ViewDataBinding {
    // views
    public final cn.dranorex.ldhealth.databinding.ImageViewBinding imageBinding;
    public final cn.dranorex.ldhealth.databinding.TextViewModelBinding textBinding;
    // variables
    protected CustomTabViewModel mContainerViewModel;

    protected ServiceCardBinding(Object _bindingComponent, View _root, int _localFieldCount
        , cn.dranorex.ldhealth.databinding.ImageViewBinding imageBinding
        , cn.dranorex.ldhealth.databinding.TextViewModelBinding textBinding
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageBinding = imageBinding;
        this.textBinding = textBinding;
    }
}
