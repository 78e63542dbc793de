/*
 * Binds a list-item layout to an UrgentMessageItemViewModel passed as variable 22. The layout has
 * a checkbox, an icon, a description label and three text fields. setSource stores the model in
 * the inherited mCheckItem field and observes it as slot 0. Its property changes reach
 * onFieldChange and onChangeSource, which set bits in dirtyFlags. After requestRebind,
 * executeBindings takes and clears those bits under the object lock and writes only the views
 * whose bits are set; bit 0x8 from invalidateAll matches every mask.
 */
package cn.dranorex.ldhealth.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.viewmodel.me.UrgentMessageItemViewModel;

import io.galvafen.library.ui.binding.BaseBindingAdapter;

public class AttenItemBinding extends CheckItemBinding2 {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Only the view with id iv_atten is looked up by id. It goes to slot 7, is passed to the
     * superclass, and keeps its tag.
     */
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    // views
    private final LinearLayout container;
    private final TextView label;
    private final ImageView icon;

    /**
     * Starts with every bit set, but the constructor's invalidateAll narrows it to 0x8 at once.
     */
    private long dirtyFlags = -1;

    static {
        viewsWithIds.put(R.id.iv_atten, 7);
    }

    public AttenItemBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills an 8-slot array: slot 0 is the container, 1 the checkbox, 2 to 4 the
        // three texts, 5 the label, 6 the icon and 7 the id-found view.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, includes, viewsWithIds));
    }

    private AttenItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 gives the single observed slot that setSource fills.
        super(bindingComponent, root, 1
            , (CheckBox) bindings[1]
            , (ImageView) bindings[7]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            , (TextView) bindings[4]);
        this.checkBox.setTag(null);
        this.container = ((LinearLayout) bindings[0]);
        this.container.setTag(null);
        this.label = ((TextView) bindings[5]);
        this.label.setTag(null);
        this.icon = ((ImageView) bindings[6]);
        this.icon.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.trailingText.setTag(null);
        setRootTag(root);
        // Schedules the first full bind, so the views are written with default values even before
        // any source is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x8L;
        }
        requestRebind();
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
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Variable id 22 is the only id accepted; any other returns false. A value of the wrong
        // type fails on the cast.
        if (22 == variableId) {
            setSource((UrgentMessageItemViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setSource(UrgentMessageItemViewModel Source) {
        // Moves observed slot 0 to the new model, so its later property changes come back through
        // onFieldChange.
        updateRegistration(0, Source);
        this.mCheckItem = Source;
        synchronized (this) {
            dirtyFlags |= 0x1;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeSource((UrgentMessageItemViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeSource(UrgentMessageItemViewModel Source, int fieldId) {
        switch (fieldId) {
            // Field id 0 marks the whole source dirty (0x1), which every mask in executeBindings
            // includes.
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1;
                }
                return true;
            }
            // Id 44 sets 0x2, which only the checkbox mask 0xb tests, so only the checkbox
            // visibility is re-read and re-applied.
            case 44: {
                synchronized (this) {
                    dirtyFlags |= 0x2;
                }
                return true;
            }
            // Id 53 sets 0x4, which only the icon mask 0xd tests.
            case 53: {
                synchronized (this) {
                    dirtyFlags |= 0x4;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and resetting together under the lock means a change that arrives while
            // views are being written sets fresh bits for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int sourceIconImageVisibility = 0;
        String sourceUserName = null;
        String sourceTimeRange = null;
        android.view.View.OnClickListener sourceCreateClickListener = null;
        String sourceDesc = null;
        String sourceMaskedPhone = null;
        UrgentMessageItemViewModel source = this.mCheckItem;
        int sourceCheckBoxVisibility = 0;

        // Each mask joins 0x1 and 0x8 with its own bit: 0x9 covers the texts and the click
        // listener, 0xd adds 0x4 for the icon, and 0xb adds 0x2 for the checkbox. For example,
        // field id 53 leaves only 0x4 set, so just the icon visibility is read and applied.
        if ((dirtyFlags & 0xf) != 0) {

            if ((dirtyFlags & 0x9) != 0) {

                // With no source the locals keep null texts, a null listener and visibility 0, and
                // those values are still written to the views.
                if (source != null) {
                    sourceUserName = source.getUserName();
                    sourceCreateClickListener = source.createClickListener();
                    sourceTimeRange = source.getTimeRange();
                    sourceDesc = source.getDesc();
                    sourceMaskedPhone = source.getMaskedPhone();
                }
            }
            if ((dirtyFlags & 0xd) != 0) {

                if (source != null) {
                    // read source.iconImageVisibility
                    sourceIconImageVisibility = source.getUnreadVisibility();
                }
            }
            if ((dirtyFlags & 0xb) != 0) {

                if (source != null) {
                    // read source.checkBoxVisibility
                    sourceCheckBoxVisibility = source.getSelectionVisibility();
                }
            }
        }
        if ((dirtyFlags & 0xb) != 0) {
            BaseBindingAdapter.visibility(this.checkBox, sourceCheckBoxVisibility);
        }
        if ((dirtyFlags & 0x9) != 0) {
            this.container.setOnClickListener(sourceCreateClickListener);
            TextViewBindingAdapter.setText(this.label, sourceDesc);
            TextViewBindingAdapter.setText(this.titleText, sourceTimeRange);
            TextViewBindingAdapter.setText(this.subtitleText, sourceUserName);
            TextViewBindingAdapter.setText(this.trailingText, sourceMaskedPhone);
        }
        if ((dirtyFlags & 0xd) != 0) {
            BaseBindingAdapter.visibility(this.icon, sourceIconImageVisibility);
        }
    }

    /* flag mapping
        flag 0 (0x1L): source
        flag 1 (0x2L): source.checkBoxVisibility
        flag 2 (0x4L): source.iconImageVisibility
        flag 3 (0x8L): invalidate all
    flag mapping end*/
}
