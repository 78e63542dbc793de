/*
 * Binds a row layout whose three time TextViews are found by id and handed to ThreeTextBinding,
 * with no observable slots. Rebinding runs on a dirty-flag long: the constructor marks everything
 * dirty and schedules a pass, hasPendingBindings reports whether any bit is set, and
 * executeBindings clears the bits under the same lock.
 */
package cn.dranorex.ldhealth.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.bean.SomeItem;

public class ArrhythmiaTimeBinding extends ThreeTextBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        // Each id maps to its index in the array mapBindings returns; index 0 is the root, so
        // these ids take 1 to 3 and mapBindings is asked for 4 slots.
        viewsWithIds.put(R.id.tv_atrial_flutterTime, 1);
        viewsWithIds.put(R.id.tv_atrial_fibrillationTime, 2);
        viewsWithIds.put(R.id.tv_ventricular_fibrillation_time, 3);
    }

    private final LinearLayout rootLayout;
    /**
     * Starts with every bit set so the binding counts as pending even before the constructor's
     * invalidateAll narrows it to the single full-refresh bit 0x2.
     */
    private long dirtyFlags = -1L;

    public ArrhythmiaTimeBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includedLayouts, viewsWithIds));
    }

    private ArrhythmiaTimeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The views arrive in index order 2, 1, 3 rather than id order; reordering these casts
        // changes which TextView each superclass parameter receives.
        super(bindingComponent, root, 0
                , (TextView) bindings[2]
                , (TextView) bindings[1]
                , (TextView) bindings[3]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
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
            dirtyFlags = 0;
        }
    }
}
