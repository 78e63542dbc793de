/*
 * Binding for a layout whose root view is an EnergyBarChart, typed against EnergyBarViewModel.
 * invalidateAll and onChangeItem record dirty bits, and hasPendingBindings reports them.
 * executeBindings only clears the bits and writes nothing to the chart.
 */
package cn.dranorex.ldhealth.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.view.widget.EnergyBarChart;
import cn.dranorex.ldhealth.analysis.report.EnergyBarViewModel;

public class EnergyBarBinding2 extends EnergyBarBinding  {

    /**
     * There are no included layouts and no id lookups; the chart is found through its binding tag.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }


    public EnergyBarBinding2(DataBindingComponent bindingComponent, View root) {
        // A single mapped slot, which is the root chart.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private EnergyBarBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is passed up and becomes the base class's energyChart field.
        super(bindingComponent, root, 1
                , (EnergyBarChart) bindings[0]
                );
        this.energyChart.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    private long dirtyFlags = -1L;

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x2 is the full-invalidation bit; 0x1 is set by onChangeItem.
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports pending work while any bit remains set.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only id 22 is routed; any other id returns false.
        if (22 == variableId) {
            setItem((EnergyBarViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setItem(EnergyBarViewModel Item) {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Observable slot 0 is the only one handled.
        switch (localFieldId) {
            case 0 :
                return onChangeItem((EnergyBarViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItem(EnergyBarViewModel object, int fieldId) {
        // fieldId 0 signals that all properties changed; it sets 0x1 and returns true so a rebind
        // is requested.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resetting under the lock leaves hasPendingBindings false once the pass ends.
            this.dirtyFlags = 0;
        }
    }
}
