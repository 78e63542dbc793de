/*
 * Binds a LinearLayout that includes the item_analysis_report_hr_graph layout as a nested binding
 * in slot 1 and holds the tv_hr TextView in slot 2. A change to the nested binding or to the view
 * model sets a bit in mDirtyFlags. No expression reads either of them, so executeBindings only
 * clears the flags and then runs the nested binding. invalidateAll, hasPendingBindings and
 * setLifecycleOwner also pass through to includedHeader, so the outer and nested bindings stay in
 * step.
 */
package cn.dranorex.ldhealth.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.analysis.report.HrHistoryViewModel;

public class HrGraphReportBinding extends HeaderBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // The three entries match the three slots. The setIncludes call records that the view in
        // slot 0 contains the include placed in slot 1, inflated from the named layout.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0
                , new String[] {"item_analysis_report_hr_graph"}
                , new int[] {1}
                , new int[] {R.layout.item_analysis_report_hr_graph});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_hr, 2);
    }
    // views
    private final LinearLayout mBoundView0;
    /**
     * Starts with every bit set, so the binding counts as pending until the first pass.
     */
    private long mDirtyFlags = -1L;

    public HrGraphReportBinding(DataBindingComponent bindingComponent, View root) {
        // Three slots: the root, the included binding and tv_hr.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    /**
     * Sets bit 0x1 only for field id 0, which data binding uses for a change to the whole object;
     * any other field id returns false and schedules nothing.
     */
    private boolean onChangeHrGraphBinding(HeartRateChartBaseBinding HrGraphBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Handles observable slot 1 with bit 0x2, using the same rule for field id 0 as the
     * nested-binding handler.
     */
    private boolean onChangeHrGraphData(HrHistoryViewModel HrGraphData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // Runs the nested binding in the same pass; without this the included layout would stay
        // stale until its own rebind ran.
        executeBindingsOn(includedHeader);
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The binding also reports pending when only the nested binding has work left.
        if (includedHeader.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 is the full-invalidate bit and is kept apart from the change bits 0x1 and 0x2.
            // The nested binding is invalidated as well.
            mDirtyFlags = 0x4L;
        }
        includedHeader.invalidateAll();
        requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number given to updateRegistration: slot 0 is the nested
        // binding and slot 1 is the view model.
        switch (localFieldId) {
            case 0 :
                return onChangeHrGraphBinding((cn.dranorex.ldhealth.databinding.HeartRateChartBaseBinding) object, fieldId);
            case 1 :
                return onChangeHrGraphData((cn.dranorex.ldhealth.analysis.report.HrHistoryViewModel) object, fieldId);
        }
        return false;
    }
    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the same owner to the nested binding so that its LiveData expressions observe the
        // same lifecycle.
        includedHeader.setLifecycleOwner(lifecycleOwner);
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Accepts only variable id 22; any other id returns false.
        if (22 == variableId) {
            setHrGraphData((cn.dranorex.ldhealth.analysis.report.HrHistoryViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Neither stores nor registers the model, so slot 1 is never filled through this setter.
     */
    public void setHrGraphData(cn.dranorex.ldhealth.analysis.report.HrHistoryViewModel HrGraphData) {
        // no expression in this layout reads the variable
    }

    private HrGraphReportBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observable slots that onFieldChange dispatches on.
        super(bindingComponent, root, 2
            , (cn.dranorex.ldhealth.databinding.HeartRateChartBaseBinding) bindings[1]
            , (TextView) bindings[2]
            );
        // Links the nested binding to this one as its parent.
        setContainedBinding(includedHeader);
        this.mBoundView0 = (android.widget.LinearLayout) bindings[0];
        this.mBoundView0.setTag(null);
        setRootTag(root);
        // Schedules the first pass once all fields are set.
        invalidateAll();
    }
}
