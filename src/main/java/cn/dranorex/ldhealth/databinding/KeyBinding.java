package cn.dranorex.ldhealth.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.ecg.analysis.GroupDividerViewModel;

/**
 * Has no views of its own; holds a GroupDividerViewModel for subclasses to assign.
 */
public abstract class KeyBinding extends ViewDataBinding {

    protected GroupDividerViewModel mViewModel;

    protected KeyBinding(Object _bindingComponent, View _root, int _localFieldCount
         ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
