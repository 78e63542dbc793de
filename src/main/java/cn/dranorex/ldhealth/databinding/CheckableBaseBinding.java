package cn.dranorex.ldhealth.databinding;

import android.view.View;
import android.widget.CheckBox;

import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.breath.RespirationItemViewModel;

/**
 * Base of a breathing-pace row (item_respiration): the check box that marks the chosen pace.
 */
public abstract class CheckableBaseBinding extends ViewDataBinding {

    public final CheckBox checkBox;

    protected RespirationItemViewModel viewModel;

    protected CheckableBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
            , CheckBox checkBox
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.checkBox = checkBox;
    }
}
