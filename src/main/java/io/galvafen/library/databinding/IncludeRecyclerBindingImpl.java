/*
 * Binds a RecyclerViewModel onto the RecyclerView that forms the whole recycler include layout.
 * setData registers the model in observable slot 0, sets dirty bit 0 and requests a rebind.
 * invalidateAll sets bit 1. A model notification for every property also sets bit 0.
 * executeBindings takes a snapshot of the flags, reads padding, adapter, overscroll, layout
 * manager, decoration and span lookup from the model, and pushes them onto the RecyclerView
 * through binding adapters.
 */
package io.galvafen.library.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.galvafen.library.BR;
import io.galvafen.library.ui.adapter.v7.ViewModelAdapter;
import io.galvafen.library.ui.binding.BaseBindingAdapter;
import io.galvafen.library.viewmodel.RecyclerViewModel;

public class IncludeRecyclerBindingImpl extends IncludeRecyclerBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No id map is needed: the RecyclerView is the root and the only bound view, so mapBindings
     * gets size 1.
     */
    private static final SparseIntArray sViewsWithIds = null;

    public IncludeRecyclerBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private IncludeRecyclerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves observable slot 0 for the model.
        super(bindingComponent, root, 1
            , (RecyclerView) bindings[0]
            );
        this.recyclerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    private long mDirtyFlags = -1;

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 2 sets bit 1, the invalidate-all bit. executeBindings tests the mask 0x3, so
                // this bit alone triggers a full pass.
                mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR.data == variableId) {
                setData((RecyclerViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(RecyclerViewModel Data) {
        // Moves observation in slot 0 to the new model, so that model's notifications reach
        // onFieldChange with localFieldId 0.
        updateRegistration(0, Data);
        this.mData = Data;
        synchronized(this) {
            // Sets bit 0 under the lock before notifying and rebinding, so the next pass sees the
            // new model as dirty.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.data);
        // Calls super to schedule the pass, skipping any requestRebind override.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeData((RecyclerViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeData(RecyclerViewModel Data, int fieldId) {
        // Only a notification for all properties (BR._all) marks the binding dirty. A change
        // reported for one property id returns false and leaves the flags unchanged.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the flags under the lock. A change that arrives during the pass
            // sets fresh bits and leads to another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults apply when data is null: padding 0, a null adapter, decoration, layout
        // manager and span lookup, and overscroll false.
        int dataPadding = 0;
        ViewModelAdapter dataAdapter = null;
        boolean dataIsOverScroll = false;
        RecyclerView.LayoutManager dataLayoutManager = null;
        RecyclerView.ItemDecoration dataItemDecoration = null;
        GridLayoutManager.SpanSizeLookup dataSpanSizeLookup = null;
        RecyclerViewModel data = mData;

        // 0x3 covers bit 0 (model set or changed) and bit 1 (invalidate all). After construction
        // the flags are 2, and 2 & 3 = 2, which is nonzero, so the pass runs.
        if ((dirtyFlags & 0x3L) != 0) {



                if (data != null) {
                    // read data.padding
                    dataPadding = data.getPadding();
                    // read data.adapter
                    dataAdapter = data.getAdapter();
                    // read data.isOverScroll()
                    dataIsOverScroll = data.isOverScroll();
                    // read data.layoutManager
                    dataLayoutManager = data.getLayoutManager();
                    // read data.itemDecoration
                    dataItemDecoration = data.getItemDecoration();
                    // read data.spanSizeLookup
                    dataSpanSizeLookup = data.getSpanSizeLookup();
                }
        }
        // Uses the same mask as above, so the model values read there are always applied together.
        if ((dirtyFlags & 0x3L) != 0) {

            // All four calls run when either bit is set, even when data is null, in which case
            // each receives the defaults above.
            ViewBindingAdapter.setPadding(this.recyclerView, dataPadding);
            BaseBindingAdapter.itemDecoration(this.recyclerView, dataItemDecoration);
            BaseBindingAdapter.overScroll(this.recyclerView, dataIsOverScroll);
            // Passes the adapter, layout manager and span lookup in one call, so the three are set
            // up together.
            BaseBindingAdapter.initRecyclerView(this.recyclerView, dataAdapter, dataLayoutManager, dataSpanSizeLookup);
        }
    }
}
