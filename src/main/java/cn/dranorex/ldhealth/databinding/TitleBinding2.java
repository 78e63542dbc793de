/*
 * Abstract data-binding base that keeps the TextView found by a generated subclass as a public
 * final field for direct access.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.model2.PrivacyDialogViewModel;

/**
 * Base class holding a single title TextView. viewModel is not assigned here.
 */
public abstract class TitleBinding2 extends ViewDataBinding {

    protected PrivacyDialogViewModel viewModel;
    public final TextView titleText;

    protected TitleBinding2(Object _bindingComponent, View _root, int _localFieldCount
        , TextView titleText
        ) {
        // The local field count passes straight through to ViewDataBinding, which uses it to size
        // its observable slots.
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
    }
}
