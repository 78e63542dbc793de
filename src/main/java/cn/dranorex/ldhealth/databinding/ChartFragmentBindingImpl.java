/*
 * Binds a chart layout whose root is a DisInterceptFrameLayout and whose only id-mapped child is
 * the LineChart registered under stress_chart. Observable slot 0 is routed through onFieldChange
 * to set dirty bit 1, invalidateAll sets bit 2 and requests a rebind, and executeBindings clears
 * every bit without touching the views. hasPendingBindings reports whether any bit is still set,
 * and setVariable accepts only id 22.
 */
package cn.dranorex.ldhealth.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.ui.stress.StressGraphViewModel;
import cn.dranorex.ldhealth.view.widget.DisInterceptFrameLayout;

import com.github.mikephil.charting.charts.LineChart;

public class ChartFragmentBindingImpl extends ChartBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * -1 marks every bit dirty until the first executeBindings runs.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.stress_chart, 1);
    }

    public ChartFragmentBindingImpl(DataBindingComponent component, View view) {
        // Two slots: index 0 is the tagged root container and index 1 the chart found through
        // sViewsWithIds.
        this(component, view,
                ViewDataBinding.mapBindings(component, view, 2, sIncludes, sViewsWithIds));
    }

    public void setChartData(StressGraphViewModel chartData) {
    }

    protected boolean onFieldChange(int i, Object o, int fieldId) {
        switch (i) {
            case 0:
                return this.onChangeChartData((StressGraphViewModel) o, fieldId);
        }
        return false;
    }

    private boolean onChangeChartData(StressGraphViewModel chartData, int fieldId) {
        boolean dataBindingUpdated = true;
        // Only a whole-object change (field id 0) marks the binding dirty; any other field id
        // returns false, so no rebind is requested.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1L;
            }

            return dataBindingUpdated;
        } else {
            return false;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2L;
        }

        super.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (22 == variableId) {
            this.setChartData((StressGraphViewModel) variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    private ChartFragmentBindingImpl(DataBindingComponent component, View view, Object[] bindings) {
        // The 1 matches the single observable slot handled by case 0 in onFieldChange.
        super(component, view, 1, (DisInterceptFrameLayout) bindings[0], (LineChart) bindings[1]);
        this.chartContainer.setTag((Object) null);
        this.setRootTag(view);
        this.invalidateAll();
    }
}
