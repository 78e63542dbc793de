/*
 * Binds a layout whose LinearLayout root holds one included recycler layout; it keeps no bound
 * values of its own, so each pass only clears its dirty flags and runs the include's bindings, and
 * a view model passed in is not stored.
 */
package cn.dranorex.ldhealth.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.ecg.analysis.MonthViewModel;

import io.galvafen.library.databinding.IncludeRecyclerBinding;

public class RecyclerLayoutBinding extends RecyclerBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    /**
     * Bit 0x1 marks the include slot, 0x2 the view model slot and 0x4 a full rebind;
     * executeBindings reads none of them, so they only affect hasPendingBindings.
     */
    private long mDirtyFlags = -1L;
    private final LinearLayout mboundView0;

    static {
        // Two indices: the root LinearLayout at 0 and the include_recycler layout nested under it
        // at 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(2);
        sIncludes.setIncludes(0, new String[]{"include_recycler"}, new int[]{1}, new int[]{R.layout.include_recycler});
        sViewsWithIds = null;
    }

    public RecyclerLayoutBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private RecyclerLayoutBinding(DataBindingComponent bindingComponent, 
                                  View root, Object[] os) {
        // 2 is the number of observable slots, matching the two cases in onFieldChange.
        super(bindingComponent, root, 2
                , (IncludeRecyclerBinding) os[1]
        );
        setContainedBinding(recycler);
        mboundView0 = (LinearLayout) os[0];
        mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The include is invalidated too, so the next pass rebuilds the bindings inside the
            // recycler layout.
            mDirtyFlags = 0x4L;
        }
        recycler.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (recycler.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Id 22 still returns true although setViewModel keeps no reference to the value; other
        // ids return false.
        if (22 == variableId) {
            setViewModel((MonthViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(MonthViewModel ViewModel) {
        // nothing in this layout is bound to the view model
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The include gets the same owner so lifecycle-aware values inside it follow this layout's
        // owner.
        recycler.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeIncludeRecycler((IncludeRecyclerBinding) object, fieldId);
            case 1:
                return onChangeViewModel((MonthViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeIncludeRecycler(IncludeRecyclerBinding IncludeRecycler, int fieldId) {
        // Only fieldId 0 marks a change and asks for a rebind; other property ids return false.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModel(MonthViewModel viewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Zeroing the flags under the lock lets hasPendingBindings turn false; the copied value
        // itself is not consulted.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        executeBindingsOn(recycler);
    }
}
