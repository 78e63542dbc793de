/*
 * Holds an image view, a text view and a protected UrgentContactViewModel slot, which a concrete
 * binding fills through the constructor and the mViewModel field.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.viewmodel.me.UrgentContactViewModel;

abstract public class ImageTextBinding2 extends ViewDataBinding {
    // views
    public final android.widget.ImageView image;
    public final android.widget.TextView text;
    // variables
    protected UrgentContactViewModel mViewModel;

    protected ImageTextBinding2(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView image
        , android.widget.TextView text
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.image = image;
        this.text = text;
    }
}
