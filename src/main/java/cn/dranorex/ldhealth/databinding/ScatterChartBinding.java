/*
 * Holds a ScatterChart and the intercepting frame layout that contains it; a concrete subclass
 * passes the layout first and the chart second, and both are kept as public final fields.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

abstract public class ScatterChartBinding extends ViewDataBinding {
    // views
    public final com.github.mikephil.charting.charts.ScatterChart chart;
    public final cn.dranorex.ldhealth.view.widget.DisInterceptFrameLayout interceptLayout;

    protected ScatterChartBinding(Object _bindingComponent, View _root, int _localFieldCount
        , cn.dranorex.ldhealth.view.widget.DisInterceptFrameLayout interceptLayout
        , com.github.mikephil.charting.charts.ScatterChart chart
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.interceptLayout = interceptLayout;
        this.chart = chart;
    }
}
