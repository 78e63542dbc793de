/*
 * Renders a MeProfileViewModel as a profile card. The portrait goes in the icon, the name and a
 * gender drawable go in the title, and the masked phone goes in the subtitle. An arrow's
 * visibility and an optional click listener on the root also come from the model. The model is
 * observed in slot 0, and onViewModelChanged maps each reported field id to its own dirty bit.
 * executeBindings can then test one combined mask per group of views and skip groups whose inputs
 * did not change. Bit 0x1 (a new model or field 0) and bit 0x10 (invalidateAll) are part of every
 * mask, so either one refreshes the whole card.
 */
package cn.dranorex.ldhealth.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import cn.dranorex.ldhealth.image.ImageUtils;
import cn.dranorex.ldhealth.viewmodel.me.MeProfileViewModel;

import io.galvafen.library.ui.binding.BaseBindingAdapter;

public class ItemCardBinding extends ImageTextBinding4 {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    // one bit per observed source; 0x10 forces a full rebind
    private long mDirtyFlags = -1;
    private final RelativeLayout mRootLayout;
    private final ImageView mIconView;

    public ItemCardBinding(DataBindingComponent bindingComponent, View root) {
        // Five views are mapped: the root at 0, the icon at 1, the title at 2, the arrow image at
        // 3 and the subtitle at 4.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Only one observed slot is declared, for the view model.
        super(bindingComponent, root, 1
            , (ImageView) bindings[1]
            , (TextView) bindings[2]
            , (TextView) bindings[4]
            );
        this.icon.setTag(null);
        this.mRootLayout = (RelativeLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.mIconView = (ImageView) bindings[3];
        this.mIconView.setTag(null);
        this.title.setTag(null);
        this.subtitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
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
                setViewModel((MeProfileViewModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    public void setViewModel(MeProfileViewModel ViewModel) {
        // Registering slot 0 moves the property listener to the new model, so notifications from a
        // replaced model stop reaching onViewModelChanged.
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
                return onViewModelChanged((MeProfileViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Field 79 sets 0x2 (portrait and placeholder), field 30 sets 0x4 (gender icon) and field 75
     * sets 0x8 (name); field 0 sets 0x1, which every group in executeBindings tests.
     */
    private boolean onViewModelChanged(MeProfileViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 79) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 30) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 75) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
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
        String viewModelMaskedPhone = null;
        Drawable viewModelGenderPlaceholder = null;
        String viewModelName = null;
        Drawable viewModelGenderIcon = null;
        MeProfileViewModel viewModel = null;
        int viewModelArrowVisibility = 0;
        boolean viewModelHasClickListener = false;
        View.OnClickListener viewModelClickListener = null;
        String viewModelPortrait = null;

        // Mask 0x1f is the union of all five bits, so a pass with none of them set does no reads.
        // For example, if only field 30 fires, the flags are 0x4, which matches 0x15 and no other
        // group mask, so only the title's right drawable is re-read and set.
        if ((dirtyFlags & 0x1fL) != 0) {
            viewModel = this.viewModel;
            if ((dirtyFlags & 0x13L) != 0) {

                    if (viewModel != null) {
                        viewModelPortrait = viewModel.getPortrait();
                        viewModelGenderPlaceholder = viewModel.getGenderPlaceholder();
                    }
            }
            if ((dirtyFlags & 0x15L) != 0) {

                    if (viewModel != null) {
                        viewModelGenderIcon = viewModel.getGenderIcon();
                    }
            }
            // The phone, arrow visibility and click data have no field bit of their own, so they
            // refresh only for a new model, field 0 or a full rebind (0x11).
            if ((dirtyFlags & 0x11L) != 0) {

                    if (viewModel != null) {
                        viewModelMaskedPhone = viewModel.getMaskedPhone();
                        viewModelArrowVisibility = viewModel.getArrowVisibility();
                        viewModelHasClickListener = viewModel.hasClickListener();
                        viewModelClickListener = viewModel.getClickListener();
                    }
            }
            if ((dirtyFlags & 0x19L) != 0) {

                    if (viewModel != null) {
                        viewModelName = viewModel.getName();
                    }
            }
        }
        if ((dirtyFlags & 0x13L) != 0) {

            // The placeholder is set on the icon first and then passed with the portrait to
            // ImageUtils.loadImageWithDefault, so the icon already holds the placeholder when the
            // loader is called.
            ImageViewBindingAdapter.setImageDrawable(this.icon, viewModelGenderPlaceholder);

            ImageUtils.loadImageWithDefault(this.icon, viewModelPortrait, viewModelGenderPlaceholder);
        }
        if ((dirtyFlags & 0x11L) != 0) {

            // The value from hasClickListener is passed to setOnClick as the clickable flag, so
            // the root is clickable only when the model reports a listener.
            ViewBindingAdapter.setOnClick(this.mRootLayout, viewModelClickListener, viewModelHasClickListener);
            BaseBindingAdapter.visibility(this.mIconView, viewModelArrowVisibility);
            TextViewBindingAdapter.setText(this.subtitle, viewModelMaskedPhone);
        }
        if ((dirtyFlags & 0x15L) != 0) {

            // The title's right drawable and its text use separate masks (0x15 and 0x19), so a
            // name change leaves the gender drawable untouched, and a gender-icon change leaves
            // the name untouched.
            TextViewBindingAdapter.setDrawableRight(this.title, viewModelGenderIcon);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            TextViewBindingAdapter.setText(this.title, viewModelName);
        }
    }

}
