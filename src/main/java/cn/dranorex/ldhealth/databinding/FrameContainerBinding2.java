package cn.dranorex.ldhealth.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.bind.StartupFlowViewModel;

/**
 * Binds a layout whose single view is the root FrameLayout; no expression reads the item.
 */
public class FrameContainerBinding2 extends FrameLayoutBinding2 {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    // runtime internal flags
    private long mDirtyFlags = -1L;

    public FrameContainerBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // One slot: the root FrameLayout at index 0, with no includes and no views found by id.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding
                .mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private FrameContainerBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1, (android.widget.FrameLayout) bindings[0]);
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 forces a full rebind; 0x1 is set by a change to the observed item.
            mDirtyFlags = 0x2L;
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
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (22 == variableId) {
            setItem((StartupFlowViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setItem(StartupFlowViewModel Item) {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeItem((StartupFlowViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeItem(StartupFlowViewModel Item, int fieldId) {
        // fieldId 0 is the all-properties id.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // No view depends on the flags, so this pass only clears them and hasPendingBindings
            // turns false.
            mDirtyFlags = 0;
        }
    }
}
