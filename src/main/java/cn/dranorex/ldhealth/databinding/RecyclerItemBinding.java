/*
 * Binds a FrameLayout root that holds two included layouts, keeping each as a child binding and
 * relaying invalidation, pending checks, the lifecycle owner and binding passes to both. Its own
 * dirtyFlags use 0x1, 0x2 and 0x4 for whole-object changes on local slots 0 to 2 (recycler
 * include, header, view model) and 0x8 for a full refresh; executeBindings clears them and then
 * runs the children's pending bindings.
 */
package cn.dranorex.ldhealth.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.hrv.subhealth.HrvHistoryViewModel;

import io.galvafen.library.databinding.IncludeRecyclerBinding;

public class RecyclerItemBinding extends IncludeRecyclerBaseBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    private static final SparseIntArray viewsWithIds;

    static {
        includedLayouts = new ViewDataBinding.IncludedLayouts(3);
        // Index 0 is the root holding the includes: include_recycler lands at index 1 and
        // item_text_view_model at index 2, matching the casts in the constructor, and no views are
        // looked up by id.
        includedLayouts.setIncludes(0,
                new String[]{"include_recycler", "item_text_view_model"},
                new int[]{1, 2},
                new int[]{R.layout.include_recycler, R.layout.item_text_view_model});
        viewsWithIds = null;
    }

    private final FrameLayout rootLayout;
    private long dirtyFlags = -1L;

    public RecyclerItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includedLayouts, viewsWithIds));
    }

    private RecyclerItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 3
                , (TextViewModelBinding) bindings[2]
                , (IncludeRecyclerBinding) bindings[1]
        );
        // Registering each include as a contained binding makes its rebind requests go through
        // this parent, so a pass here covers them.
        setContainedBinding(this.header);
        setContainedBinding(this.recyclerInclude);
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x8L;
        }
        // Both includes are invalidated too, so a full refresh reaches the whole tree and not only
        // this binding's flags.
        recyclerInclude.invalidateAll();
        header.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // An include with work still queued keeps the whole binding pending even when this
        // binding's own flags are zero.
        if (recyclerInclude.hasPendingBindings()) {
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
        if (22 == variableId) {
            setViewModel((HrvHistoryViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(HrvHistoryViewModel ViewModel) {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Each case casts to its slot's type: 0 the recycler include, 1 the header, 2 the
                // view model; an object of another type in a slot fails the cast.
                return onRecyclerChanged((IncludeRecyclerBinding) object, fieldId);
            case 1:
                return onTextViewModelChanged((TextViewModelBinding) object, fieldId);
            case 2:
                return onViewModelChanged((HrvHistoryViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onRecyclerChanged(IncludeRecyclerBinding RecyclerField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onTextViewModelChanged(TextViewModelBinding TextViewModelField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onViewModelChanged(HrvHistoryViewModel ViewModelField, int fieldId) {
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
        // The includes get the same owner so LiveData read inside them follows this screen's
        // lifecycle.
        recyclerInclude.setLifecycleOwner(lifecycleOwner);
        header.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
        executeBindingsOn(recyclerInclude);
        executeBindingsOn(header);
    }
}
