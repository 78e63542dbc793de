/*
 * Attaches the report seek bar layout to ReportSeekBarBinding: slot 0 is the root LinearLayout and
 * slot 1, found through R.id.rsb_re_over, becomes the ReportSeekBarView. No observables are
 * registered and a pass writes nothing to the views; it only clears dirtyFlags, so
 * hasPendingBindings reports true from construction until the first executeBindings and again
 * after each invalidateAll.
 */
package cn.dranorex.ldhealth.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.bean.SomeItem;
import cn.dranorex.ldhealth.view.widget.ReportSeekBarView;

public class SeekBarItemBinding extends ReportSeekBarBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewIds;

    static {
        viewIds = new SparseIntArray();
        viewIds.put(R.id.rsb_re_over, 1);
    }

    private final LinearLayout root;
    private long dirtyFlags = -1;

    public SeekBarItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, includedLayouts, viewIds));
    }

    private SeekBarItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable slots, which is why onFieldChange returns false for every input.
        super(bindingComponent, root, 0
                , (ReportSeekBarView) bindings[1]
        );
        this.root = (LinearLayout) bindings[0];
        // Clears the root's layout tag before setRootTag marks the root as belonging to this
        // binding.
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return false;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the only value this binding sets after construction, replacing the initial
            // -1.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    public void setItem(SomeItem item) {
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (22 == variableId) {
            setItem((SomeItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
