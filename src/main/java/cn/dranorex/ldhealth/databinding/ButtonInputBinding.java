/*
 * Holds a button, an edit text, an image view and the binding of an included four-layout header,
 * plus a protected ResetPasswordViewModel2 slot; a concrete binding fills all of them through the
 * protected constructor.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.bind.ResetPasswordViewModel2;

abstract public class ButtonInputBinding extends ViewDataBinding {
    // views
    public final android.widget.Button button;
    public final android.widget.EditText input;
    /**
     * This is the binding object of the included layout, not a view, so its own layouts are
     * reached through it.
     */
    public final cn.dranorex.ldhealth.databinding.FourLayoutBinding header;
    public final android.widget.ImageView image;
    // variables
    protected ResetPasswordViewModel2 mViewModel;

    protected ButtonInputBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.Button button
        , android.widget.EditText input
        , cn.dranorex.ldhealth.databinding.FourLayoutBinding header
        , android.widget.ImageView image
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.button = button;
        this.input = input;
        this.header = header;
        this.image = image;
    }
}
