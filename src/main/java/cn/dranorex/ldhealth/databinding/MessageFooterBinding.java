package cn.dranorex.ldhealth.databinding;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.viewmodel.me.MessageFooterViewModel;

/**
 * The message list footer: the check-all box (the delete text is held by the implementation).
 */
public abstract class MessageFooterBinding extends ViewDataBinding {
    @NonNull
    public final CheckBox checkAll;

    @Nullable
    protected MessageFooterViewModel mViewModel;

    protected MessageFooterBinding(Object _bindingComponent, View _root, int _localFieldCount,
            CheckBox checkAll) {
        super(_bindingComponent, _root, _localFieldCount);
        this.checkAll = checkAll;
    }
}
