/*
 * Binds a MessageFriendViewModel to one friend row. The row shows a portrait with a gender
 * placeholder, a name with a gender icon, a phone and a type label. It also has accept and deny
 * click targets, a checkbox and a layout whose visibility the model controls, and a row-wide
 * toggle listener. Six bits track a model swap and five individual properties, and a seventh marks
 * a full rebind. executeBindings snapshots them under the lock, calls only the getters whose mask
 * matches and updates only the views those masks gate. A null model resets every value read to
 * null, false or 0 before the views are set.
 */
package cn.dranorex.ldhealth.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import cn.dranorex.ldhealth.image.ImageUtils;
import cn.dranorex.ldhealth.viewmodel.me.MessageFriendViewModel;

import io.galvafen.library.ui.binding.BaseBindingAdapter;

public class ProfileItemBinding extends CheckItemBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No view ids are mapped. The constructor reads all nine slots mapBindings fills: slot 0 is
     * the root layout, 6 is mIconLayout and 8 is mTitleText, and the rest go to the superclass.
     */
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final LinearLayout mRootLayout;
    private final LinearLayout mIconLayout;
    private final TextView mTitleText;

    // 0x1: item, 0x2: toggle listener / accepted, 0x4: accepted visibility, 0x8: portrait,
    // 0x10: type label, 0x20: pending visibility, 0x40: full rebind
    private long mDirtyFlags = -1L;
    public ProfileItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ProfileItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1: only the item is observed, in slot 0.
        super(bindingComponent, root, 1
            , (CheckBox) bindings[1]
            , (ImageView) bindings[2]
            , (TextView) bindings[7]
            , (TextView) bindings[4]
            , (TextView) bindings[3]
            , (TextView) bindings[5]
            );
        this.checkBox.setTag(null);
        this.iconView.setTag(null);
        this.mRootLayout = (LinearLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.mIconLayout = (LinearLayout) bindings[6];
        this.mIconLayout.setTag(null);
        this.mTitleText = (TextView) bindings[8];
        this.mTitleText.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.valueText.setTag(null);
        this.statusText.setTag(null);
        setRootTag(root);
        // Sets the full-rebind bit 0x40, which every mask in executeBindings includes, so the
        // first pass reads all getters.
        invalidateAll();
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
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
            // Only variable id 22 is recognised; other ids return false.
            if (22 == variableId) {
                setItem((MessageFriendViewModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    public void setItem(MessageFriendViewModel item) {
        // Observes the item in slot 0 so its property events reach onFieldChange.
        updateRegistration(0, item);
        this.item = item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    private boolean onChangeItem(MessageFriendViewModel item, int fieldId) {
        // Field 0 marks the whole item (0x1). Fields 45, 44, 79, 70 and 54 set 0x2, 0x4, 0x8, 0x10
        // and 0x20 in that order, each gating one group of view updates below. Unknown ids return
        // false.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 45: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
            case 44: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
            case 79: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
            case 70: {
                synchronized(this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
            case 54: {
                synchronized(this) {
                        mDirtyFlags |= 0x20L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeItem((MessageFriendViewModel) object, fieldId);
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
        MessageFriendViewModel item = this.item;
        String itemTypeLabel = null;
        String itemPortraitPath;
        Drawable itemFriendGenderPlaceholder;
        int itemPendingVisibility;
        Drawable itemGenderIcon;
        String itemFriendPhone;
        View.OnClickListener itemAcceptClickListener;
        String itemFriendName;
        View.OnClickListener itemDenyClickListener;
        View.OnClickListener itemCheckToggleListener;
        boolean itemAccepted;
        int itemAcceptedVisibility;

        // 0x7f is the union of all seven bits, so this branch runs whenever anything is dirty; the
        // else branch only covers a pass with no bits set.
        if ((dirtyFlags & 0x7fL) != 0) {
            // 0x49 covers an item swap, the portrait bit 0x8 or a full rebind. The path and the
            // placeholder are read together because they feed one image call.
            if ((dirtyFlags & 0x49L) != 0 && item != null) {
                itemPortraitPath = item.getPortraitPath();
                itemFriendGenderPlaceholder = item.getFriendGenderPlaceholder();
            } else {
                itemPortraitPath = null;
                itemFriendGenderPlaceholder = null;
            }
            // 0x41 covers only an item swap or a full rebind. The name, phone, gender icon and
            // both accept and deny listeners have no property bit of their own, so they refresh
            // only when the item is replaced or field 0 fires.
            if ((dirtyFlags & 0x41L) != 0 && item != null) {
                itemGenderIcon = item.getGenderIcon();
                itemFriendPhone = item.getFriendPhone();
                itemAcceptClickListener = item.getAcceptClickListener();
                itemFriendName = item.getFriendName();
                itemDenyClickListener = item.getDenyClickListener();
            } else {
                itemGenderIcon = null;
                itemFriendPhone = null;
                itemAcceptClickListener = null;
                itemFriendName = null;
                itemDenyClickListener = null;
            }
            // 0x43 adds bit 0x2, so event 45 refreshes both the toggle listener and the accepted
            // flag that goes with it.
            if ((dirtyFlags & 0x43L) != 0 && item != null) {
                itemCheckToggleListener = item.getCheckToggleListener();
                itemAccepted = item.isAccepted();
            } else {
                itemCheckToggleListener = null;
                itemAccepted = false;
            }
            // itemTypeLabel was initialised to null above, so this read needs no else branch.
            if ((dirtyFlags & 0x51L) != 0 && item != null) {
                itemTypeLabel = item.getTypeLabel();
            }
            if ((dirtyFlags & 0x45L) != 0 && item != null) {
                itemAcceptedVisibility = item.getAcceptedVisibility();
            } else {
                itemAcceptedVisibility = 0;
            }
            // Example: only event 54 fired, so flags are 0x20. Of all the masks, only the outer
            // 0x7f and 0x61 match, so just getPendingVisibility is called and just mIconLayout's
            // visibility changes.
            if ((dirtyFlags & 0x61L) != 0 && item != null) {
                itemPendingVisibility = item.getPendingVisibility();
            } else {
                itemPendingVisibility = 0;
            }
        } else {
            itemPortraitPath = null;
            itemFriendGenderPlaceholder = null;
            itemCheckToggleListener = null;
            itemDenyClickListener = null;
            itemAcceptClickListener = null;
            itemGenderIcon = null;
            itemFriendName = null;
            itemFriendPhone = null;
            itemTypeLabel = null;
            itemAcceptedVisibility = 0;
            itemAccepted = false;
            itemPendingVisibility = 0;
        }
        // Accepted visibility drives the checkbox; with a null item it is 0, the value of
        // View.VISIBLE.
        if ((dirtyFlags & 0x45L) != 0) {
            BaseBindingAdapter.visibility(this.checkBox, itemAcceptedVisibility);
        }
        if ((dirtyFlags & 0x49L) != 0) {
            ImageUtils.loadImageWithDefault(this.iconView, itemPortraitPath, itemFriendGenderPlaceholder);
        }
        if ((dirtyFlags & 0x43L) != 0) {
            // The androidx adapter sets the root layout's listener and makes the row clickable
            // only when itemAccepted is true. With a null item the row gets a null listener and is
            // not clickable.
            ViewBindingAdapter.setClickListener(this.mRootLayout, itemCheckToggleListener, itemAccepted);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            BaseBindingAdapter.visibility(this.mIconLayout, itemPendingVisibility);
        }
        if ((dirtyFlags & 0x41L) != 0) {
            // mTitleText carries the deny listener and titleText the accept listener; with a null
            // item both listeners, the gender icon and the two texts are all set to null.
            this.mTitleText.setOnClickListener(itemDenyClickListener);
            this.titleText.setOnClickListener(itemAcceptClickListener);
            TextViewBindingAdapter.setDrawableRight(this.valueText, itemGenderIcon);
            TextViewBindingAdapter.setText(this.valueText, itemFriendName);
            TextViewBindingAdapter.setText(this.statusText, itemFriendPhone);
        }
        if ((dirtyFlags & 0x51L) != 0) {
            TextViewBindingAdapter.setText(this.subtitleText, itemTypeLabel);
        }
    }
}
