package cn.dranorex.ldhealth.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.analysis.report.RecuperabilityGraphViewModel;

import com.github.mikephil.charting.charts.LineChart;

/**
 * Base for layouts showing a LineChart bound to a RecuperabilityGraphViewModel, which subclasses
 * assign to mViewModel.
 */
public abstract class LineChartBinding extends ViewDataBinding {

    protected RecuperabilityGraphViewModel mViewModel;
    public final LineChart lineChart;
    protected LineChartBinding(Object _bindingComponent, View _root, int _localFieldCount
         , LineChart lineChart) {
        super(_bindingComponent, _root, _localFieldCount);
        this.lineChart = lineChart;
    }
}
