/*
 * Typed view access for a LinearLayout that holds an EnergyIngredientView and two TextViews. All
 * three are found by resource id through sViewsWithIds. An EnergyIngredientBarViewModel is
 * accepted through setVariable under id 22, but executeBindings only clears mDirtyFlags, so no
 * view is written by a binding pass.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.dranorex.ldhealth.R;

public class EnergyIngredientBindingImpl extends EnergyIngredientBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // These ids put the views in slots 1 to 3 of the bindings array. Slot 0 is the root
        // LinearLayout.
        sViewsWithIds.put(R.id.text_energy_glucose, 1);
        sViewsWithIds.put(R.id.energy_ingredient_view, 2);
        sViewsWithIds.put(R.id.text_energy_fat, 3);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public EnergyIngredientBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private EnergyIngredientBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 holds the EnergyIngredientView, and slots 3 and 1 hold the two TextViews, in the
        // order the superclass constructor takes them.
        super(bindingComponent, root, 1
            , (cn.dranorex.ldhealth.view.widget.EnergyIngredientView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // invalidateAll sets 0x2 and requests a rebind, and that rebind only resets the flags.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 22 is accepted. Any other id returns false.
        if (22 == variableId) {
            setEnergyModel((cn.dranorex.ldhealth.calorie.EnergyIngredientBarViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setEnergyModel(@Nullable cn.dranorex.ldhealth.calorie.EnergyIngredientBarViewModel EnergyModel) {
        // the layout binds nothing from this model
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeEnergyModel((cn.dranorex.ldhealth.calorie.EnergyIngredientBarViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeEnergyModel(cn.dranorex.ldhealth.calorie.EnergyIngredientBarViewModel EnergyModel, int fieldId) {
        // Field id 0 sets bit 0x1 and returns true, which requests a rebind. Every other field id
        // returns false.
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
        // Zeroing the flags is the entire pass. hasPendingBindings then reports false until
        // invalidateAll or a field change sets a bit again.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): energyModel
        flag 1 (0x2L): null
    flag mapping end*/
}
