/*
 * Binds a phone-permission detail screen to a SelfStartPermissionViewModel, plus one included
 * header layout. Two buttons, four text views and an empty-state view take click listeners, texts
 * and visibility from the model. setViewModel, or setVariable with id 22, registers the model as
 * observed field 0, stores it and sets bit 1. Changes from the model or the header binding set
 * bits 1 and 2 through onFieldChange. executeBindings snapshots and clears the flags under the
 * lock. When bit 1 or the full-rebind bit 4 is set, it reads all six model values, applies them to
 * the views, then runs the header binding.
 */
package cn.dranorex.ldhealth.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.viewmodel.me.SelfStartPermissionViewModel;

import io.galvafen.library.ui.binding.BaseBindingAdapter;

public class PhoneDetailBinding extends SelfStartPermissionBinding {

    /**
     * Eighteen slots: root 0, views carrying expressions 1 to 8, the include at 9, and id-only
     * views 10 to 17.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final LinearLayout containerLayout;
    private final TextView nameView;
    private final TextView settingTypeView;
    private final TextView selfStartSettingView;
    private final TextView powerSettingView;
    private final TextView hintView;
    private long mDirtyFlags;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(18);
        // The include_header layout sits inside root slot 0, and its binding goes to slot 9.
        sIncludes.setIncludes(0, new String[]{"include_header"}, new int[]{9}, new int[]{R.layout.include_header});
        // These views have ids but no binding expressions; they are located only so the superclass
        // constructor can receive them.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_current_phone_name, 10);
        sViewsWithIds.put(R.id.tv_current_phone_setting_type, 11);
        sViewsWithIds.put(R.id.tv_other_phone_detail_hint, 12);
        sViewsWithIds.put(R.id.ll_main_phone, 13);
        sViewsWithIds.put(R.id.tv_current_phone_detail_self_start_setting, 14);
        sViewsWithIds.put(R.id.tv_current_phone_detail_power_setting, 15);
        sViewsWithIds.put(R.id.rcv_power_setting_course, 16);
        sViewsWithIds.put(R.id.rcv_prevent_kill_course, 17);
    }

    public PhoneDetailBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }

    private PhoneDetailBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // 2 is the number of observed local fields (view model and header). The order of array
        // slots here must match the superclass constructor's parameter order.
        super(bindingComponent, view, 2, (Button) bindings[6], (Button) bindings[4], (FooterBinding) bindings[9], (LinearLayout) bindings[13], (RecyclerView) bindings[16], (RecyclerView) bindings[17], (RelativeLayout) bindings[1], (TextView) bindings[15], (TextView) bindings[14], (TextView) bindings[10], (TextView) bindings[11], (TextView) bindings[12]);
        this.mDirtyFlags = -1;
        // Clearing tags on views that carry expressions removes the markers mapBindings used to
        // find them.
        this.firstButton.setTag(null);
        this.secondButton.setTag(null);
        setContainedBinding(this.headerBinding);
        this.containerLayout = (LinearLayout) bindings[0];
        this.containerLayout.setTag(null);
        this.nameView = (TextView) bindings[2];
        this.nameView.setTag(null);
        this.settingTypeView = (TextView) bindings[3];
        this.settingTypeView.setTag(null);
        this.selfStartSettingView = (TextView) bindings[5];
        this.selfStartSettingView.setTag(null);
        this.powerSettingView = (TextView) bindings[7];
        this.powerSettingView.setTag(null);
        this.hintView = (TextView) bindings[8];
        this.hintView.setTag(null);
        this.emptyView.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.headerBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 4 is the bit above the two field bits 1 and 2, and executeBindings tests mask 5
            // (1|4), so a full invalidate and a new view model both refresh every view.
            this.mDirtyFlags = 4;
        }
        this.headerBinding.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Local field 0 is the view model registered in setViewModel; 1 is the included
                // header binding.
                return onViewModelChange((SelfStartPermissionViewModel) object, fieldId);
            case 1:
                return onHeaderBindingChange((FooterBinding) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onViewModelChange(SelfStartPermissionViewModel viewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    private boolean onHeaderBindingChange(FooterBinding headerBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 2;
            }
            return true;
        }
        return false;
    }

    public void setViewModel(SelfStartPermissionViewModel viewModel) {
        // updateRegistration moves the slot-0 observer from any previous model to this one, so the
        // old model no longer marks this binding dirty.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        // Listeners on this binding are notified with property id 22, the same id setVariable
        // accepts.
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.headerBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (22 != variableId) {
            return false;
        }
        setViewModel((SelfStartPermissionViewModel) variable);
        return true;
    }

    @Override
    protected void executeBindings() {
        // Defaults are null or 0, so with a null model the texts and listeners are cleared and
        // visibility 0 is passed to the adapter.
        int viewModelBgOverride = 0;
        String viewModelName = null;
        OnClickListener viewModelConfirmClick = null;
        String viewModelContent = null;
        OnClickListener viewModelSettingClick = null;
        OnClickListener viewModelHintClick = null;
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        SelfStartPermissionViewModel viewModel = this.viewModel;
        // Mask 5 is bit 1 (model set or changed) plus bit 4 (full invalidate). After setViewModel
        // the flags are 1, and 1&5 is nonzero, so all six values are read. A header-only change
        // leaves the flags at 2, and 2&5 is 0, so no view here is touched and only the header
        // binding runs.
        if ((dirtyFlags & 5) != 0 && viewModel != null) {
            viewModelConfirmClick = viewModel.getEmptyClickListener();
            viewModelName = viewModel.getWhyText();
            viewModelSettingClick = viewModel.getSelfStartClickListener();
            viewModelHintClick = viewModel.getPowerManageClickListener();
            viewModelContent = viewModel.getReasonText();
            viewModelBgOverride = viewModel.getNotifyVisibility();
        }
        if ((dirtyFlags & 5) != 0) {
            this.firstButton.setOnClickListener(viewModelSettingClick);
            this.secondButton.setOnClickListener(viewModelHintClick);
            TextViewBindingAdapter.setText(this.nameView, viewModelName);
            TextViewBindingAdapter.setText(this.settingTypeView, viewModelContent);
            // One visibility value from the model is applied to all three of these text views.
            BaseBindingAdapter.visibility(this.selfStartSettingView, viewModelBgOverride);
            BaseBindingAdapter.visibility(this.powerSettingView, viewModelBgOverride);
            BaseBindingAdapter.visibility(this.hintView, viewModelBgOverride);
            this.emptyView.setOnClickListener(viewModelConfirmClick);
        }
        // The header binding is run on every pass, whatever bits were set.
        ViewDataBinding.executeBindingsOn(this.headerBinding);
    }
}
