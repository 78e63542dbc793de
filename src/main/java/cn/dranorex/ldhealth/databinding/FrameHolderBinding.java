/*
 * Binding with no variables over a layout whose root is a FrameLayout, which is passed to
 * FrameContainerBinding as the container view. It binds no data: invalidateAll only sets a flag
 * and requests a rebind, and executeBindings just clears that flag, so no view is updated from a
 * model.
 */
package cn.dranorex.ldhealth.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

public class FrameHolderBinding extends FrameContainerBinding {

    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray viewsWithIds;

    static {
        includes = null;
        viewsWithIds = null;
    }
    
    private long dirtyFlags = -1;

    public FrameHolderBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // One slot, the root; there are no includes or id-mapped views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, includes, viewsWithIds));
    }
    private FrameHolderBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0 because nothing is observed, and onFieldChange accordingly
        // reports no change.
        super(bindingComponent, root, 0
            , (FrameLayout) bindings[0]
        );
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag makes hasPendingBindings return false after one pass.
            this.dirtyFlags = 0;
        }
    }
}
