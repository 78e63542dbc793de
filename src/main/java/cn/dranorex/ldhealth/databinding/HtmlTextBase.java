package cn.dranorex.ldhealth.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.breath.TrainingCountdownViewModel;

/**
 * Base of the training countdown dialog (dialog_enter_training). Its only view is held by the
 * implementation.
 */
public abstract class HtmlTextBase extends ViewDataBinding {

    protected TrainingCountdownViewModel htmlModel;

    protected HtmlTextBase(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
