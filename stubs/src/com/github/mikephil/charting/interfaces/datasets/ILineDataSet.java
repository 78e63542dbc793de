// Stand-in for MPAndroidChart (not served), plain, keeps data and settings.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IFillFormatter;

public interface ILineDataSet extends ILineRadarDataSet<Entry> {

    LineDataSet.Mode getMode();
    float getCubicIntensity();
    float getCircleRadius();
    boolean isDrawCirclesEnabled();
    boolean isDrawCircleHoleEnabled();
    IFillFormatter getFillFormatter();
}
