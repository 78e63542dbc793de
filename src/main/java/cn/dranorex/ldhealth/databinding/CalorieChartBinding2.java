/*
 * Data binding for a layout whose root is a PercentLinearLayout holding three included
 * sub-layouts, each with its own child binding. The public constructor maps the inflated views
 * into four slots: slot 0 is the root and slots 1 to 3 are the included layouts. The private
 * constructor hands the child bindings to the base class and registers them as contained.
 * invalidateAll, hasPendingBindings, setLifecycleOwner and executeBindings forward to the
 * children. Pending work is kept as bits in mDirtyFlags, guarded by synchronized(this); the flags
 * start as all ones, so the first check reports pending work.
 */
package cn.dranorex.ldhealth.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import cn.dranorex.ldhealth.R;

public class CalorieChartBinding2 extends CalorieChartBase {

    /**
     * Index 0 (the root) includes three layouts, assigned to slots 1, 2 and 3 in the same order as
     * the name and layout-id arrays.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Size 4 matches the slot count passed to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0,
                new String[] {"item_calorie_graph", "item_energy_ingredient_bar", "item_calorie_detail"},
                new int[] {1, 2, 3},
                new int[] {R.layout.item_calorie_graph, R.layout.item_energy_ingredient_bar, R.layout.item_calorie_detail});
        // No views are looked up by id; the included layouts are found through sIncludes alone.
        sViewsWithIds = null;
    }
    @NonNull
    private final com.zhy.android.percent.support.PercentLinearLayout rootLayout;

    public CalorieChartBinding2(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns an Object[4], and the private constructor reads it by index, so
        // these indices must agree with sIncludes.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private CalorieChartBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 matches the localFieldId cases 0 to 3 in onFieldChange. The base constructor takes
        // the slots in the order 3, 1, 2.
        super(bindingComponent, root, 4
                , (cn.dranorex.ldhealth.databinding.CalorieChartBinding) bindings[3]
                , (cn.dranorex.ldhealth.databinding.BarChartBaseBinding) bindings[1]
                , (cn.dranorex.ldhealth.databinding.EnergyIngredientBinding) bindings[2]
                );
        // Each included binding is registered with this one before the first invalidateAll runs.
        setContainedBinding(calorieDetail);
        setContainedBinding(calorieGraph);
        setContainedBinding(energyIngredientBar);
        this.rootLayout = (com.zhy.android.percent.support.PercentLinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Stores this binding on the root view so it can be found from that view.
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is the bit just above the four change bits 0x1 to 0x8, so the flags are
                // nonzero and hasPendingBindings reports true.
                mDirtyFlags = 0x10L;
        }
        calorieGraph.invalidateAll();
        energyIngredientBar.invalidateAll();
        calorieDetail.invalidateAll();
        // Schedules executeBindings. The children were invalidated first, so that pass refreshes
        // them too.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Checks its own flags first, then each child in turn, and returns true at the first
            // one with pending work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (calorieGraph.hasPendingBindings()) {
            return true;
        }
        if (energyIngredientBar.hasPendingBindings()) {
            return true;
        }
        if (calorieDetail.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 22 is accepted. Any other id returns false, telling the caller the
        // value was not applied.
        if (22 == variableId) {
            setCalorieModel((cn.dranorex.ldhealth.calorie.CalorieFragmentViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        calorieGraph.setLifecycleOwner(lifecycleOwner);
        energyIngredientBar.setLifecycleOwner(lifecycleOwner);
        calorieDetail.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each handler sets one dirty bit when fieldId is 0 and returns true: case 0 sets 0x1, 1
        // sets 0x2, 2 sets 0x4 and 3 sets 0x8. Any other fieldId or localFieldId returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeCalorieGraph((cn.dranorex.ldhealth.databinding.CalorieChartBinding) object, fieldId);
            case 1 :
                return onChangeEnergyIngredientBar((cn.dranorex.ldhealth.databinding.EnergyIngredientBinding) object, fieldId);
            case 2 :
                return onChangeCalorieModel((cn.dranorex.ldhealth.calorie.CalorieFragmentViewModel) object, fieldId);
            case 3 :
                return onChangeCalorieDetail((cn.dranorex.ldhealth.databinding.BarChartBaseBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCalorieGraph(cn.dranorex.ldhealth.databinding.CalorieChartBinding object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeEnergyIngredientBar(cn.dranorex.ldhealth.databinding.EnergyIngredientBinding object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCalorieModel(cn.dranorex.ldhealth.calorie.CalorieFragmentViewModel object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCalorieDetail(cn.dranorex.ldhealth.databinding.BarChartBaseBinding object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    public void setCalorieModel(@Nullable cn.dranorex.ldhealth.calorie.CalorieFragmentViewModel CalorieModel) {
    }

    @Override
    protected void executeBindings() {
        // Clears every flag without reading it, then runs each child's pending bindings in the
        // order graph, energy bar, detail.
        synchronized(this) {
            mDirtyFlags = 0;
        }
        ViewDataBinding.executeBindingsOn(calorieGraph);
        ViewDataBinding.executeBindingsOn(energyIngredientBar);
        ViewDataBinding.executeBindingsOn(calorieDetail);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
