/*
 * Holds two NumberPickerView wheels inside a FrameLayout for a BirthDatePickerViewModel without
 * pushing any values into them, since executeBindings only clears the dirty flags. Bit 0x1 records
 * a change of field 0 and bit 0x2 an invalidateAll.
 */
package cn.dranorex.ldhealth.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.viewmodel.me.BirthDatePickerViewModel;

public class DatePickerBinding extends BirthPickerBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The pickers are found by id: item_year lands at index 1 and item_month at index 2,
        // beside the container at index 0, which is found by tag.
        sViewsWithIds.put(R.id.item_year, 1);
        sViewsWithIds.put(R.id.item_month, 2);
    }
    private long mDirtyFlags = -1L;
    // views
    private final FrameLayout container;

    public DatePickerBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private DatePickerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes index 2 (item_month) before index 1 (item_year) to the base constructor and
        // reserves one observed field slot.
        super(bindingComponent, root, 1
            , (NumberPickerView) bindings[2]
            , (NumberPickerView) bindings[1]
            );
        this.container = (FrameLayout) bindings[0];
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only the 0x2 bit remains, so hasPendingBindings reports work until the next
                // executeBindings.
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
    protected void executeBindings() {
        // Clearing the flags is the whole pass; afterwards hasPendingBindings returns false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Variable id 22 is the only one recognised. The cast throws ClassCastException for a
        // non-null value that is not a BirthDatePickerViewModel.
        if (22 == variableId) {
            setViewModel((BirthDatePickerViewModel) variable);
        }
        else {
            return false;
        }
        return true;
    }


    public void setViewModel(BirthDatePickerViewModel ViewModel) {
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((BirthDatePickerViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(BirthDatePickerViewModel ViewModel, int fieldId) {
        // Field id 0 sets bit 0x1 and returns true so a rebind is scheduled; other ids return
        // false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
}
