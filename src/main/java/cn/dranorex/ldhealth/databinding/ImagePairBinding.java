/*
 * Keeps two ImageViews of a layout and a protected EditTextViewModel slot. Subclasses supply
 * setViewModel, which is abstract here.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.viewmodel.EditTextViewModel;

public abstract class ImagePairBinding extends ViewDataBinding {
    // views
    public final ImageView imageFirst;
    public final ImageView imageSecond;
    // variables
    protected EditTextViewModel viewModel;

    protected ImagePairBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView imageFirst
        , ImageView imageSecond
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageFirst = imageFirst;
        this.imageSecond = imageSecond;
    }
    /**
     * Each concrete subclass decides how the model is stored and observed.
     */
    public abstract void setViewModel(EditTextViewModel viewModel);

}
