/*
 * Concrete binding for a linear layout that includes a recycler layout directly and a text item
 * layout inside a frame layout. The constructor maps four slots, registers both includes as
 * contained bindings and requests a first rebind. After that, invalidation, pending checks,
 * rebinding and lifecycle ownership are passed down to textItem and recycler.
 */
package cn.dranorex.ldhealth.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.viewmodel.me.FriendListViewModel;

import io.galvafen.library.databinding.IncludeRecyclerBinding;

public class RecyclerIncludeBindingImpl extends RecyclerIncludeBinding  {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0, the linear layout root, includes include_recycler at slot 3. Slot 1, the frame
        // layout, includes item_text_view_model at slot 2.
        sIncludes = new IncludedLayouts(4);
        sIncludes.setIncludes(0, 
            new String[] {"include_recycler"},
            new int[] {3},
            new int[] {R.layout.include_recycler});
        sIncludes.setIncludes(1, 
            new String[] {"item_text_view_model"},
            new int[] {2},
            new int[] {R.layout.item_text_view_model});
        sViewsWithIds = null;
    }
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final FrameLayout mboundView1;

    /**
     * The bits are 0x1 recycler, 0x2 textItem, 0x4 view model and 0x8 full invalidation. The
     * starting value of -1 keeps hasPendingBindings true until the first rebind.
     */
    private long mDirtyFlags = -1L;

    public RecyclerIncludeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private RecyclerIncludeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 3, matching the ids 0 to 2 handled in onFieldChange. The 4
        // given to mapBindings counts layout slots, not observed fields.
        super(bindingComponent, root, 3
            , (IncludeRecyclerBinding) bindings[3]
            , (cn.dranorex.ldhealth.databinding.TextViewModelBinding) bindings[2]
            );
        setContainedBinding(this.recycler);
        // The tags used to find these views while mapping are cleared once the references are
        // held.
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (FrameLayout) bindings[1];
        this.mboundView1.setTag(null);
        setContainedBinding(this.textItem);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Replaces the mask with the full-invalidation bit, then invalidates textItem and recycler so
     * one rebind request covers all three bindings.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        textItem.invalidateAll();
        recycler.invalidateAll();
        requestRebind();
    }

    /**
     * Checks this mask first, then textItem, then recycler, and returns true at the first one with
     * pending work.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (textItem.hasPendingBindings()) {
            return true;
        }
        if (recycler.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (22 == variableId) {
            setViewModel((FriendListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    // The view model is accepted but not bound to any view.
    public void setViewModel(@Nullable FriendListViewModel ViewModel) {
    }

    /**
     * Local id 0 is recycler, 1 is textItem and 2 is the view model. Each handler marks its bit
     * and returns true only for field id 0.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onRecyclerChanged((IncludeRecyclerBinding) object, fieldId);
            case 1 :
                return onTextItemChanged((cn.dranorex.ldhealth.databinding.TextViewModelBinding) object, fieldId);
            case 2 :
                return onViewModelChanged((FriendListViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onRecyclerChanged(IncludeRecyclerBinding Recycler
, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onTextItemChanged(cn.dranorex.ldhealth.databinding.TextViewModelBinding TextItem
, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onViewModelChanged(FriendListViewModel ViewModel
, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * The mask is cleared without being read, since no expression in this layout depends on it;
     * the children then apply their own bindings.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        executeBindingsOn(textItem);
        executeBindingsOn(recycler);
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        textItem.setLifecycleOwner(lifecycleOwner);
        recycler.setLifecycleOwner(lifecycleOwner);
    }
}
