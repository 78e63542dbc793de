/*
 * Abstract data-binding base for a row made of an icon and two text views inside a LinearLayout;
 * it holds a SomeItem for subclasses to bind.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.bean.SomeItem;

public abstract class ItemBinding4 extends ViewDataBinding {
    public final ImageView icon;
    public final LinearLayout container;
    public final TextView titleView;
    protected SomeItem item;
    public final TextView subtitleView;
    /**
     * Stores the icon, the container and the two text views passed in by the subclass.
     */
    protected ItemBinding4(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView icon, LinearLayout container, TextView titleView, TextView subtitleView,
        View view) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.container = container;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }
}
