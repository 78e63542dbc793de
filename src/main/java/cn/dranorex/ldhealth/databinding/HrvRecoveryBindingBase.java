package cn.dranorex.ldhealth.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.analysis.report.HrRecoveryViewModel;

/**
 * Base of the recovery section of the HR report (item_analysis_report_recovery): the included
 * recovery gauge, its title and the help action.
 */
public abstract class HrvRecoveryBindingBase extends ViewDataBinding {

    public final IndicatorBinding content;
    public final TextView tvRecover;
    public final TextView tvAction;

    protected HrRecoveryViewModel viewModel;

    protected HrvRecoveryBindingBase(Object _bindingComponent, View _root, int _localFieldCount
            , IndicatorBinding content
            , TextView tvRecover
            , TextView tvAction
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.content = content;
        this.tvRecover = tvRecover;
        this.tvAction = tvAction;
    }
}
