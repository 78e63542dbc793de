package cn.dranorex.ldhealth.databinding;

import android.view.View;

import androidx.annotation.Nullable;

import cn.dranorex.ldhealth.viewmodel.me.PersonInfoViewModel;

/**
 * A personal info row; its views are held by the implementation.
 */
public abstract class ActionItemBaseBinding extends EmptyBinding2 {
    @Nullable
    protected PersonInfoViewModel mItem;

    protected ActionItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
