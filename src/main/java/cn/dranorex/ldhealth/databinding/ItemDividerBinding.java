/*
 * Fills a divider row from a DividerViewModel. mapBindings collects the root LinearLayout at index
 * 0 and the line View at index 1, which becomes dividerView in DividerBaseBinding. setViewModel
 * stores the model and requests a rebind, and executeBindings reads the model's four values and
 * applies them to the two views in one pass.
 */
package cn.dranorex.ldhealth.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ViewBindingAdapter;

import cn.dranorex.ldhealth.viewmodel.DividerViewModel;

import io.galvafen.library.ui.binding.BaseBindingAdapter;

/**
 * Binds a DividerViewModel (variable 22) to item_divider: the root strip takes the background
 * colour and, as top padding, the start padding (a spacer's height); the line inside takes the
 * line colour and thickness. Dirty bits: 0x1 model, 0x2 full invalidation.
 */
public class ItemDividerBinding extends DividerBaseBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    private final LinearLayout mboundView0;
    private long mDirtyFlags = -1L;

    public ItemDividerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two views are collected: the root and the line.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private ItemDividerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (View) bindings[1]
        );
        this.dividerView.setTag(null);
        // The root is not passed to the base class, so this binding keeps its own reference to set
        // the root's background and padding.
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 0x2 outright, instead of OR-ing, still leads to a full write, because
            // executeBindings tests both bits together.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (22 == variableId) {
            setViewModel((DividerViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable DividerViewModel viewModel) {
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the model, is registered, and only fieldId 0, a notification that
        // the whole object changed, marks it dirty. A change of a single property leaves the flags
        // as they are and returns false.
        switch (localFieldId) {
            case 0:
                if (fieldId == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 0x1L;
                    }
                    return true;
                }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        DividerViewModel viewModel = this.viewModel;
        // With a null model all four values stay 0, so both views get background 0, the root no
        // top padding and the line height 0.
        int viewModelBackgroundColor = 0;
        int viewModelStartPadding = 0;
        int viewModelColor = 0;
        int viewModelThickness = 0;

        if ((dirtyFlags & 0x3L) != 0) {
            if (viewModel != null) {
                viewModelBackgroundColor = viewModel.getBackgroundColor();
                viewModelStartPadding = viewModel.getStartPadding();
                viewModelColor = viewModel.getColor();
                viewModelThickness = viewModel.getThickness();
            }
        }
        // For a model with startPadding 8 and thickness 2, the root gets 8 of top padding and the
        // line a height of 2, in whatever unit the model supplies.
        if ((dirtyFlags & 0x3L) != 0) {
            BaseBindingAdapter.background(this.mboundView0, viewModelBackgroundColor);
            ViewBindingAdapter.setPaddingTop(this.mboundView0, viewModelStartPadding);
            BaseBindingAdapter.background(this.dividerView, viewModelColor);
            BaseBindingAdapter.setHeight(this.dividerView, viewModelThickness);
        }
    }
}
