/*
 * Binds a plain SomeItem to an icon and a name label, with executeBindings reading
 * itemIconResource and itemName directly from the item's fields. The item is never registered as
 * observable, so only setItem (bit 0x1) or invalidateAll (bit 0x2) can mark it dirty.
 */
package cn.dranorex.ldhealth.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.bean.SomeItem;

import io.galvafen.library.ui.binding.BaseBindingAdapter;

public class ItemIconBinding extends ItemIconBaseBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Only v_line is found by id (index 3); the icon, container and label are located by their
        // tags at indexes 1, 0 and 2.
        sViewsWithIds.put(R.id.v_line, 3);
    }
    private long mDirtyFlags = -1L;

    public ItemIconBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemIconBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed field slots, since the item is never passed to updateRegistration.
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (RelativeLayout) bindings[0]
            , (TextView) bindings[2]
            , (View) bindings[3]
            );
        this.icon.setTag(null);
        this.container.setTag(null);
        this.nameText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SomeItem item = this.item;
        int itemItemIconResource = 0;
        String itemItemName = null;

        // Either bit re-reads both fields. A null item leaves resource 0 and a null name, which
        // are still applied to the views.
        if ((dirtyFlags & 0x3L) != 0) {
                if (item != null) {
                    itemItemIconResource = item.itemIconResource;
                    itemItemName = item.itemName;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // BaseBindingAdapter.background receives the resource id for the icon, and what it
            // does with 0 is up to that adapter.
            BaseBindingAdapter.background(this.icon, itemItemIconResource);
            TextViewBindingAdapter.setText(this.nameText, itemItemName);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (22 == variableId) {
            setItem((SomeItem) variable);
        }
        else {
            return false;
        }
        return true;
    }

    public void setItem(SomeItem item) {
        // Replacing the item is the only way its values reach the views; changed fields on the
        // same instance need another setItem or invalidateAll.
        this.item = item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field is observed, so no callback can request a rebind here.
        return false;
    }
}
