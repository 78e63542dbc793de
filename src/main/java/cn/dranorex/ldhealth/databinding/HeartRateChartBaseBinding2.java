/*
 * Abstract base that keeps three views of one layout, a frame layout, a line chart and a title
 * text, as public final fields for a generated subclass to fill and for callers to reach.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.view.widget.DisInterceptFrameLayout;

import com.github.mikephil.charting.charts.LineChart;

/**
 * Base of the heart-rate chart on the HRV page (item_hrv_hr_detail).
 */
public abstract class HeartRateChartBaseBinding2 extends ViewDataBinding {

    public final DisInterceptFrameLayout interceptLayout;
    public final LineChart chart;
    public final TextView titleText;

    protected HeartRateChartBaseBinding2(Object _bindingComponent, View _root, int _localFieldCount
            , DisInterceptFrameLayout interceptLayout
            , LineChart chart
            , TextView titleText
    ) {
        // Only stores the views; the superclass gets the component, root and field count, and no
        // binding logic lives here.
        super(_bindingComponent, _root, _localFieldCount);
        this.interceptLayout = interceptLayout;
        this.chart = chart;
        this.titleText = titleText;
    }
}
