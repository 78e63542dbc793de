/*
 * Holds a LineChart and the intercepting frame layout around it; the constructor takes the layout,
 * the chart and a title text view, and keeps only the first two as public final fields.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

abstract public class LineChartBinding2 extends ViewDataBinding {
    // views
    public final com.github.mikephil.charting.charts.LineChart chart;
    public final cn.dranorex.ldhealth.view.widget.DisInterceptFrameLayout interceptLayout;

    protected LineChartBinding2(Object _bindingComponent, View _root, int _localFieldCount
        , cn.dranorex.ldhealth.view.widget.DisInterceptFrameLayout interceptLayout
        , com.github.mikephil.charting.charts.LineChart chart
        , android.widget.TextView chartTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.interceptLayout = interceptLayout;
        this.chart = chart;
    }
}
