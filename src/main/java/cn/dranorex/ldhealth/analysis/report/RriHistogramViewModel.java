/*
 * Counts short values into 140 bins of width 10 starting at 200 and shows the counts as a filled,
 * stepped line chart. onViewAttached configures the chart once when the view attaches, while
 * maxCount is still 0. Each updateHistogram call clears and refills counts and tracks the peak in
 * maxCount. It then reruns initChart so the left axis takes the new peak, and refreshChart pushes
 * one entry per bin and redraws. counts and maxCount are the state shared between counting and
 * drawing.
 */
package cn.dranorex.ldhealth.analysis.report;

import android.view.View;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.ChartBinding2;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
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

public class RriHistogramViewModel extends BaseViewModel<ViewInterface<ChartBinding2>> {

    /**
     * Slot i counts values in [200 + i*10, 210 + i*10), so the 140 slots span 200 to 1599.
     */
    private int[] counts;

    /**
     * Peak bin count from the last update, used as the left axis maximum; 0 before any update.
     */
    private int maxCount;

    public RriHistogramViewModel() {
        super();

        maxCount = 0;
        counts = new int[140];
    }

    /**
     * Called from both onViewAttached and updateHistogram; rerunning it is what moves the left
     * axis maximum to the current maxCount.
     */
    private void initChart() {

        LineChart linechart = getView().getBinding().chart;

        linechart.setDragEnabled(false);
        linechart.setTouchEnabled(false);
        linechart.setGridBackgroundColor(getColor(R.color.transparent));
        linechart.setDrawGridBackground(true);
        linechart.setDoubleTapToZoomEnabled(false);
        linechart.setScaleEnabled(false);
        linechart.setHighlightPerTapEnabled(false);
        linechart.setHighlightPerDragEnabled(false);

        Description desc = new Description();
        desc.setText("");
        linechart.setDescription(desc);
        linechart.setContentDescription("");
        linechart.setNoDataText("");

        linechart.getLegend().setEnabled(false);

        // 获取 X 轴
        XAxis xAxis = linechart.getXAxis();
        configureXAxis(xAxis);
        // 获取左边的轴线
        YAxis leftAxis = linechart.getAxisLeft();
        configureLeftAxis(leftAxis);

        // 最右边那条线隐藏掉
        YAxis rightAxis = linechart.getAxisRight();
        hideRightAxis(rightAxis);
    }

    /**
     * Stepped mode with fill makes each bin a flat-topped block; values and circles are hidden so
     * only the outline and fill show.
     */
    private void styleDataSet(LineDataSet set) {

        set.setDrawValues(false);
        set.setDrawCircles(false);
        set.setDrawCircleHole(false);

        set.setHighLightColor(getColor(R.color.colorPrimary));
        set.setHighlightLineWidth(0.5f);

        set.setColor(getColor(R.color.colorPrimary));
        set.setFillColor(getColor(R.color.sport_color));

        set.setDrawHorizontalHighlightIndicator(true);
        set.setDrawVerticalHighlightIndicator(true);
        set.setDrawFilled(true);
        set.setMode(LineDataSet.Mode.STEPPED);
    }

    private void configureXAxis(XAxis xAxis) {

        // 坐标轴不需要限制线
        xAxis.removeAllLimitLines();

        // 不显示网格线
        xAxis.setDrawGridLines(false);

        // X 轴置于底部
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        xAxis.setValueFormatter(new AxisValueFormatter());
    }

    /**
     * Sets the y range to 0..maxCount, so on attach, before any data, both bounds are 0.
     */
    private void configureLeftAxis(YAxis leftAxis) {

        // 底部固定为 0 就是最小
        leftAxis.setAxisMaximum(maxCount);
        leftAxis.setAxisMinimum(0);

        // 不显示网格线
        leftAxis.setDrawGridLines(false);
    }

    private void hideRightAxis(YAxis rightAxis) {
        rightAxis.setEnabled(false);
    }

    /**
     * One Entry per bin, with x equal to the bin index 0..139; AxisValueFormatter turns those
     * indexes back into values.
     */
    private void refreshChart() {

        LineChart linechart = getView().getBinding().chart;

        List<Entry> values = new ArrayList<>();
        for (int i = 0; i < counts.length; i++) {
            Entry entry = new Entry(i, counts[i]);
            values.add(entry);
        }
        // An existing first data set has its entries swapped in place; otherwise a new LineData is
        // built. Both notify calls make the data and the chart recompute their min and max before
        // invalidate redraws.
        if (linechart.getData() != null &&
                linechart.getData().getDataSetCount() > 0) {
            LineDataSet set = (LineDataSet) linechart.getData().getDataSetByIndex(0);
            set.setValues(values);

            styleDataSet(set);

            linechart.getData().notifyDataChanged();
            // 通知图表数据发生了改变
            linechart.notifyDataSetChanged();
        } else {
            LineDataSet set = new LineDataSet(values, "");
            styleDataSet(set);

            List<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set);
            LineData data = new LineData(dataSets);
            linechart.setData(data);
        }
        linechart.invalidate();
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_analysis_report_rri_histogram;
    }

    @Override
    public void onViewAttached(View view) {
        initChart();
    }



    /**
     * An empty array leaves every bin and maxCount at 0. The counts array is reused and zeroed
     * rather than reallocated.
     */
    public void updateHistogram(short[] values) {
        maxCount = 0;

        for (int i = 0; i < counts.length; i++) {
            counts[i] = 0;
        }

        // 区间宽度为 10，从 200 开始
        for (int i = 0; i < values.length; i++) {
            // Values below 200 get index -1 and are dropped. Example: 845 gives
            // (845 - 200) / 10 = 64.
            int index = values[i] >= 200 ? (values[i] - 200) / 10 : -1;
            // The check against 200 matters because the division truncates toward zero: 195 would
            // give (195 - 200) / 10 = 0 and land in the first bin. Values of 1600 or more give
            // index 140 or above and fail the upper bound.
            if (index >= 0 && index < counts.length) {
                counts[index]++;
                if (counts[index] > maxCount) {
                    maxCount = counts[index];
                }
            }
        }

        // Axes are reconfigured before the data so the new maxCount is in place when refreshChart
        // redraws.
        initChart();
        refreshChart();
    }

    private class AxisValueFormatter implements IAxisValueFormatter {

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            // Maps a bin index to its lower edge: 64 gives 64 * 10 + 200 = 840, the bin for 840 to
            // 849.
            return String.valueOf((int) value * 10 + 200);
        }
    }
}
