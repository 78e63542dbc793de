/*
 * Abstract base that holds the views of one report layout as public final fields, each set once by
 * its constructor, for a subclass or caller to fill with values. It adds no binding logic: there
 * is no variable, no observable and no executeBindings. The views are a container, a chart, a zone
 * view, three RelativeLayouts with their TextViews, and four sets of ten views numbered 0 to 9.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.view.widget.HRZoneView;
import cn.dranorex.ldhealth.view.widget.ReportFrameLayout;

import com.github.mikephil.charting.charts.LineChart;

/**
 * Base for item_hr_report: mean, maximum and minimum heart rate, the chart and the ten zone rows.
 */
public abstract class HeartRateReportBindingBase extends ViewDataBinding {
    // views
    public final ReportFrameLayout flyContainer;
    /**
     * The chart and zone view are exposed as is; any data they show is set by code that holds this
     * binding.
     */
    public final LineChart heartChart;
    public final HRZoneView hrZone;
    /**
     * Numbered 0 to 9, like the ProgressBar and two TextView sets below; the constructor stores
     * each argument in the field of the same name, and nothing here ties one set's number to
     * another's.
     */
    public final LinearLayout llHrSize0;
    public final LinearLayout llHrSize1;
    public final LinearLayout llHrSize2;
    public final LinearLayout llHrSize3;
    public final LinearLayout llHrSize4;
    public final LinearLayout llHrSize5;
    public final LinearLayout llHrSize6;
    public final LinearLayout llHrSize7;
    public final LinearLayout llHrSize8;
    public final LinearLayout llHrSize9;
    /**
     * Ten progress bars; their range and progress are not set here.
     */
    public final ProgressBar pbHrSize0;
    public final ProgressBar pbHrSize1;
    public final ProgressBar pbHrSize2;
    public final ProgressBar pbHrSize3;
    public final ProgressBar pbHrSize4;
    public final ProgressBar pbHrSize5;
    public final ProgressBar pbHrSize6;
    public final ProgressBar pbHrSize7;
    public final ProgressBar pbHrSize8;
    public final ProgressBar pbHrSize9;
    /**
     * Three RelativeLayouts, followed later by TextViews whose names pair with them.
     */
    public final RelativeLayout rlHrMean;
    public final RelativeLayout rlMaxHr;
    public final RelativeLayout rlMinHr;
    public final TextView tvHrMean;
    public final TextView tvHrSize0;
    public final TextView tvHrSize1;
    public final TextView tvHrSize2;
    public final TextView tvHrSize3;
    public final TextView tvHrSize4;
    public final TextView tvHrSize5;
    public final TextView tvHrSize6;
    public final TextView tvHrSize7;
    public final TextView tvHrSize8;
    public final TextView tvHrSize9;
    public final TextView tvHrValue0;
    public final TextView tvHrValue1;
    public final TextView tvHrValue2;
    public final TextView tvHrValue3;
    public final TextView tvHrValue4;
    public final TextView tvHrValue5;
    public final TextView tvHrValue6;
    public final TextView tvHrValue7;
    public final TextView tvHrValue8;
    public final TextView tvHrValue9;
    public final TextView tvMaxHr;
    public final TextView tvMinHr;

    /**
     * Parameters come in field declaration order, 49 views in all, 23 of them TextViews. Swapping
     * two arguments of the same type still compiles and silently stores the wrong view, so callers
     * must keep exactly this order.
     */
    protected HeartRateReportBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , ReportFrameLayout flyContainer
        , LineChart heartChart
        , HRZoneView hrZone
        , LinearLayout llHrSize0
        , LinearLayout llHrSize1
        , LinearLayout llHrSize2
        , LinearLayout llHrSize3
        , LinearLayout llHrSize4
        , LinearLayout llHrSize5
        , LinearLayout llHrSize6
        , LinearLayout llHrSize7
        , LinearLayout llHrSize8
        , LinearLayout llHrSize9
        , ProgressBar pbHrSize0
        , ProgressBar pbHrSize1
        , ProgressBar pbHrSize2
        , ProgressBar pbHrSize3
        , ProgressBar pbHrSize4
        , ProgressBar pbHrSize5
        , ProgressBar pbHrSize6
        , ProgressBar pbHrSize7
        , ProgressBar pbHrSize8
        , ProgressBar pbHrSize9
        , RelativeLayout rlHrMean
        , RelativeLayout rlMaxHr
        , RelativeLayout rlMinHr
        , TextView tvHrMean
        , TextView tvHrSize0
        , TextView tvHrSize1
        , TextView tvHrSize2
        , TextView tvHrSize3
        , TextView tvHrSize4
        , TextView tvHrSize5
        , TextView tvHrSize6
        , TextView tvHrSize7
        , TextView tvHrSize8
        , TextView tvHrSize9
        , TextView tvHrValue0
        , TextView tvHrValue1
        , TextView tvHrValue2
        , TextView tvHrValue3
        , TextView tvHrValue4
        , TextView tvHrValue5
        , TextView tvHrValue6
        , TextView tvHrValue7
        , TextView tvHrValue8
        , TextView tvHrValue9
        , TextView tvMaxHr
        , TextView tvMinHr
    ) {
        // The superclass gets only the component, root and local field count; the views are stored
        // here and not passed up.
        super(_bindingComponent, _root, _localFieldCount);
        this.flyContainer = flyContainer;
        this.heartChart = heartChart;
        this.hrZone = hrZone;
        this.llHrSize0 = llHrSize0;
        this.llHrSize1 = llHrSize1;
        this.llHrSize2 = llHrSize2;
        this.llHrSize3 = llHrSize3;
        this.llHrSize4 = llHrSize4;
        this.llHrSize5 = llHrSize5;
        this.llHrSize6 = llHrSize6;
        this.llHrSize7 = llHrSize7;
        this.llHrSize8 = llHrSize8;
        this.llHrSize9 = llHrSize9;
        this.pbHrSize0 = pbHrSize0;
        this.pbHrSize1 = pbHrSize1;
        this.pbHrSize2 = pbHrSize2;
        this.pbHrSize3 = pbHrSize3;
        this.pbHrSize4 = pbHrSize4;
        this.pbHrSize5 = pbHrSize5;
        this.pbHrSize6 = pbHrSize6;
        this.pbHrSize7 = pbHrSize7;
        this.pbHrSize8 = pbHrSize8;
        this.pbHrSize9 = pbHrSize9;
        this.rlHrMean = rlHrMean;
        this.rlMaxHr = rlMaxHr;
        this.rlMinHr = rlMinHr;
        this.tvHrMean = tvHrMean;
        this.tvHrSize0 = tvHrSize0;
        this.tvHrSize1 = tvHrSize1;
        this.tvHrSize2 = tvHrSize2;
        this.tvHrSize3 = tvHrSize3;
        this.tvHrSize4 = tvHrSize4;
        this.tvHrSize5 = tvHrSize5;
        this.tvHrSize6 = tvHrSize6;
        this.tvHrSize7 = tvHrSize7;
        this.tvHrSize8 = tvHrSize8;
        this.tvHrSize9 = tvHrSize9;
        this.tvHrValue0 = tvHrValue0;
        this.tvHrValue1 = tvHrValue1;
        this.tvHrValue2 = tvHrValue2;
        this.tvHrValue3 = tvHrValue3;
        this.tvHrValue4 = tvHrValue4;
        this.tvHrValue5 = tvHrValue5;
        this.tvHrValue6 = tvHrValue6;
        this.tvHrValue7 = tvHrValue7;
        this.tvHrValue8 = tvHrValue8;
        this.tvHrValue9 = tvHrValue9;
        this.tvMaxHr = tvMaxHr;
        // Every field is assigned before the constructor returns, so a field is null only if a
        // null view was passed in.
        this.tvMinHr = tvMinHr;
    }
}
