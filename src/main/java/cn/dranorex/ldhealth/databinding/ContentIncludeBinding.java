/*
 * Abstract data-binding base for a layout that includes two nested layouts. It exposes their
 * ImageViewBinding and TextViewModelBinding as public fields so callers reach the included views,
 * and declares a GenderViewModel variable.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.bind.GenderViewModel;

public abstract class ContentIncludeBinding extends ViewDataBinding {

    // views
    public final ImageViewBinding imageHolder;
    public final TextViewModelBinding infoHolder;
    // variables
    protected GenderViewModel model;

    protected ContentIncludeBinding(Object bindingComponent, View root, int localFieldCount
        , ImageViewBinding imageHolder, TextViewModelBinding infoHolder) {
        super(bindingComponent, root, localFieldCount);
        this.imageHolder = imageHolder;
        this.infoHolder = infoHolder;
    }
}
