/*
 * Abstract binding base for a chart layout combining a LineChart, an HRZoneView, a seek bar and a
 * time label; the bound AnalysisHrGraphViewModel is kept in the protected state field.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.analysis.report.AnalysisHrGraphViewModel;
import cn.dranorex.ldhealth.view.widget.DisInterceptFrameLayout;
import cn.dranorex.ldhealth.view.widget.HRZoneView;

import com.github.mikephil.charting.charts.LineChart;

public abstract class HeartRateChartBaseBinding extends ViewDataBinding {

    public final LineChart lineChart;
    public final HRZoneView zoneView;
    public final SeekBar seekBar;
    public final TextView timeText;


    protected HeartRateChartBaseBinding(Object component, View root, int localFieldCount
        , DisInterceptFrameLayout frameLayout
        , LineChart lineChart
        , HRZoneView zoneView
        , SeekBar seekBar
        , TextView timeText
        ) {
        // Views are stored after super returns and the fields are final, so they stay fixed for
        // the binding's lifetime.
        super(component, root, localFieldCount);
        this.lineChart = lineChart;
        this.zoneView = zoneView;
        this.seekBar = seekBar;
        this.timeText = timeText;
    }

	protected AnalysisHrGraphViewModel state;

}
