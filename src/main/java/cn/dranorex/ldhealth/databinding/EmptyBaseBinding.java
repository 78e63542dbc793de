/*
 * Base binding with no view fields, only a protected BreathStatusViewModel for subclasses to set;
 * construction just passes the component, root and slot count up.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.breath.BreathStatusViewModel;

public abstract class EmptyBaseBinding extends ViewDataBinding {

    protected BreathStatusViewModel viewModel;

    protected EmptyBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
            ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
