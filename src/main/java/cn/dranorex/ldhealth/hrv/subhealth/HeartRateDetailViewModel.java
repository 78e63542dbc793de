/*
 * Turns a record's beat-to-beat intervals into a heart-rate line chart over time. The constructor
 * converts each interval to beats per minute and keeps the matching time offsets. onViewAttached
 * then configures the chart, whose axes read these arrays, and fills it through updateChart. Each
 * point's x value is its array index, and the time-axis formatter maps that index back to the
 * record's start date plus the stored offset. The left axis is sized from the highest rate seen,
 * so the constructor's scan must finish before the chart is set up.
 */
package cn.dranorex.ldhealth.hrv.subhealth;

import android.view.View;

import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LDViewDataSubhealthItem;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.HeartRateChartBaseBinding2;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 心率图表
 */

public class HeartRateDetailViewModel extends BaseViewModel<ViewInterface<HeartRateChartBaseBinding2>> {

    /**
     * Rate in beats per minute for each interval. There are only as many rates as there are both
     * intervals and timestamps.
     */
    private float[] heartRates;
    /**
     * Offsets added in milliseconds to date's time to label the x axis. This array can be longer
     * than heartRates when there are more timestamps than intervals.
     */
    private int[] timestamps;
    /**
     * Starts at 200 and only grows, so the axis top is at least 210 even when every rate is low.
     */
    private int maxHeartRate = 200;
    private Date date;

    /**
     * Labels x values, which are entry indices, with the clock time of that entry.
     */
    private class TimeAxisFormatter implements IAxisValueFormatter {

        private SimpleDateFormat dateFormat;

        public TimeAxisFormatter(boolean hasSecond) {
            if(hasSecond) {
                dateFormat = new SimpleDateFormat("MM-dd HH:mm:ss", Locale.getDefault());
            } else {
                dateFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
            }
        }

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            // Indices past the end clamp to the last timestamp, e.g. with 50 timestamps a value of
            // 52 shows the time of index 49. Fractional values truncate, so 3.7 shows entry 3.
            int index = value < timestamps.length ? (int) value : (timestamps.length - 1);
            return dateFormat.format(new Date(date.getTime() + timestamps[index]));
        }
    }

    public HeartRateDetailViewModel(LDViewDataSubhealthItem item) {
        // Sizing to the shorter array keeps every rate paired with a timestamp.
        heartRates = new float[Math.min(item.rris.length, item.rtimestamps.length)];
        timestamps = new int[item.rtimestamps.length];
        int i = 0;
        while (i < item.rris.length) {
            if (i >= item.rtimestamps.length) break;
            // 60000 ms per minute divided by the interval in ms, e.g. an 800 ms interval gives 75
            // bpm.
            heartRates[i] = (float) (60000.0 / item.rris[i]);
            timestamps[i] = item.rtimestamps[i];
            if (heartRates[i] > maxHeartRate) {
                // The cast truncates, e.g. 212.7 bpm stores 212 and the axis then tops out at 222.
                maxHeartRate = (int) heartRates[i];
            }
            ++i;
        }
        date = item.date;
    }

    /**
     * All touch, drag, zoom and highlight handling is switched off, so the chart is static.
     */
    private void setupChart() {
        LineChart chart = getView().getBinding().chart;
        chart.setDragEnabled(false);
        chart.setTouchEnabled(false);
        chart.setGridBackgroundColor(getColor(R.color.transparent));
        chart.setDrawGridBackground(true);
        chart.setDoubleTapToZoomEnabled(false);
        chart.setScaleEnabled(false);
        chart.setHighlightPerTapEnabled(false);
        chart.setHighlightPerDragEnabled(false);

        Description desc = new Description();
        desc.setText("");
        chart.setDescription(desc);
        chart.setContentDescription("");

        chart.setNoDataText("");
        Legend legend = chart.getLegend();
        legend.setEnabled(false);

        // Axes are configured before data goes in, and the left axis reads maxHeartRate from the
        // constructor.
        setupXAxis(chart.getXAxis());
        setupLeftAxis(chart.getAxisLeft());
        setupRightAxis(chart.getAxisRight());
        // Unlike the histogram models, this one loads its data as part of setup.
        updateChart();
    }

    /**
     * Cubic Bézier mode smooths the line between beats, and values and point circles are hidden.
     */
    private void styleDataSet(LineDataSet dataSet) {
        dataSet.setDrawValues(false);
        dataSet.setDrawCircles(false);
        dataSet.setDrawCircleHole(false);
        dataSet.setHighLightColor(this.getColor(R.color.colorPrimary));
        dataSet.setHighlightLineWidth(0.5f);
        dataSet.setColor(this.getColor(R.color.colorPrimary));
        dataSet.setDrawHorizontalHighlightIndicator(true);
        dataSet.setDrawVerticalHighlightIndicator(true);
        dataSet.setDrawFilled(false);
        dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
    }

    private void setupXAxis(XAxis xAxis) {
        xAxis.removeAllLimitLines();
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setValueFormatter(new TimeAxisFormatter(false));
        // Forcing exactly five evenly spaced labels keeps the time labels from crowding.
        xAxis.setLabelCount(5, true);
    }

    private void setupLeftAxis(YAxis axis) {
        // Fixed range from 0 to 10 bpm above the highest rate, so the chart does not auto-scale.
        axis.setAxisMaxValue(maxHeartRate + 10);
        axis.setAxisMinValue(0);
        axis.setDrawGridLines(true);
    }

    private void setupRightAxis(YAxis axis) {
        axis.setEnabled(false);
    }

    private void updateChart() {
        LineChart chart = getView().getBinding().chart;
        // One entry per rate, with the index as x so the formatter can look up its timestamp.
        List<Entry> entries = new ArrayList<Entry>();
        for (int i = 0; i < heartRates.length; i++) {
            // turn your data into Entry objects
            entries.add(new Entry(i, heartRates[i]));
        }

        // If the chart already holds data, the first data set is reused, so repeated calls replace
        // its points instead of stacking new sets.
        if (chart.getData() != null &&  chart.getData().getDataSetCount() > 0) {
            LineDataSet set1 = (LineDataSet) chart.getData().getDataSetByIndex(0);
            set1.setValues(entries);
            this.styleDataSet(set1);
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {
            LineDataSet dataSet = new LineDataSet(entries, "");

            this.styleDataSet(dataSet);

            ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
            dataSets.add(dataSet);

            LineData data = new LineData(dataSets);
            chart.setData(data);
        }
        // Requests a redraw after either path.
        chart.invalidate();
    }

    @Override
    public void onViewAttached(View view) {
        // Stops the enclosing layout from intercepting touches meant for this item.
        getView().getBinding().interceptLayout.setAllowInterceptTouchEvent(false);
        this.setupChart();
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_hrv_hr_detail;
    }
}
