/*
 * Draws a three-zone rating bar with a circular marker for a value from 0 to 100, zone labels
 * below it and the 20 and 60 boundary values above it. The bar splits at 1/5 and 3/5 of the width,
 * the same proportions getIconBgColor uses at 20 and 60, so the marker colour follows the zone
 * split. type picks between two label sets and between a colour order and its reverse, with 100
 * selecting the first of each. onDraw paints the bar, the labels and the marker in that order so
 * the marker lies on top. setType and setValue store their input and schedule a redraw.
 */
package cn.dranorex.ldhealth.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import cn.dranorex.ldhealth.R;

/**
 * 报告中出现的描述bar
 * 自定义SeekBar
 */
public class ReportSeekBarView extends View {

    /**
     * 100 selects normalColors and primaryLabels; any other value selects the other set.
     */
    private int type = 100;
    private Paint paint;
    private Rect textBounds;
    /**
     * Decoded to size things by its width: the bar ends are inset by half of it, the white inner
     * disc has half of it as radius, and the outer ring 1.3 times that.
     */
    private Bitmap icon;
    private String[] primaryLabels = new String[]{"低", "一般", "高"};
    private String[] secondaryLabels = new String[]{"弱", "一般", "强"};
    /**
     * Drawn above the bar at the two zone boundaries, 1/5 and 3/5 of the width.
     */
    private String[] scaleValues = new String[]{"20", "60"};
    private int[] normalColors = new int[]{R.color.circle_green, R.color.circle_yellow, R.color.circle_red};
    /**
     * normalColors in reverse order.
     */
    private int[] reversedColors = new int[]{R.color.circle_red, R.color.circle_yellow, R.color.circle_green};
    // 0-100
    private int value = 50;

    public ReportSeekBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReportSeekBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void drawIndicator(Canvas canvas) {
        // 绘制圆环
        canvas.save();
        // The outer disc takes the zone colour for value, with radius 1.3 times half the icon
        // width.
        paint.setColor(getIconBgColor());
        canvas.drawCircle(computeIndicatorX(canvas), canvas.getHeight() / 2,
                ((float) (icon.getWidth() / 2 * 1.3)), paint);
        canvas.restore();

        // 绘制白色内圆
        canvas.save();
        paint.setColor(resolveColor(R.color.white));
        // A white disc of half the icon width on the same centre leaves a coloured ring 0.3 of
        // that radius thick.
        canvas.drawCircle(computeIndicatorX(canvas), canvas.getHeight() / 2,
                icon.getWidth() / 2, paint);
        canvas.restore();
    }

    private void drawBar(Canvas canvas) {
        canvas.save();
        int[] colors = type == 100 ? normalColors : reversedColors;
        // Paint the background
        paint.setStrokeWidth(getContext().getResources().getDimensionPixelSize(R.dimen.dp_10));
        paint.setColor(resolveColor(colors[0]));
        canvas.drawLine(icon.getWidth() / 2,
                canvas.getHeight() / 2, canvas.getWidth() / 5,
                canvas.getHeight() / 2, paint);
        paint.setColor(resolveColor(colors[1]));
        canvas.drawLine(canvas.getWidth() / 5,
                canvas.getHeight() / 2, 3 * canvas.getWidth() / 5,
                canvas.getHeight() / 2, paint);
        paint.setColor(resolveColor(colors[2]));
        canvas.drawLine(3 * canvas.getWidth() / 5,
                canvas.getHeight() / 2, canvas.getWidth() - (icon.getWidth() / 2),
                canvas.getHeight() / 2, paint);

        canvas.restore();
    }

    private void drawLabels(Canvas canvas) {
        canvas.save();

        String[] labels = type == 100 ? primaryLabels : secondaryLabels;

        paint.setTextSize(getContext().getResources().getDimensionPixelSize(R.dimen.dp_15));
        paint.setColor(resolveColor(R.color.black_666666));
        paint.getTextBounds(labels[0], 0, labels[0].length(), textBounds);
        // Each label is centred on its zone's midpoint, at 1/10, 2/5 and 4/5 of the width; adding
        // half of |ascent + descent| centres the text vertically on the line at 4/5 of the height.
        canvas.drawText(labels[0], -paint.measureText(labels[0]) / 2 + canvas.getWidth() / 10,
                Math.abs(paint.ascent() + paint.descent()) / 2 + (4 * canvas.getHeight() / 5), paint);
        paint.getTextBounds(labels[1], 0, labels[1].length(), textBounds);
        canvas.drawText(labels[1], -paint.measureText(labels[1]) / 2 + (2 * canvas.getWidth() / 5),
                Math.abs(paint.ascent() + paint.descent()) / 2 + (4 * canvas.getHeight() / 5), paint);
        paint.getTextBounds(labels[2], 0, labels[2].length(), textBounds);
        canvas.drawText(labels[2], -paint.measureText(labels[2]) / 2 + (4 * canvas.getWidth() / 5),
                Math.abs(paint.ascent() + paint.descent()) / 2 + (4 * canvas.getHeight() / 5), paint);

        // draw scale values
        paint.getTextBounds(scaleValues[0], 0, scaleValues[0].length(), textBounds);
        // Boundary values sit above the bar, centred vertically on 1/4 of the height over the zone
        // splits at 1/5 and 3/5.
        canvas.drawText(scaleValues[0], -paint.measureText(scaleValues[0]) / 2 + canvas.getWidth() / 5,
                Math.abs(paint.ascent() + paint.descent()) / 2 + canvas.getHeight() / 4, paint);
        paint.getTextBounds(scaleValues[1], 0, scaleValues[1].length(), textBounds);
        canvas.drawText(scaleValues[1], -paint.measureText(scaleValues[1]) / 2 + 3 * canvas.getWidth() / 5,
                Math.abs(paint.ascent() + paint.descent()) / 2 + canvas.getHeight() / 4, paint);

        canvas.restore();
    }

    private int resolveColor(int resId) {
        return getContext().getResources().getColor(resId);
    }

    private float computeIndicatorX(Canvas canvas) {
        // With r at 0.65 times the icon width, maps 0..100 onto r..width-r so the outer ring stays
        // inside the view; e.g. width 500 and icon 40 give r=26, and value 50 lands at 448*0.5+26
        // = 250.
        return (float) ((canvas.getWidth() - icon.getWidth() * (1.3)) * value / 100.00 + icon.getWidth() / 2 * 1.3);
    }

    private void init() {
        textBounds = new Rect();
        paint = new Paint();
        paint.setAntiAlias(true);
        // 初始化图标
        icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_male);
    }

    /**
     * EXACTLY keeps the given size, AT_MOST caps 200 by the limit, and UNSPECIFIED uses 200
     * pixels.
     */
    private int measureSize(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int length = 200;
        if (mode == MeasureSpec.EXACTLY) {
            length = MeasureSpec.getSize(measureSpec);
        } else if (mode == MeasureSpec.AT_MOST) {
            length = MeasureSpec.getSize(measureSpec);
            length = Math.min(200, length);
        }
        return length;
    }

    /**
     * Matches scaleValues: below 20 takes the first colour, 20 to 59 the second, 60 and up the
     * third.
     */
    private int getIconBgColor() {
        int[] colors = type == 100 ? normalColors : reversedColors;
        if (value < 20) {
            return resolveColor(colors[0]);
        } else if (value < 60) {
            return resolveColor(colors[1]);
        } else {
            return resolveColor(colors[2]);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawBar(canvas);
        drawLabels(canvas);
        drawIndicator(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size the super call sets is replaced at once by the one from measureSize.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(measureSize(widthMeasureSpec), measureSize(heightMeasureSpec));
    }

    // 100 uses the normal colors and labels, any other value the reversed ones
    public void setType(int type) {
        this.type = type;
        postInvalidate();
    }

    public void setValue(int value) {
        // Expected in 0..100, the range computeIndicatorX spreads across the bar.
        this.value = value;
        postInvalidate();
    }
}
