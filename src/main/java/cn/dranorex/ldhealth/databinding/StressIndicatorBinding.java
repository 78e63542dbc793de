/*
 * Wraps one included indicator layout and a pressure TextView found by id inside a LinearLayout,
 * and forwards binding work to the included binding. Slot 0 observes that included binding and
 * slot 1 an HrPressureViewModel, setting bits 1 and 2; bit 4 is the full rebind. executeBindings
 * clears the flags without reading them and runs the included binding. invalidateAll,
 * hasPendingBindings and setLifecycleOwner forward to it as well.
 */
package cn.dranorex.ldhealth.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.analysis.report.HrPressureViewModel;

public class StressIndicatorBinding extends SingleItemBinding  {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new IncludedLayouts(3);
        // The include sits under the root (index 0) at slot 1, and the TextView with id
        // tv_pressure takes slot 2.
        sIncludes.setIncludes(0,
            new String[]{"item_hrv_stress_indicator"},
            new int[]{1},
            new int[]{R.layout.item_hrv_stress_indicator});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_pressure, 2);
    }

    // views
    private final LinearLayout rootLayout;

    // one bit per observed field or property; the top bit marks a full rebind
    private long mDirtyFlags = -1L;

    public StressIndicatorBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private StressIndicatorBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 observation slots, matching the two cases in onFieldChange.
        super(bindingComponent, root, 2
            , (cn.dranorex.ldhealth.databinding.CircleIndicatorBinding2) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        // views
        setContainedBinding(this.content);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A pending included binding also keeps this one pending.
        if (content.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // 4 is the full-rebind bit; invalidating the included binding as well makes both
                // bind everything on the next pass.
                mDirtyFlags = 4L;
        }
        content.invalidateAll();
        requestRebind();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        content.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeStressIndicatorBinding((cn.dranorex.ldhealth.databinding.CircleIndicatorBinding2) object, fieldId);
            case 1 :
                return onChangeHrvViewModel((HrPressureViewModel) object, fieldId);
        }
        return false;
    }


    private boolean onChangeHrvViewModel(HrPressureViewModel ViewModel, int fieldId) {
        // Only field id 0 counts; other property ids return false and request no rebind.
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeStressIndicatorBinding(CircleIndicatorBinding2 StressIndicatorBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }



    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Id 22 is the only variable recognized; any other id returns false.
        if (22 == variableId) {
            setViewModel((HrPressureViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Flags are cleared unread, since no view here depends on them; the included binding's
            // pending work then runs at once.
            mDirtyFlags = 0;
        }
        ViewDataBinding.executeBindingsOn(this.content);
    }

    public void setViewModel(HrPressureViewModel ViewModel) {
    }
}
