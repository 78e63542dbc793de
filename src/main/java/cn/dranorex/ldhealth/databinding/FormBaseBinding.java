/*
 * Abstract binding base that groups six included layouts, each exposed through its own binding
 * type, plus one title text view; subclasses fill the fields through the constructor and keep the
 * bound AnalysisReportHrViewModel in the protected item field.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.analysis.report.AnalysisReportHrViewModel;

public abstract class FormBaseBinding extends ViewDataBinding {

    public final PlainBinding headerView;
    public final HeaderBinding footerView;
    public final SingleItemBinding listView;
    public final HrvRecoveryBindingBase emptyView;
    public final RriDiffBaseBinding toolbarView;
    public final ChartBinding2 statusView;
    public final TextView titleText;


    protected FormBaseBinding(Object component, View root, int localFieldCount
        , PlainBinding headerView
        , HeaderBinding footerView
        , SingleItemBinding listView
        , HrvRecoveryBindingBase emptyView
        , RriDiffBaseBinding toolbarView
        , ChartBinding2 statusView
        , TextView titleText
        ) {
        // Fields are assigned in parameter order after super, so every public field is set before
        // a subclass constructor body runs.
        super(component, root, localFieldCount);
        this.headerView = headerView;
        this.footerView = footerView;
        this.listView = listView;
        this.emptyView = emptyView;
        this.toolbarView = toolbarView;
        this.statusView = statusView;
        this.titleText = titleText;
    }

	protected AnalysisReportHrViewModel item;

}
