/*
 * Hosts four included layouts and writes no view of its own. It forwards invalidation,
 * pending-binding checks, the lifecycle owner and each binding pass to them. Setting the view
 * model, or any change it reports through its single observable slot, sets a dirty bit and queues
 * a rebind. executeBindings then clears the flags and runs the four includes in turn. The view
 * model is kept and announced under id 22, but no include receives it here.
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
import cn.dranorex.ldhealth.ui.stress.StressFragmentViewModel;

/**
 * Hosts the stress page (fragment_stress): the stress bars, the stress chart, the recovery chart
 * and the share item, each an included layout bound by its own view model.
 */
public class FragmentStressBinding extends ContentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Five slots: 0 is the root layout, and 1 to 4 are the includes.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        // Matched by position: item_pressure_seekbar is slot 1, item_stress_stress_graph slot 2,
        // item_stress_recover_graph slot 3 and item_share slot 4.
        sIncludes.setIncludes(0, new String[] {"item_pressure_seekbar", "item_stress_stress_graph", "item_stress_recover_graph", "item_share"}, new int[] {1, 2, 3, 4}, new int[] {R.layout.item_pressure_seekbar, R.layout.item_stress_stress_graph, R.layout.item_stress_recover_graph, R.layout.item_share});
        sViewsWithIds = null;
    }
    @NonNull
    private final LinearLayout rootLayout;
    @Nullable
    private cn.dranorex.ldhealth.ui.stress.StressFragmentViewModel viewModel;
    // 0x1: view model, 0x2: full rebind
    private long mDirtyFlags = -1L;

    public FragmentStressBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentStressBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass constructor's parameter order, not slot order: slot 3,
        // cast to ChartBinding3, comes before slot 2, cast to ChartBaseBinding. Each cast must
        // still match the layout that sIncludes put in that slot.
        super(bindingComponent, root, 1
            , (DualSeekBarBinding) bindings[1]
            , (ChartBinding3) bindings[3]
            , (TitleBinding) bindings[4]
            , (ChartBaseBinding) bindings[2]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the root's binding tag once mapBindings has read it.
        this.rootLayout.setTag(null);
        // Marks each include as contained, so this binding's rebinds reach it.
        setContainedBinding(this.includedTop);
        setContainedBinding(this.includedRight);
        setContainedBinding(this.includedMiddle);
        setContainedBinding(this.includedLeft);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Replacing the flags with 0x2 drops a pending view-model bit; each pass runs all
            // includes anyway.
            mDirtyFlags = 0x2L;
        }
        includedTop.invalidateAll();
        includedRight.invalidateAll();
        includedMiddle.invalidateAll();
        includedLeft.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Own flags first, then includedTop, includedRight, includedMiddle and includedLeft;
            // the first pending one returns true.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (includedTop.hasPendingBindings()) {
            return true;
        }
        if (includedRight.hasPendingBindings()) {
            return true;
        }
        if (includedMiddle.hasPendingBindings()) {
            return true;
        }
        if (includedLeft.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        includedTop.setLifecycleOwner(lifecycleOwner);
        includedRight.setLifecycleOwner(lifecycleOwner);
        includedMiddle.setLifecycleOwner(lifecycleOwner);
        includedLeft.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Any id other than 22 returns false and leaves the variable unset.
        if (22 == variableId) {
            setViewModel((StressFragmentViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable StressFragmentViewModel viewModel) {
        // Observes the new view model in slot 0 and drops the old one, so its notifications reach
        // onFieldChange.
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
            // Zeroed under the lock, so a change reported during this pass sets bits for the next
            // one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        StressFragmentViewModel viewModel = this.viewModel;
        // Includes run in the same order in which hasPendingBindings checks them.
        executeBindingsOn(includedTop);
        executeBindingsOn(includedRight);
        executeBindingsOn(includedMiddle);
        executeBindingsOn(includedLeft);
    }
}
