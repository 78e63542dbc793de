/*
 * Abstract binding base exposing a LineChart and a DisInterceptFrameLayout as public final fields,
 * plus a protected EnergyChartViewModel field that subclasses can fill. The constructor forwards
 * the binding component, root and local field count to ViewDataBinding and stores both views.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.view.widget.DisInterceptFrameLayout;
import cn.dranorex.ldhealth.analysis.report.EnergyChartViewModel;

import com.github.mikephil.charting.charts.LineChart;

public abstract class ChartPanelBinding extends ViewDataBinding {
    
    public final LineChart chart;
    public final DisInterceptFrameLayout interceptLayout;
    
    protected EnergyChartViewModel viewModel;

    protected ChartPanelBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LineChart chart
        , DisInterceptFrameLayout interceptLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.chart = chart;
        this.interceptLayout = interceptLayout;
    }
}
