/*
 * Binds the recovery line chart inside its root DisInterceptFrameLayout. mapBindings yields two
 * views, the root at index 0 and the LineChart at index 1, which the constructor passes to
 * LineChartBinding as lineChart. setViewModel stores the model in the inherited mViewModel,
 * registers for its change events and schedules a rebind. executeBindings only clears the dirty
 * flags, so no view property is written from here.
 */
package cn.dranorex.ldhealth.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.analysis.report.RecuperabilityGraphViewModel;
import cn.dranorex.ldhealth.view.widget.DisInterceptFrameLayout;

import com.github.mikephil.charting.charts.LineChart;

/**
 * Wraps include_recover_graph: the recovery line chart, which the RecuperabilityGraphViewModel
 * fills directly.
 */
public class IncludeRecoverGraphBinding extends LineChartBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final DisInterceptFrameLayout rootLayout;
    // 0x1: view model, 0x2: full rebind
    private long mDirtyFlags = -1L;

    public IncludeRecoverGraphBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two is the number of views mapBindings collects: the root and the chart.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private IncludeRecoverGraphBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (LineChart) bindings[1]
            );
        this.rootLayout = (DisInterceptFrameLayout) bindings[0];
        // Clearing the tags removes the markers that mapBindings read, so these views are not
        // matched again as binding targets.
        this.rootLayout.setTag(null);
        this.lineChart.setTag(null);
        setRootTag(root);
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
        // Only this binding's own flags count, because it has no child bindings to ask.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (22 == variableId) {
            setViewModel((RecuperabilityGraphViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable RecuperabilityGraphViewModel viewModel) {
        // Registration comes before the field write, so listening moves from the old model to the
        // new one at the moment the model is swapped.
        updateRegistration(0, viewModel);
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Any change of the view model or of an observable it exposes rebinds every view.
        if (localFieldId >= 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Reading and zeroing the flags under the lock acknowledges the pending rebind, so
            // hasPendingBindings returns false until the next change.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        RecuperabilityGraphViewModel viewModel = this.mViewModel;
    }
}
