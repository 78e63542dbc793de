/*
 * Abstract holder of the bind-WeChat layout's button and included header binding, with a protected
 * view model that subclasses set.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.bind.BindWeChatViewModel;

/**
 * The bind-WeChat screen: the header and the button that opens WeChat.
 */
public abstract class BindTheWeChatBinding extends ViewDataBinding {
    @NonNull
    public final Button authButton;

    @NonNull
    public final FooterBinding includedHeader;

    @Nullable
    protected BindWeChatViewModel mViewModel;

    protected BindTheWeChatBinding(Object _bindingComponent, View _root, int _localFieldCount,
            Button authButton, FooterBinding includedHeader) {
        // The local field count goes to ViewDataBinding to size its observable slots; both views
        // are stored as given.
        super(_bindingComponent, _root, _localFieldCount);
        this.authButton = authButton;
        this.includedHeader = includedHeader;
    }
}
