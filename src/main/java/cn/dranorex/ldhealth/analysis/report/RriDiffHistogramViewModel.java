/*
 * Builds a histogram of the differences between successive short values and draws it as a filled,
 * stepped line chart. updateHistogram turns the input into differences and counts them into 80
 * bins of width 20 starting at -800. It then calls initChart and refreshChart. onViewAttached does
 * nothing, so the chart is configured only from updateHistogram, and the left axis maximum always
 * follows the latest peak count. counts and maxCount are shared state: each update rewrites them,
 * and the chart setup and the entry list read them.
 */
package cn.dranorex.ldhealth.analysis.report;

import android.view.View;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.ChartBinding;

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

public class RriDiffHistogramViewModel extends BaseViewModel<ViewInterface<ChartBinding>> {


    /**
     * Slot i holds the number of differences in [i*20-800, i*20-780), so the 80 slots span -800 to
     * 799.
     */
    private int[] counts;

    /**
     * Largest value in counts after the last update, used as the top of the left axis; 0 before
     * any update.
     */
    private int maxCount;

    public RriDiffHistogramViewModel() {
        super();

        maxCount = 0;
        counts = new int[80];
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_analysis_report_rri_diff_histogram;
    }

    /**
     * Left empty, so the chart gets no setup until updateHistogram runs.
     */
    @Override
    public void onViewAttached(View view) {

    }

    /**
     * Turns off all touch interaction and hides the description, legend and right axis. It reads
     * maxCount through configureLeftAxis, so it must run after counts are filled.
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
     * Stepped mode with filling draws each bin as a flat-topped block, so the line reads as a
     * histogram.
     */
    private void styleDataSet(LineDataSet set) {

        set.setDrawHorizontalHighlightIndicator(false);
        set.setDrawVerticalHighlightIndicator(false);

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

        xAxis.setValueFormatter(new DiffAxisValueFormatter());
    }

    /**
     * Pins the y range to 0..maxCount. When no difference fell in range, maxCount is 0 and both
     * bounds are 0.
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
     * Builds one Entry per bin with x as the bin index, so x runs from 0 to 79 and the axis
     * formatter maps it back to a difference.
     */
    private void refreshChart() {

        LineChart linechart = getView().getBinding().chart;

        List<Entry> values = new ArrayList<>();
        for (int i = 0; i < counts.length; i++) {
            Entry entry = new Entry(i, counts[i]);
            values.add(entry);
        }
        // Reuses the first data set when the chart already holds data, replacing its entries. Both
        // notify calls let the data and the chart recompute their ranges before invalidate
        // redraws.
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

    /**
     * Needs at least one value: an empty array makes new short[-1] throw
     * NegativeArraySizeException. A single value yields no differences and an all-zero histogram.
     */
    public void updateHistogram(short[] values) {

        maxCount = 0;

        short[] diffs = new short[values.length - 1];
        for (int i = 0; i < diffs.length; i++) {
            diffs[i] = (short) (values[i + 1] - values[i]);
        }

        for (int i = 0; i < counts.length; i++) {
            counts[i] = 0;
        }

        // 区间宽度为 20，从 -800 开始
        for (int i = 0; i < diffs.length; i++) {
            // Integer division truncates toward zero, so differences from -819 to -801 would land
            // in bin 0 and are excluded by the lower bound check. Example: 35 gives (35 + 800) / 20 = 41.
            int index = (diffs[i] + 800) / 20;
            // Differences of 800 or more give index 80 or above and are skipped; 799 gives (799 +
            // 800) / 20 = 79, the last bin.
            if (index < counts.length && diffs[i] >= -800) {
                counts[index]++;
                if (counts[index] > maxCount) {
                    maxCount = counts[index];
                }
            }
        }

        // initChart runs after counting so the left axis picks up the new maxCount, then
        // refreshChart loads the entries and redraws.
        initChart();
        refreshChart();
    }

    private class DiffAxisValueFormatter implements IAxisValueFormatter {

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            // The cast applies to value before the multiply, turning a bin index into its lower
            // edge: 41 gives 41 * 20 - 800 = 20, the bin holding 20 to 39.
            return String.valueOf((int) value * 20 - 800);
        }
    }
}
