/*
 * Binds a single ImageView, which is itself the layout root, to an ImageViewModel. The model sets
 * the view's size, margins, padding, background, scale type, loaded image, click handling and
 * visibility. Most of these values have no change bit of their own and are applied together when
 * the model is set, reports a whole-object change, or the binding is invalidated. Only imageResId
 * and visible have separate bits, raised by property ids 93 and 106, so each can be refreshed
 * alone.
 */
package cn.dranorex.ldhealth.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.ViewBindingAdapter;

import io.galvafen.library.ui.binding.BaseBindingAdapter;

public class ImageItemBindingImpl extends ImageViewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    public ImageItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // With no include map and no id map, the one-slot array holds only the root, and that root
        // is the ImageView itself.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private ImageItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[0]
            );
        this.image.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 lies inside all three masks, 0x9, 0xb and 0xd, so a full refresh re-reads
                // every value.
                mDirtyFlags = 0x8L;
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (22 == variableId) {
            setStyle((cn.dranorex.ldhealth.viewmodel.ImageViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setStyle(@Nullable cn.dranorex.ldhealth.viewmodel.ImageViewModel ViewModel) {
        // Local id 0 sends the model's change notices to onStyleChanged.
        updateRegistration(0, ViewModel);
        this.model = ViewModel;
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
                return onStyleChanged((cn.dranorex.ldhealth.viewmodel.ImageViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onStyleChanged(cn.dranorex.ldhealth.viewmodel.ImageViewModel ImageViewModel, int fieldId) {
        // Property id 93 raises 0x2, read under 0xb, and id 106 raises 0x4, read under 0xd; any
        // other property id returns false, so a change to, say, width shows only after a
        // whole-object change or setStyle.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 93) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 106) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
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
        java.lang.String viewModelUrl = null;
        int viewModelPaddingLeft = 0;
        boolean viewModelClickable = false;
        int viewModelImageResId = 0;
        android.view.View.OnClickListener viewModelOnClickListener = null;
        int viewModelMarginRight = 0;
        int viewModelMarginTop = 0;
        android.widget.ImageView.ScaleType viewModelScaleType = null;
        int viewModelPaddingBottom = 0;
        int viewModelPaddingRight = 0;
        int viewModelWidth = 0;
        boolean viewModelVisible = false;
        int viewModelPlaceHolder = 0;
        int viewModelMarginLeft = 0;
        int viewModelPaddingTop = 0;
        int viewModelBackground = 0;
        int viewModelMarginBottom = 0;
        int viewModelHeight = 0;
        cn.dranorex.ldhealth.viewmodel.ImageViewModel viewModel = this.model;

        if ((dirtyFlags & 0xfL) != 0) {
                // Sixteen values are read under 0x9, that is only for a new model, a whole-object
                // change or a full refresh; with a null model they keep their defaults: null url
                // and scale type, false clickable, and zero for sizes, margins, padding,
                // background and placeholder.
                if ((dirtyFlags & 0x9L) != 0 && viewModel != null) {
                    // read viewModel.url
                    viewModelUrl = viewModel.getUrl();
                    // read viewModel.paddingLeft
                    viewModelPaddingLeft = viewModel.getPaddingLeft();
                    // read viewModel.clickable
                    viewModelClickable = viewModel.isClickable();
                    // read viewModel.onClickListener
                    viewModelOnClickListener = viewModel.getOnClickListener();
                    // read viewModel.marginRight
                    viewModelMarginRight = viewModel.getMarginRight();
                    // read viewModel.marginTop
                    viewModelMarginTop = viewModel.getMarginTop();
                    // read viewModel.scaleType
                    viewModelScaleType = viewModel.getScaleType();
                    // read viewModel.paddingBottom
                    viewModelPaddingBottom = viewModel.getPaddingBottom();
                    // read viewModel.paddingRight
                    viewModelPaddingRight = viewModel.getPaddingRight();
                    // read viewModel.width
                    viewModelWidth = viewModel.getWidth();
                    // read viewModel.placeHolder
                    viewModelPlaceHolder = viewModel.getPlaceHolder();
                    // read viewModel.marginLeft
                    viewModelMarginLeft = viewModel.getMarginLeft();
                    // read viewModel.paddingTop
                    viewModelPaddingTop = viewModel.getPaddingTop();
                    // read viewModel.background
                    viewModelBackground = viewModel.getBackground();
                    // read viewModel.marginBottom
                    viewModelMarginBottom = viewModel.getMarginBottom();
                    // read viewModel.height
                    viewModelHeight = viewModel.getHeight();
                }
                if ((dirtyFlags & 0xbL) != 0 && viewModel != null) {
                    // read viewModel.imageResId
                    viewModelImageResId = viewModel.getImageResId();
                }
                if ((dirtyFlags & 0xdL) != 0 && viewModel != null) {
                    // read viewModel.visible
                    viewModelVisible = viewModel.isVisible();
                }
        }
        if ((dirtyFlags & 0x9L) != 0) {
            // Background, padding, size, scale type and margins are applied before loadImage in
            // the same block.
            BaseBindingAdapter.background(this.image, viewModelBackground);
            ViewBindingAdapter.setPaddingBottom(this.image, viewModelPaddingBottom);
            ViewBindingAdapter.setPaddingLeft(this.image, viewModelPaddingLeft);
            ViewBindingAdapter.setPaddingRight(this.image, viewModelPaddingRight);
            ViewBindingAdapter.setPaddingTop(this.image, viewModelPaddingTop);
            BaseBindingAdapter.setHeight(this.image, viewModelHeight);
            BaseBindingAdapter.setWidth(this.image, viewModelWidth);
            cn.dranorex.ldhealth.image.ImageUtils.setScaleType(this.image, viewModelScaleType);
            BaseBindingAdapter.setMargin(this.image, viewModelMarginLeft, viewModelMarginTop, viewModelMarginRight, viewModelMarginBottom);
            // The placeholder int goes through Converters.convertColorToDrawable, so it is treated
            // as a colour value, not a resource id.
            cn.dranorex.ldhealth.image.ImageUtils.loadImage(this.image, viewModelUrl, Converters.convertColorToDrawable(viewModelPlaceHolder));
            // clickable is read from the model apart from the listener and is passed alongside it.
            ViewBindingAdapter.setOnClick(this.image, viewModelOnClickListener, viewModelClickable);
        }
        if ((dirtyFlags & 0xbL) != 0) {
            // When both blocks run, as on a full refresh, this comes after loadImage in the same
            // pass; a change to imageResId alone (0x2) reaches only this call.
            cn.dranorex.ldhealth.image.ImageUtils.setImageResourceIfValid(this.image, viewModelImageResId);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // A change to visible alone (0x4) reaches only this line.
            BaseBindingAdapter.visible(this.image, viewModelVisible);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.imageResId
        flag 2 (0x4L): viewModel.visible
        flag 3 (0x8L): null
    flag mapping end*/
}
