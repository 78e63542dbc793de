/*
 * Binds a root LinearLayout that holds three RelativeLayout and TextView pairs, found by id
 * through a static table and passed to the base binding in a fixed order. The public constructor
 * maps the view tree and delegates to the private one, which stores the root, ties the binding to
 * it and schedules a first bind. setVariable accepts only variable id 22, and a rebind only resets
 * the dirty flags, so no view values are written here.
 */
package cn.dranorex.ldhealth.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.bean.SomeItem;

public class ArrhythmiaItemBindingImpl extends ThreeLayoutBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Starts at -1, with all bits set, so hasPendingBindings is true until the first
     * executeBindings clears it.
     */
    private long mDirtyFlags = -1L;
    private final LinearLayout rootLayout;

    public ArrhythmiaItemBindingImpl(DataBindingComponent component, View view) {
        // Seven slots: index 0 is the tagged root, and 1 to 6 come from the ids registered in
        // sViewsWithIds.
        this(component, view, ViewDataBinding.mapBindings(component, view, 7, sIncludes, sViewsWithIds));
    }

    public void setItem(SomeItem item) {
    }

    protected boolean onFieldChange(int i, Object o, int fieldId) {
        return false;
    }

    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 2L;
        }

        super.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0L;
        }
    }

    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if(22 == variableId) {
            this.setItem((SomeItem)variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    protected void executeBindings() {
        synchronized(this) {
            this.mDirtyFlags = 0L;
        }
    }

    private ArrhythmiaItemBindingImpl(DataBindingComponent component, View view, Object[] bindings) {
        // Order matters: bindings 1, 3 and 5 are the containers and 2, 4 and 6 their texts,
        // matching the slot numbers given in the static block.
        super(component, view, 0, (RelativeLayout)bindings[1], (RelativeLayout)bindings[3], (RelativeLayout)bindings[5], (TextView)bindings[2], (TextView)bindings[4], (TextView)bindings[6]);
        this.rootLayout = (LinearLayout)bindings[0];
        this.rootLayout.setTag((Object)null);
        this.setRootTag(view);
        this.invalidateAll();
    }

    static {
        sViewsWithIds.put(R.id.rl_pac, 1);
        sViewsWithIds.put(R.id.tv_pac, 2);
        sViewsWithIds.put(R.id.rl_pnc, 3);
        sViewsWithIds.put(R.id.tv_pnc, 4);
        sViewsWithIds.put(R.id.rl_pvc, 5);
        sViewsWithIds.put(R.id.tv_pvc, 6);
    }
}
