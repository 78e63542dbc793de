/*
 * Binds the text getters of a SportLevelItem onto six TextViews inside a LinearLayout.
 * setDetailItem stores the item, observes it and marks bit 0x1, and invalidateAll marks bit 0x2.
 * executeBindings checks both bits with the single mask 0x3, so every pass reads all six strings
 * and sets all six texts together. No property has its own bit, so any accepted change refreshes
 * every text.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class DetailTextBindingImpl extends DetailTextBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public DetailTextBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // There are seven slots: 0 is the root LinearLayout, and 1 to 6 are the six TextViews
        // handed to the superclass constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private DetailTextBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 1 because only the SportLevelItem is observed, under local id
        // 0.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.arrhythmiaText.setTag(null);
        this.avgHeartRateText.setTag(null);
        this.breathRateText.setTag(null);
        this.miText.setTag(null);
        this.titleText.setTag(null);
        this.durationText.setTag(null);
        setRootTag(root);
        // invalidateAll replaces the all-ones initial flags with 0x2. The 0x3 mask includes 0x2,
        // so the first pass fills all six texts.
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
            setDetailItem((cn.dranorex.ldhealth.ecg.analysis.SportLevelItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setDetailItem(@Nullable cn.dranorex.ldhealth.ecg.analysis.SportLevelItem DetailItem) {
        // Registers for the item's change events under local field 0, so they arrive in
        // onFieldChange and then onChangeDetailItem.
        updateRegistration(0, DetailItem);
        this.mDetailItem = DetailItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeDetailItem((cn.dranorex.ldhealth.ecg.analysis.SportLevelItem) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDetailItem(cn.dranorex.ldhealth.ecg.analysis.SportLevelItem DetailItem, int fieldId) {
        // Only field id 0 sets bit 0x1. A change reported under any other field id returns false
        // and schedules no rebind.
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
        long dirtyFlags = 0;
        // The flags are copied and zeroed under the lock, so a change made during the pass sets
        // new bits and requests another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String detailItemBreathRateText = null;
        java.lang.String detailItemTitle = null;
        java.lang.String detailItemDurationText = null;
        java.lang.String detailItemMiText = null;
        cn.dranorex.ldhealth.ecg.analysis.SportLevelItem detailItem = mDetailItem;
        java.lang.String detailItemArrhythmiaText = null;
        java.lang.String detailItemAvgHeartRateText = null;

        // Worked case: setDetailItem leaves dirtyFlags at 0x1, and 0x1 & 0x3 is non-zero, so all
        // six getters run and all six setText calls follow.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null item all six locals stay null, and the texts are set from those
                // nulls.
                if (detailItem != null) {
                    // read detailItem.arrhythmiaText
                    detailItemArrhythmiaText = detailItem.getArrhythmiaText();
                    // read detailItem.breathRateText
                    detailItemBreathRateText = detailItem.getBreathRateText();
                    // read detailItem.durationText
                    detailItemDurationText = detailItem.getDurationText();
                    // read detailItem.title
                    detailItemTitle = detailItem.getTitle();
                    // read detailItem.miText
                    detailItemMiText = detailItem.getMiText();
                    // read detailItem.avgHeartRateText
                    detailItemAvgHeartRateText = detailItem.getAvgHeartRateText();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.arrhythmiaText, detailItemArrhythmiaText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.avgHeartRateText, detailItemAvgHeartRateText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.breathRateText, detailItemBreathRateText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.miText, detailItemMiText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, detailItemTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.durationText, detailItemDurationText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): detailItem
        flag 1 (0x2L): null
    flag mapping end*/
}
