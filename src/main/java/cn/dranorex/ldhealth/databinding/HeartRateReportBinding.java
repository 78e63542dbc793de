/*
 * Binds the heart-rate report layout to its views and evaluates no expressions. A static table
 * maps 49 view ids to slots 1–49 of the array that mapBindings fills from the root; slot 0 holds
 * the root LinearLayout. The private constructor casts each slot to its widget type and passes it
 * to the superclass. No expression reads the bound variable, so executeBindings only clears the
 * dirty flags and setItem keeps nothing. Construction ends with invalidateAll, which marks the
 * binding dirty and schedules the first pass.
 */
package cn.dranorex.ldhealth.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.bean.SomeItem;

public class HeartRateReportBinding extends HeartRateReportBindingBase  {


    /**
     * There are no included layouts, so null is what mapBindings receives for them.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Maps each view id to its slot in the bindings array. A slot must match the index that the
     * private constructor casts, for example R.id.heart_chart → 9 is cast to a LineChart there.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots 1–6 are the three summary rows with their texts, 7–9 are the container, zone view
        // and chart, and each of the ten rows after that takes four slots in a fixed order. Row k
        // has its size text at 10+4k, its layout at 11+4k, its progress bar at 12+4k and its value
        // text at 13+4k; for k=3 that gives 22, 23, 24 and 25.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rl_hr_mean, 1);
        sViewsWithIds.put(R.id.tv_hr_mean, 2);
        sViewsWithIds.put(R.id.rl_max_hr, 3);
        sViewsWithIds.put(R.id.tv_max_hr, 4);
        sViewsWithIds.put(R.id.rl_min_hr, 5);
        sViewsWithIds.put(R.id.tv_min_hr, 6);
        sViewsWithIds.put(R.id.fly_container, 7);
        sViewsWithIds.put(R.id.hr_zone, 8);
        sViewsWithIds.put(R.id.heart_chart, 9);
        sViewsWithIds.put(R.id.tv_hr_size0, 10);
        sViewsWithIds.put(R.id.ll_hr_size0, 11);
        sViewsWithIds.put(R.id.pb_hr_size0, 12);
        sViewsWithIds.put(R.id.tv_hr_value0, 13);
        sViewsWithIds.put(R.id.tv_hr_size1, 14);
        sViewsWithIds.put(R.id.ll_hr_size1, 15);
        sViewsWithIds.put(R.id.pb_hr_size1, 16);
        sViewsWithIds.put(R.id.tv_hr_value1, 17);
        sViewsWithIds.put(R.id.tv_hr_size2, 18);
        sViewsWithIds.put(R.id.ll_hr_size2, 19);
        sViewsWithIds.put(R.id.pb_hr_size2, 20);
        sViewsWithIds.put(R.id.tv_hr_value2, 21);
        sViewsWithIds.put(R.id.tv_hr_size3, 22);
        sViewsWithIds.put(R.id.ll_hr_size3, 23);
        sViewsWithIds.put(R.id.pb_hr_size3, 24);
        sViewsWithIds.put(R.id.tv_hr_value3, 25);
        sViewsWithIds.put(R.id.tv_hr_size4, 26);
        sViewsWithIds.put(R.id.ll_hr_size4, 27);
        sViewsWithIds.put(R.id.pb_hr_size4, 28);
        sViewsWithIds.put(R.id.tv_hr_value4, 29);
        sViewsWithIds.put(R.id.tv_hr_size5, 30);
        sViewsWithIds.put(R.id.ll_hr_size5, 31);
        sViewsWithIds.put(R.id.pb_hr_size5, 32);
        sViewsWithIds.put(R.id.tv_hr_value5, 33);
        sViewsWithIds.put(R.id.tv_hr_size6, 34);
        sViewsWithIds.put(R.id.ll_hr_size6, 35);
        sViewsWithIds.put(R.id.pb_hr_size6, 36);
        sViewsWithIds.put(R.id.tv_hr_value6, 37);
        sViewsWithIds.put(R.id.tv_hr_size7, 38);
        sViewsWithIds.put(R.id.ll_hr_size7, 39);
        sViewsWithIds.put(R.id.pb_hr_size7, 40);
        sViewsWithIds.put(R.id.tv_hr_value7, 41);
        sViewsWithIds.put(R.id.tv_hr_size8, 42);
        sViewsWithIds.put(R.id.ll_hr_size8, 43);
        sViewsWithIds.put(R.id.pb_hr_size8, 44);
        sViewsWithIds.put(R.id.tv_hr_value8, 45);
        sViewsWithIds.put(R.id.tv_hr_size9, 46);
        sViewsWithIds.put(R.id.ll_hr_size9, 47);
        sViewsWithIds.put(R.id.pb_hr_size9, 48);
        sViewsWithIds.put(R.id.tv_hr_value9, 49);
    }
    // views
    private final LinearLayout mBoundView0;
    /**
     * Starts with every bit set, so hasPendingBindings reports true before the first
     * executeBindings.
     */
    private long mDirtyFlags = -1L;

    public HeartRateReportBinding(DataBindingComponent bindingComponent, View root) {
        // The array size of 50 is the root's slot 0 plus the 49 mapped ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 50, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the flags is all a pass does, because this layout has no expressions to
            // evaluate.
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit means a rebind has been requested and has not yet run.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets a single bit so the binding counts as pending; requestRebind then schedules
            // executeBindings.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable is ever registered here, so field changes never mark this binding dirty.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 22 is accepted. Any other id returns false, which tells the caller that
        // this layout does not declare that variable.
        if (22 == variableId) {
            setItem((SomeItem) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Takes the value but neither stores nor registers it, so setting it triggers no rebind.
     */
    public void setItem(SomeItem Item) {
        // no expression in this layout reads the variable
    }

    private HeartRateReportBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observable slots. The casts follow the superclass parameter
        // order, not the slot order, so slot 7 comes first and slots 4 and 6 come last.
        super(bindingComponent, root, 0
            , (cn.dranorex.ldhealth.view.widget.ReportFrameLayout) bindings[7]
            , (com.github.mikephil.charting.charts.LineChart) bindings[9]
            , (cn.dranorex.ldhealth.view.widget.HRZoneView) bindings[8]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.LinearLayout) bindings[27]
            , (android.widget.LinearLayout) bindings[31]
            , (android.widget.LinearLayout) bindings[35]
            , (android.widget.LinearLayout) bindings[39]
            , (android.widget.LinearLayout) bindings[43]
            , (android.widget.LinearLayout) bindings[47]
            , (android.widget.ProgressBar) bindings[12]
            , (android.widget.ProgressBar) bindings[16]
            , (android.widget.ProgressBar) bindings[20]
            , (android.widget.ProgressBar) bindings[24]
            , (android.widget.ProgressBar) bindings[28]
            , (android.widget.ProgressBar) bindings[32]
            , (android.widget.ProgressBar) bindings[36]
            , (android.widget.ProgressBar) bindings[40]
            , (android.widget.ProgressBar) bindings[44]
            , (android.widget.ProgressBar) bindings[48]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[38]
            , (android.widget.TextView) bindings[42]
            , (android.widget.TextView) bindings[46]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[37]
            , (android.widget.TextView) bindings[41]
            , (android.widget.TextView) bindings[45]
            , (android.widget.TextView) bindings[49]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            );
        // Slot 0 is the root view that mapBindings placed there.
        this.mBoundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag that mapBindings used to find this view.
        this.mBoundView0.setTag(null);
        // Records this binding on the root so it can be looked up from the view.
        setRootTag(root);
        // Runs last, so every field is assigned before the first pass is scheduled.
        invalidateAll();
    }
}
