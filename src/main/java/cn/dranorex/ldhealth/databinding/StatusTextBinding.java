/*
 * Abstract data-binding base for a device status layout, holding six text views as public fields
 * and a DeviceItemViewModel variable for subclasses.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.bind.DeviceItemViewModel;

public abstract class StatusTextBinding extends ViewDataBinding {

    // views
    public final TextView titleView;
    public final TextView valueView;
    public final TextView unitView;
    public final TextView hintView;
    public final TextView detailView;
    public final TextView extraView;
    // variables
    protected DeviceItemViewModel model;

    /**
     * Parameters arrive in the order the generated subclass casts its bindings array: an ImageView
     * first, then seven TextViews, of which the last six are stored.
     */
    protected StatusTextBinding(Object bindingComponent, View root, int localFieldCount
        , ImageView statusView, TextView subTitleView, TextView titleView, TextView valueView, TextView unitView
        , TextView hintView, TextView detailView, TextView extraView) {
        super(bindingComponent, root, localFieldCount);
        this.titleView = titleView;
        this.valueView = valueView;
        this.unitView = unitView;
        this.hintView = hintView;
        this.detailView = detailView;
        this.extraView = extraView;
    }
}
