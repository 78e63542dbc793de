/*
 * Binding for a LinearLayout holding a TextView and a LineChart, typed against
 * RriDiffHistogramViewModel. Both views are located by id and passed to the base class.
 * invalidateAll and onChangeItem set dirty bits and hasPendingBindings reports them.
 * executeBindings clears the bits without touching any view.
 */
package cn.dranorex.ldhealth.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.analysis.report.RriDiffHistogramViewModel;

import com.github.mikephil.charting.charts.LineChart;

public class RriDiffBinding extends RriDiffBaseBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Neither view has a binding expression, so both are found by id, at slots 1 and 2.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_rri_diff, 1);
        sViewsWithIds.put(R.id.rri_diff_chart, 2);
    }

    private final LinearLayout layoutRoot;

    public RriDiffBinding(DataBindingComponent bindingComponent, View root) {
        // Three slots: the root at 0, the TextView at 1 and the chart at 2.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private RriDiffBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The chart from slot 2 is passed before the TextView from slot 1.
        super(bindingComponent, root, 1
                , (LineChart) bindings[2]
                , (TextView) bindings[1]
                );
        this.layoutRoot = (LinearLayout) bindings[0];
        this.layoutRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    private long dirtyFlags = -1L;

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x2 is the full-invalidation bit; onChangeItem supplies 0x1.
            dirtyFlags = 2L;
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
        // Only id 22 is recognised; other ids return false.
        if (22 == variableId) {
            setItem((RriDiffHistogramViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setItem(RriDiffHistogramViewModel Item) {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeItem((RriDiffHistogramViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItem(RriDiffHistogramViewModel object, int fieldId) {
        // fieldId 0 means all properties changed; it sets 0x1 and returns true so a rebind is
        // requested.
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
            // Clearing under the lock makes hasPendingBindings report false afterwards.
            this.dirtyFlags = 0;
        }
    }
}
