/*
 * Abstract binding that only forwards its line chart and title to ChartBinding, adding no views or
 * variables of its own.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;

/**
 * Base of the RR-difference histogram of the HR report (item_analysis_report_rri_diff_histogram).
 */
public abstract class RriDiffBaseBinding extends ChartBinding {

    protected RriDiffBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
            , LineChart chart
            , TextView title
    ) {
        // Storage of the chart and title happens in ChartBinding; this class keeps no fields.
        super(_bindingComponent, _root, _localFieldCount, chart, title);
    }
}
