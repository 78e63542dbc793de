/*
 * Keeps the LineChart of a chart layout for callers and declares no view-model variable. The
 * constructor forwards the component, root and field count to ViewDataBinding before storing the
 * chart.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.github.mikephil.charting.charts.LineChart;

public abstract class ChartBinding extends ViewDataBinding {
    // views
    public final LineChart chart;

    protected ChartBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LineChart chart
        , TextView title
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.chart = chart;
    }
}
