/*
 * Abstract binding base with no views of its own, only a protected TwoButtonViewModel field for
 * subclasses; the constructor forwards its arguments to ViewDataBinding.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.model2.TwoButtonViewModel;

public abstract class HeaderBaseBinding extends ViewDataBinding {
    
    protected TwoButtonViewModel settingItem;

    protected HeaderBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
