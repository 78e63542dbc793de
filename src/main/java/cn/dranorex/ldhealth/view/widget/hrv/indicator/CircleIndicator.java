/*
 * Draws a 270-degree ring gauge that opens at the bottom. Sorted segments set the value range, and
 * each segment is a colored arc with its text written along a circle inside the ring. The value at
 * each segment boundary is printed on an outer circle. setSegments sorts the list, takes minValue
 * from the first start and maxValue from the last end, keeps a copy and updates the current value.
 * onDraw then layers labels, background, segments, center text and the marker in that order, so
 * later layers cover earlier ones.
 */
package cn.dranorex.ldhealth.view.widget.hrv.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import cn.dranorex.ldhealth.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 圆形段位指示器
 */

public class CircleIndicator extends BaseCircleIndicator {
    private List<IndicatorLabel> segments = new ArrayList<>();
    /**
     * Used as the color of the segment text; the arcs take each segment's own color instead.
     */
    private int ringColor = getResources().getColor(R.color.circle_white);

    public CircleIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void drawSegments(Canvas canvas) {
        Paint paint = new Paint();

        paint.setAntiAlias(true);
        paint.setColor(ringColor);
        paint.setTextSize(textSize);
        float fontHeight = IndicatorPaintUtils.getFontHeight(paint);

        // Degrees per value unit: the whole range maps onto 270 degrees, so min 0 and max 100 give
        // 2.7 degrees per unit.
        float angle = 270f / (maxValue - minValue);
        int arcRadius = (int) (getViewRadius() - strokeInset * 2.6f);

        Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
        // 文字基线半径：圆弧半径减去半个文字高度
        float lineRadius = arcRadius - Math.abs(metrics.bottom + metrics.top) / 2;

        RectF bounds = new RectF(getCenterX() - arcRadius, getCenterY() - arcRadius, getCenterX() + arcRadius, getCenterY() + arcRadius);

        Path path = new Path();
        path.addCircle(getCenterX(), getCenterY(), lineRadius, Path.Direction.CW);

        Paint ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        // The band is the text height plus 16 px wide, so the text written along lineRadius fits
        // within the colored ring.
        ringPaint.setStrokeWidth(fontHeight + 16f);
        ringPaint.setStyle(Paint.Style.STROKE);

        if (segments.size() == 0)//若segments数量是0 画出大圆环就返回
        {
            ringPaint.setStrokeCap(Paint.Cap.ROUND);
            ringPaint.setColor(emptyColor);//空颜色
            canvas.drawArc(bounds, 135, 270, false, ringPaint);//绘制大圆环arc
            return;
        }

        // The first and last segments get round caps, which give the gauge rounded ends. Middle
        // segments are drawn afterwards with butt caps and paint over any round cap that spills
        // into them. With a single segment, index 0 is drawn twice and the loop is skipped.
        ringPaint.setStrokeCap(Paint.Cap.ROUND);

        drawSegment(canvas, segments.get(0), bounds, angle, lineRadius, path, paint, ringPaint);

        int index = segments.size() - 1;

        drawSegment(canvas, segments.get(index), bounds, angle, lineRadius, path, paint, ringPaint);

        ringPaint.setStrokeCap(Paint.Cap.BUTT);

        for (int i = 1; i < segments.size() - 1; i++) {
            drawSegment(canvas, segments.get(i), bounds, angle, lineRadius, path, paint, ringPaint);
        }
    }

    private void drawSegment(Canvas canvas, IndicatorLabel segment, RectF bounds, float angle, float lineRadius, Path path, Paint paint, Paint ringPaint) {
        ringPaint.setColor(segment.color);
        // With min 0 and 2.7 degrees per unit, a segment from 30 to 60 starts at 135 + 81 = 216
        // degrees and sweeps 81 degrees.
        float startAngle = 135 + ((segment.posX - minValue) * angle);
        float sweepAngle = ((segment.posY - segment.posX) * angle);

        canvas.drawArc(bounds, startAngle, sweepAngle, false, ringPaint);

        // The text is centered on the arc's middle angle: the path distance to that angle, minus
        // half the text width, becomes the start offset for drawTextOnPath.
        float textArcLength = IndicatorPaintUtils.getArcLength(lineRadius, startAngle + sweepAngle / 2);
        float textOffset = textArcLength - IndicatorPaintUtils.getTextWidth(paint, segment.text) / 2;

        canvas.drawTextOnPath(String.valueOf(segment.text), path, textOffset, 0, paint);
    }

    private void drawLabels(Canvas canvas) {

        Paint paint = new Paint();

        paint.setAntiAlias(true);
        paint.setTextSize(textSize);
        paint.setColor(labelColor);

        // Labels sit on a circle one inset inside the view edge, outside the segment ring at 2.6
        // insets.
        int labelRadius = getViewRadius() - strokeInset;

        Path path = new Path();
        path.addCircle(getCenterX(), getCenterY(), labelRadius, Path.Direction.CW);

        if (segments.size() == 0) {
            return;
        }

        // The minimum is printed at the 135-degree start. Each segment then prints its end value
        // at its end angle, so segments that meet end to start get one label per boundary.
        String minLabel = BaseCircleIndicator.formatValue(minValue);
        canvas.drawTextOnPath(minLabel, path, IndicatorPaintUtils.getArcLength(labelRadius, 135) - IndicatorPaintUtils.getTextWidth(paint, minLabel) / 2, 0, paint);

        float angle = 270f / (maxValue - minValue);

        for (IndicatorLabel segment : segments) {
            String label = BaseCircleIndicator.formatValue(segment.posY);

            canvas.drawTextOnPath(label, path, IndicatorPaintUtils.getArcLength(labelRadius, 135 + ((segment.posY - minValue) * angle)) - IndicatorPaintUtils.getTextWidth(paint, label) / 2, 0, paint);
        }
    }

    /**
     * Null or empty input returns with no change and keeps the previous segments. Otherwise the
     * caller's list is sorted in place by start and then copied. A value outside the derived range
     * resets currentValue to the minimum and only schedules a redraw; a value inside it goes to
     * updateCurrentValue.
     */
    public void setSegments(List<IndicatorLabel> segments, float value) {
        if (segments == null || segments.size() == 0) {
            return;
        }

        Collections.sort(segments, new Comparator<IndicatorLabel>() {
            @Override
            public int compare(IndicatorLabel o1, IndicatorLabel o2) {
                return o1.posX - o2.posX > 0 ? 1 : -1;
            }
        });

        this.minValue = segments.get(0).posX;
        this.maxValue = segments.get(segments.size() - 1).posY;

        this.segments.clear();
        this.segments.addAll(segments);

        if (value < minValue || value > maxValue) {
            this.currentValue = minValue;
            postInvalidate();

        } else {
            updateCurrentValue(value);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawLabels(canvas);
        drawBackground(canvas);
        drawSegments(canvas);
        drawCenterText(canvas);
        drawCurrentMarker(canvas);
    }
}
