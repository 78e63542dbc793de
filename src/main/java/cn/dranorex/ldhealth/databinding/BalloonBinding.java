/*
 * Holds the binding's reference to a BalloonView and a protected TrainingItemViewModel slot for
 * subclasses. The constructor passes the binding component, root and observed-field count straight
 * to ViewDataBinding.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.breath.TrainingItemViewModel;
import cn.dranorex.ldhealth.view.widget.BalloonView;

public abstract class BalloonBinding extends ViewDataBinding {
    // views
    public final BalloonView balloon;
    // variables
    protected TrainingItemViewModel viewModel;

    protected BalloonBinding(Object _bindingComponent, View _root, int _localFieldCount
        , BalloonView balloon
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.balloon = balloon;
    }
}
