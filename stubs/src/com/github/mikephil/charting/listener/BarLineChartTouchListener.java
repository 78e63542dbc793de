// Stand-in for MPAndroidChart (not served), plain, keeps data and settings.
package com.github.mikephil.charting.listener;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Drag pans a zoomed-in chart (or moves the highlight when that is enabled), two fingers zoom,
 * taps highlight, a double tap zooms in. Works on the viewport's touch matrix.
 */
public class BarLineChartTouchListener extends ChartTouchListener<BarLineChartBase<?>> {

    private Matrix mMatrix;
    private final Matrix mSavedMatrix = new Matrix();
    private float mTouchStartX, mTouchStartY;
    private float mMidX, mMidY;
    private float mSavedXDist = 1f, mSavedYDist = 1f, mSavedDist = 1f;
    private final float mDragTriggerDist;
    private final float mMinScalePointerDistance;
    protected float mDecelerationVelocityX = 0f;

    public BarLineChartTouchListener(BarLineChartBase<?> chart, Matrix touchMatrix, float dragTriggerDistance) {
        super(chart);
        mMatrix = touchMatrix;
        mDragTriggerDist = Utils.convertDpToPixel(dragTriggerDistance);
        mMinScalePointerDistance = Utils.convertDpToPixel(3.5f);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (mTouchMode == NONE) mGestureDetector.onTouchEvent(event);
        if (!mChart.isDragEnabled() && !mChart.isScaleXEnabled() && !mChart.isScaleYEnabled()) return true;

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startAction(event);
                stopDeceleration();
                saveTouchStart(event);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() >= 2) {
                    mChart.disableScroll();
                    saveTouchStart(event);
                    mSavedXDist = Math.abs(event.getX(0) - event.getX(1));
                    mSavedYDist = Math.abs(event.getY(0) - event.getY(1));
                    mSavedDist = spacing(event);
                    if (mSavedDist > 10f) {
                        mTouchMode = ZOOM;
                        mMidX = (event.getX(0) + event.getX(1)) / 2f;
                        mMidY = (event.getY(0) + event.getY(1)) / 2f;
                        // With pinch zoom off, the zoom axis here comes only from the finger
                        // spread, so with just one axis scalable the other may be picked and
                        // performZoom then scales nothing; MPAndroidChart picks the one scalable
                        // axis in that case.
                        mLastGesture = mChart.isPinchZoomEnabled() ? ChartGesture.PINCH_ZOOM
                                : mSavedXDist > mSavedYDist ? ChartGesture.X_ZOOM : ChartGesture.Y_ZOOM;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mTouchMode == DRAG) {
                    mChart.disableScroll();
                    performDrag(event);
                } else if (mTouchMode == ZOOM) {
                    mChart.disableScroll();
                    if (mChart.isScaleXEnabled() || mChart.isScaleYEnabled()) performZoom(event);
                } else if (Math.hypot(event.getX() - mTouchStartX, event.getY() - mTouchStartY) > mDragTriggerDist) {
                    if (mChart.isDragEnabled() && !mChart.getViewPortHandler().isFullyZoomedOut()) {
                        mLastGesture = ChartGesture.DRAG;
                        mTouchMode = DRAG;
                    } else if (mChart.isHighlightPerDragEnabled()) {
                        mLastGesture = ChartGesture.DRAG;
                        Highlight h = mChart.getHighlightByTouchPoint(event.getX(), event.getY());
                        if (h != null && !h.equalTo(mLastHighlighted)) {
                            mLastHighlighted = h;
                            mChart.highlightValue(h, true);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Going back to NONE lets the remaining finger start a drag and feeds the rest of
                // the touch to the gesture detector; MPAndroidChart enters a post-zoom mode that
                // ignores moves until the last finger lifts.
                mTouchMode = NONE;
                saveTouchStart(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTouchMode = NONE;
                mChart.enableScroll();
                mChart.calculateOffsets();
                mChart.postInvalidate();
                endAction(event);
                break;
            default:
                break;
        }
        mMatrix = mChart.getViewPortHandler().refresh(mMatrix, mChart, true);
        return true;
    }

    private void saveTouchStart(MotionEvent event) {
        mSavedMatrix.set(mMatrix);
        mTouchStartX = event.getX();
        mTouchStartY = event.getY();
    }

    private static float spacing(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    /**
     * Moves both axes by the full finger offset; MPAndroidChart zeroes the x or y part when that
     * drag direction is disabled and flips the y part for an inverted axis.
     */
    private void performDrag(MotionEvent event) {
        mLastGesture = ChartGesture.DRAG;
        mMatrix.set(mSavedMatrix);
        float dX = event.getX() - mTouchStartX;
        float dY = event.getY() - mTouchStartY;
        OnChartGestureListener l = mChart.getOnChartGestureListener();
        if (l != null) l.onChartTranslate(event, dX, dY);
        mMatrix.postTranslate(dX, dY);
    }

    private void performZoom(MotionEvent event) {
        if (event.getPointerCount() < 2) return;
        float dist = spacing(event);
        if (dist <= mMinScalePointerDistance) return;
        float scaleX = 1f, scaleY = 1f;
        if (mLastGesture == ChartGesture.PINCH_ZOOM) {
            float scale = dist / mSavedDist;
            scaleX = mChart.isScaleXEnabled() ? scale : 1f;
            scaleY = mChart.isScaleYEnabled() ? scale : 1f;
        } else if (mLastGesture == ChartGesture.X_ZOOM && mChart.isScaleXEnabled()) {
            scaleX = Math.abs(event.getX(0) - event.getX(1)) / mSavedXDist;
        } else if (mLastGesture == ChartGesture.Y_ZOOM && mChart.isScaleYEnabled()) {
            scaleY = Math.abs(event.getY(0) - event.getY(1)) / mSavedYDist;
        }
        mMatrix.set(mSavedMatrix);
        ViewPortHandler h = mChart.getViewPortHandler();
        mMatrix.postScale(scaleX, scaleY, mMidX - h.offsetLeft(), mMidY - (h.getChartHeight() - h.offsetBottom()));
        OnChartGestureListener l = mChart.getOnChartGestureListener();
        if (l != null) l.onChartScale(event, scaleX, scaleY);
    }

    /** the plain chart has no fling scrolling; this only clears the remembered velocity */
    public void stopDeceleration() {
        mDecelerationVelocityX = 0f;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        mLastGesture = ChartGesture.SINGLE_TAP;
        OnChartGestureListener l = mChart.getOnChartGestureListener();
        if (l != null) l.onChartSingleTapped(e);
        if (!mChart.isHighlightPerTapEnabled()) return false;
        performHighlight(mChart.getHighlightByTouchPoint(e.getX(), e.getY()));
        return super.onSingleTapUp(e);
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        mLastGesture = ChartGesture.DOUBLE_TAP;
        OnChartGestureListener l = mChart.getOnChartGestureListener();
        if (l != null) l.onChartDoubleTapped(e);
        if (mChart.isDoubleTapToZoomEnabled() && mChart.getData() != null) {
            ViewPortHandler h = mChart.getViewPortHandler();
            float sx = mChart.isScaleXEnabled() ? 1.4f : 1f, sy = mChart.isScaleYEnabled() ? 1.4f : 1f;
            mMatrix.postScale(sx, sy, e.getX() - h.offsetLeft(), e.getY() - (h.getChartHeight() - h.offsetBottom()));
            mMatrix = h.refresh(mMatrix, mChart, true);
            if (l != null) l.onChartScale(e, sx, sy);
        }
        return super.onDoubleTap(e);
    }

    @Override
    public void onLongPress(MotionEvent e) {
        mLastGesture = ChartGesture.LONG_PRESS;
        OnChartGestureListener l = mChart.getOnChartGestureListener();
        if (l != null) l.onChartLongPressed(e);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        mLastGesture = ChartGesture.FLING;
        OnChartGestureListener l = mChart.getOnChartGestureListener();
        if (l != null) l.onChartFling(e1, e2, velocityX, velocityY);
        return super.onFling(e1, e2, velocityX, velocityY);
    }
}
