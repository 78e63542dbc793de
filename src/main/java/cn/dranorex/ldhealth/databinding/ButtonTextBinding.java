/*
 * Binds a Button inside a RelativeLayout root to a ButtonViewModel. The model's label
 * ObservableField supplies the button text, and the model itself supplies the click listener.
 * Changes arrive through onFieldChange, which sets bits in mDirtyFlags under the object lock. A
 * later requestRebind runs executeBindings, which swaps the flags out and refreshes only the views
 * whose bits are set. The constructor ends with invalidateAll, so the first pass sets both the
 * text and the listener.
 */
package cn.dranorex.ldhealth.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import cn.dranorex.ldhealth.model2.ButtonViewModel;

public class ButtonTextBinding extends ButtonViewBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    // one bit per observed source; 0x4 forces a full rebind
    private long mDirtyFlags = -1;
    private final RelativeLayout mRootLayout;

    public ButtonTextBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings collects the two tagged views, the root at index 0 and the button at index
        // 1, and the private constructor casts them in that order.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ButtonTextBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 passed to the parent is the number of observed slots: slot 0 is the label field
        // and slot 1 is the view model.
        super(bindingComponent, root, 2
            , (Button) bindings[1]
            );
        this.button.setTag(null);
        this.mRootLayout = (RelativeLayout) bindings[0];
        this.mRootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock keeps this reset from racing with the copy-and-clear in executeBindings.
        synchronized(this) {
                mDirtyFlags = 0x4L;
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
            // 22 is the only variable id this layout accepts; any other id returns false, so the
            // caller can tell the variable does not belong here.
            if (22 == variableId) {
                setViewModel((ButtonViewModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    public void setViewModel(ButtonViewModel ViewModel) {
        // Registering in slot 1 moves the change listener from the old model to the new one, so
        // later notifications from the old model no longer mark this binding dirty.
        updateRegistration(1, ViewModel);
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onTextFieldChanged((ObservableField<String>) object, fieldId);
            case 1 :
                return onViewModelChanged((ButtonViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Bit 0x1 matches mask 0x7 but not 0x6, so a label change re-reads only the text and leaves
     * the click listener as it was.
     */
    private boolean onTextFieldChanged(ObservableField<String> text, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onViewModelChanged(ButtonViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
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
        ButtonViewModel viewModel = this.viewModel;
        String viewModelLabelGet = null;
        View.OnClickListener viewModelClickListener = null;
        ObservableField<String> viewModelLabel = null;

        // Mask 0x7 covers a label change (0x1), a new model (0x2) and a full rebind (0x4), since
        // the text depends on all three.
        if ((dirtyFlags & 0x7L) != 0) {

            if (viewModel != null) {
                viewModelLabel = viewModel.getLabel();
            }

            // Slot 0 is re-registered on every pass so it follows the model's current label field;
            // when the model or its label is null, the slot is cleared and the text becomes null.
            updateRegistration(0, viewModelLabel);
            if (viewModelLabel != null) {
                viewModelLabelGet = viewModelLabel.get();
            }
            if ((dirtyFlags & 0x6L) != 0) {

                    if (viewModel != null) {
                        viewModelClickListener = viewModel.getClickListener();
                    }
            }
        }
        // The listener is refreshed only for a new model or a full rebind (0x6); with a null model
        // it is set to null, which removes any earlier listener.
        if ((dirtyFlags & 0x6L) != 0) {

            this.button.setOnClickListener(viewModelClickListener);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            TextViewBindingAdapter.setText(this.button, viewModelLabelGet);
        }
    }

}
