// Stand-in for MPAndroidChart (not served), plain, keeps data and settings.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;

import java.util.List;

public class LineDataSet extends LineRadarDataSet<Entry> implements ILineDataSet {

    public enum Mode { LINEAR, STEPPED, CUBIC_BEZIER, HORIZONTAL_BEZIER }

    private Mode mMode = Mode.LINEAR;
    private float mCircleRadius = Utils.convertDpToPixel(4f);
    private float mCubicIntensity = 0.2f;
    private boolean mDrawCircles = true;
    private boolean mDrawCircleHole = true;

    /**
     * Fills down to 0 when the data crosses 0, else to the axis bound on the data's side
     * (the bottom for data at or above 0, the top for data below).
     */
    private IFillFormatter mFillFormatter = new IFillFormatter() {
        @Override
        public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
            if (dataSet.getYMax() > 0 && dataSet.getYMin() < 0) return 0f;
            YAxis axis = dataProvider.getAxis(dataSet.getAxisDependency());
            // The library's default fills to the chart's y bounds, or to 0 when the chart's data
            // lies on the other side of 0; this stub uses only the set's own axis bounds.
            return dataSet.getYMin() >= 0 ? axis.getAxisMinimum() : axis.getAxisMaximum();
        }
    };

    public LineDataSet(List<Entry> yVals, String label) {
        super(yVals, label);
    }

    @Override
    public Mode getMode() { return mMode; }
    public void setMode(Mode mode) { mMode = mode; }
    @Override
    public float getCubicIntensity() { return mCubicIntensity; }
    @Override
    public float getCircleRadius() { return mCircleRadius; }
    public void setDrawCircles(boolean enabled) { mDrawCircles = enabled; }
    @Override
    public boolean isDrawCirclesEnabled() { return mDrawCircles; }
    public void setDrawCircleHole(boolean enabled) { mDrawCircleHole = enabled; }
    @Override
    public boolean isDrawCircleHoleEnabled() { return mDrawCircleHole; }
    @Override
    public IFillFormatter getFillFormatter() { return mFillFormatter; }
}
