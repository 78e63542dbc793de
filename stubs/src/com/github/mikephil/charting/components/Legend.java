// Stand-in for MPAndroidChart (not served), plain, keeps data and settings.
package com.github.mikephil.charting.components;

/** Kept as a setting only; the plain chart draws no legend. */
public class Legend extends ComponentBase {
}
