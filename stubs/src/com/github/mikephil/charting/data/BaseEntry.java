// Stand-in for MPAndroidChart (not served), plain, keeps data and settings.
package com.github.mikephil.charting.data;

public abstract class BaseEntry {

    private float y = 0f;
    private Object mData = null;

    public BaseEntry(float y) { this.y = y; }

    public BaseEntry(float y, Object data) {
        this(y);
        mData = data;
    }

    public float getY() { return y; }
    public void setY(float y) { this.y = y; }
    public Object getData() { return mData; }
    public void setData(Object data) { mData = data; }
}
