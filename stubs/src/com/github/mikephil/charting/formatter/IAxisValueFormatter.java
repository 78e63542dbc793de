// Stand-in for MPAndroidChart (not served), plain, keeps data and settings.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

/** Label text for an axis value. */
public interface IAxisValueFormatter {

    String getFormattedValue(float value, AxisBase axis);
}
