/*
 * Draws a horizontal oval split into two hard-edged colour segments, with the boundary at
 * firstPercent of the oval's width and each percentage printed in white over its own segment. The
 * two colours come from a resource integer array read once in the constructor. setPercents
 * replaces both values and requests a redraw, and onDraw recomputes all geometry from the canvas
 * size on every pass.
 */
package cn.dranorex.ldhealth.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import cn.dranorex.ldhealth.R;

public class EnergyIngredientView extends View {
    private int[] barColors;
    /**
     * The defaults of 60 and 40 are drawn until setPercents accepts a new pair.
     */
    private int firstPercent = 60;
    private int secondPercent = 40;

    private Paint paint = new Paint();

    public EnergyIngredientView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public int getSecondPercent() {
        return secondPercent;
    }

    public int getFirstPercent() {
        return firstPercent;
    }

    public EnergyIngredientView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setAntiAlias(true);
        // onDraw reads indexes 0 and 1 of this array, so the resource needs at least two colours.
        barColors = getContext().getResources().getIntArray(R.array.energy_bar_color);
    }

    public void setPercents(int first, int sec) {
        // Each value must lie strictly between 0 and 100, otherwise the whole call is ignored and
        // the previous pair stays; the two values are not required to add up to 100.
        if (first < 100 && first > 0 && sec < 100 && sec > 0) {
            firstPercent = first;
            secondPercent = sec;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Keeps the gradient stops below valid, since they need the split point strictly inside
        // 0..1.
        if (firstPercent >= 100 || firstPercent <= 0)
            return;

        int totalWidth = canvas.getWidth() - getPaddingLeft() - getPaddingRight();
        int totalHeight = canvas.getHeight() - getPaddingTop() - getPaddingBottom();
        // The oval takes 96% of the padded width and starts 2% in from the left, so a 500 px
        // content width gives drawWidth 480 and start 10.
        float drawWidth = totalWidth * (1 - 0.02f * 2);
        float drawHeight = totalHeight * 0.7f;
        float start = totalWidth * 0.02f;
        float firWidth = drawWidth * (firstPercent / 100f);
        float secWidth = drawWidth * (secondPercent / 100f);
        float end = start + drawWidth;

        // Each colour is repeated at the same stop, so the colours switch sharply instead of
        // blending; with firstPercent 60 the first colour covers 0..0.6 of the span from start to
        // end and the second covers 0.6..1.
        Shader mShader = new LinearGradient(start, 0, end, 0,
                new int[]{ barColors[0], barColors[0], barColors[1], barColors[1]},
                new float[]{  0, firstPercent / 100f, firstPercent / 100f, 1},
                Shader.TileMode.CLAMP);

        float centerY = totalHeight / 2f;
        RectF rectF = new RectF(start, centerY - drawHeight / 2, start+drawWidth, centerY + drawHeight / 2);

        paint.setShader(mShader);
        canvas.drawOval(rectF, paint);
        paint.setShader(null);
        paint.setColor(getResources().getColor(R.color.white));
        paint.setTextSize(35f);
        // Labels sit at each segment's midpoint, shifted left by fixed pixel amounts, with the
        // baseline 15 px below centre; for width 480 with 60/40 the x positions are 10+144-15=139
        // and 10+288+96-25=369.
        canvas.drawText(firstPercent + "%", start + firWidth / 2 - 15, centerY + 15, paint);
        canvas.drawText(secondPercent + "%", start + firWidth + secWidth / 2 - 25, centerY + 15, paint);
    }
}
