/*
 * Wraps a ViewStub in a ViewStubProxy and holds a protected StubModel that subclasses set,
 * exposing it through a getter.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import cn.dranorex.ldhealth.viewmodel.common.StubModel;

/**
 * Base for include_stub_view_model: a ViewStub filled by a StubModel.
 */
public abstract class EcgStubBindingBase extends ViewDataBinding {
    // views
    public final ViewStubProxy viewStub;
    // variables
    protected StubModel model;

    protected EcgStubBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , ViewStubProxy viewStub
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.viewStub = viewStub;
    }

    public StubModel getViewModel() {
        // Returns the protected field as it is, which stays null until a subclass assigns it.
        return model;
    }
}
