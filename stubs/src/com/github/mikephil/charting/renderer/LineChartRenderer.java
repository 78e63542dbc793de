// Stand-in for MPAndroidChart (not served), plain, keeps data and settings.
package com.github.mikephil.charting.renderer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.lang.ref.WeakReference;

/**
 * Lines are drawn into a bitmap of the chart's size (mBitmapCanvas), which drawData then puts on
 * the chart's canvas: straight or stepped segments coloured per entry, or one cubic path.
 */
public class LineChartRenderer extends LineRadarRenderer {

    protected LineDataProvider mChart;
    protected WeakReference<Bitmap> mDrawBitmap;
    protected Canvas mBitmapCanvas;
    protected Bitmap.Config mBitmapConfig = Bitmap.Config.ARGB_8888;
    protected Path cubicPath = new Path();
    protected Path cubicFillPath = new Path();

    public LineChartRenderer(LineDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
    }

    @Override
    public void drawData(Canvas c) {
        int width = (int) mViewPortHandler.getChartWidth();
        int height = (int) mViewPortHandler.getChartHeight();
        if (width <= 0 || height <= 0) return;
        Bitmap bitmap = mDrawBitmap == null ? null : mDrawBitmap.get();
        if (bitmap == null || bitmap.getWidth() != width || bitmap.getHeight() != height) {
            bitmap = Bitmap.createBitmap(width, height, mBitmapConfig);
            mDrawBitmap = new WeakReference<>(bitmap);
            mBitmapCanvas = new Canvas(bitmap);
        }
        bitmap.eraseColor(Color.TRANSPARENT);
        LineData lineData = mChart.getLineData();
        for (ILineDataSet set : lineData.getDataSets()) {
            if (set.isVisible() && set.getEntryCount() > 0) drawDataSet(c, set);
        }
        c.drawBitmap(bitmap, 0, 0, mRenderPaint);
    }

    protected void drawDataSet(Canvas c, ILineDataSet dataSet) {
        if (dataSet.getEntryCount() < 1) return;
        mRenderPaint.setStrokeWidth(dataSet.getLineWidth());
        // The set's dash effect is dropped here, so dashed lines draw solid, unlike the library,
        // which applies the set's dash path effect.
        mRenderPaint.setPathEffect(null);
        // HORIZONTAL_BEZIER takes the same cubic path as CUBIC_BEZIER here, while the library
        // draws it with its own horizontal curve.
        if (dataSet.getMode() == LineDataSet.Mode.CUBIC_BEZIER || dataSet.getMode() == LineDataSet.Mode.HORIZONTAL_BEZIER) {
            drawCubicBezier(dataSet);
        } else {
            drawLinear(dataSet);
        }
        mRenderPaint.setPathEffect(null);
    }

    /** one cubic path through the visible entries, control points a share (intensity) of the neighbours' distance away */
    protected void drawCubicBezier(ILineDataSet dataSet) {
        Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());
        float phaseY = mAnimator.getPhaseY();
        float intensity = dataSet.getCubicIntensity();
        mXBounds.set(mChart, dataSet);
        cubicPath.reset();
        if (mXBounds.range >= 1) {
            int last = mXBounds.min + mXBounds.range;
            Entry first = dataSet.getEntryForIndex(mXBounds.min);
            cubicPath.moveTo(first.getX(), first.getY() * phaseY);
            for (int j = mXBounds.min + 1; j <= last; j++) {
                Entry before = dataSet.getEntryForIndex(Math.max(j - 2, 0));
                Entry prev = dataSet.getEntryForIndex(j - 1);
                Entry cur = dataSet.getEntryForIndex(j);
                Entry after = dataSet.getEntryForIndex(Math.min(j + 1, last));
                cubicPath.cubicTo(
                        prev.getX() + (cur.getX() - before.getX()) * intensity,
                        (prev.getY() + (cur.getY() - before.getY()) * intensity) * phaseY,
                        cur.getX() - (after.getX() - prev.getX()) * intensity,
                        (cur.getY() - (after.getY() - prev.getY()) * intensity) * phaseY,
                        cur.getX(), cur.getY() * phaseY);
            }
        }
        if (dataSet.isDrawFilledEnabled()) {
            cubicFillPath.reset();
            cubicFillPath.addPath(cubicPath);
            drawCubicFill(mBitmapCanvas, dataSet, cubicFillPath, trans, mXBounds);
        }
        mRenderPaint.setColor(dataSet.getColor());
        mRenderPaint.setStyle(Paint.Style.STROKE);
        trans.pathValueToPixel(cubicPath);
        mBitmapCanvas.drawPath(cubicPath, mRenderPaint);
    }

    /** closes the (value) spline down to the fill line, then fills it */
    protected void drawCubicFill(Canvas c, ILineDataSet dataSet, Path spline, Transformer trans, XBounds bounds) {
        if (bounds.range < 1) return;
        float fillMin = dataSet.getFillFormatter().getFillLinePosition(dataSet, mChart);
        spline.lineTo(dataSet.getEntryForIndex(bounds.min + bounds.range).getX(), fillMin);
        spline.lineTo(dataSet.getEntryForIndex(bounds.min).getX(), fillMin);
        spline.close();
        trans.pathValueToPixel(spline);
        if (dataSet.getFillDrawable() != null) {
            drawFilledPath(c, spline, dataSet.getFillDrawable());
        } else {
            drawFilledPath(c, spline, dataSet.getFillColor(), dataSet.getFillAlpha());
        }
    }

    /** straight (or stepped) segments, each in the colour of the entry it starts at */
    protected void drawLinear(ILineDataSet dataSet) {
        Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());
        boolean stepped = dataSet.getMode() == LineDataSet.Mode.STEPPED;
        float phaseY = mAnimator.getPhaseY();
        mXBounds.set(mChart, dataSet);
        if (mXBounds.range < 1) return;
        int last = mXBounds.min + mXBounds.range;
        if (dataSet.isDrawFilledEnabled()) {
            // The fill runs straight from entry to entry even in STEPPED mode, whereas the
            // library's fill follows the steps.
            Path fill = new Path();
            float fillMin = dataSet.getFillFormatter().getFillLinePosition(dataSet, mChart);
            fill.moveTo(dataSet.getEntryForIndex(mXBounds.min).getX(), fillMin);
            for (int j = mXBounds.min; j <= last; j++) {
                Entry e = dataSet.getEntryForIndex(j);
                fill.lineTo(e.getX(), e.getY() * phaseY);
            }
            fill.lineTo(dataSet.getEntryForIndex(last).getX(), fillMin);
            fill.close();
            trans.pathValueToPixel(fill);
            if (dataSet.getFillDrawable() != null) drawFilledPath(mBitmapCanvas, fill, dataSet.getFillDrawable());
            else drawFilledPath(mBitmapCanvas, fill, dataSet.getFillColor(), dataSet.getFillAlpha());
        }
        mRenderPaint.setStyle(Paint.Style.STROKE);
        float[] pts = new float[4];
        for (int j = mXBounds.min; j < last; j++) {
            Entry e1 = dataSet.getEntryForIndex(j);
            Entry e2 = dataSet.getEntryForIndex(j + 1);
            pts[0] = e1.getX();
            pts[1] = e1.getY() * phaseY;
            pts[2] = e2.getX();
            pts[3] = e2.getY() * phaseY;
            trans.pointValuesToPixel(pts);
            if (pts[2] < mViewPortHandler.contentLeft() - 1 || pts[0] > mViewPortHandler.contentRight() + 1) continue;
            mRenderPaint.setColor(dataSet.getColor(j));
            if (stepped) {
                mBitmapCanvas.drawLine(pts[0], pts[1], pts[2], pts[1], mRenderPaint);
                mBitmapCanvas.drawLine(pts[2], pts[1], pts[2], pts[3], mRenderPaint);
            } else {
                mBitmapCanvas.drawLine(pts[0], pts[1], pts[2], pts[3], mRenderPaint);
            }
        }
    }

    @Override
    public void drawValues(Canvas c) {
        // A fixed 5 dp lift is used, while the library derives the value offset from the set's
        // circle radius and halves it when circles are off.
        drawValues(c, mChart, Utils.convertDpToPixel(5f));
    }

    /** circles at the visible entries of the sets that draw them */
    @Override
    public void drawExtras(Canvas c) {
        mRenderPaint.setStyle(Paint.Style.FILL);
        float phaseY = mAnimator.getPhaseY();
        for (ILineDataSet set : mChart.getLineData().getDataSets()) {
            if (!set.isVisible() || !set.isDrawCirclesEnabled() || set.getEntryCount() == 0) continue;
            Transformer trans = mChart.getTransformer(set.getAxisDependency());
            mXBounds.set(mChart, set);
            float[] pos = new float[2];
            for (int j = mXBounds.min; j <= mXBounds.min + mXBounds.range; j++) {
                Entry e = set.getEntryForIndex(j);
                pos[0] = e.getX();
                pos[1] = e.getY() * phaseY;
                trans.pointValuesToPixel(pos);
                if (!mViewPortHandler.isInBounds(pos[0], pos[1])) continue;
                // Circles take the line colour here, and the hole below is white at half the
                // radius, while the library uses the set's own circle colours, hole colour and
                // hole radius.
                mRenderPaint.setColor(set.getColor(j));
                c.drawCircle(pos[0], pos[1], set.getCircleRadius(), mRenderPaint);
                if (set.isDrawCircleHoleEnabled()) {
                    mRenderPaint.setColor(Color.WHITE);
                    c.drawCircle(pos[0], pos[1], set.getCircleRadius() / 2f, mRenderPaint);
                }
            }
        }
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        drawHighlighted(c, mChart, indices);
    }
}
