/*
 * Binds a layout whose root is a HeightSelectorView, taking a HeightScrollerViewModel as variable
 * 22. executeBindings only resets the dirty flags, so the class's work is clearing the root's
 * binding tag and keeping the dirty flags. One observable slot exists: a fieldId 0 notification on
 * slot 0 sets bit 0x1, and invalidateAll sets 0x2. Either bit keeps hasPendingBindings true until
 * the next pass clears it.
 */
package cn.dranorex.ldhealth.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

public class HeightSelectorBinding2 extends HeightSelectorBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    // runtime internal flags
    private long mDirtyFlags = -1L;
    public HeightSelectorBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding
                .mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private HeightSelectorBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The root view in slot 0 becomes the superclass's heightSelector field.
        super(bindingComponent, root, 1, (cn.dranorex.ldhealth.view.widget.HeightSelectorView) bindings[0]);
        this.heightSelector.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (22 == variableId) {

            setHeightModel((cn.dranorex.ldhealth.bind.HeightScrollerViewModel) variable);
        } else {

            variableSet = false;
        }
        return variableSet;
    }

    public void setHeightModel(cn.dranorex.ldhealth.bind.HeightScrollerViewModel heightModel) {

    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {

        switch (localFieldId) {
            case 0:
                return onChangeHeightModel((cn.dranorex.ldhealth.bind.HeightScrollerViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeHeightModel(cn.dranorex.ldhealth.bind.HeightScrollerViewModel HeightModel, int fieldId) {
        // Only the all-properties id marks the binding dirty; other property ids return false.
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

        synchronized (this) {

            // Resetting the flags to zero ends the pending state reported by hasPendingBindings.
            mDirtyFlags = 0;
        }
    }
}
