/*
 * Binds a row showing a SomeItem's itemName in the title TextView declared by ItemBinding. The
 * item is a plain object and is not observed: the superclass gets zero observable slots,
 * onFieldChange always returns false, and only setItem or invalidateAll mark the binding dirty.
 * executeBindings then copies itemName into the title, or null when no item is set.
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

public class ItemBinding2 extends ItemBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewIds;

    static {
        viewIds = new SparseIntArray();
        viewIds.put(R.id.iv_icon, 2);
        viewIds.put(R.id.v_line, 3);
    }

    /**
     * Bit 0x1 is set by setItem and 0x2 by invalidateAll; both fall inside the 0x3 mask that
     * refreshes the title.
     */
    private long dirtyFlags = -1;

    public ItemBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includedLayouts, viewIds));
    }

    private ItemBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable slots; the icon and divider line come from slots 2 and 3 through
        // viewIds, the root and title from slots 0 and 1.
        super(bindingComponent, root, 0
                , (ImageView) bindings[2]
                , (RelativeLayout) bindings[0]
                , (TextView) bindings[1]
                , (View) bindings[3]
        );
        this.root.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return false;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copies and clears the flags under the lock so a setItem during the pass leaves a bit
            // for the next one.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        SomeItem item = this.item;
        java.lang.String bItemItemName = null;
        if ((dirtyFlags & 0x3L) != 0) {

            if (item != null) {
                // read item.itemName
                bItemItemName = item.itemName;
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.title, bItemItemName);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    public void setItem(SomeItem item) {
        // No updateRegistration call, so later changes to the item's fields show only after
        // another setItem or invalidateAll.
        this.item = item;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Variable id 22 is passed to setItem and reported as handled; any other id returns false.
        if (22 == variableId) {
            setItem((SomeItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
