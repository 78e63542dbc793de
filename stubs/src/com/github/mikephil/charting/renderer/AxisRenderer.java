// Stand-in for MPAndroidChart (not served), plain, keeps data and settings.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** Works out an axis' label values and draws its line, grid, labels and limit lines. */
public abstract class AxisRenderer extends Renderer {

    protected AxisBase mAxis;
    protected Transformer mTrans;
    protected Paint mGridPaint;
    protected Paint mAxisLabelPaint;
    protected Paint mAxisLinePaint;
    protected Paint mLimitLinePaint;

    public AxisRenderer(ViewPortHandler viewPortHandler, Transformer trans, AxisBase axis) {
        super(viewPortHandler);
        mTrans = trans;
        mAxis = axis;
        mAxisLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mGridPaint = new Paint();
        mGridPaint.setStyle(Paint.Style.STROKE);
        mAxisLinePaint = new Paint();
        mAxisLinePaint.setStyle(Paint.Style.STROKE);
        mLimitLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLimitLinePaint.setStyle(Paint.Style.STROKE);
    }

    /** min and max are the axis bounds; a zoomed-in chart labels only its visible part */
    public abstract void computeAxis(float min, float max, boolean inverted);

    /** Label values between min and max: evenly spread when forced, else on a round step. */
    protected void computeAxisValues(float min, float max) {
        int labelCount = mAxis.getLabelCount();
        double range = Math.abs(max - min);
        if (labelCount == 0 || range <= 0 || Double.isInfinite(range) || Double.isNaN(range)) {
            mAxis.mEntries = new float[]{};
            mAxis.mCenteredEntries = new float[]{};
            mAxis.mEntryCount = 0;
            return;
        }
        double interval;
        double first;
        int count;
        if (mAxis.isForceLabelsEnabled()) {
            interval = range / (labelCount - 1);
            first = min;
            count = labelCount;
        } else {
            // Steps here are only 1, 2, 5 or 10 times a power of ten; MPAndroidChart rounds the
            // raw step to one significant digit and raises only digits above 5 to 10, so a range
            // of 10 with 3 labels steps by 5 here and by 3 there.
            interval = roundStep(range / labelCount);
            if (mAxis.isGranularityEnabled() && interval < mAxis.getGranularity()) interval = mAxis.getGranularity();
            first = Math.ceil(min / interval) * interval;
            if (mAxis.isCenterAxisLabelsEnabled()) first -= interval;
            double last = Math.floor(max / interval) * interval;
            count = last >= first ? (int) Math.round((last - first) / interval) + 1 : 0;
        }
        mAxis.mEntryCount = count;
        mAxis.mEntries = new float[count];
        mAxis.mCenteredEntries = new float[count];
        for (int i = 0; i < count; i++) {
            float v = (float) (first + i * interval);
            mAxis.mEntries[i] = v == 0f ? 0f : v; // no "-0"
            mAxis.mCenteredEntries[i] = (float) (v + interval / 2);
        }
        mAxis.mDecimals = interval < 1 ? (int) Math.ceil(-Math.log10(interval)) : 0;
    }

    /** 1, 2 or 5 times a power of ten, at or above raw */
    private static double roundStep(double raw) {
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double n = raw / magnitude;
        return (n <= 1 ? 1 : n <= 2 ? 2 : n <= 5 ? 5 : 10) * magnitude;
    }

    protected void setupGridPaint() {
        mGridPaint.setColor(mAxis.getGridColor());
        mGridPaint.setStrokeWidth(mAxis.getGridLineWidth());
        mGridPaint.setPathEffect(mAxis.getGridDashPathEffect());
    }

    protected void setupAxisLinePaint() {
        mAxisLinePaint.setColor(mAxis.getAxisLineColor());
        mAxisLinePaint.setStrokeWidth(mAxis.getAxisLineWidth());
    }

    protected void setupLabelPaint() {
        mAxisLabelPaint.setTextSize(mAxis.getTextSize());
        mAxisLabelPaint.setColor(mAxis.getTextColor());
    }

    /** the limit line's label, left or right at the given pixel x bounds, above or below y */
    protected void drawLimitLineLabel(Canvas c, LimitLine l, float left, float right, float y) {
        if (l.getLabel() == null || l.getLabel().isEmpty()) return;
        mLimitLinePaint.setStyle(Paint.Style.FILL);
        mLimitLinePaint.setColor(l.getTextColor());
        mLimitLinePaint.setTextSize(l.getTextSize());
        LimitLine.LimitLabelPosition p = l.getLabelPosition();
        boolean leftSide = p == LimitLine.LimitLabelPosition.LEFT_TOP || p == LimitLine.LimitLabelPosition.LEFT_BOTTOM;
        boolean top = p == LimitLine.LimitLabelPosition.LEFT_TOP || p == LimitLine.LimitLabelPosition.RIGHT_TOP;
        mLimitLinePaint.setTextAlign(leftSide ? Paint.Align.LEFT : Paint.Align.RIGHT);
        float x = leftSide ? left + l.getXOffset() : right - l.getXOffset();
        Paint.FontMetrics fm = mLimitLinePaint.getFontMetrics();
        float baseline = top ? y - l.getLineWidth() - l.getYOffset() - fm.descent
                : y + l.getLineWidth() + l.getYOffset() - fm.ascent;
        c.drawText(l.getLabel(), x, baseline, mLimitLinePaint);
        mLimitLinePaint.setStyle(Paint.Style.STROKE);
    }

    public abstract void renderAxisLabels(Canvas c);

    public abstract void renderGridLines(Canvas c);

    public abstract void renderAxisLine(Canvas c);

    public abstract void renderLimitLines(Canvas c);
}
