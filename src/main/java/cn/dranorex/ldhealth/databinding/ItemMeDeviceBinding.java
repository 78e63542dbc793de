/*
 * Binds a DeviceItemViewModel to the me page's device row, driving two things from it: the root's
 * click listener and the update dot's visibility. onFieldChange splits notifications into a whole
 * change (0x1) and an update-flag change (0x2), and 0x4 is the full rebind. executeBindings uses
 * those bits so that an update-flag change only re-applies the dot's visibility. A whole change or
 * a full rebind also rebuilds the click listener.
 */
package cn.dranorex.ldhealth.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.viewmodel.me.DeviceItemViewModel;

import io.galvafen.library.ui.binding.BaseBindingAdapter;

/**
 * The device row of the me page: opens the device list on click and shows a red dot while a
 * firmware update is available.
 */
public class ItemMeDeviceBinding extends ImageTextBinding3 {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    private final ImageView mboundView3;

    /**
     * Starts with every bit set until the constructor's invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public ItemMeDeviceBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // There are four views: 0 is the root row, 1 and 2 are the icon and text handed to the
        // superclass, and 3 is the dot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemMeDeviceBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (ImageView) bindings[1]
            , (TextView) bindings[2]
            );
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        ((View) bindings[1]).setTag(null);
        ((View) bindings[2]).setTag(null);
        this.mboundView3 = (ImageView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigning rather than OR-ing is enough, because the full-rebind bit alone passes
            // both masks in executeBindings.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (22 == variableId) {
            setViewModel((DeviceItemViewModel) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable DeviceItemViewModel viewModel) {
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only the view model at local field 0 is observed; anything else returns false and
        // triggers no rebind.
        if (localFieldId == 0) {
            // 0 is a whole change, 58 (isShowRedDot) and 41 (isCanUpdate) the update flag.
            if (fieldId == 0) {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            if (fieldId == 58 || fieldId == 41) {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        DeviceItemViewModel viewModel = this.viewModel;
        View.OnClickListener viewModelOpenDeviceListener = null;
        // Defaults to GONE, so with a null view model the dot is hidden.
        int viewModelUpdateVisibility = View.GONE;
        // 0x7 matches any bit. For example, a 0x2 change from isShowRedDot re-reads the
        // visibility, but 0x2 & 0x5 is 0, so the listener below is left alone.
        if ((dirtyFlags & 0x7L) != 0 && viewModel != null) {
            viewModelUpdateVisibility = viewModel.getUpdateVisibility();
        }
        if ((dirtyFlags & 0x5L) != 0) {
            if (viewModel != null) {
                viewModelOpenDeviceListener = viewModel.createOpenDeviceListener();
            }
            // Set even when null, which removes the listener from a row that has no view model.
            this.mboundView0.setOnClickListener(viewModelOpenDeviceListener);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            BaseBindingAdapter.visibility(this.mboundView3, viewModelUpdateVisibility);
        }
    }
}
