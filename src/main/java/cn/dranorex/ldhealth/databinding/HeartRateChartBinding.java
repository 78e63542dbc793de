/*
 * Holds a heart-rate layout's text view, frame and LineChart for a HeartRateDetailViewModel
 * without writing any value into them, since executeBindings only clears mDirtyFlags. Bit 0x1
 * records a field-0 change and 0x2 an invalidateAll. Either bit makes hasPendingBindings true
 * until the next pass.
 */
package cn.dranorex.ldhealth.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.hrv.subhealth.HeartRateDetailViewModel;
import cn.dranorex.ldhealth.view.widget.DisInterceptFrameLayout;

import com.github.mikephil.charting.charts.LineChart;
import com.zhy.android.percent.support.PercentLinearLayout;

public class HeartRateChartBinding extends HeartRateChartBaseBinding2  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // All three child views are found by id, at indexes 1 (tv_hr), 2 (fly_container) and 3
        // (hr_chart); index 0 is the tagged root container.
        sViewsWithIds.put(R.id.tv_hr, 1);
        sViewsWithIds.put(R.id.fly_container, 2);
        sViewsWithIds.put(R.id.hr_chart, 3);
    }
    private long mDirtyFlags = -1L;
    // views
    private final PercentLinearLayout container;

    public HeartRateChartBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private HeartRateChartBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base constructor receives them in the order frame, chart, text, with one observed
        // field slot.
        super(bindingComponent, root, 1
            , (DisInterceptFrameLayout) bindings[2]
            , (LineChart) bindings[3]
            , (TextView) bindings[1]
            );
        this.container = (PercentLinearLayout) bindings[0];
        // Clearing the container tag and calling setRootTag ties this binding to the root view.
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any earlier flags with 0x2 and schedules a pass.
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
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts only variable id 22; any other id returns false.
        if (22 == variableId) {
            setViewModel((HeartRateDetailViewModel) variable);
        }
        else {
            return false;
        }
        return true;
    }


    public void setViewModel(HeartRateDetailViewModel ViewModel) {
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((HeartRateDetailViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(HeartRateDetailViewModel ViewModel, int fieldId) {
        // A field-0 change sets bit 0x1 and returns true so a rebind is scheduled, but that pass
        // again only clears the flags.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
}
