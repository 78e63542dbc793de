/*
 * Fits the chart's left Y axis to the values currently visible in its first data set, using
 * hysteresis so small changes leave the axis alone. adjustAxis finds the entries at the visible X
 * bounds and scans them, shortening the span by the animation phase. It widens or narrows the
 * stored bounds with margins. It then redraws only when a bound moved, and notifies the listener
 * after the redraw.
 */
package cn.dranorex.ldhealth.model;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import io.galvafen.utils.util.log.LoggerFactory;

/**
 * Dynamically adjusting the range of Y axis
 */
public final class AxisRangeAdjuster {
    /**
     * Bounds persist between calls and drive the hysteresis; the axis starts from 0 to 220.
     */
    private float minValue = 0f, maxValue = 220f;
    private final AxisRangeListener listener;

    public AxisRangeAdjuster(AxisRangeListener listener) {
        LoggerFactory.getLogger(AxisRangeAdjuster.class);
        this.listener = listener;
    }

    public void adjustAxis(BarLineChartBase chart) {
        ChartData data = chart.getData();
        if (data == null) {
            return;
        }

        IDataSet dataSet = data.getDataSetByIndex(0);
        if (dataSet.getEntryCount() <= 0) {
            return;
        }

        // The X animation phase is clamped to [0, 1], so while the chart animates in, only the
        // part already revealed is scanned.
        final float phaseY = Math.min(1, Math.max(0, chart.getAnimator().getPhaseX()));

        float lower = chart.getLowestVisibleX();
        float upper = chart.getHighestVisibleX();

        Entry lowerEntry = dataSet.getEntryForXValue(lower, 0, DataSet.Rounding.DOWN);
        Entry upperEntry = dataSet.getEntryForXValue(upper, 0, DataSet.Rounding.UP);

        int startIndex = dataSet.getEntryIndex(lowerEntry);
        // This is an offset from startIndex, not an index. For example, entries 10 to 30 at phase
        // 0.5 give an offset of 10, and 10..20 is scanned.
        int endIndex = (int) ((dataSet.getEntryIndex(upperEntry) - startIndex) * phaseY);

        float minY = 1000, maxY = -1;
        for (int i = startIndex; i <= startIndex + endIndex; i++) {
            Entry entry = dataSet.getEntryForIndex(i);
            if (minY > entry.getY()) {
                minY = entry.getY();
            }

            if (maxY < entry.getY()) {
                maxY = entry.getY();
            }
        }

        float oldMax = maxValue;
        float oldMin = minValue;

        // expand when the data reaches a bound; shrink only when the data falls well inside it
        if (maxValue <= maxY || maxY < maxValue - 15) {
            maxValue = maxY + 10;
        }

        // The 10 subtracted here and the 10 subtracted below put the floor 20 under the data
        // minimum, never below 0. For example, a data minimum of 60 gives minY 50, and 0 + 15 <
        // 50, so minValue becomes 40.
        minY = minY - 10;
        if (minValue + 15 < minY || minY <= minValue) {
            minValue = Math.max(minY - 10, 0);
        }

        // If neither bound moved by at least 0.1, the axis is not touched and the listener is not
        // called.
        if (Math.abs(oldMax - maxValue) < 0.1f && Math.abs(oldMin - minValue) < 0.1f) {
            return;
        }

        AxisBase leftAxis = chart.getAxis(YAxis.AxisDependency.LEFT);
        leftAxis.setAxisMaximum(maxValue);
        leftAxis.setAxisMinimum(minValue);

        // Offsets are recomputed for the new range before the chart is redrawn.
        chart.calculateOffsets();
        chart.invalidate();

        // callback
        if (listener != null) {
            listener.onRangeChanged();
        }
    }

    /**
     * Callback fired only after the axis bounds actually changed and the chart was invalidated.
     */
    public interface AxisRangeListener {
        void onRangeChanged();
    }
}
