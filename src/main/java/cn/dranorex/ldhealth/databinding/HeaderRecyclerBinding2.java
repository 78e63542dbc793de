/*
 * Wraps two included layouts, a header and a swipe recycler, inside a LinearLayout root, and binds
 * no data of its own. mapBindings fills three slots, and the constructor registers both includes
 * as child bindings and requests a first pass. Changes on the three observed slots only set dirty
 * bits. executeBindings clears those bits and runs the pending bindings of each include.
 */
package cn.dranorex.ldhealth.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.ecg.analysis.EcgRootViewModel;

public class HeaderRecyclerBinding2 extends HeaderFooterBinding {

    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray viewsWithIds;

    static {
        // Slot 0 includes include_header into slot 1 and include_hf_swipe_recycler into slot 2.
        includes = new ViewDataBinding.IncludedLayouts(3);
        includes.setIncludes(0, new String[]{"include_header", "include_hf_swipe_recycler"}, new int[]{1, 2}, new int[]{R.layout.include_header, R.layout.include_hf_swipe_recycler});
        viewsWithIds = null;
    }
    
    /**
     * All bits stay set until the constructor's invalidateAll replaces the value with 0x8.
     */
    private long dirtyFlags = -1;
    private final LinearLayout rootLayout;

    public HeaderRecyclerBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includes, viewsWithIds));
    }
    private HeaderRecyclerBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 3 gives slot 0 to swipe, slot 1 to the view model and slot 2 to
        // header, matching onFieldChange.
        super(bindingComponent, root, 3
            , (SwipeRecyclerBaseBinding) bindings[2]
            , (FooterBinding) bindings[1]
        );
        // Both includes become children, so invalidateAll, hasPendingBindings and
        // setLifecycleOwner below reach them directly.
        setContainedBinding(this.header);
        setContainedBinding(this.toolbar);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is flag 3, the full-invalidation bit; nothing here reads individual bits,
                // only whether the value is non-zero.
                dirtyFlags = 0x8L;
        }
        // Each include resets its own dirty state, since this binding's flags do not cover them.
        toolbar.invalidateAll();
        header.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Checks this binding first, then toolbar, then header; work queued in any of them counts
        // as pending.
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        if (header.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Id 22 is accepted and routed to the setter, which keeps nothing; other ids return false.
        if (22 == variableId) {
            setViewModel((EcgRootViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        toolbar.setLifecycleOwner(lifecycleOwner);
        header.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots map to swipe (0), view model (1) and header (2); each handler reacts only to
        // fieldId 0.
        switch (localFieldId) {
            case 0 :
                return onSwipeChanged((SwipeRecyclerBaseBinding) object, fieldId);
            case 1 :
                return onViewModelChanged((EcgRootViewModel) object, fieldId);
            case 2 :
                return onHeaderChanged((FourLayoutBinding) object, fieldId);
        }
        return false;
    }
    private boolean onSwipeChanged(SwipeRecyclerBaseBinding swipeBinding, int fieldId) {
        // Each handler sets its own bit (0x1, 0x2 or 0x4), which only makes hasPendingBindings
        // true and prompts a pass.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onViewModelChanged(EcgRootViewModel viewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onHeaderChanged(FourLayoutBinding headerBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The bits are discarded rather than read, since every pass does the same work.
        synchronized(this) {
            this.dirtyFlags = 0;
        }
        // toolbar is rebound before header, and each runs only its own pending changes.
        executeBindingsOn(toolbar);
        executeBindingsOn(header);
    }
    /* flag mapping
        flag 0 (0x1L): swipe
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): header
        flag 3 (0x8L): null
    flag mapping end*/
    // The view model is not bound by this layout.
    public void setViewModel(EcgRootViewModel viewModel) {}
}
