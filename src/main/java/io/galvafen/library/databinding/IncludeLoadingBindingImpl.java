/*
 * Implements the loading include binding. The LinearLayout root and the image view are found
 * through the id map, and setVariable routes the adapter, data and view-holder values to their
 * setters by BR id. The setters only store values. executeBindings writes nothing to the views, so
 * the stored values reach only callers of the getters.
 */
package io.galvafen.library.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import io.galvafen.library.BR;
import io.galvafen.library.R;
import io.galvafen.library.ui.adapter.v7.BaseAdapter;
import io.galvafen.library.ui.adapter.v7.holder.BaseViewHolder;

public class IncludeLoadingBindingImpl extends IncludeLoadingBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // The image view takes slot 1 and the root slot 0, which gives an array size of 2.
        sViewsWithIds.put(R.id.image_view, 1);
    }
    /**
     * Holds the root, because the base constructor takes only the image view.
     */
    private final LinearLayout mboundView0;

    public IncludeLoadingBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private IncludeLoadingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (AppCompatImageView) bindings[1]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    private long mDirtyFlags = -1;

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 8 sets bit 3. hasPendingBindings tests only for nonzero, and executeBindings
                // resets the flag to 0.
                mDirtyFlags = 8;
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
        // Stays true unless no branch matches. An id equal to none of BR.adapter, BR.data or BR.vh
        // falls to the final else and returns false.
        boolean variableSet = true;
        if (BR.adapter == variableId) {
                // The cast is unchecked, so a value of the wrong type throws ClassCastException.
                setAdapter((BaseAdapter) variable);
        }
        else if (BR.data == variableId) {
                setData((String) variable);
        }
        else if (BR.vh == variableId) {
                setVh((BaseViewHolder) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAdapter(BaseAdapter Adapter) {
        // Stores the value only: no dirty bit is set and no rebind is requested.
        this.mAdapter = Adapter;
    }
    @Override
    public void setData(String Data) {
        this.mData = Data;
    }
    @Override
    public void setVh(BaseViewHolder Vh) {
        this.mVh = Vh;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change is acted on.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
