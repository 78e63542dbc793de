/*
 * Builds a histogram of the change between successive beat-to-beat intervals and draws it as a
 * filled stepped line. The constructor takes the difference of each neighbouring pair of intervals
 * and counts the differences into 80 bins of 20 ms, covering −800 to +799 ms. It also tracks the
 * largest count. On attach the chart is configured, with the left axis topped at that count, and
 * then loaded with one entry per bin. The axis formatter turns bin indices back into millisecond
 * values.
 */
package cn.dranorex.ldhealth.hrv.subhealth;

import android.view.View;

import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LDViewDataSubhealthItem;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.ChartListBinding;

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
 * 逐拍心跳间期变异直方图
 */

public class RriDiffHistogramViewModel extends BaseViewModel<ViewInterface<ChartListBinding>> {

    /**
     * Occurrences per 20 ms bin. Index i covers differences from i*20−800 to i*20−781.
     */
    private int[] counts;
    /**
     * Highest bin count, used as the fixed top of the left axis.
     */
    private int maxCount = 0;

    private class  RriDiffAxisFormatter implements IAxisValueFormatter {

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            // Shows a bin's lower edge, e.g. x = 41 gives 41*20 − 800 = 20 ms.
            return String.valueOf((int)value * 20 - 800);
        }

    }

    public RriDiffHistogramViewModel(LDViewDataSubhealthItem item) {
        // One difference per neighbouring pair, so n intervals give n − 1 differences. The
        // intervals array must not be empty.
        short[] diffs = new short[item.rris.length - 1];
        for(int i = 0; i < (item.rris.length - 1); ++i) {
            // Later interval minus earlier, so a lengthening interval gives a positive difference.
            diffs[i] = (short)(item.rris[i + 1] - item.rris[i]);
        }

        counts = new int[80];
        for(int i = 0; i < diffs.length; ++i) {
            // Integer division truncates toward zero, e.g. +35 gives 835/20 = 41. Bin 0 takes
            // −800 through −781. Differences below −800 or at +800 and above are dropped.
            int index = (diffs[i] + 800) / 20;
            // The lower check is needed because truncation toward zero would otherwise put −801
            // through −819 into bin 0, as −1 to −19 divided by 20 gives 0.
            if(index < 80 && diffs[i] >= -800) {
                counts[index]++;
                if(counts[index] > maxCount) {
                    maxCount = counts[index];
                }
            }
        }

    }


    /**
     * Builds a static chart with no legend or description. Data is loaded separately by
     * updateChart.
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
        dataSet.setDrawHorizontalHighlightIndicator(false);
        dataSet.setDrawVerticalHighlightIndicator(false);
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
        xAxis.setValueFormatter(new RriDiffHistogramViewModel.RriDiffAxisFormatter());
    }

    private void setupLeftAxis(YAxis axis) {
        // The top equals the tallest bin, so that bar touches the top. With no counted differences
        // both bounds are 0.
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
        // All 80 bins get an entry, including empty ones, so the x range is always 0–79.
        for (int i = 0; i < counts.length; i++) {
            // turn your data into Entry objects
            entries.add(new Entry(i, counts[i]));
        }

        // Reuses the first data set when the chart already has data, replacing its points rather
        // than adding a set.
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
        // Axes must be set up before data is loaded, and setupChart does not load data itself.
        this.setupChart();
        updateChart();
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_hrv_rri_diff_histogram;
    }
}
