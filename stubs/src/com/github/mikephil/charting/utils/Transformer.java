// Stand-in for MPAndroidChart (not served), plain, keeps data and settings.
package com.github.mikephil.charting.utils;

import android.graphics.Matrix;
import android.graphics.Path;

/**
 * Value to pixel: the value matrix maps the axis ranges onto the content size (y up), then the
 * viewport's touch matrix (zoom, pan), then the offset matrix moves it to the content rect.
 */
public class Transformer {

    protected final Matrix mMatrixValueToPx = new Matrix();
    protected final Matrix mMatrixOffset = new Matrix();
    protected ViewPortHandler mViewPortHandler;

    public Transformer(ViewPortHandler viewPortHandler) {
        mViewPortHandler = viewPortHandler;
    }

    public void prepareMatrixValuePx(float xChartMin, float deltaX, float deltaY, float yChartMin) {
        float scaleX = deltaX > 0 ? mViewPortHandler.contentWidth() / deltaX : 0f;
        float scaleY = deltaY > 0 ? mViewPortHandler.contentHeight() / deltaY : 0f;
        if (Float.isInfinite(scaleX) || Float.isNaN(scaleX)) scaleX = 0f;
        if (Float.isInfinite(scaleY) || Float.isNaN(scaleY)) scaleY = 0f;
        mMatrixValueToPx.reset();
        mMatrixValueToPx.postTranslate(-xChartMin, -yChartMin);
        mMatrixValueToPx.postScale(scaleX, -scaleY);
    }

    public void prepareMatrixOffset() {
        mMatrixOffset.reset();
        mMatrixOffset.postTranslate(mViewPortHandler.offsetLeft(),
                mViewPortHandler.getChartHeight() - mViewPortHandler.offsetBottom());
    }

    public Matrix getValueToPixelMatrix() {
        Matrix m = new Matrix();
        m.set(mMatrixValueToPx);
        m.postConcat(mViewPortHandler.getMatrixTouch());
        m.postConcat(mMatrixOffset);
        return m;
    }

    /** pts holds x,y pairs in values; they become pixels. */
    public void pointValuesToPixel(float[] pts) {
        getValueToPixelMatrix().mapPoints(pts);
    }

    public void pathValueToPixel(Path path) {
        path.transform(getValueToPixelMatrix());
    }

    /** pixels holds x,y pairs in pixels; they become values (unchanged while the chart has no size). */
    public void pixelsToValue(float[] pixels) {
        Matrix inverse = new Matrix();
        if (getValueToPixelMatrix().invert(inverse)) inverse.mapPoints(pixels);
    }
}
