/*
 * Shows a HealthOptionViewModel as a CheckBox: the option string becomes the box text and the
 * model's text color becomes its color. Any change the model reports as field id 0 sets bit 0x1,
 * and invalidateAll sets 0x2. executeBindings, run later through requestRebind, copies and clears
 * these flags under the lock and then applies both values together.
 */
package cn.dranorex.ldhealth.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import cn.dranorex.ldhealth.bind.HealthOptionViewModel;

public class CheckBoxTextBinding extends CheckBoxItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    // 0x1 is the view model, 0x2 forces a full rebind
    private long mDirtyFlags = -1;

    public CheckBoxTextBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private CheckBoxTextBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (CheckBox) bindings[0]
            );
        // Clearing the tag drops the marker that mapBindings used to locate the view.
        this.checkBox.setTag(null);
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
                setViewModel((HealthOptionViewModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    public void setViewModel(HealthOptionViewModel ViewModel) {
        // Slot 0 is the only observed slot; registering moves the listener from any earlier model
        // to the new one.
        updateRegistration(0, ViewModel);
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onViewModelChanged((HealthOptionViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onViewModelChanged(HealthOptionViewModel ViewModel, int fieldId) {
        // Only field id 0 marks the binding dirty; notifications naming a single property are
        // ignored and return false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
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
        String viewModelOption = null;
        int viewModelTextColor = 0;
        HealthOptionViewModel viewModel = null;

        // Mask 0x3 joins a model change and a full rebind, so the option and the color are always
        // refreshed as a pair.
        if ((dirtyFlags & 0x3L) != 0) {
            viewModel = this.viewModel;

                // A null model leaves the text null and the color 0, which clears the label and
                // sets a fully transparent text color.
                if (viewModel != null) {
                    viewModelOption = viewModel.getOption();
                    viewModelTextColor = viewModel.getTextColor();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.checkBox, viewModelOption);
            this.checkBox.setTextColor(viewModelTextColor);
        }
    }

}
