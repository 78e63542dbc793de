/*
 * Binds a FriendSearchItemViewModel to a result row: portrait, name, phone, and an add button with
 * its listener and visibility. The dirty bits are 0x1 for a whole view-model change, 0x2 for the
 * add button's visibility (property 40) and 0x4 for a full rebind. executeBindings writes the
 * portrait, texts and listener only for 0x1 or 0x4, but re-reads the button's visibility for any
 * bit. Sending a request can therefore hide the button without reloading the portrait.
 */
package cn.dranorex.ldhealth.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.image.ImageUtils;
import cn.dranorex.ldhealth.viewmodel.me.FriendSearchItemViewModel;

import io.galvafen.library.ui.binding.BaseBindingAdapter;

/**
 * A search result: portrait, name, phone and the add button, hidden once the request is sent.
 */
public class ItemSearchBinding extends ImageTextBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView3;
    @NonNull
    private final Button mboundView4;

    /**
     * Starts with every bit set; the constructor's invalidateAll replaces that with 0x4.
     */
    private long mDirtyFlags = -1L;

    public ItemSearchBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // There are five views: 0 is the root, 1 the portrait and 2 the name (passed up as icon
        // and label), 3 the phone and 4 the add button.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemSearchBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (ImageView) bindings[1]
            , (TextView) bindings[2]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.icon.setTag(null);
        this.label.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (Button) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (22 == variableId) {
            setViewModel((FriendSearchItemViewModel) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable FriendSearchItemViewModel viewModel) {
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Other property ids, and any local field but 0, are ignored and return false.
        if (localFieldId == 0 && (fieldId == 0 || fieldId == 40)) {
            // 40 (isApplyVisible) is the add button's visibility.
            synchronized(this) {
                mDirtyFlags |= fieldId == 0 ? 0x1L : 0x2L;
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
        FriendSearchItemViewModel viewModel = this.viewModel;
        // 0x5 is a view-model change or a full rebind. With only 0x2 set, 0x2 & 0x5 is 0 and this
        // whole block is skipped.
        if ((dirtyFlags & 0x5L) != 0) {
            String portrait = null;
            String name = null;
            String phone = null;
            View.OnClickListener addClickListener = null;
            if (viewModel != null) {
                portrait = viewModel.getPortraitPath();
                name = viewModel.getName();
                phone = viewModel.getPhone();
                addClickListener = viewModel.getAddClickListener();
            }
            // A reused row first shows the layout's placeholder, not the previous person's portrait.
            this.icon.setImageResource(R.drawable.ic_male_placeholder);
            // The placeholder just set is passed as the default drawable for the load.
            ImageUtils.loadImageWithDefault(this.icon, portrait, this.icon.getDrawable());
            TextViewBindingAdapter.setText(this.label, name);
            TextViewBindingAdapter.setText(this.mboundView3, phone);
            // A null view model leaves the listener null, which clears one left by an earlier
            // item.
            this.mboundView4.setOnClickListener(addClickListener);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // Hidden by default, so a null view model hides the add button.
            int addButtonVisibility = View.GONE;
            if (viewModel != null) {
                addButtonVisibility = viewModel.getAddButtonVisibility();
            }
            BaseBindingAdapter.visibility(this.mboundView4, addButtonVisibility);
        }
    }
}
