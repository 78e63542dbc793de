/*
 * Abstract binding holding the row's Switch for outside code and the SwitchItemViewModel for the
 * generated subclass that binds it.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;
import android.widget.Switch;

import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.analysis.report.SwitchItemViewModel;

/**
 * Base of a titled switch row (item_switch).
 */
public abstract class SwitchItemBinding2 extends ViewDataBinding {

    public final Switch switchButton;

    /**
     * Protected with no setter on this base; it defaults to null.
     */
    protected SwitchItemViewModel viewModel;

    protected SwitchItemBinding2(Object _bindingComponent, View _root, int _localFieldCount
            , Switch switchButton
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.switchButton = switchButton;
    }
}
