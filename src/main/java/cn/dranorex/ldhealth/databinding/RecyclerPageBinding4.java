/*
 * Binds a page made of an included header layout and a RecyclerView inside a LinearLayout root.
 * The header is registered as a contained child binding, so invalidation, pending-binding checks,
 * the lifecycle owner and execution are all forwarded to it. This binding writes no view values of
 * its own; executeBindings only clears its dirty bits and then runs the header's bindings.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public class RecyclerPageBinding4 extends SystemPermissionBinding  {
    /**
     * One include, the header at binding index 1, sits in the root at index 0; the RecyclerView is
     * found by id and stored at index 2.
     */
    private static final ViewDataBinding.IncludedLayouts includes = new ViewDataBinding.IncludedLayouts(3);
    private static final android.util.SparseIntArray viewsWithIds;
    static {
        includes.setIncludes(0, new String[] {"include_header"}, new int[] {1}, new int[] {cn.dranorex.ldhealth.R.layout.include_header});
        viewsWithIds = new android.util.SparseIntArray();
        viewsWithIds.put(cn.dranorex.ldhealth.R.id.rcv_setting, 2);
    }
    private final android.widget.LinearLayout root;
    private long dirtyFlags = -1;
    public RecyclerPageBinding4(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includes, viewsWithIds));
    }
    private RecyclerPageBinding4(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local observable slots: slot 0 for the view model and slot 1 for the header binding,
        // passed up together with the RecyclerView.
        super(bindingComponent, root, 2
            , (cn.dranorex.ldhealth.databinding.FooterBinding) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            );
        // Registers the header as a child, so its rebinds are driven from this binding.
        setContainedBinding(this.header);
        this.root = (android.widget.LinearLayout) bindings[0];
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-invalidate bit; the header is also invalidated so it rebinds
                // fully as well.
                dirtyFlags = 0x4L;
        }
        header.invalidateAll();
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the header counts as pending work here, even when this binding's own
        // flags are zero.
        if (header.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only variable id 22 is accepted; any other id returns false.
        if (22 == variableId) {
            setViewModel((cn.dranorex.ldhealth.viewmodel.me.SystemPermissionViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(cn.dranorex.ldhealth.viewmodel.me.SystemPermissionViewModel viewModel) {
    }

    @Override
    public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The header shares the lifecycle owner, so any LiveData it observes follows the same
        // lifecycle.
        header.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onViewModelChanged((cn.dranorex.ldhealth.viewmodel.me.SystemPermissionViewModel) object, fieldId);
            case 1 :
                // Notifications for slot 1 come from the header binding and set bit 0x2.
                return onHeaderChanged((cn.dranorex.ldhealth.databinding.FooterBinding) object, fieldId);
        }
        return false;
    }
    private boolean onViewModelChanged(cn.dranorex.ldhealth.viewmodel.me.SystemPermissionViewModel ViewModel, int fieldId) {
        // Only fieldId 0, a change to the whole object, sets bit 0x1; other notifications are
        // ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onHeaderChanged(cn.dranorex.ldhealth.databinding.FooterBinding Header, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No flag selects any view update here, so the flags are simply cleared before the
            // header runs its own pending bindings.
            this.dirtyFlags = 0;
        }
        executeBindingsOn(header);
    }
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): header
        flag 2 (0x4L): null
    flag mapping end*/
}
