/*
 * Binds a layout made of a header linear layout and a WebView inside a percent relative layout,
 * and accepts a DetailHelpViewModel under variable id 22. setData neither stores nor observes the
 * model, so executeBindings touches no view and only clears the dirty flags. The flag cycle
 * follows the same steps as the other concrete bindings: invalidateAll sets bit 1 and requests a
 * rebind, and hasPendingBindings reports true until executeBindings runs.
 */
package cn.dranorex.ldhealth.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.viewmodel.me.DetailHelpViewModel;

public class HeaderWebBinding extends WebLayoutBinding  {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // The header goes to slot 1 and the web view to slot 2; the root, in slot 0, is found by
        // its tag.
        sViewsWithIds.put(R.id.lly_header, 1);
        sViewsWithIds.put(R.id.web_view, 2);
    }
    // dirty flags
    private long mDirtyFlags = 0xffffffffffffffffL;

    public HeaderWebBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private HeaderWebBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's order, not slot order: header (1), content root
        // (0), web view (2).
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[1]
            , (com.zhy.android.percent.support.PercentRelativeLayout) bindings[0]
            , (android.webkit.WebView) bindings[2]
            );
        // The root's lookup tag is cleared before setRootTag attaches this binding to the root
        // view.
        this.layoutContent.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
        if (22 == variableId) {
            setData((DetailHelpViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setData(DetailHelpViewModel Data) {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onDataChanged((DetailHelpViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onDataChanged(DetailHelpViewModel data, int fieldId) {
        switch (fieldId) {
            // This case runs only if a model was registered as local field 0; it sets bit 0, but
            // executeBindings does not check which bits are set.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // All bits are cleared under the lock, so hasPendingBindings returns false afterwards.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
