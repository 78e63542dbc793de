// Stand-in for MPAndroidChart (not served), plain, keeps data and settings.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.charts.ScatterChart;
import com.github.mikephil.charting.interfaces.datasets.IScatterDataSet;

import java.util.List;

public class ScatterDataSet extends LineScatterCandleRadarDataSet<Entry> implements IScatterDataSet {

    private float mShapeSize = 15f;
    private ScatterChart.ScatterShape mShape = ScatterChart.ScatterShape.SQUARE;

    public ScatterDataSet(List<Entry> yVals, String label) {
        super(yVals, label);
    }

    /** size in dp */
    public void setScatterShapeSize(float size) { mShapeSize = size; }
    @Override
    public float getScatterShapeSize() { return mShapeSize; }
    public void setScatterShape(ScatterChart.ScatterShape shape) { mShape = shape; }
    @Override
    public ScatterChart.ScatterShape getScatterShape() { return mShape; }
}
