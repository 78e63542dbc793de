/*
 * Binds a FrameLayout root to a MessageFooterViewModel. The root's visibility comes from
 * getFooterVisibility, and the TextView in slot 1 takes its click listener from getClickListener.
 * The CheckBox with id cb_option sits in slot 2 and goes to the superclass. A new model or a
 * whole-object change sets bit 0x1 and refreshes both values. Field id 54 sets bit 0x2 and
 * refreshes only the visibility, and the invalidate bit 0x4 refreshes both.
 */
package cn.dranorex.ldhealth.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.viewmodel.me.MessageFooterViewModel;

public class OptionItemBinding extends MessageFooterBinding {


    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Only the CheckBox needs an id; the root and the TextView are found by their binding
        // tags.
        sViewsWithIds.put(R.id.cb_option, 2);
    }
    // views
    private final FrameLayout mBoundView0;
    private final TextView mBoundView1;
    /**
     * Starts with every bit set, so the binding counts as pending until the first pass.
     */
    private long mDirtyFlags = -1L;

    public OptionItemBinding(DataBindingComponent bindingComponent, View root) {
        // Three slots: the root, the TextView and the CheckBox.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    /**
     * Field id 0 sets bit 0x1 and field id 54 sets bit 0x2; any other field returns false and
     * triggers no rebind.
     */
    private boolean onChangeOptionData(MessageFooterViewModel OptionData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 54) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults are what the views receive when there is no model.
        int optionDataFooterVisibility = 0;
        android.view.View.OnClickListener optionDataClickListener = null;
        cn.dranorex.ldhealth.viewmodel.me.MessageFooterViewModel optionData = mViewModel;
        // 0x7 means any bit is set, so every change at least recomputes the visibility.
        if ((dirtyFlags & 0x7L) != 0) {

            // The listener is read only for bit 0x1 or 0x4. With flags of 0x2 alone (a field-54
            // change) the visibility is recomputed here, the 0x5 check below fails, and the
            // listener on the TextView stays as it was.
            if ((dirtyFlags & 0x5L) != 0 && optionData != null) {
                optionDataClickListener = optionData.getClickListener();
            }
            if (optionData != null) {
                optionDataFooterVisibility = optionData.getFooterVisibility();
            }
            // The visibility is applied on every pass that enters this block, including passes
            // with a null model.
            io.galvafen.library.ui.binding.BaseBindingAdapter.visibility(this.mBoundView0, optionDataFooterVisibility);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // Guarded by the same 0x5 mask as the read above, so a listener left null by a
            // field-54 change is never applied.
            this.mBoundView1.setOnClickListener(optionDataClickListener);
        }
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
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 is in both masks, so a full invalidate refreshes both the visibility and the
            // listener.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The model in slot 0 is the only observable.
        switch (localFieldId) {
            case 0 :
                return onChangeOptionData((cn.dranorex.ldhealth.viewmodel.me.MessageFooterViewModel) object, fieldId);
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (22 == variableId) {
            setOptionData((cn.dranorex.ldhealth.viewmodel.me.MessageFooterViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setOptionData(cn.dranorex.ldhealth.viewmodel.me.MessageFooterViewModel OptionData) {
        // Moves the observer to the new model so that its field-0 and field-54 changes reach
        // onChangeOptionData.
        updateRegistration(0, OptionData);
        this.mViewModel = OptionData;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that variable 22 changed.
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    private OptionItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable slots.
        super(bindingComponent, root, 1
            , (android.widget.CheckBox) bindings[2]
            );
        this.mBoundView0 = (android.widget.FrameLayout) bindings[0];
        this.mBoundView0.setTag(null);
        this.mBoundView1 = (android.widget.TextView) bindings[1];
        this.mBoundView1.setTag(null);
        setRootTag(root);
        // Schedules the first pass once every view is assigned.
        invalidateAll();
    }
}
