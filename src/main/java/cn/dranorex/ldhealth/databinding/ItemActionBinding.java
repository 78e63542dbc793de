/*
 * Binds a LinearLayout holding two TextViews to a ChangeGenderViewModel2. The first TextView gets
 * the male icon as its right drawable and the male click listener, and the second gets the female
 * pair. setItemData registers the model in slot 0, sets bit 0x1 and requests a rebind.
 * executeBindings reads all four values in one pass whenever bit 0x1 or 0x2 is set. No ids are
 * mapped; the TextViews come through slots 1 and 2.
 */
package cn.dranorex.ldhealth.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import cn.dranorex.ldhealth.viewmodel.me.ChangeGenderViewModel2;

public class ItemActionBinding extends UserBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Views with expressions are found by their binding tags, so no id table is needed.
     */
    private static final SparseIntArray sViewsWithIds = null;

    // views

    private final LinearLayout mBoundView0;

    private final TextView mBoundView1;

    private final TextView mBoundView2;

    /**
     * Starts with every bit set, so the binding counts as pending until the first pass.
     */
    private long mDirtyFlags = -1L;

    public ItemActionBinding(DataBindingComponent bindingComponent, View root) {
        // Three slots: the root and the two TextViews.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    /**
     * Only a whole-object change (field id 0) marks the binding dirty. A notification for any
     * single property returns false and triggers no rebind.
     */
    private boolean onChangeItemData(ChangeGenderViewModel2 ItemData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes and clears the flags under the lock so that changes during the pass are kept for
        // the next one.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.graphics.drawable.Drawable maleIconItemData = null;
        android.view.View.OnClickListener maleClickListenerItemData = null;
        android.view.View.OnClickListener femaleClickListenerItemData = null;
        android.graphics.drawable.Drawable femaleIconItemData = null;
        cn.dranorex.ldhealth.viewmodel.me.ChangeGenderViewModel2 itemData = mViewModel;
        // 0x3 is bit 0x1 (model set or changed) plus bit 0x2 (invalidateAll), so either one
        // refreshes all four values.
        if ((dirtyFlags & 0x3L) != 0) {

            // A null model leaves all four values null, which removes both right drawables and
            // both click listeners.
            if (itemData != null) {
                maleIconItemData = itemData.getMaleIcon();
                maleClickListenerItemData = itemData.getMaleClickListener();
                femaleClickListenerItemData = itemData.getFemaleClickListener();
                femaleIconItemData = itemData.getFemaleIcon();
            }
            // Sets only the right-hand drawable and leaves the TextView's other compound drawables
            // in place.
            TextViewBindingAdapter.setDrawableRight(this.mBoundView1, maleIconItemData);
            this.mBoundView1.setOnClickListener(maleClickListenerItemData);
            TextViewBindingAdapter.setDrawableRight(this.mBoundView2, femaleIconItemData);
            this.mBoundView2.setOnClickListener(femaleClickListenerItemData);
        }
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
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the invalidate bit and is covered by the 0x3 mask in executeBindings.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The model in slot 0 is the only observable.
        switch (localFieldId) {
            case 0 :
                return onChangeItemData((cn.dranorex.ldhealth.viewmodel.me.ChangeGenderViewModel2) object, fieldId);
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (22 == variableId) {
            setItemData((cn.dranorex.ldhealth.viewmodel.me.ChangeGenderViewModel2) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setItemData(cn.dranorex.ldhealth.viewmodel.me.ChangeGenderViewModel2 ItemData) {
        // Moves the observer from the old model to the new one.
        updateRegistration(0, ItemData);
        mViewModel = ItemData;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that variable 22 changed.
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    private ItemActionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable slots.
        super(bindingComponent, root, 1);
        this.mBoundView0 = (android.widget.LinearLayout) bindings[0];
        this.mBoundView0.setTag(null);
        this.mBoundView1 = (android.widget.TextView) bindings[1];
        this.mBoundView1.setTag(null);
        this.mBoundView2 = (android.widget.TextView) bindings[2];
        this.mBoundView2.setTag(null);
        setRootTag(root);
        // Schedules the first pass once every view is assigned.
        invalidateAll();
    }
}
