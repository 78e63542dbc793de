/*
 * Binds the drawer activity layout. Its root is a FrameLayout, and a DrawerLayout, a content frame
 * and a RecyclerView drawer are found by id. The constructor passes the three id-mapped views to
 * the base binding, keeps the root in its own field and requests a first rebind. A single dirty
 * bit tracks that pending pass.
 */
package io.galvafen.library.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import io.galvafen.library.R;

public class ActivityDrawerBindingImpl extends ActivityDrawerBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Ids take slots 1 to 3 in the mapBindings array; slot 0 is the root, so the array size is
        // 4.
        sViewsWithIds.put(R.id.drawer_layout, 1);
        sViewsWithIds.put(R.id.fly_content, 2);
        sViewsWithIds.put(R.id.drawer, 3);
    }
    /**
     * Kept here because the base constructor receives only the three id-mapped views, not the
     * root.
     */
    private final FrameLayout mboundView0;

    public ActivityDrawerBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivityDrawerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's order, not slot order: slot 3, the drawer list,
        // comes first.
        super(bindingComponent, root, 0
            , (RecyclerView) bindings[3]
            , (DrawerLayout) bindings[1]
            , (FrameLayout) bindings[2]
            );
        this.mboundView0 = (FrameLayout) bindings[0];
        // Clearing the root's tag before setRootTag lets the root be marked as owned by this
        // binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * -1 sets every bit, so a pass counts as pending from construction onward.
     */
    private long mDirtyFlags = -1;

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
            // Accepts any id and reports success, even though no variables exist.
            return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Resets the flag only; no view is written.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
