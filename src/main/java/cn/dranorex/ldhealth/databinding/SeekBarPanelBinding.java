/*
 * Binds a ZoneThresholdViewModel to a panel of two text views plus two SeekBars that are handed to
 * the parent. The model is observed in slot 0. onViewModelChanged turns field id 0 and each of
 * five specific field ids into separate dirty bits. executeBindings tests one mask per view
 * property, so only properties whose inputs changed are re-read and re-applied. Bit 0x1 (a new
 * model or field 0) and bit 0x40 (invalidateAll) are in every mask.
 */
package cn.dranorex.ldhealth.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.analysis.report.ZoneThresholdViewModel;

public class SeekBarPanelBinding extends ZoneThresholdBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The SeekBars have ids but no expressions; listing them places them at indexes 3 and 4 of
        // the mapped array.
        sViewsWithIds.put(R.id.sb_anaerobic, 3);
        sViewsWithIds.put(R.id.sb_aerobic, 4);
    }

    // one bit per observed source; 0x40 forces a full rebind
    private long mDirtyFlags = -1;
    private final LinearLayout mRootLayout;
    private final TextView mTitleView;
    private final TextView mValueView;

    public SeekBarPanelBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private SeekBarPanelBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed slot is declared for the view model; the parent receives the SeekBar at
        // index 4 before the one at index 3.
        super(bindingComponent, root, 1
            , (SeekBar) bindings[4]
            , (SeekBar) bindings[3]
            );
        // The root, title and value views carry binding tags and are cast from indexes 0 to 2.
        this.mRootLayout = (LinearLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.mTitleView = (TextView) bindings[1];
        this.mTitleView.setTag(null);
        this.mValueView = (TextView) bindings[2];
        this.mValueView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x40L;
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
                setViewModel((ZoneThresholdViewModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    public void setViewModel(ZoneThresholdViewModel ViewModel) {
        updateRegistration(0, ViewModel);
        this.viewModel = ViewModel;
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
                return onViewModelChanged((ZoneThresholdViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Field 64 sets 0x2, 14 sets 0x4, 4 sets 0x8, 97 sets 0x10 and 2 sets 0x20; any other id
     * returns false and leaves the flags unchanged.
     */
    private boolean onViewModelChanged(ZoneThresholdViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 64) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 14) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 4) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 97) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 2) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int textColor = 0;
        boolean manualCalibration = false;
        String aerobicEnhanceText = null;
        Drawable lineDrawable = null;
        ZoneThresholdViewModel viewModel = null;
        String anaerobicText = null;
        View.OnClickListener viewModelEditClickListener = null;

        // Mask 0x7f covers all seven bits. For example, a field 97 notification leaves the flags
        // at 0x10, which matches only 0x51, so only the title's text color is re-read and applied.
        if ((dirtyFlags & 0x7fL) != 0) {
            viewModel = this.viewModel;
            if ((dirtyFlags & 0x43L) != 0) {

                    // A null model leaves every value at its default: null texts, drawable and
                    // listener, color 0 and a false calibration flag.
                    if (viewModel != null) {
                        // Manual calibration and the edit listener share bit 0x2, so both are
                        // refreshed together.
                        manualCalibration = viewModel.isManualCalibration();
                        viewModelEditClickListener = viewModel.getEditClickListener();
                    }
            }
            if ((dirtyFlags & 0x45L) != 0) {

                    if (viewModel != null) {
                        lineDrawable = viewModel.getLineDrawable();
                    }
            }
            if ((dirtyFlags & 0x49L) != 0) {

                    if (viewModel != null) {
                        anaerobicText = viewModel.getAnaerobicText();
                    }
            }
            if ((dirtyFlags & 0x51L) != 0) {

                    if (viewModel != null) {
                        textColor = viewModel.getTextColor();
                    }
            }
            if ((dirtyFlags & 0x61L) != 0) {

                    if (viewModel != null) {
                        aerobicEnhanceText = viewModel.getAerobicEnhanceText();
                    }
            }
        }
        if ((dirtyFlags & 0x43L) != 0) {

            // The manual-calibration flag is the clickable argument, so the title view is
            // clickable only while the model reports manual calibration.
            ViewBindingAdapter.setOnClick(this.mTitleView, viewModelEditClickListener, manualCalibration);
        }
        if ((dirtyFlags & 0x45L) != 0) {

            // The title view carries four separately tracked properties: click handling, bottom
            // drawable, text and color.
            TextViewBindingAdapter.setDrawableBottom(this.mTitleView, lineDrawable);
        }
        if ((dirtyFlags & 0x49L) != 0) {

            TextViewBindingAdapter.setText(this.mTitleView, anaerobicText);
        }
        if ((dirtyFlags & 0x51L) != 0) {

            this.mTitleView.setTextColor(textColor);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            // The value view shows the aerobic enhance text and refreshes only under mask 0x61.
            TextViewBindingAdapter.setText(this.mValueView, aerobicEnhanceText);
        }
    }

}
