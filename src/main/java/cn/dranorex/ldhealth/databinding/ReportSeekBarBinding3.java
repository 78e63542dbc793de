/*
 * Binds a layout of a LinearLayout root holding a ReportSeekBarView, accepting a SomeItem as
 * variable 22. No fields are observed, and executeBindings only resets the dirty bits.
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

public class ReportSeekBarBinding3 extends ReportSeekBarBinding2 {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    // views
    private final LinearLayout container;

    private long dirtyFlags = -1;

    static {
        // rsb_pressure is found by id into slot 1, so the seek bar needs no binding tag; the root
        // takes slot 0 of the two-slot array.
        viewsWithIds.put(R.id.rsb_pressure, 1);
    }

    public ReportSeekBarBinding3(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, includes, viewsWithIds));
    }

    private ReportSeekBarBinding3(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means nothing is observed, which is why onFieldChange returns
        // false for every call.
        super(bindingComponent, root, 0
            , (ReportSeekBarView) bindings[1]);
        this.container = ((LinearLayout) bindings[0]);
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the invalidate bit; hasPendingBindings reports true until executeBindings
            // clears it.
            dirtyFlags = 0x2;
        }
        requestRebind();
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
    public boolean setVariable(int variableId, Object variable) {
        // Only id 22 is accepted; other ids return false, and a value that is not a SomeItem fails
        // on the cast.
        boolean variableSet = true;
        if (22 == variableId) {
            setItem((SomeItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setItem(SomeItem Item) {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The reset is done under the object lock, matching invalidateAll, so
            // hasPendingBindings never sees a half-written value.
            dirtyFlags = 0;
        }
    }

    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): invalidate all
    flag mapping end*/
}
