// Stand-in for MPAndroidChart (not served), plain, keeps data and settings.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** One rect per entry from 0 to its value, bar width from the data. */
public class BarChartRenderer extends BarLineScatterCandleBubbleRenderer {

    protected BarChart mChart;

    public BarChartRenderer(BarChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
    }

    /**
     * Each entry gets one rect from 0 to its y, in the set's color for that index; unlike
     * MPAndroidChart, stacked entries are not split into segments, and no bar shadows or borders
     * are drawn.
     */
    @Override
    public void drawData(Canvas c) {
        BarData data = mChart.getData();
        float half = data.getBarWidth() / 2f;
        mRenderPaint.setStyle(Paint.Style.FILL);
        for (IBarDataSet set : data.getDataSets()) {
            if (!set.isVisible() || set.getEntryCount() == 0) continue;
            Transformer trans = mChart.getTransformer(set.getAxisDependency());
            float[] rect = new float[4];
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry e = set.getEntryForIndex(j);
                rect[0] = e.getX() - half;
                rect[1] = e.getY() * mAnimator.getPhaseY();
                rect[2] = e.getX() + half;
                rect[3] = 0f;
                trans.pointValuesToPixel(rect);
                if (rect[2] < mViewPortHandler.contentLeft() || rect[0] > mViewPortHandler.contentRight()) continue;
                mRenderPaint.setColor(set.getColor(j));
                c.drawRect(rect[0], Math.min(rect[1], rect[3]), rect[2], Math.max(rect[1], rect[3]), mRenderPaint);
            }
        }
    }

    /** above the bar, or inside its top when values are not drawn above bars */
    @Override
    public void drawValues(Canvas c) {
        float offset = Utils.convertDpToPixel(4.5f);
        drawValues(c, mChart, mChart.isDrawValueAboveBarEnabled() ? offset : -offset - mValuePaint.getTextSize());
    }

    @Override
    public void drawExtras(Canvas c) {
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        drawHighlighted(c, mChart, indices);
    }
}
