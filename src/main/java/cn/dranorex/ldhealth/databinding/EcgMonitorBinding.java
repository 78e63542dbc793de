/*
 * Keeps the views of the ECG monitor layout in step with an EcgGraphViewModel: their text, their
 * visibility, three view heights, the seek bar's max and progress, and their click, seek and graph
 * listeners. The constructor fills a bindings array from the inflated tree, hands the typed views
 * to the superclass and calls invalidateAll, so the first pass writes every view. setViewModel and
 * the onChange handlers only OR a bit into mDirtyFlags under the object lock and ask for a rebind.
 * executeBindings then takes and clears those bits in one locked step. It reads from the view
 * model only the values whose masks match, and only then writes them into the views. The fifteen
 * local field ids 0 to 14 pair one observable each with one dirty bit, 0x1 through 0x4000.
 */
package cn.dranorex.ldhealth.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.SeekBarBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.view.widget.ecg.ECGView;
import cn.dranorex.ldhealth.ecg.analysis.EcgGraphViewModel;

import io.galvafen.library.ui.binding.BaseBindingAdapter;

public class EcgMonitorBinding extends EcgGraphBinding  {

    /**
     * No other binding layouts are included, so mapBindings gets no include table.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps each listed view id to its slot in the bindings array, here slots 21 to 24, so
        // those views are found by id and passed to the superclass.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.hrRingView, 21);
        sViewsWithIds.put(R.id.rlECGRoot, 22);
        sViewsWithIds.put(R.id.ll_hr_and_overturn, 23);
        sViewsWithIds.put(R.id.tv_heart_rate_chart, 24);
    }
    @NonNull
    private final LinearLayout rootLayout;

    // one bit per observed value; 0x8000 requests a full rebind
    private long mDirtyFlags = -1L;
    /**
     * The array built by mapBindings goes on to the private constructor, which casts each slot to
     * the type the superclass expects.
     */
    public EcgMonitorBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 32 is the size of the bindings array, which covers the indices 0 to 31 cast below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds));
    }
    private EcgMonitorBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 15 is the count of local field ids that onFieldChange handles (0 to 14). The casts must
        // follow the superclass constructor's parameter order. A slot put in the wrong place would
        // either throw ClassCastException or bind the wrong view.
        super(bindingComponent, root, 15
            , (cn.dranorex.ldhealth.view.widget.ecg.ECGView) bindings[3]
            , (android.widget.RelativeLayout) bindings[1]
            , (cn.dranorex.ldhealth.view.widget.HRRingView) bindings[21]
            , (cn.dranorex.ldhealth.view.widget.ecg.ECGBgView) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[9]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.RelativeLayout) bindings[22]
            , (android.widget.SeekBar) bindings[17]
            , (cn.dranorex.ldhealth.view.widget.EcgStatusProgressBar) bindings[16]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[26]
            , (android.view.View) bindings[27]
            , (android.widget.TextView) bindings[28]
            , (android.view.View) bindings[29]
            , (android.view.View) bindings[30]
            , (android.view.View) bindings[31]
            );
        // Each bound view's tag is cleared now that the view is held in a field; setRootTag below
        // tags the root with this binding instead.
        this.ecgView.setTag(null);
        this.ecgLayout.setTag(null);
        this.ecgBgView.setTag(null);
        this.tvRefresh.setTag(null);
        this.tvReset.setTag(null);
        this.ivLast.setTag(null);
        this.ivNext.setTag(null);
        this.tvRealTimeMode.setTag(null);
        this.tvOverturn.setTag(null);
        this.tvScale.setTag(null);
        // Slot 0 is the layout root. It is kept in a local field because the superclass is not
        // given it.
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.seekBar.setTag(null);
        this.intensityView.setTag(null);
        this.tvSelectedTime.setTag(null);
        this.tvHeartRate.setTag(null);
        this.tvRecordDate.setTag(null);
        this.tvGain.setTag(null);
        this.tvHrMode.setTag(null);
        this.tvCurrentHeartRate.setTag(null);
        this.tvRecordOlderThan.setTag(null);
        this.tvPace.setTag(null);
        setRootTag(root);
        // Sets only the full-rebind bit, so the first executeBindings runs every block and writes
        // every view.
        invalidateAll();
    }

    /**
     * Assigns instead of ORing, because 0x8000 is part of every mask in executeBindings. Any bits
     * already pending are therefore covered by it.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8000L;
        }
        requestRebind();
    }

    /**
     * True from any change notification or invalidateAll until the next executeBindings zeroes
     * mDirtyFlags.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only variable id 22 is accepted and is routed to setViewModel. A non-null object of another
     * type throws ClassCastException at the cast. Any other id returns false so the caller knows
     * this layout has no such variable.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (22 == variableId) {
            setViewModel((EcgGraphViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * updateRegistration(1, …) moves the local id 1 listener onto the new view model, so its
     * notifications reach onChangeViewModel. Bit 0x2 is in every mask, so a new or null view model
     * re-reads and rewrites every view. notifyPropertyChanged(22) informs observers of this
     * binding, and requestRebind schedules the pass.
     */
    public void setViewModel(@Nullable EcgGraphViewModel ViewModel) {
        updateRegistration(1, ViewModel);
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    /**
     * The local id is the one given to updateRegistration for that observable. An unknown id
     * returns false. Each handler marks its bit only when fieldId is 0; any other field id returns
     * false and leaves the views as they are.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeHrModeText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModel((EcgGraphViewModel) object, fieldId);
            case 2 :
                return onChangeSelectedTimeVisible((androidx.databinding.ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeProgressLocked((androidx.databinding.ObservableBoolean) object, fieldId);
            case 4 :
                return onChangeHasHeartRate((androidx.databinding.ObservableBoolean) object, fieldId);
            case 5 :
                return onChangeSelectedDataTime((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeLoading((androidx.databinding.ObservableBoolean) object, fieldId);
            case 7 :
                return onChangeHeartRateMode((androidx.databinding.ObservableBoolean) object, fieldId);
            case 8 :
                return onChangeRecordDate((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 9 :
                return onChangeHasTimeData((androidx.databinding.ObservableBoolean) object, fieldId);
            case 10 :
                return onChangeHeartRate((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 11 :
                return onChangeCurrentHeartRate((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 12 :
                return onChangeProgressMax((androidx.databinding.ObservableInt) object, fieldId);
            case 13 :
                return onChangeRecordOlderThanText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 14 :
                return onChangeProgress((androidx.databinding.ObservableInt) object, fieldId);
        }
        return false;
    }
    /**
     * Bit 0x1 appears only in mask 0x8003. Setting the header text field therefore re-reads it and
     * rewrites tvHrMode, and nothing else.
     */
    private boolean onChangeHrModeText(ObservableField<String> HrModeText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * A change reported for the whole view model sets 0x2, which matches every mask, so all values
     * are re-read, including the plain getters that have no bit of their own.
     */
    private boolean onChangeViewModel(EcgGraphViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSelectedTimeVisible(ObservableBoolean SelectedTimeVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeProgressLocked(ObservableBoolean ProgressLocked, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHasHeartRate(ObservableBoolean HasHeartRate, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSelectedDataTime(ObservableField<String> SelectedDataTime, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLoading(ObservableBoolean Loading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHeartRateMode(ObservableBoolean HeartRateMode, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRecordDate(ObservableField<String> RecordDate, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHasTimeData(ObservableBoolean HasTimeData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHeartRate(ObservableField<String> HeartRate, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCurrentHeartRate(ObservableField<String> CurrentHeartRate, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeProgressMax(ObservableInt ProgressMax, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRecordOlderThanText(ObservableField<String> RecordOlderThanText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeProgress(ObservableInt Progress, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and zeroed inside one lock. A notification arriving during the pass
        // sets a fresh bit and triggers another pass instead of being lost to the clear.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The field is read once, so a setViewModel call on another thread cannot switch models
        // partway through the pass.
        EcgGraphViewModel viewModel = this.viewModel;
        // These defaults are written when the view model is null: listeners and text become null,
        // and heights, max and progress become 0. Each visibility local is recomputed whenever its
        // block runs, so a null observable there gives INVISIBLE or GONE.
        ECGView.EcgViewListener viewModelEcgViewListener = null;
        String viewModelPaceText = null;
        View.OnClickListener viewModelNextClickListener = null;
        View.OnClickListener viewModelOverturnClickListener = null;
        View.OnClickListener viewModelRefreshClickListener = null;
        View.OnClickListener viewModelResetClickListener = null;
        int viewModelGraphHeight = 0;
        View.OnClickListener viewModelScaleClickListener = null;
        View.OnClickListener viewModelRealTimeModeClickListener = null;
        View.OnClickListener viewModelLastClickListener = null;
        SeekBar.OnSeekBarChangeListener viewModelSeekBarChangeListener = null;
        String viewModelGainText = null;
        String viewModelHrModeTextGet = null;
        int selectedTimeVisibility = 0;
        int progressLockedVisibility = 0;
        int hasHeartRateVisibility = 0;
        String viewModelSelectedDataTimeGet = null;
        int loadingVisibility = 0;
        int loadingGoneVisibility = 0;
        int heartRateModeVisibility = 0;
        String viewModelRecordDateGet = null;
        int hasTimeDataVisibility = 0;
        String viewModelHeartRateGet = null;
        String viewModelCurrentHeartRateGet = null;
        int viewModelProgressMaxGet = 0;
        String viewModelRecordOlderThanTextGet = null;
        int viewModelProgressGet = 0;

        // These getters are plain values, not observables. They are re-read only on bit 0x2 or a
        // full rebind, so changing one inside the view model updates nothing until the whole model
        // is reported changed or the model is set again.
        if ((dirtyFlags & 0x8002L) != 0) {
            if (viewModel != null) {
                viewModelEcgViewListener = viewModel.getGraphListener();
                viewModelPaceText = viewModel.getPaceText();
                viewModelNextClickListener = viewModel.getNextClickListener();
                viewModelOverturnClickListener = viewModel.getOverturnClickListener();
                viewModelRefreshClickListener = viewModel.getRefreshClickListener();
                viewModelResetClickListener = viewModel.getResetClickListener();
                viewModelGraphHeight = viewModel.getChartHeight();
                viewModelScaleClickListener = viewModel.getScaleClickListener();
                viewModelRealTimeModeClickListener = viewModel.getRealtimeClickListener();
                viewModelLastClickListener = viewModel.getLastClickListener();
                viewModelSeekBarChangeListener = viewModel.getSeekBarListener();
                viewModelGainText = viewModel.getGainText();
            }
        }
        // Each observable block runs on its own bit, on 0x2 or on 0x8000. For example, calling set
        // on the header text field sets 0x1. Then 0x1 & 0x8003 is non-zero, so this block and the
        // tvHrMode write run, while a mask such as 0x8006 stays zero.
        if ((dirtyFlags & 0x8003L) != 0) {
                ObservableField<String> viewModelHrModeText = null;
                if (viewModel != null) {
                    // read viewModel.hrModeText
                    viewModelHrModeText = viewModel.getHeaderText();
                }
                // Re-registers local id 0 on whatever field object the view model holds now. A
                // null unregisters, so a replaced field object is followed from this pass on.
                updateRegistration(0, viewModelHrModeText);


                if (viewModelHrModeText != null) {
                    // read viewModel.hrModeText.get()
                    viewModelHrModeTextGet = viewModelHrModeText.get();
                }
        }
        // A false or null flag gives INVISIBLE, so tvSelectedTime keeps its space in the layout.
        if ((dirtyFlags & 0x8006L) != 0) {
                ObservableBoolean viewModelSelectedTimeVisible = null;
                boolean viewModelSelectedTimeVisibleGet = false;
                if (viewModel != null) {
                    // read viewModel.selectedTimeVisible
                    viewModelSelectedTimeVisible = viewModel.getBusy();
                }
                // Registration comes before the read, so a change made after the read is still
                // observed.
                updateRegistration(2, viewModelSelectedTimeVisible);


                if (viewModelSelectedTimeVisible != null) {
                    // read viewModel.selectedTimeVisible.get()
                    viewModelSelectedTimeVisibleGet = viewModelSelectedTimeVisible.get();
                }
            if((dirtyFlags & 0x8006L) != 0) {
                if(viewModelSelectedTimeVisibleGet) {
                        dirtyFlags |= 0x8000000L;
                }
                else {
                        dirtyFlags |= 0x4000000L;
                }
            }


                // read viewModel.selectedTimeVisible.get() ? View.VISIBLE : View.INVISIBLE
                selectedTimeVisibility = ((viewModelSelectedTimeVisibleGet) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
        }
        // Unlike most flags here, false maps to GONE, so tvRecordOlderThan gives up its space when
        // this flag is off.
        if ((dirtyFlags & 0x800aL) != 0) {
                ObservableBoolean viewModelProgressLocked = null;
                boolean viewModelProgressLockedGet = false;
                if (viewModel != null) {
                    // read viewModel.progressLocked
                    viewModelProgressLocked = viewModel.getProgressLocked();
                }
                updateRegistration(3, viewModelProgressLocked);


                if (viewModelProgressLocked != null) {
                    // read viewModel.progressLocked.get()
                    viewModelProgressLockedGet = viewModelProgressLocked.get();
                }
            if((dirtyFlags & 0x800aL) != 0) {
                if(viewModelProgressLockedGet) {
                        dirtyFlags |= 0x2000000L;
                }
                else {
                        dirtyFlags |= 0x1000000L;
                }
            }


                // read viewModel.progressLocked.get() ? View.VISIBLE : View.GONE
                progressLockedVisibility = ((viewModelProgressLockedGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Drives only tvCurrentHeartRate's visibility. Its text comes from the separate observable
        // read at bit 0x800.
        if ((dirtyFlags & 0x8012L) != 0) {
                ObservableBoolean viewModelHasHeartRate = null;
                boolean viewModelHasHeartRateGet = false;
                if (viewModel != null) {
                    // read viewModel.hasHeartRate
                    viewModelHasHeartRate = viewModel.getHasHeartRateData();
                }
                updateRegistration(4, viewModelHasHeartRate);


                if (viewModelHasHeartRate != null) {
                    // read viewModel.hasHeartRate.get()
                    viewModelHasHeartRateGet = viewModelHasHeartRate.get();
                }
            if((dirtyFlags & 0x8012L) != 0) {
                if(viewModelHasHeartRateGet) {
                        dirtyFlags |= 0x20000000L;
                }
                else {
                        dirtyFlags |= 0x10000000L;
                }
            }


                // read viewModel.hasHeartRate.get() ? View.VISIBLE : View.INVISIBLE
                hasHeartRateVisibility = ((viewModelHasHeartRateGet) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
        }
        // A null field, or a null view model, leaves the text null, and tvSelectedTime is then set
        // to null text.
        if ((dirtyFlags & 0x8022L) != 0) {
                ObservableField<String> viewModelSelectedDataTime = null;
                if (viewModel != null) {
                    // read viewModel.selectedDataTime
                    viewModelSelectedDataTime = viewModel.getSelectedTimeText();
                }
                updateRegistration(5, viewModelSelectedDataTime);


                if (viewModelSelectedDataTime != null) {
                    // read viewModel.selectedDataTime.get()
                    viewModelSelectedDataTimeGet = viewModelSelectedDataTime.get();
                }
        }
        // One flag feeds two visibilities. INVISIBLE is used for the seek bar and intensity view,
        // and GONE for tvOverturn. True makes all three VISIBLE.
        if ((dirtyFlags & 0x8042L) != 0) {
                ObservableBoolean viewModelLoading = null;
                boolean viewModelLoadingGet = false;
                if (viewModel != null) {
                    // read viewModel.loading
                    viewModelLoading = viewModel.getLoadingVisible();
                }
                updateRegistration(6, viewModelLoading);


                if (viewModelLoading != null) {
                    // read viewModel.loading.get()
                    viewModelLoadingGet = viewModelLoading.get();
                }
            if((dirtyFlags & 0x8042L) != 0) {
                if(viewModelLoadingGet) {
                        dirtyFlags |= 0x80000L;
                }
                else {
                        dirtyFlags |= 0x40000L;
                }
            }
            if((dirtyFlags & 0x8042L) != 0) {
                if(viewModelLoadingGet) {
                        dirtyFlags |= 0x800000L;
                }
                else {
                        dirtyFlags |= 0x400000L;
                }
            }


                // read viewModel.loading.get() ? View.VISIBLE : View.INVISIBLE
                loadingVisibility = ((viewModelLoadingGet) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));


                // read viewModel.loading.get() ? View.VISIBLE : View.GONE
                loadingGoneVisibility = ((viewModelLoadingGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Drives tvHeartRate's visibility only. The text comes from the field behind bit 0x400.
        if ((dirtyFlags & 0x8082L) != 0) {
                ObservableBoolean viewModelHeartRateMode = null;
                boolean viewModelHeartRateModeGet = false;
                if (viewModel != null) {
                    // read viewModel.heartRateMode
                    viewModelHeartRateMode = viewModel.getHeartRateMode();
                }
                updateRegistration(7, viewModelHeartRateMode);


                if (viewModelHeartRateMode != null) {
                    // read viewModel.heartRateMode.get()
                    viewModelHeartRateModeGet = viewModelHeartRateMode.get();
                }
            if((dirtyFlags & 0x8082L) != 0) {
                if(viewModelHeartRateModeGet) {
                        dirtyFlags |= 0x20000L;
                }
                else {
                        dirtyFlags |= 0x10000L;
                }
            }


                // read viewModel.heartRateMode.get() ? View.VISIBLE : View.INVISIBLE
                heartRateModeVisibility = ((viewModelHeartRateModeGet) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
        }
        // Supplies tvRecordDate's text, and the flag behind bit 0x200 supplies its visibility.
        if ((dirtyFlags & 0x8102L) != 0) {
                ObservableField<String> viewModelRecordDate = null;
                if (viewModel != null) {
                    // read viewModel.recordDate
                    viewModelRecordDate = viewModel.getCurrentTimeText();
                }
                updateRegistration(8, viewModelRecordDate);


                if (viewModelRecordDate != null) {
                    // read viewModel.recordDate.get()
                    viewModelRecordDateGet = viewModelRecordDate.get();
                }
        }
        // False or null gives INVISIBLE for tvRecordDate.
        if ((dirtyFlags & 0x8202L) != 0) {
                ObservableBoolean viewModelHasTimeData = null;
                boolean viewModelHasTimeDataGet = false;
                if (viewModel != null) {
                    // read viewModel.hasTimeData
                    viewModelHasTimeData = viewModel.getHasTimeData();
                }
                updateRegistration(9, viewModelHasTimeData);


                if (viewModelHasTimeData != null) {
                    // read viewModel.hasTimeData.get()
                    viewModelHasTimeDataGet = viewModelHasTimeData.get();
                }
            if((dirtyFlags & 0x8202L) != 0) {
                if(viewModelHasTimeDataGet) {
                        dirtyFlags |= 0x200000L;
                }
                else {
                        dirtyFlags |= 0x100000L;
                }
            }


                // read viewModel.hasTimeData.get() ? View.VISIBLE : View.INVISIBLE
                hasTimeDataVisibility = ((viewModelHasTimeDataGet) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
        }
        // Supplies tvHeartRate's text.
        if ((dirtyFlags & 0x8402L) != 0) {
                ObservableField<String> viewModelHeartRate = null;
                if (viewModel != null) {
                    // read viewModel.heartRate
                    viewModelHeartRate = viewModel.getHeartRateText();
                }
                updateRegistration(10, viewModelHeartRate);


                if (viewModelHeartRate != null) {
                    // read viewModel.heartRate.get()
                    viewModelHeartRateGet = viewModelHeartRate.get();
                }
        }
        // Supplies tvCurrentHeartRate's text.
        if ((dirtyFlags & 0x8802L) != 0) {
                ObservableField<String> viewModelCurrentHeartRate = null;
                if (viewModel != null) {
                    // read viewModel.currentHeartRate
                    viewModelCurrentHeartRate = viewModel.getCurrentHeartRateText();
                }
                updateRegistration(11, viewModelCurrentHeartRate);


                if (viewModelCurrentHeartRate != null) {
                    // read viewModel.currentHeartRate.get()
                    viewModelCurrentHeartRateGet = viewModelCurrentHeartRate.get();
                }
        }
        // A null view model or field yields a max of 0.
        if ((dirtyFlags & 0x9002L) != 0) {
                ObservableInt viewModelProgressMax = null;
                if (viewModel != null) {
                    // read viewModel.progressMax
                    viewModelProgressMax = viewModel.getMaxProgress();
                }
                updateRegistration(12, viewModelProgressMax);


                if (viewModelProgressMax != null) {
                    // read viewModel.progressMax.get()
                    viewModelProgressMaxGet = viewModelProgressMax.get();
                }
        }
        // Supplies tvRecordOlderThan's text, and the flag behind bit 0x8 supplies its visibility.
        if ((dirtyFlags & 0xa002L) != 0) {
                ObservableField<String> viewModelRecordOlderThanText = null;
                if (viewModel != null) {
                    // read viewModel.recordOlderThanText
                    viewModelRecordOlderThanText = viewModel.getValueText();
                }
                updateRegistration(13, viewModelRecordOlderThanText);


                if (viewModelRecordOlderThanText != null) {
                    // read viewModel.recordOlderThanText.get()
                    viewModelRecordOlderThanTextGet = viewModelRecordOlderThanText.get();
                }
        }
        // A null view model or field yields a progress of 0.
        if ((dirtyFlags & 0xc002L) != 0) {
                ObservableInt viewModelProgress = null;
                if (viewModel != null) {
                    // read viewModel.progress
                    viewModelProgress = viewModel.getProgressValue();
                }
                updateRegistration(14, viewModelProgress);


                if (viewModelProgress != null) {
                    // read viewModel.progress.get()
                    viewModelProgressGet = viewModelProgress.get();
                }
        }
        // All writes happen after all reads. This block also detaches every listener, by setting
        // it to null, when the view model is null. The same chart height goes to the ECG view, its
        // layout and its background view, so all three stay the same size.
        if ((dirtyFlags & 0x8002L) != 0) {
                this.ecgView.setEcgViewListener(viewModelEcgViewListener);
                BaseBindingAdapter.setHeight(this.ecgView, viewModelGraphHeight);
                BaseBindingAdapter.setHeight(this.ecgLayout, viewModelGraphHeight);
                BaseBindingAdapter.setHeight(this.ecgBgView, viewModelGraphHeight);
            this.tvRefresh.setOnClickListener(viewModelRefreshClickListener);
            this.tvReset.setOnClickListener(viewModelResetClickListener);
            this.ivLast.setOnClickListener(viewModelLastClickListener);
            this.ivNext.setOnClickListener(viewModelNextClickListener);
            this.tvRealTimeMode.setOnClickListener(viewModelRealTimeModeClickListener);
            this.tvOverturn.setOnClickListener(viewModelOverturnClickListener);
            this.tvScale.setOnClickListener(viewModelScaleClickListener);
            this.seekBar.setOnSeekBarChangeListener(viewModelSeekBarChangeListener);
            TextViewBindingAdapter.setText(this.tvGain, viewModelGainText);
            TextViewBindingAdapter.setText(this.tvPace, viewModelPaceText);
        }
        // tvOverturn gets the GONE variant, while the seek bar and intensity view get the
        // INVISIBLE variant of the same flag.
        if ((dirtyFlags & 0x8042L) != 0) {
            BaseBindingAdapter.visibility(this.tvOverturn, loadingGoneVisibility);
            BaseBindingAdapter.visibility(this.seekBar, loadingVisibility);
            BaseBindingAdapter.visibility(this.intensityView, loadingVisibility);
        }
        // Max is written before progress. SeekBar clamps progress to its current max, so when both
        // change in one pass the order matters. With an old max of 100, a new max of 500 and a
        // progress of 300, this order keeps 300. Reversing the two blocks would clamp progress to
        // 100.
        if ((dirtyFlags & 0x9002L) != 0) {
            this.seekBar.setMax(viewModelProgressMaxGet);
        }
        if ((dirtyFlags & 0xc002L) != 0) {
            SeekBarBindingAdapter.setProgress(this.seekBar, viewModelProgressGet);
        }
        // Text and visibility of each text view use separate masks, so a visibility change does
        // not rewrite the text, and the reverse also holds.
        if ((dirtyFlags & 0x8022L) != 0) {
            TextViewBindingAdapter.setText(this.tvSelectedTime, viewModelSelectedDataTimeGet);
        }
        if ((dirtyFlags & 0x8006L) != 0) {
            BaseBindingAdapter.visibility(this.tvSelectedTime, selectedTimeVisibility);
        }
        if ((dirtyFlags & 0x8402L) != 0) {
            TextViewBindingAdapter.setText(this.tvHeartRate, viewModelHeartRateGet);
        }
        if ((dirtyFlags & 0x8082L) != 0) {
            BaseBindingAdapter.visibility(this.tvHeartRate, heartRateModeVisibility);
        }
        if ((dirtyFlags & 0x8102L) != 0) {
            TextViewBindingAdapter.setText(this.tvRecordDate, viewModelRecordDateGet);
        }
        if ((dirtyFlags & 0x8202L) != 0) {
            BaseBindingAdapter.visibility(this.tvRecordDate, hasTimeDataVisibility);
        }
        if ((dirtyFlags & 0x8003L) != 0) {
            TextViewBindingAdapter.setText(this.tvHrMode, viewModelHrModeTextGet);
        }
        if ((dirtyFlags & 0x8802L) != 0) {
            TextViewBindingAdapter.setText(this.tvCurrentHeartRate, viewModelCurrentHeartRateGet);
        }
        if ((dirtyFlags & 0x8012L) != 0) {
            BaseBindingAdapter.visibility(this.tvCurrentHeartRate, hasHeartRateVisibility);
        }
        if ((dirtyFlags & 0xa002L) != 0) {
            TextViewBindingAdapter.setText(this.tvRecordOlderThan, viewModelRecordOlderThanTextGet);
        }
        // tvRecordOlderThan is shown or hidden by the progressLocked flag, not by the flag for its
        // own text.
        if ((dirtyFlags & 0x800aL) != 0) {
            BaseBindingAdapter.visibility(this.tvRecordOlderThan, progressLockedVisibility);
        }
    }
}
