/*
 * Binds the list fragment layout, whose root is a SwipeRefreshLayout holding a RecyclerView found
 * by id. The constructor passes both views to the base binding and requests an initial rebind.
 * With no variables, the dirty flag only marks whether that empty pass has run.
 */
package io.galvafen.library.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import io.galvafen.library.R;

public class FragmentListBindingImpl extends FragmentListBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Only the recycler gets an id slot (1). The SwipeRefreshLayout root takes slot 0, so
        // mapBindings sizes the array at 2.
        sViewsWithIds.put(R.id.recycler_view, 1);
    }

    public FragmentListBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private FragmentListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (RecyclerView) bindings[1]
            , (SwipeRefreshLayout) bindings[0]
            );
        // The root is the base class's swipeLayout field, so its tag is cleared through that field
        // rather than a separate bound-view field.
        this.swipeLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * -1 makes hasPendingBindings true before the first invalidateAll.
     */
    private long mDirtyFlags = -1;

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value marks a pass as pending; executeBindings resets it to 0.
                mDirtyFlags = 1;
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
            // Returns true for every id, although nothing is stored.
            return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
