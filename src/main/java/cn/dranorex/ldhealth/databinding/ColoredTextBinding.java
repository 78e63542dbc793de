/*
 * Binds a TimeReportHeader to three labels: a start label and an end label, each with a colour, a
 * click listener and a clickable flag, plus a date label. Each change sets a bit in mDirtyFlags:
 * setViewModel sets 0x1, property callbacks through onFieldChange set 0x2 to 0x20, and
 * invalidateAll sets 0x40. requestRebind then leads to executeBindings, which calls only the
 * getters whose bits are set and writes those values into the views.
 */
package cn.dranorex.ldhealth.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import cn.dranorex.ldhealth.ecg.analysis.TimeReportHeader;

public class ColoredTextBinding extends ColoredTextBaseBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Starts with every bit set; the constructor's invalidateAll replaces it with 0x40.
     */
    private long mDirtyFlags = -1L;
    // views
    private final LinearLayout container;

    public ColoredTextBinding(DataBindingComponent bindingComponent, View root) {
        // With sViewsWithIds null, mapBindings finds all 4 views by their binding tags.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ColoredTextBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (TextView) bindings[3]
            , (TextView) bindings[1]
            , (TextView) bindings[2]
            );
        this.container = (LinearLayout) bindings[0];
        // Clears the tags mapBindings used to find the views; setRootTag then attaches this
        // binding to the root.
        this.container.setTag(null);
        this.endText.setTag(null);
        this.startText.setTag(null);
        this.dateText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        // Assigns rather than ORs, because 0x40 alone passes every mask in executeBindings and
        // forces a full refresh.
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
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so a change arriving mid-pass sets a fresh bit for
        // the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewModelEndColor = 0;
        View.OnClickListener viewModelStartClickListenerAndroidViewViewOnClickListener = null;
        boolean viewModelEndSelected = false;
        int viewModelStartColor = 0;
        // A null view model leaves each local at its default (colour 0, null listener, false, null
        // text), and those defaults are still written to the views.
        TimeReportHeader viewModel = mViewModel;
        View.OnClickListener viewModelEndClickListenerAndroidViewViewOnClickListener = null;
        boolean viewModelStartSelected = false;
        String viewModelDateText = null;

        if ((dirtyFlags & 0x7fL) != 0) {
            // Each inner mask is 0x40 | 0x1 plus one property bit. For example, a callback for
            // field 98 sets 0x10, which passes only 0x51, so only getEndColor is called and only
            // endText's colour changes.
            if ((dirtyFlags & 0x61L) != 0) {
                if (viewModel != null) {
                    viewModelStartClickListenerAndroidViewViewOnClickListener = viewModel.getStartClickListener();
                    viewModelEndSelected = viewModel.isEndSelected();
                }
            }
            if ((dirtyFlags & 0x43L) != 0) {
                if (viewModel != null) {
                    viewModelStartColor = viewModel.getStartColor();
                }
            }
            if ((dirtyFlags & 0x45L) != 0) {
                if (viewModel != null) {
                    viewModelEndClickListenerAndroidViewViewOnClickListener = viewModel.getEndClickListener();
                    viewModelStartSelected = viewModel.isStartSelected();
                }
            }
            if ((dirtyFlags & 0x51L) != 0) {
                if (viewModel != null) {
                    viewModelEndColor = viewModel.getEndColor();
                }
            }
            if ((dirtyFlags & 0x49L) != 0) {
                if (viewModel != null) {
                    viewModelDateText = viewModel.getDateText();
                }
            }
        }
        if ((dirtyFlags & 0x51L) != 0) {
            this.endText.setTextColor(viewModelEndColor);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            // ViewBindingAdapter.setOnClick sets the listener and uses the boolean as the view's
            // clickable state.
            ViewBindingAdapter.setOnClick(this.endText, viewModelStartClickListenerAndroidViewViewOnClickListener, viewModelEndSelected);
        }
        if ((dirtyFlags & 0x43L) != 0) {
            this.startText.setTextColor(viewModelStartColor);
        }
        if ((dirtyFlags & 0x45L) != 0) {
            ViewBindingAdapter.setOnClick(this.startText, viewModelEndClickListenerAndroidViewViewOnClickListener, viewModelStartSelected);
        }
        if ((dirtyFlags & 0x49L) != 0) {
            TextViewBindingAdapter.setText(this.dateText, viewModelDateText);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any id other than 22 returns false, so the caller knows this layout has no such
        // variable.
        if (22 == variableId) {
            setViewModel((TimeReportHeader) variable);
        }
        else {
            return false;
        }
        return true;
    }


    public void setViewModel(TimeReportHeader ViewModel) {
        // Registers the view model as observed field 0, which routes its property callbacks to
        // onFieldChange.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning true from here makes ViewDataBinding schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((TimeReportHeader) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(TimeReportHeader ViewModel, int fieldId) {
        // Field 0 sets the same bit as replacing the view model, so every derived value is
        // re-read.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 99) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 24) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 101) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 98) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 23) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
}
