/*
 * Binds a balloon layout's two text views to a BreathBalloonViewModel. It shows the model's hrText
 * and phaseText strings and switches each view between visible and invisible from its
 * indicatorVisible and balloonHighlight flags. Each of the four observables the model exposes, and
 * the model itself, is registered under its own local field id. A change reaches onFieldChange,
 * which sets one bit in mDirtyFlags and lets a rebind follow. executeBindings then takes and
 * clears those bits, and only touches the views whose mask overlaps them. Bits are set and cleared
 * under this object's lock, so the notifying thread and the rebinding pass share one flag word.
 */
package cn.dranorex.ldhealth.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import cn.dranorex.ldhealth.R;

import io.galvafen.library.ui.binding.BaseBindingAdapter;

public class BalloonBindingImpl extends BalloonViewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The balloon view has no binding expression, so it is found by id and lands in slot 3 of
        // the bindings array, after the root in slot 0 and the two bound text views in slots 1 and
        // 2.
        sViewsWithIds.put(R.id.v_balloon, 3);
    }
    @NonNull
    private final android.widget.RelativeLayout container;
    @NonNull
    private final android.widget.TextView topText;
    @NonNull
    private final android.widget.TextView bottomText;

    public BalloonBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree into a four-slot array, and the private constructor
        // below reads exactly those slots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private BalloonBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count 5 matches the local field ids 0 to 4 that onFieldChange dispatches on.
        super(bindingComponent, root, 5
            , (cn.dranorex.ldhealth.view.widget.BalloonView) bindings[3]
            );
        this.container = (android.widget.RelativeLayout) bindings[0];
        // Clearing the tag removes the marker that mapBindings read to locate this view.
        this.container.setTag(null);
        this.topText = (android.widget.TextView) bindings[1];
        this.topText.setTag(null);
        this.bottomText = (android.widget.TextView) bindings[2];
        this.bottomText.setTag(null);
        setRootTag(root);
        // Called last, once every view field is assigned, because the pass it leads to writes to
        // those fields.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This overwrites rather than ORs: bit 0x20 is inside every mask tested in
                // executeBindings, so it alone makes the next pass refresh every view.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the full-refresh bit, means executeBindings still has work to
            // do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 22 belongs to this layout; any other id leaves the binding untouched
        // and returns false.
        if (22 == variableId) {
            setViewModel((cn.dranorex.ldhealth.breath.BreathBalloonViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable cn.dranorex.ldhealth.breath.BreathBalloonViewModel ViewModel) {
        // Registering under local id 4 sends the model's change notices to onModelChanged and
        // replaces the registration held for the previous model.
        updateRegistration(4, ViewModel);
        this.model = ViewModel;
        synchronized(this) {
            // Bit 0x10 is inside every mask in executeBindings, so a new model, null included,
            // re-reads all four observables and re-registers their listeners.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the id given to updateRegistration: 0 indicatorVisible, 1
        // balloonHighlight, 2 hrText, 3 phaseText, 4 the model.
        switch (localFieldId) {
            case 0 :
                return onTopVisibleChanged((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onBottomVisibleChanged((androidx.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onTopTextChanged((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onBottomTextChanged((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onModelChanged((cn.dranorex.ldhealth.breath.BreathBalloonViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onTopVisibleChanged(androidx.databinding.ObservableBoolean ViewModelIndicatorVisible, int fieldId) {
        // fieldId 0 is the whole-value change an ObservableBoolean reports when set; any other id
        // is ignored and returns false, so no rebind is requested.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onBottomVisibleChanged(androidx.databinding.ObservableBoolean ViewModelBalloonHighlight, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onTopTextChanged(androidx.databinding.ObservableField<java.lang.String> ViewModelHrText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onBottomTextChanged(androidx.databinding.ObservableField<java.lang.String> ViewModelPhaseText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onModelChanged(cn.dranorex.ldhealth.breath.BreathBalloonViewModel BalloonViewModel, int fieldId) {
        // Only a whole-object change on the model is handled; a change reported for one named
        // property of it returns false here and refreshes nothing.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and zeroed in one locked step, so a change that arrives while this
        // pass runs sets a fresh bit for a later pass instead of being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelHrTextGet = null;
        java.lang.String viewModelPhaseTextGet = null;
        int topTextVisibility = 0;
        int bottomTextVisibility = 0;
        // Read once into a local, so every branch in this pass works with the same model even if
        // setViewModel runs meanwhile.
        cn.dranorex.ldhealth.breath.BreathBalloonViewModel viewModel = this.model;

        if ((dirtyFlags & 0x3fL) != 0) {
                // 0x31 is the indicatorVisible bit, the model bit and the full-refresh bit; for
                // example, setViewModel leaves 0x10, 0x10 & 0x31 = 0x10, and this block runs.
                if ((dirtyFlags & 0x31L) != 0) {
                    androidx.databinding.ObservableBoolean viewModelIndicatorVisible = null;
                    boolean viewModelIndicatorVisibleGet = false;
                    if (viewModel != null) {
                        // read viewModel.indicatorVisible
                        viewModelIndicatorVisible = viewModel.getIndicatorVisible();
                    }
                    // Registering again on every pass follows whichever observable the current
                    // model returns, so an ObservableBoolean swapped in by the model is still
                    // tracked.
                    updateRegistration(0, viewModelIndicatorVisible);
                    // With no model or no observable the value stays false, which maps to
                    // View.INVISIBLE, so the top text keeps its layout space while hidden.
                    if (viewModelIndicatorVisible != null) {
                        // read viewModel.indicatorVisible.get()
                        viewModelIndicatorVisibleGet = viewModelIndicatorVisible.get();
                    }
                    if((dirtyFlags & 0x31L) != 0) {
                        if(viewModelIndicatorVisibleGet) {
                                dirtyFlags |= 0x80L;
                        }
                        else {
                                dirtyFlags |= 0x40L;
                        }
                    }

                    // read viewModel.indicatorVisible.get() ? View.VISIBLE : View.INVISIBLE
                    topTextVisibility = viewModelIndicatorVisibleGet ? View.VISIBLE : View.INVISIBLE;
                }
                if ((dirtyFlags & 0x32L) != 0) {
                    androidx.databinding.ObservableBoolean viewModelBalloonHighlight = null;
                    boolean viewModelBalloonHighlightGet = false;
                    if (viewModel != null) {
                        // read viewModel.balloonHighlight
                        viewModelBalloonHighlight = viewModel.getBalloonHighlight();
                    }
                    updateRegistration(1, viewModelBalloonHighlight);
                    if (viewModelBalloonHighlight != null) {
                        // read viewModel.balloonHighlight.get()
                        viewModelBalloonHighlightGet = viewModelBalloonHighlight.get();
                    }
                    if((dirtyFlags & 0x32L) != 0) {
                        if(viewModelBalloonHighlightGet) {
                                dirtyFlags |= 0x200L;
                        }
                        else {
                                dirtyFlags |= 0x100L;
                        }
                    }

                    // read viewModel.balloonHighlight.get() ? View.VISIBLE : View.INVISIBLE
                    bottomTextVisibility = viewModelBalloonHighlightGet ? View.VISIBLE : View.INVISIBLE;
                }
                // Example: if only hrText fires, onTopTextChanged leaves 0x4; 0x4 & 0x31 and 0x4 &
                // 0x32 are zero but 0x4 & 0x34 is not, so only this read and the topText setText
                // run.
                if ((dirtyFlags & 0x34L) != 0) {
                    androidx.databinding.ObservableField<java.lang.String> viewModelHrText = null;
                    if (viewModel != null) {
                        // read viewModel.hrText
                        viewModelHrText = viewModel.getHrText();
                    }
                    updateRegistration(2, viewModelHrText);
                    // With no model or no observable the string stays null, and null is what
                    // setText receives.
                    if (viewModelHrText != null) {
                        // read viewModel.hrText.get()
                        viewModelHrTextGet = viewModelHrText.get();
                    }
                }
                if ((dirtyFlags & 0x38L) != 0) {
                    androidx.databinding.ObservableField<java.lang.String> viewModelPhaseText = null;
                    if (viewModel != null) {
                        // read viewModel.phaseText
                        viewModelPhaseText = viewModel.getPhaseText();
                    }
                    updateRegistration(3, viewModelPhaseText);
                    if (viewModelPhaseText != null) {
                        // read viewModel.phaseText.get()
                        viewModelPhaseTextGet = viewModelPhaseText.get();
                    }
                }
        }
        // All writes come after all reads, each guarded by the same mask as its read, so a view is
        // written only with a value recomputed in this pass.
        if ((dirtyFlags & 0x34L) != 0) {
            TextViewBindingAdapter.setText(this.topText, viewModelHrTextGet);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            BaseBindingAdapter.visibility(this.topText, topTextVisibility);
        }
        if ((dirtyFlags & 0x38L) != 0) {
            TextViewBindingAdapter.setText(this.bottomText, viewModelPhaseTextGet);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            BaseBindingAdapter.visibility(this.bottomText, bottomTextVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.indicatorVisible
        flag 1 (0x2L): viewModel.balloonHighlight
        flag 2 (0x4L): viewModel.hrText
        flag 3 (0x8L): viewModel.phaseText
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): null
        flag 6 (0x40L): viewModel.indicatorVisible.get() ? View.VISIBLE : View.INVISIBLE
        flag 7 (0x80L): viewModel.indicatorVisible.get() ? View.VISIBLE : View.INVISIBLE
        flag 8 (0x100L): viewModel.balloonHighlight.get() ? View.VISIBLE : View.INVISIBLE
        flag 9 (0x200L): viewModel.balloonHighlight.get() ? View.VISIBLE : View.INVISIBLE
    flag mapping end*/
}
