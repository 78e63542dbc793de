/*
 * Holds a dial's range, value, colours and texts for subclasses, which paint through the three
 * protected draw methods. Every size comes from getViewRadius and strokeInset. Each setter stores
 * its state and then calls postInvalidate, which is also allowed off the UI thread.
 */
package cn.dranorex.ldhealth.view.widget.hrv.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import cn.dranorex.ldhealth.R;

/**
 * Base of the round dial indicators: value range, current value, the texts in the middle and the
 * marker on the dial. The dial runs clockwise from 135 to 405 degrees.
 */
public class BaseCircleIndicator extends View {
    protected float textSize;
    protected float minValue = 0;
    protected float maxValue = 100;
    protected float currentValue = 0;
    protected int strokeInset;
    protected int emptyColor;
    protected int labelColor;

    private int markerColor;
    private int valueColor;
    private String title = "";
    private String value = "";
    private String unit = "";
    private String alert = "";

    public BaseCircleIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseCircleIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textSize = getResources().getDimension(R.dimen.font_12);
        strokeInset = getResources().getDimensionPixelOffset(R.dimen.dp_10);
        emptyColor = getResources().getColor(R.color.circle_white);
        labelColor = getResources().getColor(R.color.font_aa);
        markerColor = getResources().getColor(R.color.colorPrimary);
        valueColor = getResources().getColor(R.color.black);
    }

    /**
     * Whole numbers without a decimal point, others with one decimal.
     */
    public static String formatValue(float value) {
        // The cast test separates whole values: 72.0 gives "72" and 36.66 gives "36.7". Locale.US
        // keeps the decimal separator a dot whatever the device locale.
        if (value == (int) value) {
            return String.valueOf((int) value);
        }
        return String.format(java.util.Locale.US, "%.1f", value);
    }

    public float getCenterX() {
        return getWidth() / 2f;
    }

    public float getCenterY() {
        return getHeight() / 2f;
    }

    /**
     * Half the smaller padded side, with integer division: a width of 300 with 10 padding on each
     * side gives 280, and a height of 200 with no padding gives 200, so the radius is 100.
     */
    public int getViewRadius() {
        return Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 2;
    }

    /**
     * Clamps the value to the range and redraws.
     */
    public void updateCurrentValue(float value) {
        // Clamps to the current range: with 0 to 100, a value of 130 is stored as 100 and -5 as 0.
        // Changing minValue or maxValue later does not clamp it again.
        currentValue = Math.max(minValue, Math.min(maxValue, value));
        postInvalidate();
    }

    /**
     * @param markerColor colour of the marker on the dial
     * @param valueColor  colour of the value in the middle
     */
    public void setColors(int markerColor, int valueColor) {
        this.markerColor = markerColor;
        this.valueColor = valueColor;
        postInvalidate();
    }

    public void setTexts(String title, String value, String unit, String alert) {
        // Null texts become empty strings, so drawText always gets a string.
        this.title = title == null ? "" : title;
        this.value = value == null ? "" : value;
        this.unit = unit == null ? "" : unit;
        this.alert = alert == null ? "" : alert;
        postInvalidate();
    }

    protected void drawBackground(Canvas canvas) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(emptyColor);
        paint.setStyle(Paint.Style.FILL);
        // The filled disc sits four insets inside the view radius: a radius of 100 with an inset
        // of 10 px gives 60.
        canvas.drawCircle(getCenterX(), getCenterY(), getViewRadius() - strokeInset * 4f, paint);
    }

    protected void drawCenterText(Canvas canvas) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(textSize);
        paint.setColor(labelColor);
        // These are text baselines relative to the centre: the title two text sizes above, the
        // alert 2.5 below, and the value with its unit, at three times the size, one text size
        // below.
        canvas.drawText(title, getCenterX(), getCenterY() - textSize * 2, paint);
        canvas.drawText(alert, getCenterX(), getCenterY() + textSize * 2.5f, paint);
        paint.setTextSize(textSize * 3);
        paint.setColor(valueColor);
        canvas.drawText(value + unit, getCenterX(), getCenterY() + textSize, paint);
    }

    protected void drawCurrentMarker(Canvas canvas) {
        // An empty or inverted range would divide by zero or a negative span, so no marker is
        // drawn.
        if (maxValue <= minValue) {
            return;
        }
        // Maps the value linearly onto the 270 degree sweep. With 0 to 100, a value of 0 is 135
        // degrees (lower left), 50 is 270 degrees, which is straight up because screen y grows
        // downward, and 100 is 405, the same as 45 degrees (lower right).
        double angle = Math.toRadians(135 + (currentValue - minValue) * 270f / (maxValue - minValue));
        // The marker's centre runs on a circle 2.6 insets inside the view radius, and the marker
        // is one inset wide in radius.
        float radius = getViewRadius() - strokeInset * 2.6f;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(markerColor);
        canvas.drawCircle(getCenterX() + (float) (radius * Math.cos(angle)),
                getCenterY() + (float) (radius * Math.sin(angle)), strokeInset, paint);
    }
}
