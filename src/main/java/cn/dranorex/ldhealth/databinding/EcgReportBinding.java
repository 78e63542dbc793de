/*
 * Connects one ECG analysis report card to an EcgAnalysisViewModel2. The constructor fills the
 * base class's view fields and this class's own fields from a 28-slot view array. setViewModel
 * registers the model, so its property changes reach onViewModelChanged, which turns each known
 * property id into one dirty bit. executeBindings takes a snapshot of the bits, calls only the
 * getters behind set bits and writes only the matching views. Bit 0x1 (new model or whole-model
 * change) and bit 0x1000000 (invalidateAll) are part of every mask, so either one refreshes every
 * view and listener.
 */
package cn.dranorex.ldhealth.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import cn.dranorex.ldhealth.image.ImageUtils;
import cn.dranorex.ldhealth.ecg.analysis.EcgAnalysisViewModel2;

import io.galvafen.library.ui.binding.BaseBindingAdapter;

public class EcgReportBinding extends EcgAnalysisItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Assigns slots 20 to 27 by layout id. Together with the root in slot 0 and slots 1 to 19,
     * this gives the 28 slots requested in the constructor.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(cn.dranorex.ldhealth.R.id.iv_ai, 20);
        sViewsWithIds.put(cn.dranorex.ldhealth.R.id.iv_doctor, 21);
        sViewsWithIds.put(cn.dranorex.ldhealth.R.id.lly_arythmia, 22);
        sViewsWithIds.put(cn.dranorex.ldhealth.R.id.tv_pvc, 23);
        sViewsWithIds.put(cn.dranorex.ldhealth.R.id.tv_pac, 24);
        sViewsWithIds.put(cn.dranorex.ldhealth.R.id.tv_pnc, 25);
        sViewsWithIds.put(cn.dranorex.ldhealth.R.id.tv_error, 26);
        sViewsWithIds.put(cn.dranorex.ldhealth.R.id.ecg_report, 27);
    }

    // views
    private final android.widget.LinearLayout lllayoutMark;
    /**
     * Both are TextViews. ivIcoState shows the arrhythmia-found text with its own visibility, and
     * ivState shows the arrhythmia detail in a colour taken from the model.
     */
    private final android.widget.TextView ivIcoState;
    private final android.widget.TextView ivState;
    /**
     * Shows the AI report text. It shares one visibility value with tvDetail, which shows the
     * arrhythmia summary.
     */
    private final android.widget.TextView tvHintSecondary;
    private final android.widget.TextView tvDetail;
    private final android.widget.TextView tvHintCopy;
    /**
     * Shows the doctor report text.
     */
    private final android.widget.TextView tvName;
    /**
     * layoutSecondary opens the doctor view on click and is made INVISIBLE, not GONE, while no
     * doctor report is pending. layoutTertiary opens the report on click.
     */
    private final android.widget.LinearLayout layoutSecondary;
    private final android.widget.LinearLayout layoutTertiary;
    /**
     * tvHint and tvHintCopy show the same breath-mean text, written together from one value in
     * executeBindings.
     */
    private final android.widget.TextView tvHint;
    /**
     * Carries the expand text, a right-hand drawable and the expand click listener, each from its
     * own dirty bit.
     */
    private final android.widget.TextView tvAction;
    /**
     * Shows the heart-rate type text, with a visibility that has a dirty bit of its own.
     */
    private final android.widget.TextView tvFooter;

    public EcgReportBinding(DataBindingComponent bindingComponent, View root) {
        // Resolves every view in one walk of the tree before the private constructor unpacks the
        // array.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds));
    }

    private EcgReportBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 means only the view model is observed. The casts follow the base
        // constructor's parameter order and pick views by slot, so a changed slot number must be
        // matched here.
        super(bindingComponent, root, 1
                , (android.widget.LinearLayout) bindings[27]
                , (android.widget.ImageView) bindings[20]
                , (android.widget.ImageView) bindings[2]
                , (android.widget.ImageView) bindings[21]
                , (android.widget.ImageView) bindings[4]
                , (android.widget.LinearLayout) bindings[22]
                , (android.widget.RelativeLayout) bindings[6]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[10]
                , (android.widget.TextView) bindings[1]
                , (android.widget.TextView) bindings[26]
                , (android.widget.TextView) bindings[12]
                , (android.widget.TextView) bindings[24]
                , (android.widget.TextView) bindings[25]
                , (android.widget.TextView) bindings[23]
                , (android.widget.TextView) bindings[8]
        );
        // Views written by executeBindings have their tags cleared once they are held in fields.
        // setRootTag then tags the root so this binding can be found from it.
        this.aiIcon.setTag(null);
        this.uploadIcon.setTag(null);
        this.lllayoutMark = (android.widget.LinearLayout) bindings[0];
        this.lllayoutMark.setTag(null);
        this.ivIcoState = (android.widget.TextView) bindings[11];
        this.ivIcoState.setTag(null);
        this.ivState = (android.widget.TextView) bindings[13];
        this.ivState.setTag(null);
        this.tvHintSecondary = (android.widget.TextView) bindings[14];
        this.tvHintSecondary.setTag(null);
        this.tvDetail = (android.widget.TextView) bindings[15];
        this.tvDetail.setTag(null);
        this.tvHintCopy = (android.widget.TextView) bindings[16];
        this.tvHintCopy.setTag(null);
        this.tvName = (android.widget.TextView) bindings[17];
        this.tvName.setTag(null);
        this.layoutSecondary = (android.widget.LinearLayout) bindings[18];
        this.layoutSecondary.setTag(null);
        this.layoutTertiary = (android.widget.LinearLayout) bindings[19];
        this.layoutTertiary.setTag(null);
        this.tvHint = (android.widget.TextView) bindings[3];
        this.tvHint.setTag(null);
        this.tvAction = (android.widget.TextView) bindings[5];
        this.tvAction.setTag(null);
        this.tvFooter = (android.widget.TextView) bindings[9];
        this.tvFooter.setTag(null);
        this.uploadLayout.setTag(null);
        this.viewState.setTag(null);
        this.viewState1.setTag(null);
        this.viewTime1.setTag(null);
        this.viewTime2.setTag(null);
        this.viewUploadTime.setTag(null);

        setRootTag(root);
        // Schedules the first full pass only after every view field above is assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Bit 24 alone: every mask in executeBindings contains 0x1000000, so this
                // refreshes all views without the new-model bit.
                mDirtyFlags = 0x1000000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any bit is set, for example between a property change and the next
            // binding pass.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only id 22 is handled, the same id that setViewModel announces. Any other id returns
        // false.
        if (22 == variableId) {
            setViewModel((EcgAnalysisViewModel2) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(EcgAnalysisViewModel2 ViewModel) {
        // Observes the model as local field 0, so its property changes come back through
        // onFieldChange into onViewModelChanged.
        updateRegistration(0, ViewModel);
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1 appears in every mask below, so a new model rereads every getter and
            // rewrites every view.
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that its viewModel property changed, then schedules a
        // pass.
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the view model, is registered, so any other id is ignored.
        switch (localFieldId) {
            case 0 :
                return onViewModelChanged((EcgAnalysisViewModel2) object, fieldId);
        }
        return false;
    }
    /**
     * Turns each model property id into one dirty bit and returns true so a rebind follows. Field
     * id 0 means all properties changed and sets the full-refresh bit 0x1. For example, property
     * 62 sets 0x8, which only the mask 0x1000009 contains, so the next pass rereads
     * isArrhythmiaFound and updates only aiIcon's visibility.
     */
    private boolean onViewModelChanged(EcgAnalysisViewModel2 ViewModel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            // Bit 0x2 feeds getRequestingColor into the background of lllayoutMark.
            case 13: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
            // Bit 0x4 feeds getAlertIconRes into aiIcon's image.
            case 3: {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
            case 62: {
                synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
            // Bit 0x10 feeds the breath-mean text into tvHint and tvHintCopy.
            case 94: {
                synchronized(this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
            case 92: {
                synchronized(this) {
                    mDirtyFlags |= 0x20L;
                }
                return true;
            }
            // Bits 0x20 and 0x40 cover isUploaded for uploadIcon and the expand drawable for
            // tvAction.
            case 91: {
                synchronized(this) {
                    mDirtyFlags |= 0x40L;
                }
                return true;
            }
            case 88: {
                synchronized(this) {
                    mDirtyFlags |= 0x80L;
                }
                return true;
            }
            // Bit 0x100 rereads isExpanded to show or remove uploadLayout.
            case 46: {
                synchronized(this) {
                    mDirtyFlags |= 0x100L;
                }
                return true;
            }
            // Bits 0x200 and 0x400 cover the average and maximum heart-rate texts, written to
            // viewState and viewUploadTime.
            case 10: {
                synchronized(this) {
                    mDirtyFlags |= 0x200L;
                }
                return true;
            }
            case 19: {
                synchronized(this) {
                    mDirtyFlags |= 0x400L;
                }
                return true;
            }
            case 11: {
                synchronized(this) {
                    mDirtyFlags |= 0x800L;
                }
                return true;
            }
            case 12: {
                synchronized(this) {
                    mDirtyFlags |= 0x1000L;
                }
                return true;
            }
            case 67: {
                synchronized(this) {
                    mDirtyFlags |= 0x2000L;
                }
                return true;
            }
            // Bits 0x4000 and 0x8000 cover ivIcoState's text and its visibility, so each can
            // change alone.
            case 16: {
                synchronized(this) {
                    mDirtyFlags |= 0x4000L;
                }
                return true;
            }
            case 17: {
                synchronized(this) {
                    mDirtyFlags |= 0x8000L;
                }
                return true;
            }
            case 66: {
                synchronized(this) {
                    mDirtyFlags |= 0x10000L;
                }
                return true;
            }
            case 6: {
                synchronized(this) {
                    mDirtyFlags |= 0x20000L;
                }
                return true;
            }
            case 7: {
                synchronized(this) {
                    mDirtyFlags |= 0x40000L;
                }
                return true;
            }
            // Bits 0x80000 to 0x200000 cover the AI report text, the shared visibility of
            // tvHintSecondary and tvDetail, and the arrhythmia summary.
            case 5: {
                synchronized(this) {
                    mDirtyFlags |= 0x80000L;
                }
                return true;
            }
            case 9: {
                synchronized(this) {
                    mDirtyFlags |= 0x100000L;
                }
                return true;
            }
            case 8: {
                synchronized(this) {
                    mDirtyFlags |= 0x200000L;
                }
                return true;
            }
            case 27: {
                synchronized(this) {
                    mDirtyFlags |= 0x400000L;
                }
                return true;
            }
            // Bit 0x800000 rereads isDoctorReportPending for layoutSecondary.
            case 89: {
                synchronized(this) {
                    mDirtyFlags |= 0x800000L;
                }
                return true;
            }
        }
        // A property without a case here updates its view only on a full refresh through bit 0x1
        // or 0x1000000.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Taking and zeroing the flags under the lock means a change arriving during this pass
        // sets fresh bits and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into a local, so the whole pass uses one model even if setViewModel replaces
        // the field meanwhile.
        EcgAnalysisViewModel2 viewModel = this.viewModel;
        int visibleValue = 0;
        Drawable viewModelExpandDrawable = null;
        int doctorLayoutVisibility;
        String viewModelTitleText;
        View.OnClickListener viewModelExpandClickListener;
        int uploadIconVisibility;
        String viewModelDateStartText;
        View.OnClickListener viewModelRequestClickListener;
        View.OnClickListener viewModelReportClickListener;
        View.OnLongClickListener viewModelDeleteLongClickListener;
        View.OnClickListener viewModelDoctorClickListener;
        int viewModelAlertIconRes;
        String viewModelArrhythmiaFoundText;
        String viewModelSecondaryHintText;
        boolean viewModelArrhythmiaFound;
        String viewModelArrhythmiaDetail;
        String viewModelHeartRateTypeText;
        int viewModelBackgroundRes;
        String viewModelDetailText;
        String viewModelStateText;
        String viewModelStateDetailText;
        int uploadLayoutVisibility;
        String viewModelCheckTimeText;
        String viewModelUploadTimeText;
        String viewModelExpandText;
        int viewModelHeartRateTypeVisibility;
        int viewModelArrhythmiaColor;
        int viewModelArrhythmiaFoundVisibility;
        int viewModelDetailVisibility;
        String viewModelBreathMeanTypeText;
        // 0x1ffffff covers bits 0 to 24, every bit this class sets. With none of them set, the
        // else branch gives every value its default and no write below matches.
        if ((0x1ffffffL & dirtyFlags) != 0L) {
            // Each getter runs only when its own bit, the new-model bit 0x1 or the invalidate bit
            // 0x1000000 is set and a model exists. With a null model, the views under set bits are
            // written with null, 0 or false.
            if ((dirtyFlags & 0x1400001L) != 0L && viewModel != null) {
                viewModelTitleText = viewModel.getDoctorReportText();
            } else {
                viewModelTitleText = null;
            }
            // The click listeners and the start date have no property bit of their own. They
            // change only on a new model, a whole-model change or invalidateAll.
            if ((dirtyFlags & 0x1000001L) != 0L && viewModel != null) {
                viewModelExpandClickListener = viewModel.getExpandClickListener();
                viewModelDateStartText = viewModel.getDateStartText();
                viewModelRequestClickListener = viewModel.getRequestClickListener();
                viewModelReportClickListener = viewModel.getReportClickListener();
                viewModelDeleteLongClickListener = viewModel.getDeleteLongClickListener();
                viewModelDoctorClickListener = viewModel.getDoctorClickListener();
            } else {
                viewModelExpandClickListener = null;
                viewModelDateStartText = null;
                viewModelRequestClickListener = null;
                viewModelReportClickListener = null;
                viewModelDeleteLongClickListener = null;
                viewModelDoctorClickListener = null;
            }
            if ((dirtyFlags & 0x1000005L) != 0L && viewModel != null) {
                viewModelAlertIconRes = viewModel.getAlertIconRes();
            } else {
                viewModelAlertIconRes = 0;
            }
            if ((dirtyFlags & 0x1004001L) != 0L && viewModel != null) {
                viewModelArrhythmiaFoundText = viewModel.getArrhythmiaFoundText();
            } else {
                viewModelArrhythmiaFoundText = null;
            }
            // The doctor layout gets 0 (VISIBLE) while a report is pending, else 4 (INVISIBLE), so
            // the row keeps its space. A null model counts as not pending.
            long doctorLayoutDirty = dirtyFlags & 0x1800001L;
            if (doctorLayoutDirty != 0L) {
                boolean doctorLayoutShow;
                if (viewModel != null) {
                    doctorLayoutShow = viewModel.isDoctorReportPending();
                } else {
                    doctorLayoutShow = false;
                }
                if (doctorLayoutDirty != 0L) {
                    dirtyFlags |= doctorLayoutShow ? 67108864L : 33554432L;
                }
                if (!doctorLayoutShow) {
                    doctorLayoutVisibility = 4;
                } else {
                    doctorLayoutVisibility = 0;
                }
            } else {
                doctorLayoutVisibility = 0;
            }
            if ((dirtyFlags & 0x1080001L) != 0L && viewModel != null) {
                viewModelSecondaryHintText = viewModel.getAiReportText();
            } else {
                viewModelSecondaryHintText = null;
            }
            if ((dirtyFlags & 0x1000009L) != 0L && viewModel != null) {
                viewModelArrhythmiaFound = viewModel.isArrhythmiaFound();
            } else {
                viewModelArrhythmiaFound = false;
            }
            if ((dirtyFlags & 0x1020001L) != 0L && viewModel != null) {
                viewModelArrhythmiaDetail = viewModel.getArrhythmiaDetail();
            } else {
                viewModelArrhythmiaDetail = null;
            }
            // The same getter as under bit 0x8000 below, but here bit 0x100000 makes it drive
            // tvHintSecondary and tvDetail. Each use rereads getFoundVisibility.
            if ((dirtyFlags & 0x1100001L) != 0L && viewModel != null) {
                viewModelDetailVisibility = viewModel.getFoundVisibility();
            } else {
                viewModelDetailVisibility = 0;
            }
            if ((dirtyFlags & 0x1000801L) != 0L && viewModel != null) {
                viewModelHeartRateTypeText = viewModel.getHeartRateTypeText();
            } else {
                viewModelHeartRateTypeText = null;
            }
            // getRequestingColor's int is passed to the background adapter for lllayoutMark.
            if ((dirtyFlags & 0x1000003L) != 0L && viewModel != null) {
                viewModelBackgroundRes = viewModel.getRequestingColor();
            } else {
                viewModelBackgroundRes = 0;
            }
            if ((dirtyFlags & 0x1200001L) != 0L && viewModel != null) {
                viewModelDetailText = viewModel.getArrhythmiaSummary();
            } else {
                viewModelDetailText = null;
            }
            if ((dirtyFlags & 0x1000201L) != 0L && viewModel != null) {
                viewModelStateText = viewModel.getAvgHeartRateText();
            } else {
                viewModelStateText = null;
            }
            if ((dirtyFlags & 0x1002001L) != 0L && viewModel != null) {
                viewModelStateDetailText = viewModel.getMinHeartRateText();
            } else {
                viewModelStateDetailText = null;
            }
            // uploadLayout gets 0 (VISIBLE) when expanded and 8 (GONE) otherwise, so collapsing
            // frees its space. A null model gives GONE.
            long uploadLayoutDirty = dirtyFlags & 0x1000101L;
            if (uploadLayoutDirty != 0L) {
                boolean uploadLayoutShow;
                if (viewModel != null) {
                    uploadLayoutShow = viewModel.isExpanded();
                } else {
                    uploadLayoutShow = false;
                }
                if (uploadLayoutDirty != 0L) {
                    dirtyFlags |= uploadLayoutShow ? 1073741824L : 536870912L;
                }
                if (!uploadLayoutShow) {
                    uploadLayoutVisibility = 8;
                } else {
                    uploadLayoutVisibility = 0;
                }
            } else {
                uploadLayoutVisibility = 0;
            }
            if ((dirtyFlags & 0x1010001L) != 0L && viewModel != null) {
                viewModelCheckTimeText = viewModel.getCheckTimeText();
            } else {
                viewModelCheckTimeText = null;
            }
            // The maximum heart-rate text is bound to viewUploadTime. The average and minimum go
            // to viewState and viewState1.
            if ((dirtyFlags & 0x1000401L) != 0L && viewModel != null) {
                viewModelUploadTimeText = viewModel.getMaxHeartRateText();
            } else {
                viewModelUploadTimeText = null;
            }
            if ((dirtyFlags & 0x1000081L) != 0L && viewModel != null) {
                viewModelExpandText = viewModel.getExpandText();
            } else {
                viewModelExpandText = null;
            }
            if ((dirtyFlags & 0x1001001L) != 0L && viewModel != null) {
                viewModelHeartRateTypeVisibility = viewModel.getHeartRateTypeVisibility();
            } else {
                viewModelHeartRateTypeVisibility = 0;
            }
            if ((dirtyFlags & 0x1000011L) != 0L && viewModel != null) {
                viewModelBreathMeanTypeText = viewModel.getBreathMeanTypeText();
            } else {
                viewModelBreathMeanTypeText = null;
            }
            if ((dirtyFlags & 0x1040001L) != 0L && viewModel != null) {
                viewModelArrhythmiaColor = viewModel.getArrhythmiaColor();
            } else {
                viewModelArrhythmiaColor = 0;
            }
            if ((dirtyFlags & 0x1008001L) != 0L && viewModel != null) {
                viewModelArrhythmiaFoundVisibility = viewModel.getFoundVisibility();
            } else {
                viewModelArrhythmiaFoundVisibility = 0;
            }
            // There is no else branch: the drawable keeps its initial null when the bit is clear
            // or the model is null.
            if ((dirtyFlags & 0x1000041L) != 0L && viewModel != null) {
                viewModelExpandDrawable = viewModel.getExpandDrawable();
            }
            // uploadIcon gets 8 (GONE) unless isUploaded is true, in which case it gets
            // visibleValue, which is 0 (VISIBLE).
            long uploadIconDirty = dirtyFlags & 0x1000021L;
            if (uploadIconDirty != 0L) {
                boolean uploadIconShow;
                if (viewModel != null) {
                    uploadIconShow = viewModel.isUploaded();
                } else {
                    uploadIconShow = false;
                }
                if (uploadIconDirty != 0L) {
                    dirtyFlags |= uploadIconShow ? 268435456L : 134217728L;
                }
                uploadIconVisibility = !uploadIconShow ? 8 : visibleValue;
            } else {
                uploadIconVisibility = 0;
            }
        } else {
            // Reached only when none of bits 0 to 24 is set. Every mask below then fails, so these
            // defaults are never written.
            viewModelReportClickListener = null;
            viewModelDoctorClickListener = null;
            viewModelArrhythmiaFoundText = null;
            viewModelDateStartText = null;
            viewModelExpandClickListener = null;
            viewModelRequestClickListener = null;
            viewModelDeleteLongClickListener = null;
            viewModelArrhythmiaDetail = null;
            viewModelSecondaryHintText = null;
            viewModelDetailText = null;
            viewModelBreathMeanTypeText = null;
            viewModelTitleText = null;
            viewModelExpandDrawable = null;
            viewModelExpandText = null;
            viewModelHeartRateTypeText = null;
            viewModelStateText = null;
            viewModelStateDetailText = null;
            viewModelCheckTimeText = null;
            viewModelUploadTimeText = null;
            viewModelAlertIconRes = 0;
            viewModelArrhythmiaFound = false;
            uploadIconVisibility = 0;
            viewModelBackgroundRes = 0;
            viewModelHeartRateTypeVisibility = 0;
            doctorLayoutVisibility = 0;
            viewModelDetailVisibility = 0;
            viewModelArrhythmiaColor = 0;
            viewModelArrhythmiaFoundVisibility = 0;
            uploadLayoutVisibility = 0;
        }
        // Each write uses the same mask that loaded its value, so an unrelated property change
        // leaves a view untouched.
        if ((dirtyFlags & 0x1000005L) != 0L) {
            ImageUtils.setImageResourceIfValid(this.aiIcon, viewModelAlertIconRes);
        }
        if ((dirtyFlags & 0x1000009L) != 0L) {
            BaseBindingAdapter.visible(this.aiIcon, viewModelArrhythmiaFound);
        }
        if ((dirtyFlags & 0x1000021L) != 0L) {
            BaseBindingAdapter.visibility(this.uploadIcon, uploadIconVisibility);
        }
        if ((dirtyFlags & 0x1000003L) != 0L) {
            // Bit 0x2 with 0x1 or 0x1000000 only, so a colour change does not reset the click
            // handlers.
            BaseBindingAdapter.background(this.lllayoutMark, viewModelBackgroundRes);
        }
        if ((dirtyFlags & 0x1000001L) != 0L) {
            // All five listeners and the start date are written in one block. With a null model
            // the listeners are set to null, which removes click handling from these views.
            this.lllayoutMark.setOnClickListener(viewModelRequestClickListener);
            this.lllayoutMark.setOnLongClickListener(viewModelDeleteLongClickListener);
            this.layoutSecondary.setOnClickListener(viewModelDoctorClickListener);
            this.layoutTertiary.setOnClickListener(viewModelReportClickListener);
            this.tvAction.setOnClickListener(viewModelExpandClickListener);
            TextViewBindingAdapter.setText(this.viewTime1, viewModelDateStartText);
        }
        if ((dirtyFlags & 0x1004001L) != 0L) {
            TextViewBindingAdapter.setText(this.ivIcoState, viewModelArrhythmiaFoundText);
        }
        if ((dirtyFlags & 0x1008001L) != 0L) {
            BaseBindingAdapter.visibility(this.ivIcoState, viewModelArrhythmiaFoundVisibility);
        }
        if ((dirtyFlags & 0x1020001L) != 0L) {
            TextViewBindingAdapter.setText(this.ivState, viewModelArrhythmiaDetail);
        }
        if ((dirtyFlags & 0x1040001L) != 0L) {
            // setTextColor takes a colour value rather than a resource id, so a null model writes
            // 0, a fully transparent colour.
            this.ivState.setTextColor(viewModelArrhythmiaColor);
        }
        if ((dirtyFlags & 0x1080001L) != 0L) {
            TextViewBindingAdapter.setText(this.tvHintSecondary, viewModelSecondaryHintText);
        }
        if ((dirtyFlags & 0x1100001L) != 0L) {
            // One value shows or hides both views together.
            BaseBindingAdapter.visibility(this.tvHintSecondary, viewModelDetailVisibility);
            BaseBindingAdapter.visibility(this.tvDetail, viewModelDetailVisibility);
        }
        if ((dirtyFlags & 0x1200001L) != 0L) {
            TextViewBindingAdapter.setText(this.tvDetail, viewModelDetailText);
        }
        if ((0x1000011L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.tvHintCopy, viewModelBreathMeanTypeText);
            // The same text goes to both hint views, so they never differ after a pass.
            TextViewBindingAdapter.setText(this.tvHint, viewModelBreathMeanTypeText);
        }
        if ((dirtyFlags & 0x1400001L) != 0L) {
            TextViewBindingAdapter.setText(this.tvName, viewModelTitleText);
        }
        if ((dirtyFlags & 0x1800001L) != 0L) {
            // Uses the 0 or 4 value worked out above from isDoctorReportPending.
            BaseBindingAdapter.visibility(this.layoutSecondary, doctorLayoutVisibility);
        }
        if ((0x1000041L & dirtyFlags) != 0L) {
            // The right-hand drawable and the text of tvAction come from separate bits, 0x40 and
            // 0x80.
            TextViewBindingAdapter.setDrawableRight(this.tvAction, viewModelExpandDrawable);
        }
        if ((0x1000081L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.tvAction, viewModelExpandText);
        }
        if ((dirtyFlags & 0x1000801L) != 0L) {
            TextViewBindingAdapter.setText(this.tvFooter, viewModelHeartRateTypeText);
        }
        if ((0x1001001L & dirtyFlags) != 0L) {
            BaseBindingAdapter.visibility(this.tvFooter, viewModelHeartRateTypeVisibility);
        }
        if ((0x1000101L & dirtyFlags) != 0L) {
            // Uses the 0 or 8 value worked out from isExpanded.
            BaseBindingAdapter.visibility(this.uploadLayout, uploadLayoutVisibility);
        }
        if ((0x1000201L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.viewState, viewModelStateText);
        }
        if ((0x1002001L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.viewState1, viewModelStateDetailText);
        }
        if ((0x1010001L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.viewTime2, viewModelCheckTimeText);
        }
        if ((dirtyFlags & 0x1000401L) != 0L) {
            TextViewBindingAdapter.setText(this.viewUploadTime, viewModelUploadTimeText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
