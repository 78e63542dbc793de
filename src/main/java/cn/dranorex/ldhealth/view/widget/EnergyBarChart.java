/*
 * Draws a stacked, cylinder-like bar of three segments whose heights follow three fractions,
 * labels each non-empty segment with its percentage, and draws a three-entry legend under the bar.
 * setValues stores the fractions and redraws. onDraw moves the origin to the base of the bar and
 * then climbs segment by segment, drawing an oval cap at each boundary and a rectangle above it.
 * drawPointer resets the shared Paint after use. Every caller sets the style it needs itself, and
 * drawLegend resets the paint before it starts.
 */
package cn.dranorex.ldhealth.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import cn.dranorex.ldhealth.R;

public class EnergyBarChart extends View {

    private Paint paint;
    private RectF ovalRect;
    private RectF legendRect;
    private PathEffect cornerEffect;
    private Rect textBounds;
    /**
     * The size of every oval cap and the bar width, in px, from 90 by 42 dp.
     */
    private float ovalWidth;
    private float ovalHeight;
    private Path pointerPath;
    private String[] labels;
    private int[] colors;
    /**
     * Fractions of the bar height; onDraw shows each as Math.round(value × 100) + "%", so 0.4
     * gives "40%".
     */
    private float bottomValue;
    private float middleValue;
    private float topValue;

    public EnergyBarChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private int getDimenOffset(int id) {
        return getContext().getResources().getDimensionPixelOffset(id);
    }

    private float dpToPx(int dp) {
        return getContext().getResources().getDisplayMetrics().densityDpi / 160f * dp;
    }

    private void drawValueLabel(Canvas canvas, int totalWidth, float offset, String value) {
        canvas.save();
        canvas.translate(ovalWidth + dpToPx(10), -offset);
        float lineW = totalWidth * 0.225f;
        paint.setColor(getContext().getResources().getColor(R.color.bg_67));
        canvas.drawLine(0, 0, lineW, 0, paint);

        canvas.translate(dpToPx(4) + lineW, 0);
        drawPointer(canvas);

        paint.setTextSize(getContext().getResources().getDimensionPixelOffset(R.dimen.font_10));
        paint.setColor(getContext().getResources().getColor(R.color.font_1f));
        paint.getTextBounds(value, 0, value.length(), textBounds);
        canvas.drawText(value, dpToPx(10), -paint.getFontMetrics().top - textBounds.height(), paint);
        canvas.restore();
    }

    private void drawPointer(Canvas canvas) {
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setPathEffect(cornerEffect);
        paint.setColor(getContext().getResources().getColor(R.color.bg_50));
        paint.setStrokeWidth(2);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(pointerPath, paint);
        // Reset clears the corner path effect, stroke width and stroke style, so they do not carry
        // over to the next filled oval.
        paint.reset();
        paint.setAntiAlias(true);
    }

    /**
     * Fills an oval centred on the current baseline, with its top half over the segment below, in
     * whatever colour the caller set last.
     */
    private void drawBar(Canvas canvas) {
        canvas.save();
        paint.setStyle(Paint.Style.FILL);
        ovalRect.left = 0;
        ovalRect.right = ovalWidth;
        ovalRect.top = -ovalHeight / 2;
        ovalRect.bottom = ovalHeight / 2;
        canvas.drawOval(ovalRect, paint);
        canvas.restore();
    }

    private void drawLegend(Canvas canvas, float w) {
        paint.reset();
        paint.setAntiAlias(true);
        float legendSize = dpToPx(10);
        float legendGap = dpToPx(5);
        legendRect.left = 0;
        legendRect.right = legendSize;
        legendRect.top = 0;
        legendRect.bottom = legendSize;
        canvas.save();
        for (int i = 0; i < 3; i++) {
            canvas.save();
            // Entries take colours[0], colours[2] and colours[3]; colours[1] is skipped.
            paint.setColor(i == 0 ? colors[0] : colors[i + 1]);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRoundRect(legendRect, 3, 3, paint);
            canvas.translate(legendSize + legendGap, 0);
            paint.setTextSize(getContext().getResources().getDimensionPixelOffset(R.dimen.font_10));
            paint.setColor(getContext().getResources().getColor(R.color.font_a0));
            paint.getTextBounds(labels[i], 0, labels[i].length(), textBounds);
            // Puts the top of the glyphs 2 px above the top of the square.
            canvas.drawText(labels[i], 0, -textBounds.top - 2, paint);
            canvas.restore();
            // textBounds still holds this label's bounds after the restore, so each step moves
            // past the square, the gap, the text and then the spacing w.
            canvas.translate(w + legendSize + legendGap + textBounds.width(), 0);
        }
        canvas.restore();
    }

    /**
     * legendRect is shared with drawLegend; both methods set all four sides before use, so no
     * leftover values show through.
     */
    private void drawFill(Canvas canvas, float offset) {
        canvas.save();
        paint.setStyle(Paint.Style.FILL);
        legendRect.left = 0;
        legendRect.right = ovalWidth;
        legendRect.top = -offset;
        legendRect.bottom = 0;
        canvas.drawRect(legendRect, paint);
        canvas.restore();
    }

    /**
     * The bottom cap takes the colour of the lowest non-empty segment among bottom (colours[3])
     * and middle (colours[2]), or colours[0] when both are empty.
     */
    private int getBottomOvalColor() {
        return bottomValue > 0 ? colors[3] :
                middleValue > 0 ? colors[2] : colors[0];
    }

    /**
     * When the top segment is empty, the cap matches the middle (colours[2]) or, failing that, the
     * bottom (colours[3]).
     */
    private int getTopOvalColor() {
        return topValue > 0 ? colors[0] :
                middleValue > 0 ? colors[2] : colors[3];
    }

    private String loadString(int id, Object... args) {
        return getContext().getResources().getString(id, args);
    }

    private void initView() {
        paint = new Paint();
        paint.setAntiAlias(true);
        cornerEffect = new CornerPathEffect(dpToPx(2));
        ovalRect = new RectF();
        legendRect = new RectF();
        textBounds = new Rect();
        ovalWidth = dpToPx(90);
        ovalHeight = dpToPx(42);

        bottomValue = 0f;
        middleValue = 0f;
        topValue = 0f;
        colors = getContext().getResources().getIntArray(R.array.energy_bar_color);
        labels = new String[]{loadString(R.string.aerobic_sugar), loadString(R.string.anaerobic_sugar), loadString(R.string.fat)};

        initPointer();
    }

    private void initPointer() {
        pointerPath = new Path();
        float lineW = getDimenOffset(R.dimen.dp_4);
        float triangleW = getDimenOffset(R.dimen.dp_5);
        float rectW = getDimenOffset(R.dimen.dp_31);
        // Traced in units: the tip sits at the origin, the tip base runs 2 × lineW tall at x =
        // triangleW, and a box rectW wide and 2 × (lineW + triangleW) tall follows, so the pointer
        // points left toward the leader line.
        pointerPath.moveTo(0, 0);
        pointerPath.lineTo(triangleW, lineW);
        pointerPath.lineTo(triangleW, lineW + triangleW);
        pointerPath.lineTo(rectW + triangleW, lineW + triangleW);
        pointerPath.lineTo(rectW + triangleW, -lineW - triangleW);
        pointerPath.lineTo(triangleW, -lineW - triangleW);
        pointerPath.lineTo(triangleW, -lineW);
        pointerPath.lineTo(0, 0);
        pointerPath.close();
    }

    /**
     * invalidate, unlike postInvalidate, has to be called on the UI thread.
     */
    public void setValues(float topValue, float middleValue, float bottomValue) {
        this.topValue = topValue;
        this.middleValue = middleValue;
        this.bottomValue = bottomValue;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // With all three values at zero, nothing is drawn at all, legend included.
        if (topValue == 0 && middleValue == 0 && bottomValue == 0) {
            return;
        }

        int totalWidth = canvas.getWidth() - getPaddingLeft() - getPaddingRight();
        int chartHeight = canvas.getHeight() - getPaddingTop() - getPaddingBottom();
        // Height for fractions that add up to 1: 65% of the content height.
        float barWidth = chartHeight * 0.65f;
        float bottomHeight = bottomValue * barWidth;
        float topHeight = topValue * barWidth;
        float middleHeight = middleValue * barWidth;

        // The base sits so that, when the fractions sum to 1, the top cap's upper edge lands
        // exactly on the top padding (paddingTop + barWidth + ovalHeight / 2 − barWidth −
        // ovalHeight / 2).
        canvas.translate(0, getPaddingTop() + barWidth + ovalHeight / 2);

        canvas.save();
        canvas.translate(totalWidth * 0.258f, 0);

        paint.setColor(getBottomOvalColor());
        drawBar(canvas);

        // The fill uses the bottom cap's colour; when bottomValue is 0 the fill has no height and
        // only the cap shows.
        drawFill(canvas, bottomHeight);
        if (bottomValue > 0) {
            drawValueLabel(canvas, totalWidth, bottomHeight / 2, Math.round(bottomValue * 100) + "%");
        }

        canvas.translate(0, -bottomHeight);

        // Each later cap is drawn over the top of the previous fill, which gives the segment
        // boundary its curve.
        paint.setColor(colors[2]);
        drawBar(canvas);
        drawFill(canvas, middleHeight);
        if (middleValue > 0) {
            drawValueLabel(canvas, totalWidth, middleHeight / 2, Math.round(middleValue * 100) + "%");
        }

        canvas.translate(0, -middleHeight);

        paint.setColor(colors[1]);
        drawBar(canvas);
        drawFill(canvas, topHeight);
        if (topValue > 0) {
            drawValueLabel(canvas, totalWidth, topHeight / 2, Math.round(topValue * 100) + "%");
        }

        canvas.translate(0, -topHeight);

        // The last cap closes the top of the cylinder at the height of all three segments.
        paint.setColor(getTopOvalColor());
        drawBar(canvas);

        canvas.restore();

        float legendXOffset = totalWidth * 0.17f;

        // The legend starts 17% of the width in and 20 dp below the bottom cap's lower edge; the
        // same 17% also serves as the spacing between entries.
        canvas.translate(legendXOffset, dpToPx(20) + ovalHeight / 2);
        drawLegend(canvas, legendXOffset);
    }

    public EnergyBarChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }
}
