/*
 * Connects a bar-chart layout to a CalorieGraphViewModel. The constructor maps the layout's views
 * into four slots, gives the chart, its container and the total text view to the base binding, and
 * keeps the root layout itself. The binding accepts a view model under variable id 22, and a
 * whole-model change notice sets a dirty bit. The binding pass only clears the pending flags and
 * writes nothing to any view.
 */
package cn.dranorex.ldhealth.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.calorie.CalorieGraphViewModel;

import com.zhy.android.percent.support.PercentLinearLayout;

public class CalorieItemsBinding extends BarChartBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps layout ids to slot indices in the array that mapBindings returns. Slot 0 is the root,
     * so these ids take slots 1 to 3, which is why 4 slots are requested below.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(cn.dranorex.ldhealth.R.id.tv_calorie_total, 1);
        sViewsWithIds.put(cn.dranorex.ldhealth.R.id.fly_container, 2);
        sViewsWithIds.put(cn.dranorex.ldhealth.R.id.calorie_items_chart, 3);
    }

    // views
    private final PercentLinearLayout rootLayout;

    public CalorieItemsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private CalorieItemsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (com.github.mikephil.charting.charts.BarChart) bindings[3]
                , (cn.dranorex.ldhealth.view.widget.DisInterceptFrameLayout) bindings[2]
                , (android.widget.TextView) bindings[1]
        );
        this.rootLayout = (PercentLinearLayout) bindings[0];
        // Drops the tag that mapBindings used to find the root, now that the root is held in a
        // field.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 marks a full refresh. Assigning it replaces any earlier bits, including the
            // all-ones start value of mDirtyFlags.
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
            setViewModel((CalorieGraphViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(CalorieGraphViewModel ViewModel) {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onViewModelChanged((CalorieGraphViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onViewModelChanged(CalorieGraphViewModel ViewModel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Only clears the flags and writes to no view, so hasPendingBindings turns false after
            // one pass.
            mDirtyFlags = 0;
        }
    }

    // dirty flag
    private long mDirtyFlags = -1L;
}
