/*
 * Abstract data-binding base for a layout where a DisInterceptFrameLayout holds an MPAndroidChart
 * LineChart. Its constructor forwards the binding component, root and observed field count, and
 * stores both views as public fields.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.view.widget.DisInterceptFrameLayout;

import com.github.mikephil.charting.charts.LineChart;

public abstract class ChartBinding3 extends ViewDataBinding {

    // views
    public final DisInterceptFrameLayout container;
    public final LineChart chart;

    protected ChartBinding3(Object bindingComponent, View root, int localFieldCount
        , DisInterceptFrameLayout container, LineChart chart) {
        super(bindingComponent, root, localFieldCount);
        this.container = container;
        this.chart = chart;
    }
}
