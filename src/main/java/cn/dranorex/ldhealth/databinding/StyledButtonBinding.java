/*
 * Applies a LinearTextViewModel's layout and text styling to a LinearLayout container and the
 * TextView label inside it. Setting the model registers it as observable slot 0 and marks bit 0x1,
 * a whole-object change on the model marks the same bit, and invalidateAll marks 0x2. On each pass
 * executeBindings reads all of the model's values at once and pushes every one of them into the
 * two views when either bit is set. The values go through standard data-binding adapters, direct
 * setters and BaseBindingAdapter helpers.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public class StyledButtonBinding extends LinearTextBinding  {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final android.util.SparseIntArray viewsWithIds = null;
    /**
     * The only view held here; the container is inherited from LinearTextBinding.
     */
    private final android.widget.TextView label;
    /**
     * All bits are set at first, so hasPendingBindings is true before the first pass.
     */
    private long dirtyFlags = -1;
    public StyledButtonBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Two views are collected: the container at index 0 and the label at index 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, includes, viewsWithIds));
    }
    private StyledButtonBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot for the model; the container is passed up to LinearTextBinding,
        // which exposes it as the container field used below.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[0]
            );
        // Clears the tags that mapBindings used to find the two views.
        this.container.setTag(null);
        this.label = (android.widget.TextView) bindings[1];
        this.label.setTag(null);
        setRootTag(root);
        // Forces a full first pass, so the views receive the default values below even if no model
        // is ever set.
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only variable id 22 is handled; any other id returns false.
        if (22 == variableId) {
            setViewModel((cn.dranorex.ldhealth.viewmodel.LinearTextViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(cn.dranorex.ldhealth.viewmodel.LinearTextViewModel viewModel) {
        // Moves the property-change listener from any previous model to this one, so its
        // notifications arrive in onFieldChange as slot 0.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onViewModelChanged((cn.dranorex.ldhealth.viewmodel.LinearTextViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onViewModelChanged(cn.dranorex.ldhealth.viewmodel.LinearTextViewModel ViewModel, int fieldId) {
        // Only fieldId 0, the library's id for a change to the whole object, marks the binding
        // dirty; notifications for single properties are ignored, so the model must signal a
        // whole-object change for an edit to show.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so bits set during this pass survive for the next
            // one.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Defaults for a null model: every int stays 0 and every drawable, listener and text stays
        // null, and these values are written into the views instead of leaving the old ones.
        int viewModelHeight = 0;
        java.lang.String viewModelText = null;
        android.view.View.OnClickListener viewModelOnClickListener = null;
        android.graphics.drawable.Drawable viewModelDrawableLeft = null;
        int viewModelPaddingLeft = 0;
        cn.dranorex.ldhealth.viewmodel.LinearTextViewModel viewModel = this.viewModel;
        int viewModelTextSize = 0;
        int viewModelPaddingRight = 0;
        int viewModelPaddingTop = 0;
        int viewModelTintColor = 0;
        int viewModelMaxLines = 0;
        int viewModelTextColor = 0;
        int viewModelWidth = 0;
        int viewModelGravity = 0;
        int viewModelPaddingBottom = 0;
        android.graphics.drawable.Drawable viewModelDrawableBottom = null;
        int viewModelMarginLeft = 0;
        int viewModelMarginRight = 0;
        int viewModelMarginBottom = 0;
        int viewModelDrawablePadding = 0;
        android.graphics.drawable.Drawable viewModelDrawableRight = null;
        android.graphics.drawable.Drawable viewModelDrawableTop = null;
        int viewModelBackgroundColor = 0;
        int viewModelMarginTop = 0;

        // Mask 0x3 selects the model bit and the full-invalidate bit; for example, setViewModel
        // after the first pass leaves the flags at 0x1, 0x1 & 0x3 is nonzero, and all values are
        // read again.
        if ((dirtyFlags & 0x3L) != 0) {
            // Every getter is called on each pass, even if only one property changed, because one
            // dirty bit covers the whole model.
            if (viewModel != null) {
                // read viewModel.height
                viewModelHeight = viewModel.getHeight();
                // read viewModel.text
                viewModelText = viewModel.getText();
                // read viewModel.onClickListener
                viewModelOnClickListener = viewModel.getOnClickListener();
                // read viewModel.drawableLeft
                viewModelDrawableLeft = viewModel.getDrawableLeft();
                // read viewModel.paddingLeft
                viewModelPaddingLeft = viewModel.getPaddingLeft();
                // read viewModel.textSize
                viewModelTextSize = viewModel.getTextSize();
                // read viewModel.paddingRight
                viewModelPaddingRight = viewModel.getPaddingRight();
                // read viewModel.paddingTop
                viewModelPaddingTop = viewModel.getPaddingTop();
                // read viewModel.tintColor
                viewModelTintColor = viewModel.getTintColor();
                // read viewModel.maxLines
                viewModelMaxLines = viewModel.getMaxLines();
                // read viewModel.textColor
                viewModelTextColor = viewModel.getTextColor();
                // read viewModel.width
                viewModelWidth = viewModel.getWidth();
                // read viewModel.gravity
                viewModelGravity = viewModel.getGravity();
                // read viewModel.paddingBottom
                viewModelPaddingBottom = viewModel.getPaddingBottom();
                // read viewModel.drawableBottom
                viewModelDrawableBottom = viewModel.getDrawableBottom();
                // read viewModel.marginLeft
                viewModelMarginLeft = viewModel.getMarginLeft();
                // read viewModel.marginRight
                viewModelMarginRight = viewModel.getMarginRight();
                // read viewModel.marginBottom
                viewModelMarginBottom = viewModel.getMarginBottom();
                // read viewModel.drawablePadding
                viewModelDrawablePadding = viewModel.getDrawablePadding();
                // read viewModel.drawableRight
                viewModelDrawableRight = viewModel.getDrawableRight();
                // read viewModel.drawableTop
                viewModelDrawableTop = viewModel.getDrawableTop();
                // read viewModel.backgroundColor
                viewModelBackgroundColor = viewModel.getBackgroundColor();
                // read viewModel.marginTop
                viewModelMarginTop = viewModel.getMarginTop();
            }
        }
        // Uses the same mask as the read block, so every value read in a pass is also written in
        // that pass.
        if ((dirtyFlags & 0x3L) != 0) {

            io.galvafen.library.ui.binding.BaseBindingAdapter.background(this.container, viewModelBackgroundColor);
            // Gravity is set on the container, which positions the label inside it.
            this.container.setGravity(viewModelGravity);
            this.container.setOnClickListener(viewModelOnClickListener);
            // The four padding sides are set one call at a time through the standard adapters,
            // while all four margins go through one helper call in left, top, right, bottom order.
            androidx.databinding.adapters.ViewBindingAdapter.setPaddingBottom(this.container, viewModelPaddingBottom);
            androidx.databinding.adapters.ViewBindingAdapter.setPaddingLeft(this.container, viewModelPaddingLeft);
            androidx.databinding.adapters.ViewBindingAdapter.setPaddingTop(this.container, viewModelPaddingTop);
            androidx.databinding.adapters.ViewBindingAdapter.setPaddingRight(this.container, viewModelPaddingRight);
            io.galvafen.library.ui.binding.BaseBindingAdapter.setMargin(this.container, viewModelMarginLeft, viewModelMarginTop, viewModelMarginRight, viewModelMarginBottom);
            io.galvafen.library.ui.binding.BaseBindingAdapter.background(this.label, viewModelTintColor);
            // The four compound drawables are set one side at a time; the drawable padding set
            // between these calls applies to whichever drawables are present.
            androidx.databinding.adapters.TextViewBindingAdapter.setDrawableLeft(this.label, viewModelDrawableLeft);
            androidx.databinding.adapters.TextViewBindingAdapter.setDrawableRight(this.label, viewModelDrawableRight);
            this.label.setCompoundDrawablePadding(viewModelDrawablePadding);
            androidx.databinding.adapters.TextViewBindingAdapter.setDrawableTop(this.label, viewModelDrawableTop);
            androidx.databinding.adapters.TextViewBindingAdapter.setDrawableBottom(this.label, viewModelDrawableBottom);
            // The standard text adapter skips the call when the new text equals the current one,
            // which avoids needless relayouts.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.label, viewModelText);
            this.label.setTextColor(viewModelTextColor);
            io.galvafen.library.ui.binding.BaseBindingAdapter.setTextSelectColor(this.label, viewModelMaxLines);
            io.galvafen.library.ui.binding.BaseBindingAdapter.setHeight(this.label, viewModelHeight);
            io.galvafen.library.ui.binding.BaseBindingAdapter.setWidth(this.label, viewModelWidth);
            io.galvafen.library.ui.binding.BaseBindingAdapter.setTextSize(this.label, 0, viewModelTextSize);
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
