/*
 * Binds a chart layout whose root is the DisInterceptFrameLayout and whose LineChart is found by
 * id, with one observable slot for a StressRecoverGraphViewModel. A whole-object change on that
 * slot sets bit 0x1 and invalidateAll sets 0x2; executeBindings clears the flags without writing
 * any view, so a pass only ends the pending state.
 */
package cn.dranorex.ldhealth.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.view.widget.DisInterceptFrameLayout;
import cn.dranorex.ldhealth.ui.stress.StressRecoverGraphViewModel;

import com.github.mikephil.charting.charts.LineChart;

public class RecoverChartBinding extends ChartBinding3 {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        // Index 0 is the root, so the chart takes index 1 and mapBindings is asked for 2 slots.
        viewsWithIds.put(R.id.recover_chart, 1);
    }

    private long dirtyFlags = -1L;

    public RecoverChartBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, includedLayouts, viewsWithIds));
    }

    private RecoverChartBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (DisInterceptFrameLayout) bindings[0]
                , (LineChart) bindings[1]
        );
        // container is the superclass field holding bindings[0], the root; its binding tag is
        // cleared here.
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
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
        boolean variableSet = true;
        if (22 == variableId) {
            setViewModel((StressRecoverGraphViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(StressRecoverGraphViewModel ViewModel) {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Slot 0 is the only local field (count 1), so any other id falls to default and
                // reports no change.
                return onChartChanged((StressRecoverGraphViewModel) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChartChanged(StressRecoverGraphViewModel ChartField, int fieldId) {
        // Only field id 0 counts; other ids return false, so the base schedules no rebind for
        // them.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }
}
