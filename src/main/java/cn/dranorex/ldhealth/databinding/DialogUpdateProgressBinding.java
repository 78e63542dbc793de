/*
 * Binding for a layout whose root is the progress view itself. It declares no variables and
 * watches no observables. Its binding pass only clears the dirty flag, and other code drives the
 * view directly.
 */
package cn.dranorex.ldhealth.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.view.widget.DeviceUpdateProgressView;

/**
 * Binding of dialog_update_progress. It binds no variable; the view model drives the progress
 * view directly.
 */
public class DialogUpdateProgressBinding extends DeviceUpdateBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    private long mDirtyFlags = -1L;

    public DialogUpdateProgressBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // There is one slot, the root, which is also the progress view passed to the parent.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private DialogUpdateProgressBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable slots, since nothing is ever registered.
        super(bindingComponent, root, 0
                , (DeviceUpdateProgressView) bindings[0]
        );
        this.progressView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This is the only flag. It is set here and cleared by executeBindings, so
            // hasPendingBindings is true only between the two calls.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variable is accepted, so every id returns false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // There is nothing to apply to the view; clearing the flag is the whole pass.
            mDirtyFlags = 0;
        }
    }
}
