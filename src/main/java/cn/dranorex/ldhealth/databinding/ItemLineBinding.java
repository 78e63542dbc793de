/*
 * Fills a list row from a SomeItem: the icon background comes from a resource id, and two text
 * views come from the item's fields. Nothing is observed (zero slots), so setItem is the only data
 * path; it stores the item, sets bit 0x1 and requests a rebind. Changes made later to the item's
 * fields appear only after setItem or invalidateAll is called again.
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

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.bean.SomeItem;

import io.galvafen.library.ui.binding.BaseBindingAdapter;

public class ItemLineBinding extends ItemBinding4 {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The divider view v_line has an id but no binding expression; listing it puts it at index
        // 4 so the parent can reference it.
        sViewsWithIds.put(R.id.v_line, 4);
    }

    // 0x1 is the item, 0x2 forces a full rebind
    private long mDirtyFlags = -1;

    public ItemLineBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemLineBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means there are no observed slots, which is why onFieldChange always returns
        // false.
        super(bindingComponent, root, 0
            , (ImageView) bindings[2]
            , (LinearLayout) bindings[0]
            , (TextView) bindings[1]
            , (TextView) bindings[3]
            , (View) bindings[4]
            );
        this.icon.setTag(null);
        // Only views with expressions get their tag cleared; the divider at index 4 does not.
        this.container.setTag(null);
        this.titleView.setTag(null);
        this.subtitleView.setTag(null);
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
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
            if (22 == variableId) {
                setItem((SomeItem) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    public void setItem(SomeItem Item) {
        // No updateRegistration is made here, because the item's plain fields are read directly in
        // executeBindings rather than observed.
        this.item = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int itemItemIconResource = 0;
        String itemItemContentHint = null;
        SomeItem item = this.item;
        String itemItemName = null;

        if ((dirtyFlags & 0x3L) != 0) {

                // With a null item the icon resource stays 0 and both texts stay null.
                if (item != null) {
                    itemItemIconResource = item.itemIconResource;
                    itemItemContentHint = item.itemContentHint;
                    itemItemName = item.itemName;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            BaseBindingAdapter.background(this.icon, itemItemIconResource);
            // The title view shows itemContentHint and the subtitle view shows itemName.
            TextViewBindingAdapter.setText(this.titleView, itemItemContentHint);
            TextViewBindingAdapter.setText(this.subtitleView, itemItemName);
        }
    }

}
