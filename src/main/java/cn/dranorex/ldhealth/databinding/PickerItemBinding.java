/*
 * Binds a root frame layout holding a NumberPickerView, and accepts a PickerViewModel under
 * variable id 22. The picker is handed to the base binding; setData neither stores nor observes
 * the model, and executeBindings only resets the dirty flags. Construction ends with
 * invalidateAll, which sets bit 1 and requests a rebind; hasPendingBindings stays true until
 * executeBindings clears the flags under the lock.
 */
package cn.dranorex.ldhealth.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.model2.PickerViewModel;

public class PickerItemBinding extends PickerBinding  {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // The picker is found by id into slot 1 of a two-slot array; slot 0 is the root, found by
        // tag.
        sViewsWithIds.put(R.id.item_picker, 1);
    }
    // views
    private final android.widget.FrameLayout mboundView0;
    // dirty flags
    private long mDirtyFlags = 0xffffffffffffffffL;

    public PickerItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private PickerItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field slot is reserved, though setData registers nothing in it.
        super(bindingComponent, root, 1
            , (cn.carbswang.android.numberpickerview.library.NumberPickerView) bindings[1]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (22 == variableId) {
            setData((PickerViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setData(PickerViewModel Data) {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onDataChanged((PickerViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onDataChanged(PickerViewModel data, int fieldId) {
        switch (fieldId) {
            // Field id 0 sets bit 0 and returns true, asking the base class to rebind; any other
            // id is ignored.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are cleared under the lock, so hasPendingBindings then returns false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
