// Stand-in for MPAndroidChart (not served), plain, keeps data and settings.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Settings shared by every data set: label, colours, axis, values, highlight, visibility. */
public abstract class BaseDataSet<T extends Entry> implements IDataSet<T> {

    protected List<Integer> mColors;
    protected List<Integer> mValueColors;
    private String mLabel;
    protected YAxis.AxisDependency mAxisDependency = YAxis.AxisDependency.LEFT;
    protected boolean mHighlightEnabled = true;
    protected transient IValueFormatter mValueFormatter;
    protected boolean mDrawValues = true;
    protected float mValueTextSize = Utils.convertDpToPixel(17f);
    /**
     * No setter in this stub, so each set stays visible; the library's setVisible can hide one.
     */
    protected boolean mVisible = true;

    public BaseDataSet(String label) {
        mColors = new ArrayList<>();
        mValueColors = new ArrayList<>();
        mColors.add(Color.rgb(140, 234, 255));
        mValueColors.add(Color.BLACK);
        mLabel = label;
    }

    /** recomputes min and max after the entries changed */
    public void notifyDataSetChanged() {
        calcMinMax();
    }

    @Override
    public List<Integer> getColors() { return mColors; }
    @Override
    public int getColor() { return mColors.get(0); }
    @Override
    public int getColor(int index) { return mColors.get(index % mColors.size()); }

    /** keeps the given list itself: later changes to it are the set's colours */
    public void setColors(List<Integer> colors) { mColors = colors; }

    public void setColor(int color) {
        mColors.clear();
        mColors.add(color);
    }

    @Override
    public String getLabel() { return mLabel; }
    public void setHighlightEnabled(boolean enabled) { mHighlightEnabled = enabled; }
    @Override
    public boolean isHighlightEnabled() { return mHighlightEnabled; }

    public void setValueFormatter(IValueFormatter f) { mValueFormatter = f; }

    /** the formatter given, else one decimal */
    @Override
    public IValueFormatter getValueFormatter() {
        // Prints one decimal with no digit grouping, so 1234.56 gives 1234.6; the library's
        // default value formatter groups thousands.
        if (mValueFormatter == null) {
            mValueFormatter = new IValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                    return String.format(Locale.US, "%.1f", value);
                }
            };
        }
        return mValueFormatter;
    }

    public void setValueTextColor(int color) {
        mValueColors.clear();
        mValueColors.add(color);
    }

    @Override
    public int getValueTextColor(int index) { return mValueColors.get(index % mValueColors.size()); }
    /** size in dp */
    @Override
    public void setValueTextSize(float size) { mValueTextSize = Utils.convertDpToPixel(size); }
    @Override
    public float getValueTextSize() { return mValueTextSize; }
    public void setDrawValues(boolean enabled) { mDrawValues = enabled; }
    @Override
    public boolean isDrawValuesEnabled() { return mDrawValues; }
    @Override
    public boolean isVisible() { return mVisible; }
    @Override
    public YAxis.AxisDependency getAxisDependency() { return mAxisDependency; }
    public void setAxisDependency(YAxis.AxisDependency dependency) { mAxisDependency = dependency; }
}
