/*
 * Styles a single Button from an EasyButtonViewModel. The inflated root is the button itself, so
 * mapBindings collects one view, which ButtonBinding keeps as actionButton. setViewModel stores
 * the model and queues a rebind. executeBindings then reads size, margins, background, padding,
 * text, text colour, text size and click listener, and writes them all to the button in one pass.
 */
package cn.dranorex.ldhealth.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import cn.dranorex.ldhealth.viewmodel.EasyButtonViewModel;

import io.galvafen.library.ui.binding.BaseBindingAdapter;

/**
 * Binds an EasyButtonViewModel (variable 22) to item_easy_button, whose root is the button.
 * Dirty bits: 0x1 model, 0x2 full invalidation.
 */
public class ItemEasyButtonBinding extends ButtonBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    private long mDirtyFlags = -1L;

    public ItemEasyButtonBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private ItemEasyButtonBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (Button) bindings[0]
        );
        // Clearing the root's tag ends its use as a binding marker, and setRootTag then attaches
        // this binding to the root view.
        this.actionButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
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
            setViewModel((EasyButtonViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable EasyButtonViewModel viewModel) {
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // A per-property notification, meaning any fieldId other than 0, is ignored and returns
        // false; only a whole-object change rebinds.
        switch (localFieldId) {
            case 0:
                if (fieldId == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 0x1L;
                    }
                    return true;
                }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        EasyButtonViewModel viewModel = this.viewModel;
        // With a null model every number stays 0 and the text and listener stay null. Everything
        // except the text size is still written, so those zeros and nulls reach the adapters.
        int viewModelWidth = 0;
        int viewModelHeight = 0;
        String viewModelText = null;
        int viewModelTextColor = 0;
        int viewModelTextSize = 0;
        int viewModelBackgroundColor = 0;
        int viewModelPaddingStart = 0;
        int viewModelPaddingEnd = 0;
        int viewModelMarginStart = 0;
        int viewModelMarginTop = 0;
        int viewModelMarginEnd = 0;
        int viewModelMarginBottom = 0;
        View.OnClickListener viewModelClickListener = null;

        if ((dirtyFlags & 0x3L) != 0) {
            if (viewModel != null) {
                viewModelWidth = viewModel.getWidth();
                viewModelHeight = viewModel.getHeight();
                viewModelText = viewModel.getText();
                viewModelTextColor = viewModel.getTextColor();
                viewModelTextSize = viewModel.getTextSize();
                viewModelBackgroundColor = viewModel.getBackgroundColor();
                viewModelPaddingStart = viewModel.getPaddingStart();
                viewModelPaddingEnd = viewModel.getPaddingEnd();
                viewModelMarginStart = viewModel.getMarginStart();
                viewModelMarginTop = viewModel.getMarginTop();
                viewModelMarginEnd = viewModel.getMarginEnd();
                viewModelMarginBottom = viewModel.getMarginBottom();
                viewModelClickListener = viewModel.getClickListener();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            BaseBindingAdapter.setWidth(this.actionButton, viewModelWidth);
            BaseBindingAdapter.setHeight(this.actionButton, viewModelHeight);
            BaseBindingAdapter.setMargin(this.actionButton, viewModelMarginStart, viewModelMarginTop, viewModelMarginEnd, viewModelMarginBottom);
            BaseBindingAdapter.background(this.actionButton, viewModelBackgroundColor);
            // The start and end paddings are applied as left and right padding respectively.
            ViewBindingAdapter.setPaddingLeft(this.actionButton, viewModelPaddingStart);
            ViewBindingAdapter.setPaddingRight(this.actionButton, viewModelPaddingEnd);
            TextViewBindingAdapter.setText(this.actionButton, viewModelText);
            // setTextColor takes the int as an ARGB colour, so a null model's 0 makes the text
            // fully transparent.
            this.actionButton.setTextColor(viewModelTextColor);
            // A size of 0 or less is skipped, so the text keeps its previous size. For textSize 14
            // the adapter is called with 0 and 14.
            if (viewModelTextSize > 0) {
                BaseBindingAdapter.setTextSize(this.actionButton, 0, viewModelTextSize);
            }
            // The listener is replaced on every pass, so a null from the model removes any click
            // listener set earlier.
            this.actionButton.setOnClickListener(viewModelClickListener);
        }
    }
}
