// Stand-in for MPAndroidChart (not served), plain, keeps data and settings.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;

import java.util.List;

public interface IDataSet<T extends Entry> {

    void calcMinMax();
    float getYMin();
    float getYMax();
    float getXMin();
    float getXMax();
    int getEntryCount();
    T getEntryForIndex(int index);
    T getEntryForXValue(float xValue, float closestToY);
    T getEntryForXValue(float xValue, float closestToY, DataSet.Rounding rounding);
    List<T> getEntriesForXValue(float xValue);
    int getEntryIndex(T e);
    String getLabel();
    boolean isHighlightEnabled();
    YAxis.AxisDependency getAxisDependency();
    List<Integer> getColors();
    int getColor();
    int getColor(int index);
    IValueFormatter getValueFormatter();
    int getValueTextColor(int index);
    void setValueTextSize(float size);
    float getValueTextSize();
    boolean isDrawValuesEnabled();
    boolean isVisible();
}
