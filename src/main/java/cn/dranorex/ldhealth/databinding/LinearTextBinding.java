/*
 * Abstract binding that exposes the container LinearLayout to callers and keeps the bound
 * LinearTextViewModel for the generated subclass to read when it binds.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.viewmodel.LinearTextViewModel;

/**
 * Base for include_linear_text: a LinearLayout container around one label.
 */
public abstract class LinearTextBinding extends ViewDataBinding {
    // views
    public final LinearLayout container;
    // variables
    protected LinearTextViewModel viewModel;

    protected LinearTextBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout container
    ) {
        // The local field count is passed through unchanged; it sizes the observable slots the
        // base class tracks for the subclass.
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
    }
}
