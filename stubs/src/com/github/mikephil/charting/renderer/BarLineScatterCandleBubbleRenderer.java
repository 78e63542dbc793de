// Stand-in for MPAndroidChart (not served), plain, keeps data and settings.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.BarLineScatterCandleBubbleData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.BarLineScatterCandleBubbleDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarLineScatterCandleBubbleDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineScatterCandleRadarDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Values are skipped once one set's visible range reaches a fixed 100 entries, while the library
 * instead compares the data's total entry count with the chart's max visible count times the x
 * zoom.
 */
public abstract class BarLineScatterCandleBubbleRenderer extends DataRenderer {

    /** values are drawn only while fewer entries than this are visible */
    private static final int MAX_VISIBLE_VALUES = 100;

    protected XBounds mXBounds = new XBounds();

    public BarLineScatterCandleBubbleRenderer(ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
    }

    /** Draws each visible entry's formatted value, yOffset pixels above it. */
    protected void drawValues(Canvas c, BarLineScatterCandleBubbleDataProvider chart, float yOffset) {
        BarLineScatterCandleBubbleData<?> data = chart.getData();
        if (data == null) return;
        for (int i = 0; i < data.getDataSetCount(); i++) {
            IBarLineScatterCandleBubbleDataSet<?> set = data.getDataSetByIndex(i);
            if (!set.isVisible() || !set.isDrawValuesEnabled() || set.getEntryCount() == 0) continue;
            mXBounds.set(chart, set);
            if (mXBounds.range >= MAX_VISIBLE_VALUES) continue;
            mValuePaint.setTextSize(set.getValueTextSize());
            for (int j = mXBounds.min; j <= mXBounds.min + mXBounds.range; j++) {
                Entry e = set.getEntryForIndex(j);
                float[] pos = {e.getX(), e.getY() * mAnimator.getPhaseY()};
                chart.getTransformer(set.getAxisDependency()).pointValuesToPixel(pos);
                if (!mViewPortHandler.isInBounds(pos[0], pos[1])) continue;
                mValuePaint.setColor(set.getValueTextColor(j));
                c.drawText(set.getValueFormatter().getFormattedValue(e.getY(), e, i, mViewPortHandler),
                        pos[0], pos[1] - yOffset, mValuePaint);
            }
        }
    }

    /** Notes where each highlight is drawn and draws its indicator lines. */
    protected void drawHighlighted(Canvas c, BarLineScatterCandleBubbleDataProvider chart, Highlight[] indices) {
        BarLineScatterCandleBubbleData<?> data = chart.getData();
        for (Highlight high : indices) {
            IBarLineScatterCandleBubbleDataSet<?> set = data.getDataSetByIndex(high.getDataSetIndex());
            if (set == null || !set.isHighlightEnabled()) continue;
            Entry e = set.getEntryForXValue(high.getX(), high.getY());
            if (e == null) continue;
            float[] pos = {e.getX(), e.getY() * mAnimator.getPhaseY()};
            chart.getTransformer(set.getAxisDependency()).pointValuesToPixel(pos);
            high.setDraw(pos[0], pos[1]);
            if (!(set instanceof ILineScatterCandleRadarDataSet)) continue;
            ILineScatterCandleRadarDataSet<?> lineSet = (ILineScatterCandleRadarDataSet<?>) set;
            // The highlight paint gets no path effect here, so a set's dashed highlight style is
            // ignored, unlike the library, which applies it to these lines.
            mHighlightPaint.setColor(lineSet.getHighLightColor());
            mHighlightPaint.setStrokeWidth(lineSet.getHighlightLineWidth());
            if (lineSet.isVerticalHighlightIndicatorEnabled()) {
                c.drawLine(pos[0], mViewPortHandler.contentTop(), pos[0], mViewPortHandler.contentBottom(), mHighlightPaint);
            }
            if (lineSet.isHorizontalHighlightIndicatorEnabled()) {
                c.drawLine(mViewPortHandler.contentLeft(), pos[1], mViewPortHandler.contentRight(), pos[1], mHighlightPaint);
            }
        }
    }

    /** The indices of the first and last visible entries of a data set (range = max - min, scaled by the animation). */
    protected class XBounds {

        public int min;
        public int max;
        public int range;

        public void set(BarLineScatterCandleBubbleDataProvider chart, IBarLineScatterCandleBubbleDataSet dataSet) {
            float phaseX = Math.max(0f, Math.min(1f, mAnimator.getPhaseX()));
            Entry from = dataSet.getEntryForXValue(chart.getLowestVisibleX(), Float.NaN, DataSet.Rounding.DOWN);
            Entry to = dataSet.getEntryForXValue(chart.getHighestVisibleX(), Float.NaN, DataSet.Rounding.UP);
            min = from == null ? 0 : dataSet.getEntryIndex(from);
            max = to == null ? 0 : dataSet.getEntryIndex(to);
            range = (int) ((max - min) * phaseX);
        }
    }
}
