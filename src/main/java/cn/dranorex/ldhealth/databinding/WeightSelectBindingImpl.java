/*
 * Binds a layout whose root is a WeightSelectView, exposed by the base class as weightSelector.
 * Observable slot 0 feeds onChangeWeightModel, which sets dirty bit 1 on a whole-object change.
 * invalidateAll sets bit 2 and requests a rebind, executeBindings only clears the flags, and
 * setVariable accepts only id 22.
 */
package cn.dranorex.ldhealth.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.bind.WeightScrollerViewModel;
import cn.dranorex.ldhealth.view.widget.WeightSelectView;

public class WeightSelectBindingImpl extends WeightSelectBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * -1 keeps every bit set, so hasPendingBindings is true until the first executeBindings.
     */
    private long mDirtyFlags = -1L;

    public WeightSelectBindingImpl(DataBindingComponent component, View view) {
        // One slot, because the root itself is the only mapped view, so no id table is needed.
        this(component, view, ViewDataBinding.mapBindings(component, view, 1, sIncludes, sViewsWithIds));
    }

    public void setWeightModel(WeightScrollerViewModel weightModel) {
    }

    protected boolean onFieldChange(int i, Object o, int fieldId) {
        switch (i) {
            case 0:
                return this.onChangeWeightModel((WeightScrollerViewModel)o, fieldId);
        }
        return false;
    }

    private boolean onChangeWeightModel(WeightScrollerViewModel weightModel, int fieldId) {
        boolean dataBindingUpdated = true;
        // Other field ids return false, so the framework schedules no rebind for them.
        if(fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 1L;
            }

            return dataBindingUpdated;
        } else {
            return false;
        }
    }

    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 2L;
        }

        super.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0L;
        }
    }

    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if(22 == variableId) {
            this.setWeightModel((WeightScrollerViewModel)variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    protected void executeBindings() {
        synchronized(this) {
            this.mDirtyFlags = 0L;
        }
    }

    private WeightSelectBindingImpl(DataBindingComponent component, View view, Object[] bindings) {
        super(component, view, 1, (WeightSelectView)bindings[0]);
        // Clears the tag that mapBindings used to find this view, then ties the binding to the
        // root and schedules the first bind.
        this.weightSelector.setTag((Object)null);
        this.setRootTag(view);
        this.invalidateAll();
    }
}
