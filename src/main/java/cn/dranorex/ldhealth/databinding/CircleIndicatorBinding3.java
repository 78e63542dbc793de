/*
 * Binds a layout whose root view is a CircleIndicator, accepting a StressIndicatorViewModel as
 * variable 22. onFieldChange turns a whole-object change of local field 0 into bit 0x1.
 * executeBindings only resets the dirty bits and writes no view, so the indicator is driven from
 * outside the binding.
 */
package cn.dranorex.ldhealth.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.hrv.subhealth.StressIndicatorViewModel;
import cn.dranorex.ldhealth.view.widget.hrv.indicator.CircleIndicator;

public class CircleIndicatorBinding3 extends CircleIndicatorBinding2 {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds = null;

    private long dirtyFlags = -1;

    public CircleIndicatorBinding3(DataBindingComponent bindingComponent, View root) {
        // The layout has no includes and no id-found views, so mapBindings returns a single slot,
        // which is the root indicator.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, includes, viewsWithIds));
    }

    private CircleIndicatorBinding3(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves observed slot 0, which onFieldChange routes to
        // onChangeItem.
        super(bindingComponent, root, 1
            , (CircleIndicator) bindings[0]);
        this.indicator.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 is the invalidate bit. hasPendingBindings reports true from here until
            // executeBindings clears it.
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
        // Id 22 is the only variable accepted; any other id returns false, and a value that is not
        // a StressIndicatorViewModel fails on the cast.
        boolean variableSet = true;
        if (22 == variableId) {
            setItem((StressIndicatorViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setItem(StressIndicatorViewModel Item) {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeItem((StressIndicatorViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeItem(StressIndicatorViewModel Item, int fieldId) {
        switch (fieldId) {
            // Only field id 0 is counted as a change. Any other id returns false and sets no bit.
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
            // Clearing under the same lock that setters use keeps hasPendingBindings consistent
            // with this reset.
            dirtyFlags = 0;
        }
    }

    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): invalidate all
    flag mapping end*/
}
