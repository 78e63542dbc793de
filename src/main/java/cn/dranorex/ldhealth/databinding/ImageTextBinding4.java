/*
 * Abstract data-binding base for an icon with a title and a subtitle text view; it holds a
 * MeProfileViewModel for subclasses to bind.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ImageTextBinding4 extends ViewDataBinding {
    public final ImageView icon;
    protected cn.dranorex.ldhealth.viewmodel.me.MeProfileViewModel viewModel;
    public final TextView title;
    public final TextView subtitle;
    /**
     * Stores the three views found by the subclass; the view model is assigned separately.
     */
    protected ImageTextBinding4(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView icon, TextView title, TextView subtitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.title = title;
        this.subtitle = subtitle;
    }
}
