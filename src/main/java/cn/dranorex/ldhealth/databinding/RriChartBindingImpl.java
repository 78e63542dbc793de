/*
 * Typed view access for a PercentLinearLayout that holds an RRI text, a DisInterceptFrameLayout
 * container and a LineChart, all three found by resource id. It extends LineChartBinding2 and
 * accepts an RriHistogramViewModel under variable id 22. executeBindings only clears mDirtyFlags,
 * so a rebind writes nothing to the views.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.dranorex.ldhealth.R;

public class RriChartBindingImpl extends LineChartBinding2 {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // These ids map to bindings slots 1 (text), 2 (container) and 3 (chart). Slot 0 is the
        // root layout.
        sViewsWithIds.put(R.id.tv_rri, 1);
        sViewsWithIds.put(R.id.fly_container, 2);
        sViewsWithIds.put(R.id.rri_chart, 3);
    }
    // views
    @NonNull
    private final com.zhy.android.percent.support.PercentLinearLayout mboundView0;

    public RriChartBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private RriChartBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass takes the container from slot 2, the chart from slot 3 and the text from
        // slot 1.
        super(bindingComponent, root, 1
            , (cn.dranorex.ldhealth.view.widget.DisInterceptFrameLayout) bindings[2]
            , (com.github.mikephil.charting.charts.LineChart) bindings[3]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (com.zhy.android.percent.support.PercentLinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // invalidateAll replaces the all-ones initial flags with 0x2 and requests the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 22 is accepted. Any other id returns false.
        if (22 == variableId) {
            setRriModel((cn.dranorex.ldhealth.hrv.subhealth.RriHistogramViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setRriModel(@Nullable cn.dranorex.ldhealth.hrv.subhealth.RriHistogramViewModel RriModel) {
        // the layout binds nothing from this model
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeRriModel((cn.dranorex.ldhealth.hrv.subhealth.RriHistogramViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeRriModel(cn.dranorex.ldhealth.hrv.subhealth.RriHistogramViewModel RriModel, int fieldId) {
        // Field id 0 sets bit 0x1 and returns true, which requests a rebind. Every other field id
        // returns false without one.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Zeroing the flags is the entire pass. hasPendingBindings stays false until invalidateAll
        // or a field change sets a bit again.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): RriModel
        flag 1 (0x2L): null
    flag mapping end*/
}
