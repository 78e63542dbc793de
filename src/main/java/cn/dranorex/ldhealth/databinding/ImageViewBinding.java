/*
 * Abstract data-binding base for a layout with one ImageView, kept as a public field, and an
 * ImageViewModel variable for subclasses.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.viewmodel.ImageViewModel;

public abstract class ImageViewBinding extends ViewDataBinding {

    // views
    public final ImageView image;
    // variables
    protected ImageViewModel model;

    protected ImageViewBinding(Object bindingComponent, View root, int localFieldCount
        , ImageView image) {
        super(bindingComponent, root, localFieldCount);
        this.image = image;
    }
}
