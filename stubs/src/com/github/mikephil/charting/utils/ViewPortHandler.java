// Stand-in for MPAndroidChart (not served), plain, keeps data and settings.
package com.github.mikephil.charting.utils;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.View;

/**
 * Chart size, content rect (chart minus offsets) and the touch matrix (zoom and pan, in content
 * coordinates).
 */
public class ViewPortHandler {

    protected final Matrix mMatrixTouch = new Matrix();
    protected RectF mContentRect = new RectF();
    protected float mChartWidth = 0f;
    protected float mChartHeight = 0f;
    private float mOffsetLeft, mOffsetTop, mOffsetRight, mOffsetBottom;
    private float mMinScaleX = 1f;
    private float mMaxScaleX = Float.MAX_VALUE;
    private float mMinScaleY = 1f;
    private float mMaxScaleY = Float.MAX_VALUE;
    private final float[] mValues = new float[9];

    public void setChartDimens(float width, float height) {
        mChartWidth = width;
        mChartHeight = height;
        restrainViewPort(mOffsetLeft, mOffsetTop, mOffsetRight, mOffsetBottom);
    }

    public boolean hasChartDimens() {
        return mChartWidth > 0 && mChartHeight > 0;
    }

    /** the offsets stay; the content rect follows them and the chart size */
    public void restrainViewPort(float offsetLeft, float offsetTop, float offsetRight, float offsetBottom) {
        mOffsetLeft = offsetLeft;
        mOffsetTop = offsetTop;
        mOffsetRight = offsetRight;
        mOffsetBottom = offsetBottom;
        // The right and bottom edges are kept from falling below left and top, so the content size
        // is never negative; MPAndroidChart sets them to chart size minus offsets with no such
        // floor.
        mContentRect.set(offsetLeft, offsetTop, Math.max(offsetLeft, mChartWidth - offsetRight),
                Math.max(offsetTop, mChartHeight - offsetBottom));
    }

    public float offsetLeft() { return mOffsetLeft; }
    public float offsetRight() { return mOffsetRight; }
    public float offsetTop() { return mOffsetTop; }
    public float offsetBottom() { return mOffsetBottom; }
    public float contentTop() { return mContentRect.top; }
    public float contentLeft() { return mContentRect.left; }
    public float contentRight() { return mContentRect.right; }
    public float contentBottom() { return mContentRect.bottom; }
    public float contentWidth() { return mContentRect.width(); }
    public float contentHeight() { return mContentRect.height(); }
    public RectF getContentRect() { return mContentRect; }
    public float getChartWidth() { return mChartWidth; }
    public float getChartHeight() { return mChartHeight; }
    public Matrix getMatrixTouch() { return mMatrixTouch; }

    public float getScaleX() { mMatrixTouch.getValues(mValues); return mValues[Matrix.MSCALE_X]; }
    public float getScaleY() { mMatrixTouch.getValues(mValues); return mValues[Matrix.MSCALE_Y]; }
    public float getTransX() { mMatrixTouch.getValues(mValues); return mValues[Matrix.MTRANS_X]; }
    public float getTransY() { mMatrixTouch.getValues(mValues); return mValues[Matrix.MTRANS_Y]; }

    public boolean isInBoundsX(float x) { return isInBoundsLeft(x) && isInBoundsRight(x); }
    public boolean isInBoundsY(float y) { return y >= mContentRect.top - 1 && y <= mContentRect.bottom + 1; }
    public boolean isInBounds(float x, float y) { return isInBoundsX(x) && isInBoundsY(y); }
    public boolean isInBoundsLeft(float x) { return x >= mContentRect.left - 1; }
    public boolean isInBoundsRight(float x) { return x <= mContentRect.right + 1; }

    public boolean isFullyZoomedOutX() { return !(getScaleX() > mMinScaleX || mMinScaleX > 1f); }
    public boolean isFullyZoomedOutY() { return !(getScaleY() > mMinScaleY || mMinScaleY > 1f); }
    public boolean isFullyZoomedOut() { return isFullyZoomedOutX() && isFullyZoomedOutY(); }

    /** Takes the given touch matrix, keeps scale and translation within the limits, redraws the chart. */
    public Matrix refresh(Matrix newMatrix, View chart, boolean invalidate) {
        if (newMatrix != mMatrixTouch) mMatrixTouch.set(newMatrix);
        limitTransAndScale(mMatrixTouch);
        if (invalidate && chart != null) chart.invalidate();
        if (newMatrix != mMatrixTouch) newMatrix.set(mMatrixTouch);
        return newMatrix;
    }

    /** Scale between the minimum and maximum; the scaled content always covers the content rect. */
    public void limitTransAndScale(Matrix matrix) {
        matrix.getValues(mValues);
        float scaleX = Math.min(Math.max(mMinScaleX, mValues[Matrix.MSCALE_X]), mMaxScaleX);
        float scaleY = Math.min(Math.max(mMinScaleY, mValues[Matrix.MSCALE_Y]), mMaxScaleY);
        float width = contentWidth(), height = contentHeight();
        // These pan limits have no drag offsets, unlike MPAndroidChart, which widens both the x
        // and the y bound by the offsets set through setDragOffsetX and setDragOffsetY.
        float transX = Math.min(Math.max(mValues[Matrix.MTRANS_X], -width * (scaleX - 1f)), 0f);
        float transY = Math.max(Math.min(mValues[Matrix.MTRANS_Y], height * (scaleY - 1f)), 0f);
        mValues[Matrix.MSCALE_X] = scaleX;
        mValues[Matrix.MSCALE_Y] = scaleY;
        mValues[Matrix.MTRANS_X] = transX;
        mValues[Matrix.MTRANS_Y] = transY;
        matrix.setValues(mValues);
    }

    public void setMinimumScaleX(float xScale) {
        mMinScaleX = Math.max(1f, xScale);
        limitTransAndScale(mMatrixTouch);
    }

    public void setMaximumScaleX(float xScale) {
        mMaxScaleX = xScale == 0f ? Float.MAX_VALUE : xScale;
        limitTransAndScale(mMatrixTouch);
    }
}
