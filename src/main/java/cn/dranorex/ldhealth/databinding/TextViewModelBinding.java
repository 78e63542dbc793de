/*
 * Abstract binding that exposes its single TextView and keeps a TextViewModel for the generated
 * subclass to bind into it.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.viewmodel.TextViewModel;

/**
 * Base for item_text_view_model: one TextView that is the whole layout.
 */
public abstract class TextViewModelBinding extends ViewDataBinding {
    // views
    public final TextView textView;
    // variables
    protected TextViewModel viewModel;

    /**
     * LoginBinding2 holds two instances of this type as fields, so their text views are reached as
     * textView through those fields.
     */
    protected TextViewModelBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView textView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.textView = textView;
    }
}
