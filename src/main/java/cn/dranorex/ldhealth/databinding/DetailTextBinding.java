/*
 * Holds the six text views of one sport report row, plus a protected SportLevelItem that
 * subclasses bind into them; every view is final and set once in the constructor.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.ecg.analysis.SportLevelItem;

/**
 * Base of one row of the sport report (item_sport_report): the level title and its figures.
 */
public abstract class DetailTextBinding extends ViewDataBinding {

    public final TextView arrhythmiaText;
    public final TextView avgHeartRateText;
    public final TextView breathRateText;
    public final TextView miText;
    public final TextView titleText;
    public final TextView durationText;

    /**
     * Null until a subclass stores the row's item.
     */
    protected SportLevelItem mDetailItem;

    protected DetailTextBinding(Object _bindingComponent, View _root, int _localFieldCount
            , TextView arrhythmiaText
            , TextView avgHeartRateText
            , TextView breathRateText
            , TextView miText
            , TextView titleText
            , TextView durationText
    ) {
        // All six arguments are text views, so a swap in a subclass call compiles and silently
        // fills the wrong field.
        super(_bindingComponent, _root, _localFieldCount);
        this.arrhythmiaText = arrhythmiaText;
        this.avgHeartRateText = avgHeartRateText;
        this.breathRateText = breathRateText;
        this.miText = miText;
        this.titleText = titleText;
        this.durationText = durationText;
    }
}
