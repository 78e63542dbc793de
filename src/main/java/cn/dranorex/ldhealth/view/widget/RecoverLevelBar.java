/*
 * Draws a horizontal recovery-level bar: a gradient strip with eight numbered ticks above it. The
 * tick for the current level has its number raised into a filled pin marker. onDraw shifts the
 * canvas past the padding and down by the smaller of 92dp and half the content height.
 * drawBackground then paints the strip downward from that line, and drawTicks draws ticks and
 * labels upward from it. Both share one Paint, reset at the start of each pass, while the gradient
 * is kept between frames; setCurLevel moves the marker and schedules a redraw.
 */
package cn.dranorex.ldhealth.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import cn.dranorex.ldhealth.R;

/**
 * 恢复等级进度
 */
public class RecoverLevelBar extends View {

    /**
     * Shared by both drawing passes; each pass resets it at its start, so no style leaks from the
     * previous pass or frame.
     */
    private Paint paint;
    private RectF bounds;
    private Rect textBounds;
    // 分割线的长度
    private float tickLength;
    // 刻度分割线的总数量
    private int tickCount;
    // 当前等级
    private int currentLevel;
    // 当前等级标记的图形
    private Path arcPath;
    private LinearGradient gradient;
    /**
     * Width the cached gradient was built for; a different width in drawBackground makes it build
     * a new one.
     */
    private int gradientWidth;
    private int[] gradientColors;

    public RecoverLevelBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecoverLevelBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Scales by densityDpi/160, which equals the display density; e.g. 36dp at 480dpi gives 108px.
     */
    private float dpToPx(int dp) {
        return dp * (getContext().getResources().getDisplayMetrics().densityDpi / 160f);
    }

    // 渐变色块
    private void drawBackground(Canvas canvas, int parentWidth) {
        canvas.save();
        paint.reset();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setAlpha(90);
        paint.setColor(Color.parseColor("#e64ac002"));
        float height = dpToPx(36);
        bounds.left = 0;
        bounds.right = parentWidth;
        bounds.top = 0;
        bounds.bottom = height;
        // Built from the current width and reused until the width changes. gradientColors must hold seven
        // colours, one for each stop position.
        if (gradient == null || gradientWidth != parentWidth) {
            gradientWidth = parentWidth;
            gradient = new LinearGradient(bounds.left, bounds.bottom / 2,
                    bounds.right, bounds.bottom / 2,
                    gradientColors,
                    new float[]{0f, .18f, .28f, .29f, .31f, .65f, 1.0f},
                    Shader.TileMode.CLAMP);
        }
        paint.setShader(gradient);
        canvas.drawRect(bounds, paint);
        canvas.restore();
    }

    // 刻度
    private void drawTicks(Canvas canvas, int parentWidth) {
        canvas.save();
        paint.reset();
        paint.setAntiAlias(true);
        // Translations accumulate across iterations and are undone only by the outer restore after
        // the loop.
        for (int i = 0; i < tickCount; i++) {
            // draw tick
            if (i == 0) {
                // A first step of half a slot and later steps of a full width/8 slot put tick i at
                // (2i+1)/16 of the width, the centre of its slot; for width 800 the ticks land at
                // 50, 150, ..., 750, with integer division dropping any remainder.
                canvas.translate(parentWidth / 16, 0);
            } else {
                canvas.translate(parentWidth / 8, 0);
            }
            canvas.save();
            paint.setStrokeWidth(2);
            paint.setColor(Color.parseColor("#dcdcdc"));
            // Ticks rise from the strip's top edge, since y grows downward.
            canvas.drawLine(0f, 0f, 0f, -tickLength, paint);
            // draw tick label
            String text = "" + (i + 1);
            paint.setTextSize(getContext().getResources().getDimensionPixelOffset(R.dimen.font_13));
            paint.getTextBounds(text, 0, text.length(), textBounds);
            // Labels are 1-based, so tick i shows i+1 and carries the marker when i+1 equals
            // currentLevel.
            if ((i + 1) != currentLevel) {
                paint.setColor(getContext().getResources().getColor(R.color.font_0a));
                // FontMetrics.top is negative, so the baseline sits 4dp plus the font's full top
                // extent above the strip; the first label is nudged 3dp left.
                canvas.drawText(text, -textBounds.width() / 2 + (i == 0 ? -dpToPx(3) : 0), (-dpToPx(4) + paint.getFontMetrics().top), paint);
            } else {
                canvas.save();
                // Moves the path so its tip, built at (10dp, 30dp), lands at (0, -18dp) over the
                // tick, with the circle centre at (0, -38dp).
                canvas.translate(-dpToPx(10), -dpToPx(48));
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.parseColor("#4ac002"));
                canvas.drawPath(arcPath, paint);
                canvas.restore();
                paint.setColor(getContext().getResources().getColor(R.color.white));
                // Raised 12dp higher than ordinary labels and drawn in white so it sits over the
                // green marker.
                canvas.drawText(text, -textBounds.width() / 2 + (i == 0 ? -dpToPx(3) : 0),
                        (-dpToPx(16) + paint.getFontMetrics().top),
                        paint);
            }
            canvas.restore();
        }
        canvas.restore();
    }

    private void init() {
        paint = new Paint();
        bounds = new RectF();
        textBounds = new Rect();
        tickLength = dpToPx(8);
        // Eight ticks match the width/8 slot spacing used in drawTicks.
        tickCount = 8;
        currentLevel = 1;
        // Read once; drawBackground builds a new gradient from this array whenever the width
        // changes.
        gradientColors = getContext().getResources().getIntArray(R.array.recover_bar_color);
        initArcPath();
    }

    /**
     * Builds the marker once: a 10dp-radius circle in the box (0,0) to (20dp,20dp) with a tip
     * point at (10dp, 30dp) below it.
     */
    private void initArcPath() {
        arcPath = new Path();
        RectF rectF = new RectF();
        float radius = dpToPx(10);
        rectF.left = 0;
        rectF.top = 0;
        rectF.right = rectF.bottom = radius * 2;
        arcPath.moveTo(radius, dpToPx(30));
        // forceMoveTo false joins the tip to the arc start at 35 degrees with a straight edge; the
        // -255 degree sweep runs counter-clockwise over the top to 140 degrees, and filling closes
        // the path back to the tip, giving a pin shape.
        arcPath.arcTo(rectF, 35, -255, false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = canvas.getWidth() - getPaddingLeft() - getPaddingRight();
        int height = canvas.getHeight() - getPaddingTop() - getPaddingBottom();
        // Later drawing uses this line as y=0: the strip hangs below and ticks, labels and marker
        // rise above, so up to 92dp of headroom is kept for them.
        canvas.translate(getPaddingLeft(), getPaddingTop() + Math.min(dpToPx(92), (height / 2)));
        drawBackground(canvas, width);
        drawTicks(canvas, width);
    }

    public void setCurLevel(int curLevel) {
        // postInvalidate allows calls from any thread; the next onDraw places the marker on the
        // new level.
        this.currentLevel = curLevel;
        postInvalidate();
    }
}
