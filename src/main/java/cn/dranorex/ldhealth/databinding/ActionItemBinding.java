/*
 * Binds one PersonInfoViewModel row onto a FrameLayout holding a title, an icon, a subtitle and a
 * second image. setItem or setVariable registers the model as observable, sets a dirty bit and
 * schedules a rebind. Property changes from the model arrive through onFieldChange and set
 * narrower bits. executeBindings then takes a snapshot of the bits and clears them under the lock,
 * calls only the getters whose bit group is dirty, and writes the results into the views. The
 * constructor calls invalidateAll once, so the first pass fills every view.
 */
package cn.dranorex.ldhealth.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import cn.dranorex.ldhealth.image.ImageUtils;
import cn.dranorex.ldhealth.viewmodel.me.PersonInfoViewModel;
import io.galvafen.library.ui.binding.BaseBindingAdapter;

public class ActionItemBinding extends ActionItemBaseBinding  {

    /**
     * Both are null because the layout includes no other layouts and every bound view is found
     * through its binding tag rather than by id.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    private final FrameLayout rootLayout;
    private final TextView titleText;
    private final ImageView iconImage;
    private final TextView subtitleText;
    private final ImageView closeImage;

    public ActionItemBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the inflated hierarchy and returns an array of 5 views indexed by
        // binding slot, which the private constructor unpacks.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActionItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves one observable slot in ViewDataBinding, and setItem uses it for the
        // model.
        super(bindingComponent, root, 1);
        this.rootLayout = (FrameLayout) bindings[0];
        // The binding tag that mapBindings used to find each view is cleared once the view has
        // been captured.
        this.rootLayout.setTag(null);
        this.titleText = (TextView) bindings[1];
        this.titleText.setTag(null);
        this.iconImage = (ImageView) bindings[2];
        this.iconImage.setTag(null);
        this.subtitleText = (TextView) bindings[3];
        this.subtitleText.setTag(null);
        this.closeImage = (ImageView) bindings[4];
        this.closeImage.setTag(null);
        // Stores this binding on the root view so it can later be looked up from that view.
        setRootTag(root);
        // Sets the full-invalidation bit and schedules the first executeBindings.
        invalidateAll();
    }

    /**
     * Bit set of pending work: 0x1 means the model was replaced or all its properties changed, 0x2
     * is field 79, 0x4 is field 21 and 0x8 is full invalidation. The constructor's invalidateAll
     * replaces the -1 start value.
     */
    private long dirtyFlags = -1L;

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 8 is the full-invalidation bit, and every mask in executeBindings includes it, so
            // all views are rewritten.
            dirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a rebind is still owed.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 22 is accepted; for any other id the method returns false, so the
        // caller knows this layout has no such variable.
        if (22 == variableId) {
            setItem((PersonInfoViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setItem(PersonInfoViewModel Item) {
        // Registers the model in observable slot 0, so its property callbacks reach onFieldChange
        // with localFieldId 0.
        updateRegistration(0, Item);
        this.mItem = Item;
        synchronized(this) {
            // Bit 0x1 is in every refresh mask, so a new model rewrites all views.
            dirtyFlags |= 0x1L;
        }
        // Tells listeners on this binding that variable 22 changed, before the rebind is
        // scheduled.
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered observable; any other slot is reported as unhandled.
        switch (localFieldId) {
            case 0 :
                return onChangeItem((PersonInfoViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItem(PersonInfoViewModel object, int fieldId) {
        // fieldId 0 means all properties changed, so it is treated like a new model. Returning
        // true requests a rebind, and unknown fields fall through to false.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 79) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 21) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and clearing under the lock means a change that arrives while views are being
        // written sets fresh bits and causes another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String itemSummary = null;
        boolean itemHasClickListener = false;
        String itemTitle = null;
        int itemSummaryVisibility = 0;
        View.OnClickListener itemClickListener = null;
        Drawable itemSummaryDrawable = null;
        int itemSubtitleVisibility = 0;
        String itemSubtitle = null;
        int itemVisibility = 0;
        int itemSummaryPadding = 0;
        PersonInfoViewModel item = mItem;

        // 0xf covers every bit, so when nothing is dirty no getter runs.
        if ((dirtyFlags & 0xfL) != 0) {
            // image source, refreshed on field 79
            if ((dirtyFlags & 0xbL) != 0) {
                // Example: a field 79 change sets 0x2. 0x2 & 0xb is non-zero but 0x2 & 0x9 and 0x2
                // & 0xd are zero, so only the icon branch runs.
                if (item != null) {
                    itemSummary = item.getSummary();
                    itemSummaryDrawable = item.getIconDrawable();
                }
            }
            if ((dirtyFlags & 0x9L) != 0) {
                // With a null model the defaults above stay, so the views get null text, no
                // listener and zero values.
                if (item != null) {
                    itemHasClickListener = item.hasClickListener();
                    itemClickListener = item.getClickListener();
                    itemSummaryVisibility = item.getSummaryVisibility();
                    itemVisibility = item.getVisibility();
                    itemSummaryPadding = item.getSummaryPadding();
                    itemTitle = item.getTitle();
                    itemSubtitleVisibility = item.getSubtitleVisibility();
                }
            }
            // subtitle text, refreshed on field 21
            if ((dirtyFlags & 0xdL) != 0) {
                if (item != null) {
                    itemSubtitle = item.getSubtitle();
                }
            }
        }
        if ((dirtyFlags & 0x9L) != 0) {
            // The same value drives both top and bottom padding.
            ViewBindingAdapter.setPaddingBottom(this.rootLayout, itemSummaryPadding);
            ViewBindingAdapter.setPaddingTop(this.rootLayout, itemSummaryPadding);
            // Installs the listener and sets clickable from hasClickListener, so the flag decides
            // whether the row responds to taps.
            ViewBindingAdapter.setOnClick(this.rootLayout, itemClickListener, itemHasClickListener);
            TextViewBindingAdapter.setText(this.titleText, itemTitle);
            BaseBindingAdapter.visibility(this.iconImage, itemSummaryVisibility);
            BaseBindingAdapter.visibility(this.subtitleText, itemSubtitleVisibility);
            BaseBindingAdapter.visibility(this.closeImage, itemVisibility);
        }
        if ((dirtyFlags & 0xbL) != 0) {
            // The drawable is applied directly first, then ImageUtils is handed the summary value
            // together with the same drawable.
            ImageViewBindingAdapter.setImageDrawable(this.iconImage, itemSummaryDrawable);
            ImageUtils.loadImageWithDefault(this.iconImage, itemSummary, itemSummaryDrawable);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // Runs on 0x1, 0x4 or 0x8, so a field 21 change touches no other view.
            TextViewBindingAdapter.setText(this.subtitleText, itemSubtitle);
        }
    }
}
