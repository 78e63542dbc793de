/*
 * Shows a breathing session's status line. mapBindings collects five views (root, pace row, inhale
 * text, exhale text, result text), and the constructor keeps them as fields. setViewModel
 * registers the BreathStatusViewModel and marks bit 0x1, and invalidateAll marks 0x2. Either bit
 * makes the next executeBindings read all five values from the model in one pass and write them to
 * the views. The model supplies both visibilities, so it decides which of the pace row and the
 * result line is shown.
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

import cn.dranorex.ldhealth.breath.BreathStatusViewModel;

import io.galvafen.library.ui.binding.BaseBindingAdapter;

/**
 * Binds a BreathStatusViewModel (variable 22) to item_breathe_status: the inhale and exhale paces,
 * shown together once both are known, and the result line shown until then.
 */
public class ItemBreatheStatusBinding extends EmptyBaseBinding {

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
    @NonNull
    private final LinearLayout paceLayout;
    @NonNull
    private final TextView insPaceText;
    @NonNull
    private final TextView expPaceText;
    @NonNull
    private final TextView resultText;
    // 0x1: view model, 0x2: full rebind
    private long mDirtyFlags = -1L;

    public ItemBreatheStatusBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemBreatheStatusBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            );
        this.rootLayout = (LinearLayout) bindings[0];
        this.paceLayout = (LinearLayout) bindings[1];
        this.insPaceText = (TextView) bindings[2];
        this.expPaceText = (TextView) bindings[3];
        this.resultText = (TextView) bindings[4];
        // Tags are cleared on every collected view, so none of them is taken as a binding marker
        // again.
        this.rootLayout.setTag(null);
        this.paceLayout.setTag(null);
        this.insPaceText.setTag(null);
        this.expPaceText.setTag(null);
        this.resultText.setTag(null);
        setRootTag(root);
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (22 == variableId) {
            setViewModel((BreathStatusViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable BreathStatusViewModel viewModel) {
        updateRegistration(0, viewModel);
        // The model is kept in the viewModel field inherited from EmptyBaseBinding, which
        // executeBindings reads back.
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifying id 22 tells observers of this binding that its variable changed, before the
        // rebind is queued.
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
        // The field is copied to a local once, so the whole pass uses the same model even if
        // setViewModel runs meanwhile.
        BreathStatusViewModel viewModel = this.viewModel;
        String insPace = null;
        String expPace = null;
        String result = null;
        // With a null model these defaults are used: all three texts become null and both
        // visibilities are passed as 0.
        int paceVisibility = 0;
        int resultVisibility = 0;
        // Mask 0x3 accepts either a model change or a full invalidation, and both lead to every
        // value being read; a pass with neither bit set writes nothing.
        if ((dirtyFlags & 0x3L) != 0) {
            if (viewModel != null) {
                insPace = viewModel.getInsPaceText();
                expPace = viewModel.getExpPaceText();
                result = viewModel.getResultText();
                paceVisibility = viewModel.getPaceVisibility();
                resultVisibility = viewModel.getResultVisibility();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.insPaceText, insPace);
            TextViewBindingAdapter.setText(this.expPaceText, expPace);
            TextViewBindingAdapter.setText(this.resultText, result);
            // The pace visibility goes to the whole pace row, so the inhale and exhale texts show
            // or hide together, while the result visibility applies to its text alone.
            BaseBindingAdapter.visibility(this.paceLayout, paceVisibility);
            BaseBindingAdapter.visibility(this.resultText, resultVisibility);
        }
    }
}
