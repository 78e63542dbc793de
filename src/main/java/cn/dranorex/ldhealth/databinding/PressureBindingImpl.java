/*
 * Holds a binding for a LinearLayout root with two seek bars and four text views, all found by id.
 * A PressureSeekBarViewModel can be passed in through setVariable with id 22. Whole-object changes
 * of the registered model set bit 0x1 in mDirtyFlags, and invalidateAll sets 0x2. executeBindings
 * writes nothing to the views; it only clears the flag word, so hasPendingBindings turns false
 * after a pass.
 */
package cn.dranorex.ldhealth.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.R;

public class PressureBindingImpl extends DualSeekBarBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The six child views have no binding expressions and go by id into slots 1 to 6; the root
        // takes slot 0 of the seven-slot array.
        sViewsWithIds.put(R.id.sb_pressure, 1);
        sViewsWithIds.put(R.id.tv_full, 2);
        sViewsWithIds.put(R.id.tv_pressure, 3);
        sViewsWithIds.put(R.id.sb_recover, 4);
        sViewsWithIds.put(R.id.tv_re_full, 5);
        sViewsWithIds.put(R.id.tv_recover, 6);
    }
    @NonNull
    private final android.widget.LinearLayout container;

    public PressureBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private PressureBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field id, 0, dispatched to onPressureChanged.
        super(bindingComponent, root, 1
            , (android.widget.SeekBar) bindings[1]
            , (android.widget.SeekBar) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            );
        this.container = (android.widget.LinearLayout) bindings[0];
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only the full-refresh bit; since executeBindings reads no flags, any set
                // bit just means one more pass that clears them.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (22 == variableId) {
            setPressure((cn.dranorex.ldhealth.analysis.report.PressureSeekBarViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setPressure(@Nullable cn.dranorex.ldhealth.analysis.report.PressureSeekBarViewModel ViewModel) {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onPressureChanged((cn.dranorex.ldhealth.analysis.report.PressureSeekBarViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onPressureChanged(cn.dranorex.ldhealth.analysis.report.PressureSeekBarViewModel PressureSeekBarViewModel, int fieldId) {
        // fieldId 0, a whole-object change, marks the binding dirty and returns true so a rebind
        // is requested; any other property id returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing under the same lock the callbacks use keeps the word consistent with what
        // hasPendingBindings reads.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
