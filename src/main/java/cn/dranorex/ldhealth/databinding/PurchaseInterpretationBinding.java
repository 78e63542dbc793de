package cn.dranorex.ldhealth.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.ecg.analysis.PurchaseInterpretationViewModel;

/**
 * Base of the interpretation purchase screen (activity_purchase_interpretation). Its views are held
 * by the implementation.
 */
public abstract class PurchaseInterpretationBinding extends ViewDataBinding {

    protected PurchaseInterpretationViewModel viewModel;

    protected PurchaseInterpretationBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
