/*
 * Supplies empty bodies for the chart gesture callbacks, so a subclass overrides only the ones it
 * needs. Because the class is abstract, any listener method not implemented here must be
 * implemented by the concrete subclass.
 */
package cn.dranorex.ldhealth.view.widget.ecg;

import android.view.MotionEvent;

import com.github.mikephil.charting.listener.OnChartGestureListener;

public abstract class ChartGestureAdapter implements OnChartGestureListener {
    @Override
    public void onChartLongPressed(MotionEvent me) {

    }

    @Override
    public void onChartDoubleTapped(MotionEvent me) {

    }

    @Override
    public void onChartSingleTapped(MotionEvent me) {

    }

    @Override
    public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

    }

    @Override
    public void onChartScale(MotionEvent me, float scaleX, float scaleY) {

    }

    @Override
    public void onChartTranslate(MotionEvent me, float dX, float dY) {

    }
}
