/*
 * Draws line data sets like the base line renderer and adds light grey vertical guide lines.
 * drawData keeps an off-screen bitmap the size of the chart and clears it. It draws each visible,
 * non-empty set into that bitmap and copies the bitmap onto the chart canvas. Then, for each entry
 * index in the visible range, it draws a line from the highest y among all sets down to the bottom
 * of the content area.
 */
package cn.dranorex.ldhealth.view.widget.chart;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.renderer.LineChartRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.lang.ref.WeakReference;

/**
 * 心电波形图的渲染器，增加标线
 */

public class GuideLineChartRenderer extends LineChartRenderer {

    private Paint guidePaint;

    public GuideLineChartRenderer(LineDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
        initPaint();
    }

    private void initPaint(){
        guidePaint = new Paint();
        guidePaint.setAntiAlias(true);
        guidePaint.setAlpha(1);
        guidePaint.setStrokeWidth(Utils.convertDpToPixel(1));
        guidePaint.setColor(Color.parseColor("#e6e6e6"));
    }

    @Override
    public void drawData(Canvas c) {
        // The bitmap is recreated when it is missing or the chart size has changed; with a zero or
        // negative size the method returns without drawing.
        int width = (int) mViewPortHandler.getChartWidth();
        int height = (int) mViewPortHandler.getChartHeight();
        if (mDrawBitmap == null || (mDrawBitmap.get().getWidth() != width)
                || (mDrawBitmap.get().getHeight() != height)) {
            if (width > 0 && height > 0) {
                mDrawBitmap = new WeakReference<>(
                        Bitmap.createBitmap(width, height, mBitmapConfig));
                mBitmapCanvas = new Canvas(mDrawBitmap.get());
            } else
                return;
        }
        // Cleared each frame so lines from the previous frame do not remain.
        mDrawBitmap.get().eraseColor(Color.TRANSPARENT);
        LineData lineData = mChart.getLineData();
        int dataSetSize = lineData.getDataSets().size();
        for (int i = 0; i < dataSetSize; i++) {
            ILineDataSet set = lineData.getDataSets().get(i);
            if (set.isVisible() && set.getEntryCount() > 0) {
                drawDataSet(c, set);
            }
        }

        c.drawBitmap(mDrawBitmap.get(), 0, 0, mRenderPaint);
        // The visible range is read from mXBounds as left by the data-set drawing above, and
        // guides are drawn only when the range exceeds 1.
        if (mXBounds.range > 1) {
            ILineDataSet set = lineData.getDataSetByIndex(0);
            for (int j = mXBounds.min; j <= mXBounds.range + mXBounds.min; j++) {
                // maxY starts at 0, so a column where every set is negative gets its guide from y
                // 0. Every set must have an entry at index j. Example: y values 5, 8 and 3 give a
                // line from 8 down to the bottom.
                float maxY = 0;
                for (int setIndex = 0; setIndex < lineData.getDataSetCount(); setIndex++) {
                    maxY = Math.max(maxY, lineData.getDataSets().get(setIndex).getEntryForIndex(j).getY());
                }
                // x comes from the first set's entry nearest to x value j, and y is scaled by the
                // animation phase like the data lines.
                float[] position = new float[]{
                        set.getEntryForXValue(j, 0f).getX(),
                        maxY * mAnimator.getPhaseY()
                };

                Transformer trans = mChart.getTransformer(set.getAxisDependency());
                trans.getValueToPixelMatrix().mapPoints(position);

                c.drawLine(position[0], position[1], position[0], mViewPortHandler.contentBottom(), guidePaint);

            }
        }
    }


}
