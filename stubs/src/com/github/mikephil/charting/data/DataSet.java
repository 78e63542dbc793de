// Stand-in for MPAndroidChart (not served), plain, keeps data and settings.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/** Entries (sorted by x, as the chart requires) and their min and max. */
public abstract class DataSet<T extends Entry> extends BaseDataSet<T> {

    /** which entry to take when none lies exactly at the x asked for */
    public enum Rounding { UP, DOWN, CLOSEST }

    protected List<T> mValues;
    protected float mYMax = -Float.MAX_VALUE;
    protected float mYMin = Float.MAX_VALUE;
    protected float mXMax = -Float.MAX_VALUE;
    protected float mXMin = Float.MAX_VALUE;

    public DataSet(List<T> values, String label) {
        super(label);
        mValues = values != null ? values : new ArrayList<T>();
        calcMinMax();
    }

    @Override
    public void calcMinMax() {
        mYMax = -Float.MAX_VALUE;
        mYMin = Float.MAX_VALUE;
        mXMax = -Float.MAX_VALUE;
        mXMin = Float.MAX_VALUE;
        for (T e : mValues) {
            if (e == null) continue;
            mXMin = Math.min(mXMin, e.getX());
            mXMax = Math.max(mXMax, e.getX());
            mYMin = Math.min(mYMin, e.getY());
            mYMax = Math.max(mYMax, e.getY());
        }
    }

    /** keeps the given list itself */
    public void setValues(List<T> values) {
        mValues = values;
        notifyDataSetChanged();
    }

    public List<T> getValues() { return mValues; }
    @Override
    public int getEntryCount() { return mValues.size(); }
    @Override
    public float getYMin() { return mYMin; }
    @Override
    public float getYMax() { return mYMax; }
    @Override
    public float getXMin() { return mXMin; }
    @Override
    public float getXMax() { return mXMax; }
    @Override
    public T getEntryForIndex(int index) { return mValues.get(index); }
    @Override
    public int getEntryIndex(T e) { return mValues.indexOf(e); }

    @Override
    public T getEntryForXValue(float xValue, float closestToY) {
        return getEntryForXValue(xValue, closestToY, Rounding.CLOSEST);
    }

    @Override
    public T getEntryForXValue(float xValue, float closestToY, Rounding rounding) {
        int index = getEntryIndex(xValue, closestToY, rounding);
        return index > -1 ? mValues.get(index) : null;
    }

    /** index of the entry at xValue or, by rounding, next to it; among equal x the y nearest closestToY (unless NaN) */
    public int getEntryIndex(float xValue, float closestToY, Rounding rounding) {
        int size = mValues.size();
        if (size == 0) return -1;
        int up = firstIndexAtOrAbove(xValue);          // size when all lie below
        int down = up < size && mValues.get(up).getX() == xValue ? up : up - 1; // -1 when all lie above
        int index;
        if (rounding == Rounding.UP) {
            index = up < size ? up : size - 1;
        } else if (rounding == Rounding.DOWN) {
            index = down >= 0 ? down : 0;
        } else if (up >= size) {
            index = size - 1;
        } else if (down < 0) {
            index = up;
        } else {
            index = xValue - mValues.get(down).getX() < mValues.get(up).getX() - xValue ? down : up;
        }
        if (!Float.isNaN(closestToY)) {
            float x = mValues.get(index).getX();
            int i = index;
            while (i > 0 && mValues.get(i - 1).getX() == x) i--;
            index = i;
            for (; i < size && mValues.get(i).getX() == x; i++) {
                if (Math.abs(mValues.get(i).getY() - closestToY) < Math.abs(mValues.get(index).getY() - closestToY)) {
                    index = i;
                }
            }
        }
        return index;
    }

    private int firstIndexAtOrAbove(float xValue) {
        int low = 0, high = mValues.size();
        while (low < high) {
            int mid = (low + high) >>> 1;
            if (mValues.get(mid).getX() < xValue) low = mid + 1;
            else high = mid;
        }
        return low;
    }

    @Override
    public List<T> getEntriesForXValue(float xValue) {
        List<T> entries = new ArrayList<>();
        for (int i = firstIndexAtOrAbove(xValue); i < mValues.size() && mValues.get(i).getX() == xValue; i++) {
            entries.add(mValues.get(i));
        }
        return entries;
    }
}
