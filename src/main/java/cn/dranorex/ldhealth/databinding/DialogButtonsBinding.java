/*
 * Abstract data-binding base for a layout with two buttons and a nested FooterBinding. The
 * constructor keeps all three for public access and leaves the DeleteAccountViewModel field for
 * subclasses to assign.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;
import android.widget.Button;

import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.viewmodel.me.DeleteAccountViewModel;

public abstract class DialogButtonsBinding extends ViewDataBinding {

    /**
     * Nothing in this class assigns it, so it stays null until a subclass stores a model.
     */
    protected DeleteAccountViewModel mViewModel;
    public final Button leftButton;
    public final Button rightButton;
    public final FooterBinding headerBinding;

    protected DialogButtonsBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Button leftButton
        , Button rightButton
        , FooterBinding headerBinding
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.leftButton = leftButton;
        this.rightButton = rightButton;
        this.headerBinding = headerBinding;
    }
}
