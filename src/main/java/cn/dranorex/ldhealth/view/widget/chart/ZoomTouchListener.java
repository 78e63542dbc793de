/*
 * Caps only the x scale of a matrix the caller passes in, after the chart has handled the event;
 * this matters only if that matrix is the one the chart draws with. The y scale is never touched.
 */
package cn.dranorex.ldhealth.view.widget.chart;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.charts.BarLineChartBase;

/**
 * Lets the chart handle the touch, then keeps its horizontal zoom at or below maxScale.
 */
public class ZoomTouchListener implements View.OnTouchListener {

    private final BarLineChartBase<?> chart;
    private final Matrix matrix;
    private final float maxScale;
    /**
     * A single nine-entry buffer for Matrix.getValues, reused on every event so that touches
     * allocate nothing.
     */
    private final float[] values = new float[9];

    public ZoomTouchListener(BarLineChartBase<?> chart, Matrix matrix, float maxScale) {
        this.chart = chart;
        this.matrix = matrix;
        this.maxScale = maxScale;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean handled = chart.onTouchEvent(event);
        matrix.getValues(values);
        float scaleX = values[Matrix.MSCALE_X];
        if (scaleX > maxScale) {
            // Scales about the touch point by the ratio back to the cap: scale 5 with maxScale 3
            // gives a factor of 0.6, which brings the scale back to 3. The y factor of 1 keeps the
            // vertical zoom as it was.
            matrix.postScale(maxScale / scaleX, 1f, event.getX(), event.getY());
            chart.invalidate();
        }
        // Returns the chart's own answer, so the cap never changes whether the event counts as
        // consumed.
        return handled;
    }
}
