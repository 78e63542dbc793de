/*
 * Hosts four included layouts and writes no view of its own. It forwards invalidation,
 * pending-binding checks, the lifecycle owner and each binding pass to them. Setting the view
 * model, or any change it reports through its single observable slot, sets a dirty bit and
 * requests a rebind. executeBindings then clears the flags and runs the four includes in turn. The
 * view model is stored and announced under id 22 but is not passed to any include here.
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
import cn.dranorex.ldhealth.analysis.report.PressureFragmentViewModel;

/**
 * Hosts the pressure page (fragment_pressure): the summary text, the pressure bars, the pressure
 * scatter chart and the share item, each an included layout bound by its own view model.
 */
public class FragmentPressureBinding extends ContentLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Five slots: 0 is the root layout, and 1 to 4 are the includes.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        // All four includes hang under slot 0; names, slots and layout ids line up by position, so
        // item_share is slot 4.
        sIncludes.setIncludes(0, new String[] {"item_text_view_model", "item_pressure_seekbar", "item_pressure_graph", "item_share"}, new int[] {1, 2, 3, 4}, new int[] {R.layout.item_text_view_model, R.layout.item_pressure_seekbar, R.layout.item_pressure_graph, R.layout.item_share});
        sViewsWithIds = null;
    }
    @NonNull
    private final LinearLayout rootLayout;
    @Nullable
    private cn.dranorex.ldhealth.analysis.report.PressureFragmentViewModel viewModel;
    // 0x1: view model, 0x2: full rebind
    private long mDirtyFlags = -1L;

    public FragmentPressureBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentPressureBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A single local field slot, used by the view model; each cast must match the layout that
        // sIncludes placed in the same slot, or the constructor throws ClassCastException.
        super(bindingComponent, root, 1
            , (TextViewModelBinding) bindings[1]
            , (DualSeekBarBinding) bindings[2]
            , (ScatterChartBinding) bindings[3]
            , (TitleBinding) bindings[4]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the binding tag left on the root after mapBindings has used it.
        this.rootLayout.setTag(null);
        setContainedBinding(this.topPanel);
        setContainedBinding(this.middlePanel);
        setContainedBinding(this.bottomPanel);
        setContainedBinding(this.footerPanel);
        setRootTag(root);
        // Queues the first pass; mDirtyFlags already starts at -1, so every bit is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Setting 0x2 outright drops a pending view-model bit, and executeBindings runs all
            // includes whichever bit was set.
            mDirtyFlags = 0x2L;
        }
        topPanel.invalidateAll();
        middlePanel.invalidateAll();
        bottomPanel.invalidateAll();
        footerPanel.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Own flags first, then topPanel, middlePanel, bottomPanel and footerPanel; the first
            // pending one returns true.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (topPanel.hasPendingBindings()) {
            return true;
        }
        if (middlePanel.hasPendingBindings()) {
            return true;
        }
        if (bottomPanel.hasPendingBindings()) {
            return true;
        }
        if (footerPanel.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        topPanel.setLifecycleOwner(lifecycleOwner);
        middlePanel.setLifecycleOwner(lifecycleOwner);
        bottomPanel.setLifecycleOwner(lifecycleOwner);
        footerPanel.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Any id other than 22 returns false and leaves the variable unset.
        if (22 == variableId) {
            setViewModel((PressureFragmentViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable PressureFragmentViewModel viewModel) {
        // Listens to the new view model in slot 0 and drops the old registration, so its
        // notifications reach onFieldChange.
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
            // Copied and zeroed under the lock, so a change during the pass marks the next one;
            // which includes run does not depend on which bit was set.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PressureFragmentViewModel viewModel = this.viewModel;
        // Includes run in the same order in which hasPendingBindings checks them.
        executeBindingsOn(topPanel);
        executeBindingsOn(middlePanel);
        executeBindingsOn(bottomPanel);
        executeBindingsOn(footerPanel);
    }
}
