/*
 * Binds a filter row of three TextViews inside a LinearLayout to an HrReportFilterViewModel:
 * labelView takes the end colour, end click listener and end selection, actionView the time range
 * text and filter listener, valueView the start colour, start listener and start selection.
 * setViewModel registers the model on observable slot 0, and onFieldChange maps six property ids
 * to separate dirty bits, so one property notification reapplies only the views that depend on it.
 * executeBindings reads and applies each group under its own mask, and every mask includes bit 0x1
 * (new model) and 0x40 (invalidateAll).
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

import cn.dranorex.ldhealth.analysis.report.HrReportFilterViewModel;

public class ItemStatsBinding extends PlainBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewIds = null;
    private final TextView actionView;
    private final LinearLayout container;
    private final TextView labelView;
    private final TextView valueView;
    /**
     * Bits: 0x1 model or id 0, 0x2 id 99, 0x4 id 24, 0x8 id 101, 0x10 id 98, 0x20 id 23, 0x40 full
     * invalidation; 0x7f covers all seven.
     */
    private long dirtyFlags = -1;

    public ItemStatsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includedLayouts, viewIds));
    }

    private ItemStatsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot, local id 0, which setViewModel registers and onFieldChange
        // dispatches.
        super(bindingComponent, root, 1);
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.labelView = (TextView) bindings[1];
        this.labelView.setTag(null);
        this.actionView = (TextView) bindings[2];
        this.actionView.setTag(null);
        this.valueView = (TextView) bindings[3];
        this.valueView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    // Maps a changed property id of the view model to its dirty bit.
    private boolean setDirtyFlag(HrReportFilterViewModel viewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 99) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 24) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 101) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == 98) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        } else if (fieldId == 23) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Copies and clears the flags under the lock, so a notification arriving mid-pass is kept
        // for the next pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean rootStartSelected = false;
        String viewModelEndText = null;
        View.OnClickListener viewModelFilterClickListener = null;
        View.OnClickListener viewModelEndClickListener = null;
        int viewModelEndColor = 0;
        boolean viewModelEndSelected = false;
        View.OnClickListener viewModelStartClickListener = null;
        int viewModelStartColor = 0;
        HrReportFilterViewModel viewModel = this.viewModel;
        if ((dirtyFlags & 0x7fL) != 0) {


            // Each mask is 0x41 plus one property bit: 0x49 adds id 101, 0x45 id 24, 0x43 id 99,
            // 0x61 id 23 and 0x51 id 98, while 0x41 alone guards the filter listener, which no
            // single property refreshes.
            if ((dirtyFlags & 0x49L) != 0) {
                // With a null model, colours stay 0, listeners and text null, and the selection
                // flags false.
                if (viewModel != null) {
                    viewModelEndText = viewModel.getTimeRangeText();
                }
            }
            if ((dirtyFlags & 0x41L) != 0) {
                if (viewModel != null) {
                    viewModelFilterClickListener = viewModel.getFilterClickListener();
                }
            }

            // A notification for id 24 sets 0x4; 0x4 & 0x45 is nonzero while every other mask
            // gives 0, so only labelView's listener and clickable state are redone.
            if ((dirtyFlags & 0x45L) != 0) {
                if (viewModel != null) {
                    viewModelEndClickListener = viewModel.getEndClickListener();
                    viewModelEndSelected = viewModel.isEndSelected();
                }
            }
            if ((dirtyFlags & 0x43L) != 0) {
                if (viewModel != null) {
                    viewModelEndColor = viewModel.getEndColor();
                }
            }
            if ((dirtyFlags & 0x61L) != 0) {
                if (viewModel != null) {
                    rootStartSelected = viewModel.isStartSelected();
                    viewModelStartClickListener = viewModel.getStartClickListener();
                }
            }
            if ((dirtyFlags & 0x51L) != 0) {
                if (viewModel != null) {
                    viewModelStartColor = viewModel.getStartColor();
                }
            }
        }
        if ((dirtyFlags & 0x43L) != 0) {
            this.labelView.setTextColor(viewModelEndColor);
        }
        if ((dirtyFlags & 0x45L) != 0) {

            // isEndSelected is passed as the clickable argument, so the end selection decides
            // whether labelView accepts clicks.
            ViewBindingAdapter.setOnClick(this.labelView, viewModelEndClickListener, viewModelEndSelected);
        }
        if ((dirtyFlags & 0x49L) != 0) {

            TextViewBindingAdapter.setText(this.actionView, viewModelEndText);
        }
        if ((dirtyFlags & 0x41L) != 0) {

            this.actionView.setOnClickListener(viewModelFilterClickListener);
        }

        if ((dirtyFlags & 0x51L) != 0) {

            this.valueView.setTextColor(viewModelStartColor);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            // Likewise isStartSelected sets whether valueView accepts clicks along with the start
            // listener.
            ViewBindingAdapter.setOnClick(this.valueView, viewModelStartClickListener, rootStartSelected);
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
            // 64L is 0x40, the invalidation bit contained in every mask, and assigning it drops
            // any other pending bits.
            dirtyFlags = 64L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return setDirtyFlag((HrReportFilterViewModel) object, fieldId);
        }
        return false;
    }

    public void setViewModel(HrReportFilterViewModel viewModel) {
        // Registers the new model on slot 0 so its notifications reach onFieldChange with
        // localFieldId 0.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding that variable id 22 changed, then schedules the pass
        // that applies bit 0x1.
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (22 == variableId) {
            setViewModel((HrReportFilterViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
