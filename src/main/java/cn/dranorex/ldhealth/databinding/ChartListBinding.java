/*
 * Abstract binding base holding a DisInterceptFrameLayout and a LineChart as public final fields.
 * Its constructor hands the binding component, root view and local field count to ViewDataBinding,
 * then stores the two views for subclasses and callers.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.view.widget.DisInterceptFrameLayout;

import com.github.mikephil.charting.charts.LineChart;

public abstract class ChartListBinding extends ViewDataBinding {
    
    public final DisInterceptFrameLayout interceptLayout;
    public final LineChart chart;

    protected ChartListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , DisInterceptFrameLayout interceptLayout
        , LineChart chart
        , TextView tvEachHour
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.interceptLayout = interceptLayout;
        this.chart = chart;
    }
}
