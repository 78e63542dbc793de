/*
 * Abstract data-binding base that keeps the LineChart a generated subclass located and exposes it
 * publicly, so owning code can configure and feed the chart directly.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.github.mikephil.charting.charts.LineChart;

public abstract class ChartBinding2 extends ViewDataBinding {

    public final LineChart chart;

    protected ChartBinding2(Object _bindingComponent, View _root, int _localFieldCount
        , LineChart chart
        , TextView title
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.chart = chart;
    }
}
