/*
 * Binds a row of three texts to a BackgroundPermissionViewModel. The title shows the model's
 * message, and the other two texts get the model's settings and dismiss click listeners. Each of
 * the three values has its own dirty bit, set by the matching property notification, so a property
 * change refreshes only its own view; replacing the model or invalidating refreshes all three. The
 * views have no ids, so mapBindings finds them by their layout tags at indices 1 to 3 under the
 * root.
 */
package cn.dranorex.ldhealth.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import cn.dranorex.ldhealth.viewmodel.me.BackgroundPermissionViewModel;

public class ItemTextBinding2 extends ModelBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final TextView titleText;
    @NonNull
    private final TextView primaryText;
    @NonNull
    private final TextView secondaryText;

    /**
     * Bits: 0x1 model replaced or whole-model change, 0x2 property 21, 0x4 property 80, 0x8
     * property 77, 0x10 full invalidation.
     */
    private long mDirtyFlags = -1L;

    // ================================================================================
    // 构造函数
    // ================================================================================
    public ItemTextBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ItemTextBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 observed local field: the view model at slot 0.
        super(bindingComponent, root, 1);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText = (TextView) bindings[1];
        this.titleText.setTag(null);
        this.primaryText = (TextView) bindings[2];
        this.primaryText.setTag(null);
        this.secondaryText = (TextView) bindings[3];
        this.secondaryText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    // ================================================================================
    // 变量生命周期监听
    // ================================================================================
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
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 lies inside every mask in executeBindings, so all three views are
                // reapplied.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (22 == variableId) {
            setItemViewModel((BackgroundPermissionViewModel) variable);
        } else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onItemChange((BackgroundPermissionViewModel) object, fieldId);
        }
        return false;
    }

    // ================================================================================
    // 变量监听
    // ================================================================================
    private boolean onItemChange(BackgroundPermissionViewModel BindModel1, int fieldId) {
        // Each recognised fieldId sets its own bit. Unlisted ids return false and trigger no
        // rebind.
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 21) {
            synchronized (this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 80) {
            synchronized (this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 77) {
            synchronized (this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    // ================================================================================
    // 变量执行绑定
    // ================================================================================
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copying and clearing under the lock lets notifications that arrive during the pass
            // set bits for the next one.
            mDirtyFlags = 0;
        }
        BackgroundPermissionViewModel itemViewModel = mViewModel;
        View.OnClickListener itemViewModelDismissListener = null;
        java.lang.String itemViewModelSettingsText = null;
        View.OnClickListener itemViewModelSettingsListener = null;

        // 0x1f is the union of all five bits; it gates the reads here and the writes below.
        if ((dirtyFlags & 0x1fL) != 0) {
                // 0x13 (model, property 21 or invalidation) gates the title text, 0x15 (model,
                // property 80 or invalidation) the settings listener, and 0x19 (model, property 77
                // or invalidation) the dismiss listener. Example: a property-80 notification
                // leaves dirtyFlags at 0x4; only 0x15 & 0x4 is non-zero, so just primaryText's
                // listener is reset.
                if ((dirtyFlags & 0x13L) != 0) {
                    // With a null model each value stays null, so the title is set to null and
                    // both listeners are cleared.
                    if (itemViewModel != null) {
                        // read itemViewModel.settingsText
                        itemViewModelSettingsText = itemViewModel.getMessage();
                    }
                }
                if ((dirtyFlags & 0x15L) != 0) {
                    if (itemViewModel != null) {
                        // read itemViewModel.settingsListener
                        itemViewModelSettingsListener = itemViewModel.getSettingsListener();
                    }
                }
                if ((dirtyFlags & 0x19L) != 0) {
                    if (itemViewModel != null) {
                        // read itemViewModel.dismissListener
                        itemViewModelDismissListener = itemViewModel.getDismissListener();
                    }
                }
        }
        // batch finished
        if ((dirtyFlags & 0x1fL) != 0) {

            if ((dirtyFlags & 0x15L) != 0) {
                // primaryText receives the settings listener and secondaryText the dismiss
                // listener; titleText gets the message.
                this.primaryText.setOnClickListener(itemViewModelSettingsListener);
            }
            if ((dirtyFlags & 0x13L) != 0) {

                // TextViewBindingAdapter.setText returns early when the new text equals the
                // current one, avoiding a needless update.
                TextViewBindingAdapter.setText(this.titleText, itemViewModelSettingsText);
            }
            if ((dirtyFlags & 0x19L) != 0) {
                this.secondaryText.setOnClickListener(itemViewModelDismissListener);
            }
        }
    }

    // ================================================================================
    // 变量设置
    // ================================================================================
    public void setItemViewModel(@Nullable BackgroundPermissionViewModel ItemViewModel) {
        // Slot 0 matches onItemChange. Registering the new model replaces observation of the old
        // one.
        updateRegistration(0, ItemViewModel);
        this.mViewModel = ItemViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Raises change id 22 to observers, then schedules a pass.
        notifyPropertyChanged(22);
        super.requestRebind();
    }
}
