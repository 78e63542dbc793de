/*
 * Binds a scrolling report screen in which a linear layout hosts six included section layouts and
 * a title text, and five of these views are shown or hidden by ObservableBoolean values taken from
 * an AnalysisReportHrViewModel. setViewModel stores the model in item, listens to it and marks bit
 * 0x20 dirty. executeBindings then copies and clears mDirtyFlags, reads each boolean, re-registers
 * it under its own slot, maps it to VISIBLE or GONE and applies it, and finally runs the bindings
 * of all six includes. mDirtyFlags is shared between the change callbacks and executeBindings and
 * is only read or written under this binding's lock.
 */
package cn.dranorex.ldhealth.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.analysis.report.AnalysisReportHrViewModel;

import io.galvafen.library.ui.binding.BaseBindingAdapter;

public class AnalysisReportBinding extends FormBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    /**
     * Bit 1 << n marks observable slot n (0 to 11) as changed and 0x1000 marks a full rebind; the
     * start value -1 sets every bit until the constructor's invalidateAll replaces it.
     */
    private long mDirtyFlags = -1L;
    private final ScrollView mboundView0;
    private final LinearLayout mboundView1;

    static {
        // Nine indices cover the scroll view (0), the linear layout (1), the title text (2) and
        // the six includes, which are all nested under index 1 and take indices 3 to 8 in the
        // order their layout names are listed.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(1, new String[]{"item_analysis_report_hr_config", "item_analysis_report_hr_history", "item_analysis_report_recovery", "item_analysis_report_pressure", "item_analysis_report_rri_histogram", "item_analysis_report_rri_diff_histogram"}, new int[]{3, 4, 5, 6, 7, 8}, new int[]{R.layout.item_analysis_report_hr_config, R.layout.item_analysis_report_hr_history, R.layout.item_analysis_report_recovery, R.layout.item_analysis_report_pressure, R.layout.item_analysis_report_rri_histogram, R.layout.item_analysis_report_rri_diff_histogram});
        // No views are collected by plain id, so the array holds only the tagged views and the
        // includes.
        sViewsWithIds = null;
    }

    public AnalysisReportBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the inflated root and fills a 9-element array that the private
        // constructor unpacks by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private AnalysisReportBinding(DataBindingComponent bindingComponent, 
                                  View root, Object[] os) {
        // 12 is the number of observable slots, matching cases 0 to 11 in onFieldChange; os[3] to
        // os[8] are the include bindings and os[2] the title text, at the indices set up in the
        // static block.
        super(bindingComponent, root, 12
                , (PlainBinding) os[3]
                , (HeaderBinding) os[4]
                , (SingleItemBinding) os[6]
                , (HrvRecoveryBindingBase) os[5]
                , (RriDiffBaseBinding) os[8]
                , (ChartBinding2) os[7]
                , (TextView) os[2]
        );
        // Linking each include to this binding lets an include's rebind request go through this
        // parent, so its bindings run as part of this binding's pass.
        setContainedBinding(headerView);
        setContainedBinding(footerView);
        setContainedBinding(listView);
        setContainedBinding(emptyView);
        setContainedBinding(toolbarView);
        setContainedBinding(statusView);
        mboundView0 = (ScrollView) os[0];
        // The marker tags used to find these views during mapping are cleared once the views are
        // held in fields.
        mboundView0.setTag(null);
        mboundView1 = (LinearLayout) os[1];
        mboundView1.setTag(null);
        titleText.setTag(null);
        // Stores this binding on the root view so it can later be looked up from that view.
        setRootTag(root);
        // Forces the first pass to cover every bound view, since 0x1000 is part of every mask
        // tested in executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replacing the flags with 0x1000 instead of OR-ing is enough because every mask in
            // executeBindings includes that bit; the includes are invalidated too so their own
            // views are rebuilt on the next pass.
            mDirtyFlags = 0x1000L;
        }
        headerView.invalidateAll();
        footerView.invalidateAll();
        emptyView.invalidateAll();
        listView.invalidateAll();
        statusView.invalidateAll();
        toolbarView.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (headerView.hasPendingBindings()) {
            return true;
        }
        if (footerView.hasPendingBindings()) {
            return true;
        }
        if (emptyView.hasPendingBindings()) {
            return true;
        }
        if (listView.hasPendingBindings()) {
            return true;
        }
        if (statusView.hasPendingBindings()) {
            return true;
        }
        if (toolbarView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (22 == variableId) {
            setViewModel((AnalysisReportHrViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * updateRegistration on slot 5 drops the listener on the previous model and listens on the new
     * one; bit 0x20 lies in all five visibility masks, so every visibility is recomputed on the
     * next pass, and a null model leaves each of those views GONE.
     */
    public void setViewModel(AnalysisReportHrViewModel ViewModel) {
        updateRegistration(5, ViewModel);
        this.item = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        headerView.setLifecycleOwner(lifecycleOwner);
        footerView.setLifecycleOwner(lifecycleOwner);
        emptyView.setLifecycleOwner(lifecycleOwner);
        listView.setLifecycleOwner(lifecycleOwner);
        statusView.setLifecycleOwner(lifecycleOwner);
        toolbarView.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeHrConfigViewModel((PlainBinding) object, fieldId);
            case 1:
                return onChangeHrConfigEnabled((ObservableBoolean) object, fieldId);
            case 2:
                return onChangeHrHistoryEnabled((ObservableBoolean) object, fieldId);
            case 3:
                return onChangePressureViewModel((SingleItemBinding) object, fieldId);
            case 4:
                return onChangeRecoveryEnabled((ObservableBoolean) object, fieldId);
            case 5:
                return onChangeViewModel((AnalysisReportHrViewModel) object, fieldId);
            case 6:
                return onChangePressureEnabled((ObservableBoolean) object, fieldId);
            case 7:
                return onChangeRriHistogramViewModel((HrvRecoveryBindingBase) object, fieldId);
            case 8:
                return onChangeHrHistoryViewModel((RriDiffBaseBinding) object, fieldId);
            case 9:
                return onChangeRriDiffHistogramViewModel((ChartBinding2) object, fieldId);
            case 10:
                return onChangeRriDiffEnabled((ObservableBoolean) object, fieldId);
            case 11:
                return onChangeRecoveryViewModel((HeaderBinding) object, fieldId);
        }
        return false;
    }

    /**
     * Only a notification with fieldId 0 marks the slot dirty and returns true to ask for a
     * rebind; any other property id is ignored. Every handler below follows this rule, each
     * setting bit 1 << slot.
     */
    private boolean onChangeHrConfigViewModel(PlainBinding HrConfigViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 1 holds the model's getEmptyVisible value; its bit 0x2 is only in mask 0x1022, so a
     * flip re-evaluates just the title text visibility.
     */
    private boolean onChangeHrConfigEnabled(ObservableBoolean HrConfigEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 2 holds getContentVisible; bit 0x4 falls only in mask 0x1024 and so affects only the
     * emptyView root.
     */
    private boolean onChangeHrHistoryEnabled(ObservableBoolean HrHistoryEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangePressureViewModel(SingleItemBinding PressureViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 4 holds getTrendVisible; bit 0x10 falls only in mask 0x1030, which drives the
     * statusView root.
     */
    private boolean onChangeRecoveryEnabled(ObservableBoolean RecoveryEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 5 is the model itself and uses the same bit 0x20 as setViewModel, so a whole-model
     * notification recomputes all five visibilities.
     */
    private boolean onChangeViewModel(AnalysisReportHrViewModel viewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 6 holds getScoreVisible; bit 0x40 falls only in mask 0x1060, which drives the listView
     * root.
     */
    private boolean onChangePressureEnabled(ObservableBoolean PressureEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeRriHistogramViewModel(HrvRecoveryBindingBase RriHistogramViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeHrHistoryViewModel(RriDiffBaseBinding HrHistoryViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeRriDiffHistogramViewModel(ChartBinding2 RriDiffHistogramViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 10 holds getRrVisible; bit 0x400 falls only in mask 0x1420, which drives the
     * toolbarView root.
     */
    private boolean onChangeRriDiffEnabled(ObservableBoolean RriDiffEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeRecoveryViewModel(HeaderBinding RecoveryViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing in one locked step means a change arriving during this pass sets
        // fresh bits and leads to another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int HrConfigEnabledViewVISIBLEViewGONE = 0;
        androidx.databinding.ObservableBoolean HrConfigEnabled = null;
        androidx.databinding.ObservableBoolean PressureEnabled = null;
        int RecoveryEnabledViewVISIBLEViewGONE = 0;
        int PressureEnabledViewVISIBLEViewGONE = 0;
        int HrHistoryEnabledViewVISIBLEViewGONE = 0;
        androidx.databinding.ObservableBoolean HrHistoryEnabled = null;
        androidx.databinding.ObservableBoolean RecoveryEnabled = null;
        androidx.databinding.ObservableBoolean RriDiffEnabled = null;
        // item is read once so every value in this pass comes from the same model even if
        // setViewModel runs meanwhile.
        AnalysisReportHrViewModel viewModel = this.item;
        int RriDiffEnabledViewVISIBLEViewGONE = 0;

        // 0x1476 is the union of the five visibility masks below, so the whole block is skipped
        // when only include-slot bits are set.
        if ((dirtyFlags & 0x1476L) != 0) {

            if ((dirtyFlags & 0x1022L) != 0) {
                // The value is fetched and re-registered on each pass so the listener follows
                // whichever ObservableBoolean the model now returns; a null model or null value
                // counts as false and gives GONE.
                HrConfigEnabled = (viewModel != null) ? viewModel.getEmptyVisible() : null;
                updateRegistration(1, HrConfigEnabled);

                boolean HrConfigEnabledGet = false;
                HrConfigEnabledGet = (HrConfigEnabled != null) ? HrConfigEnabled.get() : false;
                if ((dirtyFlags & 0x1022L) != 0) {
                    if (HrConfigEnabledGet) {
                        dirtyFlags |= 0x40000L;
                    } else {
                        dirtyFlags |= 0x20000L;
                    }
                }

                HrConfigEnabledViewVISIBLEViewGONE = HrConfigEnabledGet ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x1024L) != 0) {

                HrHistoryEnabled = (viewModel != null) ? viewModel.getContentVisible() : null;
                updateRegistration(2, HrHistoryEnabled);

                boolean HrHistoryEnabledGet = false;
                HrHistoryEnabledGet = (HrHistoryEnabled != null) ? HrHistoryEnabled.get() : false;
                if ((dirtyFlags & 0x1024L) != 0) {
                    if (HrHistoryEnabledGet) {
                        dirtyFlags |= 0x100000L;
                    } else {
                        dirtyFlags |= 0x80000L;
                    }
                }

                HrHistoryEnabledViewVISIBLEViewGONE = HrHistoryEnabledGet ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x1030L) != 0) {

                RecoveryEnabled = (viewModel != null) ? viewModel.getTrendVisible() : null;
                updateRegistration(4, RecoveryEnabled);

                boolean RecoveryEnabledGet = false;
                RecoveryEnabledGet = (RecoveryEnabled != null) ? RecoveryEnabled.get() : false;
                if ((dirtyFlags & 0x1030L) != 0) {
                    if (RecoveryEnabledGet) {
                        dirtyFlags |= 0x4000L;
                    } else {
                        dirtyFlags |= 0x2000L;
                    }
                }

                RecoveryEnabledViewVISIBLEViewGONE = RecoveryEnabledGet ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x1060L) != 0) {

                PressureEnabled = (viewModel != null) ? viewModel.getScoreVisible() : null;
                updateRegistration(6, PressureEnabled);

                boolean PressureEnabledGet = false;
                PressureEnabledGet = (PressureEnabled != null) ? PressureEnabled.get() : false;
                if ((dirtyFlags & 0x1060L) != 0) {
                    if (PressureEnabledGet) {
                        dirtyFlags |= 0x10000L;
                    } else {
                        dirtyFlags |= 0x8000L;
                    }
                }

                PressureEnabledViewVISIBLEViewGONE = PressureEnabledGet ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x1420L) != 0) {

                RriDiffEnabled = (viewModel != null) ? viewModel.getRrVisible() : null;
                updateRegistration(10, RriDiffEnabled);

                boolean RriDiffEnabledGet = false;
                RriDiffEnabledGet = (RriDiffEnabled != null) ? RriDiffEnabled.get() : false;
                if ((dirtyFlags & 0x1420L) != 0) {
                    if (RriDiffEnabledGet) {
                        dirtyFlags |= 0x400000L;
                    } else {
                        dirtyFlags |= 0x200000L;
                    }
                }

                RriDiffEnabledViewVISIBLEViewGONE = RriDiffEnabledGet ? View.VISIBLE : View.GONE;
            }
        }
        // Each view is touched only when its mask is dirty; this matters because the locals start
        // at 0, which equals View.VISIBLE, and applying an uncomputed value would show a hidden
        // view.
        if ((dirtyFlags & 0x1060L) != 0) {
            BaseBindingAdapter.visibility(this.listView.getRoot(), PressureEnabledViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x1024L) != 0) {
            BaseBindingAdapter.visibility(this.emptyView.getRoot(), HrHistoryEnabledViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x1420L) != 0) {
            BaseBindingAdapter.visibility(this.toolbarView.getRoot(), RriDiffEnabledViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x1030L) != 0) {
            BaseBindingAdapter.visibility(this.statusView.getRoot(), RecoveryEnabledViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x1022L) != 0) {
            BaseBindingAdapter.visibility(this.titleText, HrConfigEnabledViewVISIBLEViewGONE);
        }
        // The includes run their bindings after this layout's own views are set.
        executeBindingsOn(headerView);
        executeBindingsOn(footerView);
        executeBindingsOn(emptyView);
        executeBindingsOn(listView);
        executeBindingsOn(statusView);
        executeBindingsOn(toolbarView);
    }
}
