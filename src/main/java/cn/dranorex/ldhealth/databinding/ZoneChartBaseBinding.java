/*
 * Abstract binding base for a zone chart layout holding a DisInterceptFrameLayout, a LineChart, an
 * HRZoneView and an ImageView in public final fields, with the bound HrGraphViewModel kept in the
 * protected state field.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.analysis.report.HrGraphViewModel;
import cn.dranorex.ldhealth.view.widget.DisInterceptFrameLayout;
import cn.dranorex.ldhealth.view.widget.HRZoneView;

import com.github.mikephil.charting.charts.LineChart;

public abstract class ZoneChartBaseBinding extends ViewDataBinding {

    public final DisInterceptFrameLayout frameLayout;
    public final LineChart lineChart;
    public final HRZoneView zoneView;
    public final ImageView iconView;


    protected ZoneChartBaseBinding(Object component, View root, int localFieldCount
        , DisInterceptFrameLayout frameLayout
        , LineChart lineChart
        , HRZoneView zoneView
        , ImageView iconView
        ) {
        // Arguments are stored right after super returns, so subclass constructors see every field
        // already set.
        super(component, root, localFieldCount);
        this.frameLayout = frameLayout;
        this.lineChart = lineChart;
        this.zoneView = zoneView;
        this.iconView = iconView;
    }

	protected HrGraphViewModel state;

}
