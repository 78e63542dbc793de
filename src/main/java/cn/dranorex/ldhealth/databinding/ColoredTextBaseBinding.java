package cn.dranorex.ldhealth.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.ecg.analysis.TimeReportHeader;

/**
 * Base of the time report header (item_time_report_header): the previous and next links and the
 * date range between them.
 */
public abstract class ColoredTextBaseBinding extends ViewDataBinding {

    public final TextView endText;
    public final TextView startText;
    public final TextView dateText;

    protected TimeReportHeader mViewModel;

    protected ColoredTextBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
            , TextView endText
            , TextView startText
            , TextView dateText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.endText = endText;
        this.startText = startText;
        this.dateText = dateText;
    }
}
