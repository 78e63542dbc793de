/*
 * Binds a ShareItemViewModel to a LinearLayout containing a title TextView and an ImageView.
 * setItem observes the model in slot 0. A field 21 change sets its own bit and rewrites only the
 * text. A new model or a full invalidation also rewrites the image's click listener and visibility
 * and the title's maximum width. The constructor invalidates once so the first pass fills
 * everything.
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

import cn.dranorex.ldhealth.analysis.report.ShareItemViewModel;
import io.galvafen.library.ui.binding.BaseBindingAdapter;

public class TitleItemBinding extends TitleBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    private final LinearLayout rootLayout;
    private final ImageView iconImage;

    public TitleItemBinding(DataBindingComponent bindingComponent, View root) {
        // Three slots: the root at 0, the title at 1 and the image at 2; none is looked up by id.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private TitleItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 goes to the base class as its title view; slots 0 and 2 stay private here.
        super(bindingComponent, root, 1
                , (TextView) bindings[1]
                );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.iconImage = (ImageView) bindings[2];
        this.iconImage.setTag(null);
        this.titleView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Bits: 0x1 means the model was replaced or all its properties changed, 0x2 is field 21 and
     * 0x4 is full invalidation.
     */
    private long dirtyFlags = -1L;

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x4 lies in both masks used in executeBindings, so every view is rewritten.
            dirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (22 == variableId) {
            setItem((ShareItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setItem(ShareItemViewModel Item) {
        // Observing the model lets field 21 changes arrive through onFieldChange.
        updateRegistration(0, Item);
        this.viewModel = Item;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeItem((ShareItemViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItem(ShareItemViewModel object, int fieldId) {
        // Unknown fieldIds fall through to false and request no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 21) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and then clearing under the lock means bits set by changes during the pass
        // survive for the next one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int itemDividerHeight = 0;
        View.OnClickListener itemClickListener = null;
        int itemItemWidth = 0;
        String itemText = null;
        ShareItemViewModel item = viewModel;

        if ((dirtyFlags & 0x7L) != 0) {
            // Example: a field 21 change sets 0x2. 0x2 & 0x5 is zero, so the listener, visibility
            // and width keep their current values and only the text below is fetched.
            if ((dirtyFlags & 0x5L) != 0) {
                if (item != null) {
                    itemClickListener = item.getClickListener();
                    itemDividerHeight = item.getDividerHeight();
                    itemItemWidth = item.getItemWidth();
                }
            }
                // The text is fetched whenever any bit is set, since 0x7 covers all three.
                if (item != null) {
                    itemText = item.getText();
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            this.iconImage.setOnClickListener(itemClickListener);
            BaseBindingAdapter.visibility(this.iconImage, itemDividerHeight);
            // A null model leaves the maximum width at 0 and the text null.
            this.titleView.setMaxWidth(itemItemWidth);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            TextViewBindingAdapter.setText(this.titleView, itemText);
        }
    }
}
