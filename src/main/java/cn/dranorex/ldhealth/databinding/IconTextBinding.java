/*
 * Binds a TabIconViewModel to a LinearLayout that holds an icon and a text. The model's tab type
 * selects the icon image, its badge visibility drives the icon's visibility and its title fills
 * the text. Replacing the model and each observed property change set their own dirty bit.
 * executeBindings then calls only the getters and updates only the views those bits gate, so a
 * title change leaves the icon alone. All flag access is guarded by the instance lock.
 */
package cn.dranorex.ldhealth.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import cn.dranorex.ldhealth.model.TabIconViewModel;
import cn.dranorex.ldhealth.image.ImageUtils;

import io.galvafen.library.ui.binding.BaseBindingAdapter;

public class IconTextBinding extends IconTextBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No views are mapped by id; the constructor reads the three slots mapBindings fills: 0 the
     * root layout, 1 the icon, 2 the text.
     */
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final LinearLayout mRootLayout;

    // 0x1: item, 0x2: tab type, 0x4: title, 0x8: full rebind
    private long mDirtyFlags = -1L;
    public IconTextBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private IconTextBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1: the model is the only observed object, in slot 0.
        super(bindingComponent, root, 1
            , (ImageView) bindings[1]
            , (TextView) bindings[2]
            );
        this.iconView.setTag(null);
        this.mRootLayout = (LinearLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.textView.setTag(null);
        setRootTag(root);
        // Sets the flags to the full-rebind bit 0x8 so the first pass reads every getter.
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
                setModel((TabIconViewModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    public void setModel(TabIconViewModel item) {
        // Observes the model in slot 0 so its property-change events arrive at onFieldChange.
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
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    private boolean onChangeModel(TabIconViewModel item, int fieldId) {
        // Field 0 means the whole model changed and sets 0x1, which every mask in executeBindings
        // includes; field 37 sets 0x2, gating the tab type, and field 103 sets 0x4, gating the
        // title. Other ids are ignored.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 37: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
            case 103: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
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
                return onChangeModel((TabIconViewModel) object, fieldId);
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
        String itemTitle = null;
        TabIconViewModel item = this.item;
        int itemTabType = 0;
        int itemBadgeVisibility;

        // Each getter runs only when its mask matches and the model is non-null; otherwise the
        // default stays. Example: only field 103 fired, so flags are 0x4. Then 0x4 & 0xd reads the
        // title, while 0x4 & 0x9 and 0x4 & 0xb are zero, so neither badge visibility nor tab type
        // is read.
        if ((dirtyFlags & 0xfL) != 0) {
                itemBadgeVisibility = (dirtyFlags & 0x9L) != 0 && item != null ? item.getBadgeVisibility() : 0;
            if ((dirtyFlags & 0xdL) != 0 && item != null) {
                itemTitle = item.getTitle();
            }
            if ((dirtyFlags & 0xbL) != 0 && item != null) {
                itemTabType = item.getTabType();
            }
        } else {
            itemBadgeVisibility = 0;
        }
        // 0xb covers a model swap, the tab type bit or a full rebind. The tab type value is handed
        // to ImageUtils as the image to set, and it is 0 for a null model.
        if ((dirtyFlags & 0xbL) != 0) {
                ImageUtils.setImageResourceIfValid(this.iconView, itemTabType);
        }
        // 0x9 covers only a model swap or a full rebind, so badge visibility is not refreshed by
        // the tab type or title events.
        if ((dirtyFlags & 0x9L) != 0) {
                BaseBindingAdapter.visibility(this.iconView, itemBadgeVisibility);
        }
        // 0xd covers a model swap, the title bit or a full rebind; a null model passes a null
        // title.
        if ((dirtyFlags & 0xdL) != 0) {
                TextViewBindingAdapter.setText(this.textView, itemTitle);
        }
    }
}
