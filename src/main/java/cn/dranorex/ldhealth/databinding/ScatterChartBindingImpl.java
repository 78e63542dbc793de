package cn.dranorex.ldhealth.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.dranorex.ldhealth.R;

/**
 * The root view is itself the DisInterceptFrameLayout, so it fills slot 0 and becomes the
 * interceptLayout field. Only the chart needs an id mapping.
 */
public class ScatterChartBindingImpl extends ScatterChartBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // The chart goes in slot 1. A count of 2 in mapBindings covers slots 0 and 1.
        sViewsWithIds.put(R.id.scatter_chart, 1);
    }

    public ScatterChartBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ScatterChartBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (cn.dranorex.ldhealth.view.widget.DisInterceptFrameLayout) bindings[0]
            , (com.github.mikephil.charting.charts.ScatterChart) bindings[1]
            );
        // interceptLayout is the root, so this clears the root's binding tag before setRootTag stores
        // this binding on it.
        this.interceptLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The invalidate-all bit. The model bit is 0x1.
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
        // Accepts only id 22. A wrong type for that id fails at the cast.
        if (22 == variableId) {
            setScatterModel((cn.dranorex.ldhealth.analysis.report.PressureGraphViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setScatterModel(@Nullable cn.dranorex.ldhealth.analysis.report.PressureGraphViewModel ScatterModel) {
        // the layout binds nothing from this model
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeScatterModel((cn.dranorex.ldhealth.analysis.report.PressureGraphViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeScatterModel(cn.dranorex.ldhealth.analysis.report.PressureGraphViewModel ScatterModel, int fieldId) {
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
        synchronized(this) {
            // The pass only clears flags, because the scatter model feeds no view here.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): ScatterModel
        flag 1 (0x2L): null
    flag mapping end*/
}
