/*
 * Shows progress as a ring that fills clockwise from 12 o'clock, with a whole-number percentage in
 * its centre. setProgress stores the value and asks for a redraw. onDraw moves the origin to the
 * view centre, and drawRing and drawProgressText both draw around that point. A negative progress
 * hides both the ring and the text.
 */
package cn.dranorex.ldhealth.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import cn.dranorex.ldhealth.R;

public class DeviceUpdateProgressView extends View {

    private Paint paint;
    private Rect textBounds;
    private float progress;
    private RectF arcRect;

    public DeviceUpdateProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void drawRing(Canvas canvas) {
        canvas.save();
        float dividerW = getResources().getDimensionPixelOffset(R.dimen.dp_5);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dividerW);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // The radius is half the shorter side minus the whole stroke width; the stroke is centred
        // on the arc, so half the width stays free as a margin at the edges.
        int halfMinWidth = Math.min(canvas.getWidth(), canvas.getHeight()) / 2 - (int) dividerW;
        arcRect.left = arcRect.top = -halfMinWidth;
        arcRect.right = arcRect.bottom = halfMinWidth;
        paint.setColor(loadColor(R.color.bg_f5));
        canvas.drawArc(arcRect, -90, 360, false, paint);
        paint.setColor(loadColor(R.color.colorPrimary));
        // progress is read as a percent: 3.6° per unit, so 50 sweeps 180° and 100 closes the ring
        // over the grey track drawn just before it.
        canvas.drawArc(arcRect, -90, progress * 3.6f, false, paint);
        canvas.restore();
    }

    private void drawProgressText(Canvas canvas) {
        canvas.save();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(loadColor(R.color.colorPrimary));
        paint.setTextSize(getContext().getResources().getDimensionPixelSize(R.dimen.dp_17));
        // The cast truncates, so 99.9 shows as 99%.
        String str = (int) progress + "%";
        paint.getTextBounds(str, 0, str.length(), textBounds);
        // (-width) >> 1 centres the text horizontally (45 px gives -23); a baseline of -(top +
        // bottom) / 2 centres the font's line box on the origin.
        canvas.drawText(str, -textBounds.width() >> 1, -paint.getFontMetrics().top / 2 - paint.getFontMetrics().bottom / 2, paint);
        canvas.restore();
    }

    private int loadColor(int colorResId) {
        return getContext().getResources().getColor(colorResId);
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        textBounds = new Rect();
        arcRect = new RectF();
        progress = 0f;
    }

    /**
     * EXACTLY keeps the parent's size, AT_MOST caps it at 400 px, and UNSPECIFIED gives 400 px.
     */
    private int measureSize(int measureSpec) {
        int result;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            result = size;
        } else if (mode == MeasureSpec.AT_MOST) {
            result = Math.min(400, size);
        } else {
            result = 400;
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.translate(canvas.getWidth() / 2, canvas.getHeight() / 2);
        if (progress >= 0) {
            drawRing(canvas);
            drawProgressText(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width, height;
        width = measureSize(widthMeasureSpec);
        height = measureSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /**
     * The value is not clamped, so values above 100 sweep more than 360°; postInvalidate allows
     * updates from a worker thread.
     */
    public void setProgress(float progress) {
        this.progress = progress;
        postInvalidate();
    }

    public DeviceUpdateProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }
}
