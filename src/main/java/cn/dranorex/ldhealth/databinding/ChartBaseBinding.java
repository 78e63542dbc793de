/*
 * Holds a chart container and its LineChart as public final fields that subclasses fill from a
 * mapped view array, with no observable slots or rebind logic of its own.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.view.widget.DisInterceptFrameLayout;

import com.github.mikephil.charting.charts.LineChart;

public abstract class ChartBaseBinding extends ViewDataBinding {

    public final DisInterceptFrameLayout chartContainer;
    public final LineChart lineChart;

    protected ChartBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
            , DisInterceptFrameLayout chartContainer, LineChart chartVie) {
        super(_bindingComponent, _root, _localFieldCount);
        this.chartContainer = chartContainer;
        this.lineChart = chartVie;
    }

}
