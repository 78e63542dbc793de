/*
 * Binds a LinearLayout holding a header include, a swipe-recycler include and a radio-group tab
 * bar, with both includes managed as child bindings. Local slots 0, 1 and 2 hold the swipe
 * include, a DoctorMainViewModel and the header; a whole-object change on each sets 0x1, 0x2 or
 * 0x4, and invalidateAll sets 0x8. executeBindings clears the flags and then flushes the header
 * and the swipe include, in that order.
 */
package cn.dranorex.ldhealth.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.doctor.viewmodel.DoctorMainViewModel;

public class TabsBinding extends TabsBaseBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    private static final SparseIntArray viewsWithIds;

    static {
        includedLayouts = new ViewDataBinding.IncludedLayouts(6);
        // The includes take indices 1 and 2 under the root at 0, so the id-mapped tab views follow
        // at 3 to 5 and the array has 6 slots.
        includedLayouts.setIncludes(0,
                new String[]{"include_header", "include_hf_swipe_recycler"},
                new int[]{1, 2},
                new int[]{R.layout.include_header, R.layout.include_hf_swipe_recycler});
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.tabs, 3);
        viewsWithIds.put(R.id.tab_undone, 4);
        viewsWithIds.put(R.id.tab_done, 5);
    }

    private final LinearLayout rootLayout;
    private long dirtyFlags = -1L;

    public TabsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includedLayouts, viewsWithIds));
    }

    private TabsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // bindings[5] and bindings[4] go to the tabDone and tabUndone parameters, matching
        // tab_done at 5 and tab_undone at 4 above.
        super(bindingComponent, root, 3
                , (FourLayoutBinding) bindings[1]
                , (SwipeRecyclerBaseBinding) bindings[2]
                , (RadioButton) bindings[5]
                , (RadioButton) bindings[4]
                , (RadioGroup) bindings[3]
        );
        // Registering both includes as contained bindings routes their rebind requests through
        // this parent.
        setContainedBinding(this.header);
        setContainedBinding(this.hfSwipeRecycler);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x8L;
        }
        // Both includes are invalidated along with this binding so a full refresh rebinds the
        // whole tree.
        header.invalidateAll();
        hfSwipeRecycler.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Work queued in either include keeps the whole binding pending.
        if (header.hasPendingBindings()) {
            return true;
        }
        if (hfSwipeRecycler.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (22 == variableId) {
            setViewModel((DoctorMainViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(DoctorMainViewModel ViewModel) {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Slot 0 is the swipe include and slot 2 the header; each case casts its object to
                // that slot's type, so an object of another type fails the cast.
                return onSwipeChanged((SwipeRecyclerBaseBinding) object, fieldId);
            case 1:
                return onTabViewModelChanged((DoctorMainViewModel) object, fieldId);
            case 2:
                return onHeaderChanged((FourLayoutBinding) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onSwipeChanged(SwipeRecyclerBaseBinding SwipeField, int fieldId) {
        // Only field id 0 marks a slot dirty; other ids return false, so no rebind is requested.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onTabViewModelChanged(DoctorMainViewModel TabViewModelField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onHeaderChanged(FourLayoutBinding HeaderField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Both includes get the same owner so LiveData read inside them follows this screen's
        // lifecycle.
        header.setLifecycleOwner(lifecycleOwner);
        hfSwipeRecycler.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
        executeBindingsOn(header);
        executeBindingsOn(hfSwipeRecycler);
    }
}
