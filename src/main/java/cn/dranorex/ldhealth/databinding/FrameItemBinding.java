/*
 * Binds a layout whose root view is a FrameLayout, accepting a DeviceConnectViewModel as variable
 * 22. onFieldChange turns a whole-object change of local field 0 into bit 0x1. executeBindings
 * only resets the dirty bits and writes nothing to the frame.
 */
package cn.dranorex.ldhealth.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.breath.DeviceConnectViewModel;

public class FrameItemBinding extends FrameLayoutBinding3 {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds = null;

    private long dirtyFlags = -1;

    public FrameItemBinding(DataBindingComponent bindingComponent, View root) {
        // With no includes and no id-found views, mapBindings returns one slot, which is the root
        // frame.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, includes, viewsWithIds));
    }

    private FrameItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves observed slot 0, which onFieldChange routes to
        // onChangeModel.
        super(bindingComponent, root, 1
            , (FrameLayout) bindings[0]);
        this.frame.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 is the invalidate bit; hasPendingBindings stays true until executeBindings
            // resets it.
            dirtyFlags = 0x2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only id 22 is accepted. Other ids return false, and a value of any other type fails on
        // the cast.
        boolean variableSet = true;
        if (22 == variableId) {
            setModel((DeviceConnectViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setModel(DeviceConnectViewModel Model) {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeModel((DeviceConnectViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeModel(DeviceConnectViewModel Model, int fieldId) {
        switch (fieldId) {
            // Field id 0 is the only id that sets a bit; any other id returns false.
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The reset happens under the same lock as the setters, so hasPendingBindings reads a
            // consistent value.
            dirtyFlags = 0;
        }
    }

    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): invalidate all
    flag mapping end*/
}
