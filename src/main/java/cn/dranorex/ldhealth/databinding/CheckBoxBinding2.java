/*
 * Pushes the settings of an EasyCheckBoxViewModel onto a single CheckBox: padding, margins, size,
 * text, text color, text size and the checked-change listener. The binding observes one slot, the
 * view model itself. Any change the model reports as field id 0 sets bit 0x1, so the next
 * executeBindings re-reads and re-applies every property at once. invalidateAll sets 0x2 for the
 * same full pass. The flags are copied and cleared under the lock before the views are touched, so
 * a change that arrives during a pass schedules another one.
 */
package cn.dranorex.ldhealth.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import cn.dranorex.ldhealth.viewmodel.EasyCheckBoxViewModel;

import io.galvafen.library.ui.binding.BaseBindingAdapter;

public class CheckBoxBinding2 extends CheckBoxViewBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    // 0x1 is the view model, 0x2 forces a full rebind
    private long mDirtyFlags = -1;

    public CheckBoxBinding2(DataBindingComponent bindingComponent, View root) {
        // The root view is the CheckBox itself, so mapBindings yields one view at index 0.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private CheckBoxBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (CheckBox) bindings[0]
            );
        this.checkBox.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting the flags to 0x2 rather than OR-ing discards the constructor-time -1 and
                // any pending bits, since 0x2 already forces every property.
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
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
            if (22 == variableId) {
                setViewModel((EasyCheckBoxViewModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    public void setViewModel(EasyCheckBoxViewModel ViewModel) {
        // Slot 0 is the only observed slot; registering here moves the listener from any earlier
        // model to this one.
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
                return onViewModelChanged((EasyCheckBoxViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onViewModelChanged(EasyCheckBoxViewModel ViewModel, int fieldId) {
        // Only field id 0 is handled, so a notification naming a single property returns false and
        // does not mark the binding dirty.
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewModelMarginEnd = 0;
        int viewModelIconSize = 0;
        String viewModelText = null;
        CompoundButton.OnCheckedChangeListener viewModelOnCheckedChangeListener = null;
        EasyCheckBoxViewModel viewModel = null;
        int viewModelTextColor = 0;
        int viewModelMarginStart = 0;
        int viewModelWidth = 0;
        int viewModelPaddingEnd = 0;
        int viewModelHeight = 0;
        int viewModelPaddingBottom = 0;
        int viewModelPaddingStart = 0;
        int viewModelMarginBottom = 0;
        int viewModelPaddingTop = 0;
        int viewModelTextSize = 0;

        // Both masks are 0x3, so every property is read and applied together; no property has its
        // own bit.
        if ((dirtyFlags & 0x3L) != 0) {
            viewModel = this.viewModel;

                // With a null model every int stays 0 and the text and listener stay null, so
                // padding, size and margins go to zero, the text is cleared and the listener is
                // removed.
                if (viewModel != null) {
                    viewModelPaddingStart = viewModel.getPaddingStart();
                    viewModelMarginEnd = viewModel.getMarginEnd();
                    viewModelIconSize = viewModel.getIconSize();
                    viewModelTextColor = viewModel.getTextColor();
                    viewModelMarginStart = viewModel.getMarginStart();
                    viewModelPaddingEnd = viewModel.getPaddingEnd();
                    viewModelWidth = viewModel.getWidth();
                    viewModelPaddingTop = viewModel.getPaddingTop();
                    viewModelMarginBottom = viewModel.getMarginBottom();
                    viewModelOnCheckedChangeListener = viewModel.getOnCheckedChangeListener();
                    viewModelText = viewModel.getText();
                    viewModelPaddingBottom = viewModel.getPaddingBottom();
                    viewModelTextSize = viewModel.getTextSize();
                    viewModelHeight = viewModel.getHeight();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            ViewBindingAdapter.setPaddingBottom(this.checkBox, viewModelPaddingBottom);
            // The model's start and end padding values are passed to the left and right padding
            // setters.
            ViewBindingAdapter.setPaddingLeft(this.checkBox, viewModelPaddingStart);
            ViewBindingAdapter.setPaddingRight(this.checkBox, viewModelPaddingEnd);
            ViewBindingAdapter.setPaddingTop(this.checkBox, viewModelPaddingTop);
            TextViewBindingAdapter.setText(this.checkBox, viewModelText);
            this.checkBox.setTextColor(viewModelTextColor);

            // Height, width, the listener, margins and text size go through the library's
            // BaseBindingAdapter rather than through direct view setters.
            BaseBindingAdapter.setHeight(this.checkBox, viewModelHeight);
            BaseBindingAdapter.setWidth(this.checkBox, viewModelWidth);

            BaseBindingAdapter.setOnCheckedChangeListener(this.checkBox, viewModelOnCheckedChangeListener);
            // The top-margin argument is always 0; only the start, end and bottom margins come
            // from the model.
            BaseBindingAdapter.setMargin(this.checkBox, viewModelMarginStart, 0, viewModelMarginEnd, viewModelMarginBottom);
            // The model's text size is passed with a fixed 0 as the second argument.
            BaseBindingAdapter.setTextSize(this.checkBox, 0, viewModelTextSize);
        }
    }

}
