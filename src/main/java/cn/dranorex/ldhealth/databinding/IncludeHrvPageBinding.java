/*
 * Composes one HRV page from five included layouts. mapBindings walks the inflated root and fills
 * a six-slot array: the root LinearLayout sits at index 0 and the included bindings at indexes 1
 * to 5, and the constructor hands them to MultiPanelBinding. The view model arrives through
 * setViewModel or setVariable, which sets a dirty bit and schedules a rebind; executeBindings then
 * clears the flags and runs each child's pending bindings in the same pass. invalidateAll,
 * hasPendingBindings and setLifecycleOwner each pass the call on to the five children, so the page
 * and its panels stay in step.
 */
package cn.dranorex.ldhealth.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.hrv.subhealth.HrvPageViewModel;

/**
 * Hosts one HRV page (include_hrv_page): the heart-rate chart, the recovery and stress gauges and
 * the two RR histograms, each an included layout bound by its own view model.
 */
public class IncludeHrvPageBinding extends MultiPanelBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are six slots. View 0 carries the includes, and the layout names, slot indexes and
        // layout ids line up by position, so item_hrv_hr_detail lands in slot 1 and
        // item_hrv_rri_diff_histogram in slot 5. Changing one array without the others puts the
        // wrong binding in a slot.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0, new String[] {"item_hrv_hr_detail", "item_hrv_recovery_indicator", "item_hrv_stress_indicator", "item_hrv_rri_histogram", "item_hrv_rri_diff_histogram"}, new int[] {1, 2, 3, 4, 5}, new int[] {R.layout.item_hrv_hr_detail, R.layout.item_hrv_recovery_indicator, R.layout.item_hrv_stress_indicator, R.layout.item_hrv_rri_histogram, R.layout.item_hrv_rri_diff_histogram});
        sViewsWithIds = null;
    }
    @NonNull
    private final LinearLayout rootLayout;
    @Nullable
    private cn.dranorex.ldhealth.hrv.subhealth.HrvPageViewModel viewModel;
    // 0x1: view model, 0x2: full rebind
    private long mDirtyFlags = -1L;

    public IncludeHrvPageBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private IncludeHrvPageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments do not follow slot order: slot 5 is passed before slot 4, and slot 3 comes
        // last. Each cast must therefore match the type of the layout inflated at that slot.
        super(bindingComponent, root, 1
            , (HeartRateChartBaseBinding2) bindings[1]
            , (IndicatorBinding) bindings[2]
            , (ChartListBinding) bindings[5]
            , (LineChartBinding2) bindings[4]
            , (CircleIndicatorBinding2) bindings[3]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Registering each child as contained means a rebind requested by a child is forwarded to
        // this binding instead of being scheduled separately.
        setContainedBinding(this.panelA);
        setContainedBinding(this.middlePanel);
        setContainedBinding(this.panelE);
        setContainedBinding(this.bottomPanel);
        setContainedBinding(this.topPanel);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
        }
        // Children are invalidated after this binding's own flag is set, so the single
        // requestRebind below covers them as well.
        panelA.invalidateAll();
        middlePanel.invalidateAll();
        panelE.invalidateAll();
        bottomPanel.invalidateAll();
        topPanel.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The page counts as pending while any child still has work; the children are asked only
        // after the lock on this binding is released.
        if (panelA.hasPendingBindings()) {
            return true;
        }
        if (middlePanel.hasPendingBindings()) {
            return true;
        }
        if (panelE.hasPendingBindings()) {
            return true;
        }
        if (bottomPanel.hasPendingBindings()) {
            return true;
        }
        if (topPanel.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // The owner is passed to every child, so any LiveData the children bind follows the same
        // lifecycle as the page.
        super.setLifecycleOwner(lifecycleOwner);
        panelA.setLifecycleOwner(lifecycleOwner);
        middlePanel.setLifecycleOwner(lifecycleOwner);
        panelE.setLifecycleOwner(lifecycleOwner);
        bottomPanel.setLifecycleOwner(lifecycleOwner);
        topPanel.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (22 == variableId) {
            setViewModel((HrvPageViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable HrvPageViewModel viewModel) {
        // Registering at local field 0 replaces the listener on the previous model, and this is
        // what makes onFieldChange fire with localFieldId 0 when the new model notifies.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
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
            // Flags are read and reset under the lock, so a change arriving during binding sets a
            // fresh bit and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        HrvPageViewModel viewModel = this.viewModel;
        executeBindingsOn(panelA);
        executeBindingsOn(middlePanel);
        executeBindingsOn(panelE);
        executeBindingsOn(bottomPanel);
        executeBindingsOn(topPanel);
    }
}
