/*
 * Binds the bottom-tab activity layout. The constructor maps the inflated view tree into an array,
 * hands the content frame, tab bar and root LinearLayout to the base binding, and schedules a
 * first rebind. The layout has no variables or observed fields, so one dirty bit only records
 * whether that pass is still pending.
 */
package io.galvafen.library.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.tabs.TabLayout;

import io.galvafen.library.R;

public class ActivityBottomTabBindingImpl extends ActivityBottomTabBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Gives each view id a slot in the array that mapBindings fills. Slot 0 holds the root, so the
     * frame lands in 1 and the tabs in 2.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.fly_content, 1);
        sViewsWithIds.put(R.id.pager_tabs, 2);
    }

    public ActivityBottomTabBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The array size 3 counts the root plus the two id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ActivityBottomTabBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (FrameLayout) bindings[1]
            , (TabLayout) bindings[2]
            , (LinearLayout) bindings[0]
            );
        // Clears the root's tag so that setRootTag can mark the root as belonging to this binding.
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Starts as -1, with all bits set, so hasPendingBindings reports true even before
     * invalidateAll runs.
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
            // Reports every id as set, although this layout declares no variables.
            return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only clears the flag, since there are no expressions to evaluate.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
