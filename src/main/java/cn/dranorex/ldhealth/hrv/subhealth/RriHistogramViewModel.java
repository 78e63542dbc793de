/*
 * Builds a histogram of beat-to-beat interval lengths and draws it as a filled stepped line. The
 * constructor counts intervals into 140 bins of 10 ms, covering 200 to 1599 ms, and tracks the
 * largest count. On attach the chart is configured, with the left axis topped at that count, and
 * then filled with one entry per bin. The axis formatter turns bin indices back into milliseconds.
 */
package cn.dranorex.ldhealth.hrv.subhealth;

import android.view.View;

import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LDViewDataSubhealthItem;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.LineChartBinding2;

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

import java.util.ArrayList;
import java.util.List;

/**
 * 心跳间期分布直方图
 */

public class RriHistogramViewModel extends BaseViewModel<ViewInterface<LineChartBinding2>> {

    /**
     * Occurrences per 10 ms bin. Index i covers i*10+200 to i*10+209 ms.
     */
    private int[] counts;
    /**
     * Tallest bin, used as the fixed top of the left axis.
     */
    private int maxCount = 0;

    private class RriAxisFormatter implements IAxisValueFormatter {

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            // Shows a bin's lower edge, e.g. x = 65 gives 850 ms.
            return String.valueOf((int)value * 10 + 200);
        }

    }

    public RriHistogramViewModel(LDViewDataSubhealthItem item) {
        counts = new int[140];
        for(int i = 0; i < item.rris.length; ++i) {
            // 850 ms goes to bin 65. Intervals below 200 ms, and 1600 ms or more, are dropped.
            int index = item.rris[i] >= 200 ? (item.rris[i] - 200) / 10 : -1;
            // The test against 200 just above sends short intervals to −1. Without it, truncation
            // toward zero would put 191 to 199 ms into bin 0.
            if(index >= 0 && index < 140) {
                counts[index]++;
                if(counts[index] > maxCount) {
                    maxCount = counts[index];
                }
            }
        }
    }

    /**
     * Builds a static chart without legend or description. Data comes from updateChart afterwards.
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

        setupXAxis(chart.getXAxis());
        setupLeftAxis(chart.getAxisLeft());
        setupRightAxis(chart.getAxisRight());
    }

    /**
     * Stepped mode with fill draws each bin as a flat bar.
     */
    private void styleDataSet(LineDataSet dataSet) {
        dataSet.setDrawValues(false);
        dataSet.setDrawCircles(false);
        dataSet.setDrawCircleHole(false);
        dataSet.setHighLightColor(this.getColor(R.color.colorPrimary));
        dataSet.setHighlightLineWidth(0.5f);
        dataSet.setColor(this.getColor(R.color.colorPrimary));
        dataSet.setFillColor(getColor(R.color.sport_color));
        dataSet.setDrawHorizontalHighlightIndicator(true);
        dataSet.setDrawVerticalHighlightIndicator(true);
        dataSet.setDrawFilled(true);
        dataSet.setMode(LineDataSet.Mode.STEPPED);
    }

    private void setupXAxis(XAxis xAxis) {
        xAxis.removeAllLimitLines();
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setValueFormatter(new RriAxisFormatter());
    }

    private void setupLeftAxis(YAxis axis) {
        // The tallest bin meets the top. With no counted intervals both bounds are 0.
        axis.setAxisMaxValue(maxCount);
        axis.setAxisMinValue(0);
        axis.setDrawGridLines(false);
    }

    private void setupRightAxis(YAxis axis) {
        axis.setEnabled(false);
    }

    private void updateChart() {
        LineChart chart = getView().getBinding().chart;
        List<Entry> entries = new ArrayList<Entry>();
        // All 140 bins get an entry, so the x range stays 0–139 even when some bins are empty.
        for (int i = 0; i < counts.length; i++) {
            // turn your data into Entry objects
            entries.add(new Entry(i, counts[i]));
        }

        // Reuses the existing data set, so repeated calls replace its points rather than adding
        // sets.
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
        chart.invalidate();
    }

    @Override
    public void onViewAttached(View view) {
        getView().getBinding().interceptLayout.setAllowInterceptTouchEvent(false);
        // Axes are configured before the data is loaded.
        this.setupChart();
        updateChart();
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_hrv_rri_histogram;
    }
}
