/*
 * Abstract binding for the permission guide layout. It holds final references to the two buttons,
 * a nested FooterBinding, two RecyclerViews, the hint and brand texts and a RelativeLayout empty
 * view, all supplied once by the generated subclass through the constructor. The view model sits
 * in a protected nullable field for that subclass to read when it binds, so screens reach views
 * through these fields and data through the view model.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.dranorex.ldhealth.viewmodel.me.SelfStartPermissionViewModel;

/**
 * The background/notification permission guide: the phone brand and how to set it, the self-start
 * and power-management buttons with their hints and picture courses, and the hint for other
 * brands.
 */
public abstract class SelfStartPermissionBinding extends ViewDataBinding {
    @NonNull
    public final Button firstButton;
    @NonNull
    public final Button secondButton;
    /**
     * A binding object rather than a view, typed as FooterBinding; its own views are reached
     * through it.
     */
    @NonNull
    public final FooterBinding headerBinding;
    @NonNull
    public final LinearLayout courseLayout;
    /**
     * This binding sets no adapter or layout manager on either list, so the owning screen must set
     * both on each list before any rows appear.
     */
    @NonNull
    public final RecyclerView rvPowerManage;
    @NonNull
    public final RecyclerView rvPreventKill;
    @NonNull
    public final RelativeLayout emptyView;
    @NonNull
    public final TextView tvPowerManageHint;
    @NonNull
    public final TextView tvSelfStartHint;
    @NonNull
    public final TextView tvBrand;
    @NonNull
    public final TextView tvSettingMethod;
    @NonNull
    public final TextView otherBrandLayout;

    /**
     * Nullable, so the subclass's binding code must cope with no model being set.
     */
    @Nullable
    protected SelfStartPermissionViewModel viewModel;

    /**
     * Arguments are stored in the order given, one per field, and only here.
     */
    protected SelfStartPermissionBinding(Object _bindingComponent, View _root, int _localFieldCount,
            Button firstButton, Button secondButton, FooterBinding headerBinding, LinearLayout courseLayout,
            RecyclerView rvPowerManage, RecyclerView rvPreventKill, RelativeLayout emptyView,
            TextView tvPowerManageHint, TextView tvSelfStartHint, TextView tvBrand, TextView tvSettingMethod,
            TextView otherBrandLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.headerBinding = headerBinding;
        this.courseLayout = courseLayout;
        this.rvPowerManage = rvPowerManage;
        this.rvPreventKill = rvPreventKill;
        this.emptyView = emptyView;
        this.tvPowerManageHint = tvPowerManageHint;
        this.tvSelfStartHint = tvSelfStartHint;
        this.tvBrand = tvBrand;
        this.tvSettingMethod = tvSettingMethod;
        this.otherBrandLayout = otherBrandLayout;
    }
}
