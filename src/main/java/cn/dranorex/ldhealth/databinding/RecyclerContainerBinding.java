/*
 * Wraps an included include_recycler layout in a FrameLayout root. Lifecycle, invalidation and
 * pending-binding checks are forwarded to that child binding. The binding has no expressions of
 * its own: executeBindings just clears its flags and runs the child's bindings directly, so both
 * update in the same pass.
 */
package cn.dranorex.ldhealth.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.analysis.report.RecuperabilityGraphViewModel2;

import io.galvafen.library.databinding.IncludeRecyclerBinding;

public class RecyclerContainerBinding extends RecyclerIncludeBinding2 {

    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(2);
    private static final SparseIntArray sViewsWithIds;
    static {
        // Index 0 (the root) includes include_recycler, whose binding is placed at index 1 of the
        // mapped array.
        sIncludes.setIncludes(0, new String[]{"include_recycler"}, new int[]{1}, new int[]{R.layout.include_recycler});
        sViewsWithIds = null;
    }

    // 0x1 is the included recycler, 0x2 the view model, 0x4 forces a full rebind
    private long mDirtyFlags = -1;
    private final FrameLayout mRootLayout;

    public RecyclerContainerBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private RecyclerContainerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 reserves observed slot 0 for the included binding and slot 1 for the view model.
        super(bindingComponent, root, 2
            , (IncludeRecyclerBinding) bindings[1]
            );
        // Marking the child as contained sends the child's rebind requests through this binding.
        setContainedBinding(this.recycler);
        this.mRootLayout = (FrameLayout) bindings[0];
        this.mRootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        // The child is invalidated too, so a full rebind here also refreshes the recycler layout.
        recycler.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the child counts as pending here, because the child is executed from
        // this binding's executeBindings.
        if (recycler.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The lifecycle owner is passed down so the included binding uses the same owner as this
        // one.
        recycler.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
            if (22 == variableId) {
                setViewModel((RecuperabilityGraphViewModel2) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    public void setViewModel(RecuperabilityGraphViewModel2 ViewModel) {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onIncludeBindingChanged((IncludeRecyclerBinding) object, fieldId);
            case 1 :
                return onViewModelChanged((RecuperabilityGraphViewModel2) object, fieldId);
        }
        return false;
    }
    /**
     * Slot 0 fires when the included binding reports field 0, and it sets bit 0x1.
     */
    private boolean onIncludeBindingChanged(IncludeRecyclerBinding IncludeBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onViewModelChanged(RecuperabilityGraphViewModel2 ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // executeBindingsOn runs the child's pending bindings now, on the calling thread.
        ViewDataBinding.executeBindingsOn(this.recycler);
    }

}
