/*
 * Binds a TimeReportItem to a row of five text views inherited from FiveTextBinding. Setting the
 * item, or any change it reports, sets bit 0x1, and the constructor's full rebind sets 0x2. Either
 * bit makes executeBindings read all five strings from the item and write them in one pass, so a
 * null item clears every text.
 */
package cn.dranorex.ldhealth.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import cn.dranorex.ldhealth.ecg.analysis.TimeReportItem;

/**
 * Binds a TimeReportItem (variable 22) to item_time_report: the record time range and its heart
 * rate, breath rate, arrhythmia and ischaemia figures.
 */
public class ItemTimeReportBinding extends FiveTextBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final LinearLayout rootLayout;
    // 0x1: view model, 0x2: full rebind
    private long mDirtyFlags = -1L;

    public ItemTimeReportBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // There are six views: 0 is the root layout, and 1 to 5 are the texts passed to the
        // superclass in that order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ItemTimeReportBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (TextView) bindings[1]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            , (TextView) bindings[4]
            , (TextView) bindings[5]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleView.setTag(null);
        this.subtitleView.setTag(null);
        this.valueView.setTag(null);
        this.unitView.setTag(null);
        this.noteView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigning 0x2 replaces any earlier bits, which is enough because 0x2 alone makes
            // executeBindings rewrite every view.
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 22 is the only variable id this layout takes; others return false.
        if (22 == variableId) {
            setViewModel((TimeReportItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable TimeReportItem viewModel) {
        // The item is observed under local field 0, so its change callbacks reach onFieldChange.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners of this binding that variable 22 was replaced, then schedules
        // executeBindings.
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Any change of the view model or of an observable it exposes rebinds every view.
        if (localFieldId >= 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        TimeReportItem viewModel = this.viewModel;
        // These nulls stay when there is no item, and TextViewBindingAdapter.setText shows null as
        // empty text.
        String dateRange = null;
        String avgHeartRate = null;
        String breathRate = null;
        String arrhythmia = null;
        String mi = null;
        if ((dirtyFlags & 0x3L) != 0) {
            if (viewModel != null) {
                dateRange = viewModel.getDateRangeText();
                avgHeartRate = viewModel.getAvgHeartRateText();
                breathRate = viewModel.getBreathRateText();
                arrhythmia = viewModel.getArrhythmiaText();
                mi = viewModel.getMiText();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Each string goes to a slot in view order, whatever the slot's name: the date range
            // to title, heart rate to subtitle, breath rate to value, arrhythmia to unit, and
            // getMiText's string to note.
            TextViewBindingAdapter.setText(this.titleView, dateRange);
            TextViewBindingAdapter.setText(this.subtitleView, avgHeartRate);
            TextViewBindingAdapter.setText(this.valueView, breathRate);
            TextViewBindingAdapter.setText(this.unitView, arrhythmia);
            TextViewBindingAdapter.setText(this.noteView, mi);
        }
    }
}
