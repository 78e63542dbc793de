/*
 * Abstract binding base for a layout built around one bar chart; only the BarChart is exposed as a
 * public final field, set right after ViewDataBinding receives the component, root and local field
 * count.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.view.widget.DisInterceptFrameLayout;

import com.github.mikephil.charting.charts.BarChart;

public abstract class BarChartBaseBinding extends ViewDataBinding {

    public final BarChart barChart;


    protected BarChartBaseBinding(Object component, View root, int localFieldCount
        , BarChart barChart
        , DisInterceptFrameLayout frameLayout
        , TextView placeholder
        ) {
        super(component, root, localFieldCount);
        this.barChart = barChart;
    }


}
