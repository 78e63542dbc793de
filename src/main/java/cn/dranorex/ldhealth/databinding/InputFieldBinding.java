/*
 * Applies every appearance and behaviour setting of an EasyEditTextViewModel to one EditText,
 * which is both the layout root and the inherited input field. setViewModel registers the model on
 * observable slot 0; onFieldChange turns its notifications into dirty bits, and executeBindings
 * reads the getters and calls the matching setters and binding adapters on the EditText. Almost
 * all properties share one bit group, so a new model or an invalidation rewrites text, hint,
 * colours, drawables, padding, size, margins, listeners and text size together, while property id
 * 38 refreshes only the input type.
 */
package cn.dranorex.ldhealth.databinding;

import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import cn.dranorex.ldhealth.viewmodel.EasyEditTextViewModel;

import io.galvafen.library.ui.binding.BaseBindingAdapter;

public class InputFieldBinding extends InputBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewIds = null;
    /**
     * Bit 0x1 means a new model or a whole-object change, 0x2 property id 38, 0x4 a full
     * invalidation.
     */
    private long dirtyFlags = -1;

    public InputFieldBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, includedLayouts, viewIds));
    }

    private InputFieldBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The EditText is slot 0 of the mapped views, so there is no separate container view.
        super(bindingComponent, root, 1
                , (EditText) bindings[0]);
        this.input.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Any property id other than 0 and 38 returns false and triggers no rebind.
     */
    private boolean setDirtyFlag(EasyEditTextViewModel viewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 38) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Copies and clears the flags under the lock, so changes reported during the pass set new
        // bits for the next one instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        EasyEditTextViewModel viewModel = this.viewModel;
        int bViewModelDrawablePadding = 0;
        int bViewModelInputType = 0;
        int bViewModelTextColor = 0;
        String bViewModelText = null;
        android.graphics.drawable.Drawable bViewModelTopIcon = null;
        TextWatcher bViewModelTextWatcher = null;
        int bViewModelTextSize = 0;
        int bViewModelPaddingStart = 0;
        int bViewModelPaddingLeft = 0;
        int bViewModelPaddingRight = 0;
        int bViewModelPaddingTop = 0;
        int bViewModelGravity = 0;
        int bViewModelMarginBottom = 0;
        int bViewModelWidth = 0;
        int bViewModelMarginTop = 0;
        android.graphics.drawable.Drawable bViewModelLeftIcon = null;
        int bViewModelMarginRight = 0;
        int bViewModelHintColor = 0;
        String bViewModelHint = null;
        android.graphics.drawable.Drawable bViewModelBottomIcon = null;
        View.OnClickListener bViewModelClickListener = null;
        boolean bViewModelKeyEnable = false;
        int bViewModelMarginLeft = 0;
        android.graphics.drawable.Drawable bViewModelRightIcon = null;
        int bViewModelHeight = 0;
        int bViewModelBackground = 0;
        // With no model every local keeps its default, so the setters below receive 0, null or
        // false; for example setTextColor gets 0, a fully transparent ARGB colour, and setOnClick
        // gets a null listener with clickable false.
        if ((dirtyFlags & 0x7L) != 0) {

            // 0x5 is 0x1|0x4, so these getters are re-read only for a new model or an
            // invalidation, never for property id 38 alone.
            if ((dirtyFlags & 0x5L) != 0) {
                if (viewModel != null) {
                    bViewModelDrawablePadding = viewModel.getDrawablePadding();
                    bViewModelHintColor = viewModel.getHintColor();
                    bViewModelClickListener = viewModel.getClickListener();
                    bViewModelMarginTop = viewModel.getMarginTop();
                    bViewModelPaddingStart = viewModel.getPaddingStart();
                    bViewModelHint = viewModel.getHint();
                    bViewModelPaddingTop = viewModel.getPaddingTop();
                    bViewModelText = viewModel.getText();
                    bViewModelMarginBottom = viewModel.getMarginBottom();
                    bViewModelTextWatcher = viewModel.getTextWatcher();
                    bViewModelLeftIcon = viewModel.getLeftIcon();
                    bViewModelRightIcon = viewModel.getRightIcon();
                    bViewModelTopIcon = viewModel.getTopIcon();
                    bViewModelPaddingLeft = viewModel.getPaddingStart();
                    bViewModelKeyEnable = viewModel.isClickable();
                    bViewModelGravity = viewModel.getGravity();
                    bViewModelMarginRight = viewModel.getMarginEnd();
                    bViewModelTextColor = viewModel.getTextColor();
                    bViewModelPaddingRight = viewModel.getPaddingEnd();
                    bViewModelWidth = viewModel.getWidth();
                    bViewModelMarginLeft = viewModel.getMarginStart();
                    bViewModelBackground = viewModel.getBackgroundColor();
                    bViewModelBottomIcon = viewModel.getBottomIcon();
                    bViewModelTextSize = viewModel.getTextSize();
                    bViewModelHeight = viewModel.getHeight();
                }
            }
            // Read for any dirty bit, including 0x2 from property id 38; the value later given to
            // setInputType comes from getMaxLines.
            if (viewModel != null) {
                bViewModelInputType = viewModel.getMaxLines();
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // Each setter overwrites the EditText's current state with the model's value, so a
            // default of 0 or null replaces whatever was set before.
            BaseBindingAdapter.background(this.input, bViewModelBackground);
            TextViewBindingAdapter.setDrawableTop(this.input, bViewModelTopIcon);
            TextViewBindingAdapter.setDrawableLeft(this.input, bViewModelLeftIcon);
            this.input.setCompoundDrawablePadding(bViewModelDrawablePadding);
            TextViewBindingAdapter.setDrawableRight(this.input, bViewModelRightIcon);
            TextViewBindingAdapter.setDrawableBottom(this.input, bViewModelBottomIcon);
            this.input.setHint(bViewModelHint);
            this.input.setGravity(bViewModelGravity);
            ViewBindingAdapter.setPaddingStart(input, bViewModelPaddingStart);
            ViewBindingAdapter.setPaddingLeft(input, bViewModelPaddingLeft);
            ViewBindingAdapter.setPaddingRight(input, bViewModelPaddingRight);
            ViewBindingAdapter.setPaddingTop(input, bViewModelPaddingTop);
            // TextViewBindingAdapter.setText only replaces the text when it differs from what the
            // field shows, so a rebind while typing does not reset the cursor.
            TextViewBindingAdapter.setText(this.input, bViewModelText);
            this.input.setTextColor(bViewModelTextColor);
            this.input.setHintTextColor(bViewModelHintColor);
            BaseBindingAdapter.setHeight(this.input, bViewModelHeight);
            BaseBindingAdapter.setWidth(this.input, bViewModelWidth);
            BaseBindingAdapter.setTextWatcher(this.input, bViewModelTextWatcher);
            // Arguments go in left, top, right, bottom order, fed from the start, top, end and
            // bottom margins.
            BaseBindingAdapter.setMargin(this.input, bViewModelMarginLeft, bViewModelMarginTop, bViewModelMarginRight, bViewModelMarginBottom);
            // The clickable flag from isClickable is applied together with the listener.
            ViewBindingAdapter.setOnClick(input, bViewModelClickListener, bViewModelKeyEnable);
            BaseBindingAdapter.setTextSize(this.input, 0, bViewModelTextSize);
        }
        // Flags of just 0x2 reach only this branch: 0x2 & 0x5 = 0 skips the block above, while 0x2
        // & 0x7 is nonzero; the input type is set only when the build SDK is at least 3.
        if (((dirtyFlags & 0x7L) != 0) && (getBuildSdkInt() >= 3)) {

            this.input.setInputType(bViewModelInputType);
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
            // Assigns rather than ORs, replacing pending bits with 0x4, which falls inside both
            // masks used by executeBindings.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return setDirtyFlag((EasyEditTextViewModel) object, fieldId);
        }
        return false;
    }

    public void setViewModel(EasyEditTextViewModel viewModel) {
        // Registers the new model on slot 0 so its notifications arrive in onFieldChange with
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
            setViewModel((EasyEditTextViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
