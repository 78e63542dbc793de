/*
 * Binding for a LinearLayout root holding a text view and a line chart, both found by id and
 * passed to ChartBinding2. It binds no data: invalidateAll sets one bit and requests a pass, and
 * onViewModelChanged sets another on a whole-model change. executeBindings only clears the flags,
 * so neither view is updated from here.
 */
package cn.dranorex.ldhealth.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.analysis.report.RriHistogramViewModel;

import com.github.mikephil.charting.charts.LineChart;

public class RriChartBinding extends ChartBinding2 {

    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray viewsWithIds;

    static {
        // tv_rri goes to slot 1 and rri_chart to slot 2, matching the two casts in the
        // constructor; slot 0 is the root.
        includes = null;
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.tv_rri, 1);
        viewsWithIds.put(R.id.rri_chart, 2);
    }
    
    /**
     * All bits stay set until the constructor's invalidateAll replaces the value with 0x2.
     */
    private long dirtyFlags = -1;
    private final LinearLayout rootLayout;

    public RriChartBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includes, viewsWithIds));
    }
    private RriChartBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves slot 0 for the view model handled in onFieldChange.
        super(bindingComponent, root, 1
            , (LineChart) bindings[2]
            , (TextView) bindings[1]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is flag 1, the full-invalidation bit; nothing here reads the value beyond
                // testing it for non-zero.
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Id 22 is accepted and routed to the setter; other ids return false.
        if (22 == variableId) {
            setViewModel((RriHistogramViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onViewModelChanged((RriHistogramViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onViewModelChanged(RriHistogramViewModel viewModel, int fieldId) {
        // Only a whole-object change (fieldId 0) sets a bit; other property ids return false.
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
        // The flags are cleared without being read, since no view is updated.
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
    // The view model is not bound by this layout.
    public void setViewModel(RriHistogramViewModel viewModel) {}
}
