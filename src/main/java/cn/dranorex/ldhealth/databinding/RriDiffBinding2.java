/*
 * Binds a percent linear layout holding a title text view, an intercepting frame layout and a
 * LineChart, and accepts a RriDiffHistogramViewModel under variable id 22. The three views go to
 * the base binding. setData neither stores nor observes the model, so executeBindings has nothing
 * to apply and only clears the dirty flags. invalidateAll at the end of construction sets bit 1
 * and requests a rebind, and hasPendingBindings stays true until executeBindings has run.
 */
package cn.dranorex.ldhealth.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.hrv.subhealth.RriDiffHistogramViewModel;

public class RriDiffBinding2 extends ChartListBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Three ids fill slots 1 to 3 of a four-slot array; slot 0 is the root, found by tag.
        sViewsWithIds.put(R.id.tv_rri_diff, 1);
        sViewsWithIds.put(R.id.fly_container, 2);
        sViewsWithIds.put(R.id.rri_diff_chart, 3);
    }
    // views
    private final com.zhy.android.percent.support.PercentLinearLayout mboundView0;
    // dirty flags
    private long mDirtyFlags = 0xffffffffffffffffL;

    public RriDiffBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private RriDiffBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's order, container (2), chart (3), title (1),
        // rather than slot order.
        super(bindingComponent, root, 1
            , (cn.dranorex.ldhealth.view.widget.DisInterceptFrameLayout) bindings[2]
            , (com.github.mikephil.charting.charts.LineChart) bindings[3]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (com.zhy.android.percent.support.PercentLinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x2 drops any pending bit 0; that is harmless here, since
                // executeBindings does not check which bit is set.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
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
            setData((RriDiffHistogramViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setData(RriDiffHistogramViewModel Data) {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onDataChanged((RriDiffHistogramViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onDataChanged(RriDiffHistogramViewModel data, int fieldId) {
        switch (fieldId) {
            // Field id 0 sets bit 0 and returns true to request a rebind; any other id returns
            // false.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
