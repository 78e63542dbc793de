/*
 * Binds an UrgentContactViewModel to a row made of a RelativeLayout, an image, a text and a
 * checkbox. The image and text come from ImageTextBinding2, and the model is stored in its
 * mViewModel. setActionItem stores the model, registers for its change events and sets bit 0x1.
 * Property changes come back through onFieldChange, and each one sets its own bit. executeBindings
 * takes a snapshot of mDirtyFlags, clears it, reads only the getters whose masks match and pushes
 * those values to the views. mDirtyFlags is shared state and is always touched under
 * synchronized(this).
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ActionRowBindingImpl extends ImageTextBinding2 {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.CheckBox mboundView3;

    public ActionRowBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has four slots: 0 is the root RelativeLayout, 1 the image, 2 the text and 3
        // the checkbox, which matches the casts in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActionRowBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 1 because the model is the only observable this binding
        // registers, under local id 0.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.image.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (android.widget.CheckBox) bindings[3];
        this.mboundView3.setTag(null);
        this.text.setTag(null);
        setRootTag(root);
        // invalidateAll replaces the all-ones initial flags with 0x10. Every mask in
        // executeBindings includes 0x10, so the first pass fills all four views.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 22 is handled. Any other id returns false, which tells the caller this
        // layout has no such variable.
        if (22 == variableId) {
            setActionItem((cn.dranorex.ldhealth.viewmodel.me.UrgentContactViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setActionItem(@Nullable cn.dranorex.ldhealth.viewmodel.me.UrgentContactViewModel ActionItem) {
        // Registers for the new model's change events under local field id 0, so later property
        // changes reach onFieldChange.
        updateRegistration(0, ActionItem);
        this.mViewModel = ActionItem;
        synchronized(this) {
            // Bit 0x1 is in every mask in executeBindings, so replacing the model, even with null,
            // rebinds all four views.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeActionItem((cn.dranorex.ldhealth.viewmodel.me.UrgentContactViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeActionItem(cn.dranorex.ldhealth.viewmodel.me.UrgentContactViewModel ActionItem, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 65) {
            synchronized(this) {
                    // Field id 65 sets bit 0x2, which only the 0x13 mask tests, so only the row's
                    // click listener is re-read and re-set.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 79) {
            synchronized(this) {
                    // Field id 79 sets bit 0x4, which is only in the 0x15 mask, so the image is
                    // reloaded from both the portrait path and the placeholder.
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 43) {
            synchronized(this) {
                    // Field id 43 sets bit 0x8, which is only in the 0x19 mask, so only the
                    // checked state is re-read.
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The snapshot and clear happen under the lock. A change that arrives while the views are
        // being written sets fresh bits and requests another pass, so it is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String actionItemPortraitPath = null;
        cn.dranorex.ldhealth.viewmodel.me.UrgentContactViewModel actionItem = mViewModel;
        android.graphics.drawable.Drawable actionItemAvatarPlaceholder = null;
        android.view.View.OnClickListener actionItemToggleClickListener = null;
        boolean actionItemEmergencyContact = false;
        java.lang.String actionItemName = null;

        if ((dirtyFlags & 0x1fL) != 0) {


            if ((dirtyFlags & 0x15L) != 0) {

                // With a null model the locals keep their defaults (null strings, listener and
                // drawable, and false), so the views are reset instead of keeping old values.
                if (actionItem != null) {
                    // read actionItem.portraitPath
                    actionItemPortraitPath = actionItem.getPortraitPath();
                    // read actionItem.avatarPlaceholder
                    actionItemAvatarPlaceholder = actionItem.getAvatarPlaceholder();
                }
            }
            // Mask 0x11 has no bit of its own for the name, so the name is only refreshed on a new
            // model, a field-id-0 change or invalidateAll.
            if ((dirtyFlags & 0x11L) != 0) {

                if (actionItem != null) {
                    // read actionItem.name
                    actionItemName = actionItem.getName();
                }
            }
            if ((dirtyFlags & 0x13L) != 0) {

                if (actionItem != null) {
                    // read actionItem.toggleClickListener
                    actionItemToggleClickListener = actionItem.getToggleClickListener();
                }
            }
            if ((dirtyFlags & 0x19L) != 0) {

                if (actionItem != null) {
                    // read actionItem.emergencyContact
                    actionItemEmergencyContact = actionItem.getEmergencyContact();
                }
            }
        }
        // Worked case: after a field-id-79 change, dirtyFlags is 0x4. 0x4 & 0x15 is non-zero,
        // while 0x13, 0x19 and 0x11 all give zero, so only the image is reloaded.
        if ((dirtyFlags & 0x15L) != 0) {

            cn.dranorex.ldhealth.image.ImageUtils.loadImageWithDefault(this.image, actionItemPortraitPath, actionItemAvatarPlaceholder);
        }
        if ((dirtyFlags & 0x13L) != 0) {

            // The listener goes on the whole row, not on the checkbox. A null model passes null
            // here, which removes any earlier listener.
            this.mboundView0.setOnClickListener(actionItemToggleClickListener);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.mboundView3, actionItemEmergencyContact);
        }
        if ((dirtyFlags & 0x11L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.text, actionItemName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): actionItem
        flag 1 (0x2L): actionItem.toggleClickListener
        flag 2 (0x4L): actionItem.portraitPath
        flag 3 (0x8L): actionItem.emergencyContact
        flag 4 (0x10L): null
    flag mapping end*/
}
