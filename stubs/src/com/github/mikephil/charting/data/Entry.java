// Stand-in for MPAndroidChart (not served), plain, keeps data and settings.
package com.github.mikephil.charting.data;

public class Entry extends BaseEntry {

    private float x = 0f;

    public Entry(float x, float y) {
        super(y);
        this.x = x;
    }

    public Entry(float x, float y, Object data) {
        super(y, data);
        this.x = x;
    }

    public float getX() { return x; }
}
