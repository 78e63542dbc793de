// Stand-in for MPAndroidChart (not served), plain, keeps data and settings.
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {

    public BarEntry(float x, float y, Object data) {
        super(x, y, data);
    }
}
