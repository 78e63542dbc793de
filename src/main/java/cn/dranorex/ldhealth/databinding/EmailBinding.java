/*
 * Abstract base that keeps one ImageView and a view model reference for a generated subclass to
 * fill and bind.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.viewmodel.me.EmailViewModel;

/**
 * The message icon of the me page header, with its new-message mark.
 */
public abstract class EmailBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivEmail;

    /**
     * Protected so the implementing subclass can set and read it; it is null until one is set.
     */
    @Nullable
    protected EmailViewModel mViewModel;

    /**
     * Stores the view passed in; the superclass receives only the component, root and field count.
     */
    protected EmailBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView ivEmail) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivEmail = ivEmail;
    }
}
