/*
 * Binds a linear layout of four text views found by id, and accepts a SomeItem under variable id
 * 22 without using it. With zero local fields nothing is observed, so onFieldChange always returns
 * false and no model change can schedule a rebind. Construction ends with invalidateAll, which
 * sets bit 1 and requests a rebind; executeBindings then only clears the flags and writes nothing
 * to the text views.
 */
package cn.dranorex.ldhealth.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.bean.SomeItem;

public class TachycardiaTimeBinding extends QuadTextBinding  {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // The ids fill slots 1 to 4 of a five-slot array in this order: tachycardia sinus,
        // ventricular, supraventricular, bradycardia sinus. Slot 0 is the root.
        sViewsWithIds.put(R.id.tv_tachycardia_sinus_time, 1);
        sViewsWithIds.put(R.id.tv_tachycardia_ventricular_time, 2);
        sViewsWithIds.put(R.id.tv_tachycardia_supraventricular_time, 3);
        sViewsWithIds.put(R.id.tv_bradycardia_sinus_time, 4);
    }
    // views
    private final android.widget.LinearLayout mboundView0;
    // dirty flags
    private long mDirtyFlags = 0xffffffffffffffffL;

    public TachycardiaTimeBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private TachycardiaTimeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base receives slots 4, 1, 3, 2, which by id name is bradycardia sinus, tachycardia
        // sinus, supraventricular, ventricular.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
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
            setItem((SomeItem) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setItem(SomeItem item) {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no cases, because no local field exists to report a change.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
