/*
 * Binds a row made of a clickable RelativeLayout root, an icon image, a second ImageView and a
 * label, all driven by a FriendItemViewModel stored in the inherited viewModel field. setModel
 * registers the model in observable slot 0, so its change callbacks reach onChangeModel, which
 * turns each field id into a dirty bit. executeBindings then calls only the getters whose bits are
 * set and updates only the matching views.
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
import androidx.databinding.adapters.TextViewBindingAdapter;

import cn.dranorex.ldhealth.image.ImageUtils;
import cn.dranorex.ldhealth.viewmodel.me.FriendItemViewModel;

import io.galvafen.library.ui.binding.BaseBindingAdapter;

public class ItemIconBindingImpl extends ImageTextBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Bits: 1 is the model replaced or fully changed, 2, 4 and 8 are single-field changes, and 16
     * is invalidateAll; -1 keeps all of them set until the first bind.
     */
    private long mDirtyFlags = -1L;
    private final RelativeLayout relativeLayout;
    private final ImageView iconView;

    public ItemIconBindingImpl(DataBindingComponent component, View view) {
        this(component, view, ViewDataBinding.mapBindings(component, view, 4, sIncludes, sViewsWithIds));
    }

    public void setModel(FriendItemViewModel model) {
        // Registering in slot 0 makes later notifications from this model arrive as onFieldChange
        // case 0.
        this.updateRegistration(0, model);
        this.viewModel = model;
        synchronized(this) {
            this.mDirtyFlags |= 1L;
        }

        // Tells observers of this binding that variable 22 changed, then schedules
        // executeBindings.
        this.notifyPropertyChanged(22);
        super.requestRebind();
    }

    protected boolean onFieldChange(int i, Object o, int fieldId) {
        switch (i) {
            case 0:
                return this.onChangeModel((FriendItemViewModel)o, fieldId);
        }
        return false;
    }

    private boolean onChangeModel(FriendItemViewModel model, int fieldId) {
        boolean dataBindingUpdated = true;
        // Field id 0 maps to bit 1, and ids 65, 79 and 58 map to bits 2, 4 and 8; any other id
        // returns false and triggers no rebind.
        if(fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 1L;
            }

            return dataBindingUpdated;
        } else if(fieldId == 65) {
            synchronized(this) {
                this.mDirtyFlags |= 2L;
            }

            return dataBindingUpdated;
        } else if(fieldId == 79) {
            synchronized(this) {
                this.mDirtyFlags |= 4L;
            }

            return dataBindingUpdated;
        } else if(fieldId == 58) {
            synchronized(this) {
                this.mDirtyFlags |= 8L;
            }

            return dataBindingUpdated;
        } else {
            return false;
        }
    }

    public void invalidateAll() {
        synchronized(this) {
            // 16 is part of every mask tested in executeBindings, so a full invalidation refreshes
            // every view.
            this.mDirtyFlags = 16L;
        }

        super.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0L;
        }
    }

    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if(22 == variableId) {
            this.setModel((FriendItemViewModel)variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    protected void executeBindings() {
        long dirtyFlags;
        Drawable friendPlaceholder;
        String friendName;
        View.OnClickListener clickListener;
        int friendVisibility;
        synchronized(this) {
            // Snapshot and clear under the lock, so a change that arrives during the bind sets
            // fresh bits for the next pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
            friendPlaceholder = null;
            friendName = null;
            clickListener = null;
            friendVisibility = 0;
        }

        FriendItemViewModel model = this.viewModel;
        // 31 covers all five bits. The masks are 21 (bits 1, 4, 16), 17 (1, 16), 19 (1, 2, 16) and
        // 25 (1, 8, 16). For example, a field id 79 notification sets only bit 4, so only the icon
        // is reloaded.
        if((31L & dirtyFlags) != 0L) {
            if((dirtyFlags & 21L) != 0L && model != null) {
                friendPlaceholder = model.getFriendPlaceholder();
            }

            if((dirtyFlags & 17L) != 0L && model != null) {
                friendName = model.getFriendName();
            }

            if((dirtyFlags & 19L) != 0L && model != null) {
                clickListener = model.getRelativeInfoClickListener();
            }

            if((dirtyFlags & 25L) != 0L && model != null) {
                friendVisibility = model.getFriendVisibility();
            }
        }

        // With a null model the placeholder stays null and is passed on unchanged.
        if((dirtyFlags & 21L) != 0L) {
            ImageUtils.loadImage(this.icon, null, friendPlaceholder);
        }

        if((dirtyFlags & 19L) != 0L) {
            this.relativeLayout.setOnClickListener(clickListener);
        }

        if((dirtyFlags & 25L) != 0L) {
            // Visibility goes to the second ImageView (bindings[3]), not to icon.
            BaseBindingAdapter.visibility(this.iconView, friendVisibility);
        }

        if((dirtyFlags & 17L) != 0L) {
            TextViewBindingAdapter.setText(this.label, friendName);
        }

    }

    private ItemIconBindingImpl(DataBindingComponent component, View view, Object[] bindings) {
        // bindings[1] and bindings[2] become the inherited icon and label; the 1 matches the
        // single slot used by setModel.
        super(component, view, 1, (ImageView)bindings[1], (TextView)bindings[2]);
        this.icon.setTag((Object)null);
        this.relativeLayout = (RelativeLayout)bindings[0];
        this.relativeLayout.setTag((Object)null);
        this.iconView = (ImageView)bindings[3];
        this.iconView.setTag((Object)null);
        this.label.setTag((Object)null);
        this.setRootTag(view);
        this.invalidateAll();
    }
}
