/*
 * Connects the calorie detail layout's views to the fields declared by CalorieChartBinding and
 * tracks whether a rebind is pending. The constructor resolves six view slots through mapBindings,
 * hands five of them to the superclass and keeps slot 0 as the root; invalidateAll then marks the
 * binding dirty and requests a rebind. A rebind pass only clears dirtyFlags, so hasPendingBindings
 * turns false after the first pass until invalidateAll or a field change on local slot 0 sets a
 * bit again.
 */
package cn.dranorex.ldhealth.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.calorie.CalorieDetailViewModel;
import cn.dranorex.ldhealth.view.widget.CalorieZoneView;
import cn.dranorex.ldhealth.view.widget.DisInterceptFrameLayout;

import com.github.mikephil.charting.charts.LineChart;
import com.zhy.android.percent.support.PercentLinearLayout;

public class CalorieDetailBinding extends CalorieChartBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Maps each view id to its slot in the array built by mapBindings; for example
     * R.id.calorie_zone lands in slot 4, which the constructor casts to CalorieZoneView.
     */
    private static final SparseIntArray viewIds;

    static {
        viewIds = new SparseIntArray();
        viewIds.put(R.id.tv_calorie_detail, 1);
        viewIds.put(R.id.tv_calorie_detail_info, 2);
        viewIds.put(R.id.fly_container, 3);
        viewIds.put(R.id.calorie_zone, 4);
        viewIds.put(R.id.calorie_detail_chart, 5);
    }

    private final PercentLinearLayout rootLayout;
    /**
     * Bit 0x1 marks a change reported on the view model slot and bit 0x2 a full invalidation; the
     * initial -1 (all bits set) is overwritten by invalidateAll in the constructor.
     */
    private long dirtyFlags = -1;

    public CalorieDetailBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includedLayouts, viewIds));
    }

    private CalorieDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves one observable slot, local field id 0, which is the only case
        // onFieldChange hands to setDirtyFlag.
        super(bindingComponent, root, 1
                , (LineChart) bindings[5]
                , (CalorieZoneView) bindings[4]
                , (DisInterceptFrameLayout) bindings[3]
                , (TextView) bindings[1]
                , (TextView) bindings[2]);
        this.rootLayout = (PercentLinearLayout) bindings[0];
        // Clearing the layout tag and then tagging the root with setRootTag lets the binding later
        // be looked up from its root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Called last so every view field is assigned before the rebind it schedules can run.
        invalidateAll();
    }

    /**
     * Only fieldId 0, a change of the whole observed object, sets a bit; any other property id is
     * ignored and reported as unhandled by returning false.
     */
    private boolean setDirtyFlag(CalorieDetailViewModel viewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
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
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    public void setViewModel(CalorieDetailViewModel viewModel) {
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return setDirtyFlag((CalorieDetailViewModel) object, fieldId);
        }
        return false;
    }


    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (22 == variableId) {
            setViewModel((CalorieDetailViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
