/*
 * Shows a GroupDividerViewModel's title in the TextView in slot 1. It re-renders when either the
 * model or the title's ObservableField changes. setFieldData registers the model in observable
 * slot 1, which sets bit 0x2 when it fires. Each pass of executeBindings reads getTitle() and
 * registers that field in slot 0, which sets bit 0x1, so swapping the model or its title field
 * moves the observer along. Any set bit leads to one title.get() read and one setText call.
 */
package cn.dranorex.ldhealth.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import cn.dranorex.ldhealth.ecg.analysis.GroupDividerViewModel;

public class TextFieldBinding extends KeyBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The root and the TextView are found by their binding tags, so no id table is needed.
     */
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final FrameLayout mBoundView0;
    private final TextView mBoundView1;
    /**
     * Starts with every bit set, so the binding counts as pending until the first pass.
     */
    private long mDirtyFlags = -1L;

    public TextFieldBinding(DataBindingComponent bindingComponent, View root) {
        // Two slots: the root FrameLayout and the TextView.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    /**
     * Slot 0 is the title field that executeBindings registers. A whole-object change sets bit
     * 0x1.
     */
    private boolean onChangeFieldValue(ObservableField<String> FieldValue, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 1 is the model registered in setFieldData. A whole-object change sets bit 0x2.
     */
    private boolean onChangeFieldData(GroupDividerViewModel FieldData, int fieldId) {
        if (fieldId == 0) {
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
        java.lang.String fieldValueGet = null;
        cn.dranorex.ldhealth.ecg.analysis.GroupDividerViewModel fieldData = mViewModel;
        // 0x7 covers all three bits. Setting the title, for example, gives 0x1 and leads to a
        // fresh read of the text.
        if ((dirtyFlags & 0x7L) != 0) {
            ObservableField<String> fieldDataTitle = null;

            if (fieldData != null) {
                // read FieldData.title
                fieldDataTitle = fieldData.getTitle();
            }
            // Registering on every pass moves the observer from the previous title field to the
            // current one. A null field leaves slot 0 with nothing observed.
            updateRegistration(0, fieldDataTitle);
            // A null model or a null title field leaves the text null, which clears the TextView.
            if (fieldDataTitle != null) {
                // read FieldData.title.get()
                fieldValueGet = fieldDataTitle.get();
            }
            TextViewBindingAdapter.setText(this.mBoundView1, fieldValueGet);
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
            // 0x4 is the invalidate bit and falls inside the 0x7 mask.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number: 0 is the title field and 1 is the model.
        switch (localFieldId) {
            case 0 :
                return onChangeFieldValue((ObservableField) object, fieldId);
            case 1 :
                return onChangeFieldData((cn.dranorex.ldhealth.ecg.analysis.GroupDividerViewModel) object, fieldId);
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (22 == variableId) {
            setFieldData((cn.dranorex.ldhealth.ecg.analysis.GroupDividerViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setFieldData(cn.dranorex.ldhealth.ecg.analysis.GroupDividerViewModel FieldData) {
        // Uses slot 1, because slot 0 is kept for the title field that executeBindings registers.
        updateRegistration(1, FieldData);
        mViewModel = FieldData;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        // Tells observers of this binding that variable 22 changed.
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    private TextFieldBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observable slots, one for the title and one for the model.
        super(bindingComponent, root, 2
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
