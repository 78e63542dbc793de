/*
 * Draws a heart-rate value as a circular progress ring, with a heart icon, the number and a
 * per-minute unit in the middle. onDraw moves the origin to the canvas centre, so drawRing and
 * drawCenterText both work in centred coordinates and share one anti-aliased Paint. The ring fills
 * clockwise from the top in proportion to value out of 220. setValue stores a new value and
 * schedules a redraw, and onMeasure asks for 400 pixels per side unless the parent fixes or caps
 * the size.
 */
package cn.dranorex.ldhealth.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import cn.dranorex.ldhealth.R;

/**
 * 相对心率
 */
public class RelativeHRRingView extends View {

    private Drawable icon;
    private Paint paint;
    private Rect textBounds;
    private int textGap;
    private RectF arcBounds;
    /**
     * Shown in the centre and used for the ring sweep; starts at 0, which draws only the
     * background track.
     */
    private int value;
    private Rect iconBounds;

    public RelativeHRRingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RelativeHRRingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void drawCenterText(Canvas canvas) {
        canvas.save();
        // Shifting left by half the icon width and up a quarter of the height makes this the
        // icon's top-left corner, so the icon is horizontally centred above the middle.
        canvas.translate(-iconBounds.width() / 2, -canvas.getHeight() / 4);
        // draw heart icon
        icon.setBounds(iconBounds);
        icon.draw(canvas);
        canvas.translate(iconBounds.width() / 2, canvas.getHeight() * 2 / 5);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(resolveColor(R.color.font_0a));
        paint.setTextSize(getContext().getResources().getDimensionPixelSize(R.dimen.dp_21));
        String heartRate = value + "";
        paint.getTextBounds(heartRate, 0, heartRate.length(), textBounds);
        // The number ends half a textGap left of centre and the unit starts half a textGap right
        // of it, so the gap straddles the centre; subtracting half of top plus bottom centres the
        // glyphs vertically on the line.
        canvas.drawText(heartRate, -textBounds.width() - (textGap >> 1),
                -paint.getFontMetrics().top / 2 - (paint.getFontMetrics().bottom / 2), paint);
        paint.setTextSize(getContext().getResources().getDimensionPixelSize(R.dimen.dp_10));
        // 心率数字的高度
        float valueHeight = textBounds.height();
        // textBounds is reused here, so the number's height has to be read before this call
        // overwrites it; the unit is then lowered by a quarter of that height.
        paint.getTextBounds("次/分", 0, 3, textBounds);
        canvas.drawText("次/分", textGap >> 1, (valueHeight / 4) -
                paint.getFontMetrics().top / 2 - (paint.getFontMetrics().bottom / 2), paint);
        canvas.restore();
    }

    private void drawRing(Canvas canvas) {
        canvas.save();
        float strokeWidth = getResources().getDimensionPixelOffset(R.dimen.dp_4);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // Inset by the stroke width so the round-capped stroke stays inside the smaller canvas
        // side; a 400x300 canvas with a 12px stroke gives radius 138.
        int radius = Math.min(canvas.getWidth(), canvas.getHeight()) / 2 - (int) strokeWidth;
        arcBounds.left = arcBounds.top = -radius;
        arcBounds.right = arcBounds.bottom = radius;
        // 绘制背景
        paint.setColor(resolveColor(R.color.bg_f5));
        // Full background track, starting at the top (-90 degrees).
        canvas.drawArc(arcBounds, -90f, 360f, false, paint);
        // 绘制当前值弧度
        if (value > 0) {
            paint.setColor(resolveColor(R.color.colorPrimary));
            // The sweep is value/220 of a full turn, capped at 360; e.g. 110 gives 180 degrees,
            // and anything above 220 closes the ring.
            float sweepAngle = (value > 220f ? 1f : value / 220f) * 360f;
            canvas.drawArc(arcBounds, -90f, sweepAngle, false, paint);
        }
        canvas.restore();
    }

    private int resolveColor(int resId) {
        return getContext().getResources().getColor(resId);
    }

    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        textBounds = new Rect();
        arcBounds = new RectF();
        iconBounds = new Rect();
        iconBounds.left = 0;
        iconBounds.top = 0;
        iconBounds.right = getContext().getResources().getDimensionPixelOffset(R.dimen.dp_25);
        iconBounds.bottom = getContext().getResources().getDimensionPixelOffset(R.dimen.dp_23);
        textGap = getContext().getResources().getDimensionPixelOffset(R.dimen.dp_4);
        icon = getContext().getResources().getDrawable(R.drawable.ic_heart_lg);
        value = 0;
    }

    /**
     * EXACTLY keeps the given size, AT_MOST caps 400 by the limit, and UNSPECIFIED falls back to
     * 400 pixels.
     */
    private int measureSize(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int length = 400;
        if (mode == MeasureSpec.EXACTLY) {
            length = MeasureSpec.getSize(measureSpec);
        } else if (mode == MeasureSpec.AT_MOST) {
            length = MeasureSpec.getSize(measureSpec);
            length = Math.min(400, length);
        }
        return length;
    }

    public void setValue(int value) {
        this.value = value;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Both drawing methods below work around this centre point.
        canvas.translate(canvas.getWidth() / 2, canvas.getHeight() / 2);
        // 绘制圆环
        drawRing(canvas);
        // 绘制中间图标和文字
        drawCenterText(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureSize(widthMeasureSpec), measureSize(heightMeasureSpec));
    }
}
