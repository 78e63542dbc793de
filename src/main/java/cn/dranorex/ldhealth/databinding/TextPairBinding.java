/*
 * Binds a PatientItemViewModel to a row, where getUsername and formatCreateDate fill two labels
 * and getClickListener becomes the row's click handler. The bits in mDirtyFlags are 0x1 for a new
 * view model or a field-0 change, 0x2 for a change of field 78, and 0x4 for invalidateAll.
 * executeBindings snapshots them under the lock and re-reads only the values their masks cover.
 */
package cn.dranorex.ldhealth.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import cn.dranorex.ldhealth.doctor.viewmodel.PatientItemViewModel;

public class TextPairBinding extends PatientItemBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private long mDirtyFlags = -1L;
    // views
    private final LinearLayout container;

    public TextPairBinding(DataBindingComponent bindingComponent, View root) {
        // Because sViewsWithIds is null, mapBindings gathers all 3 views by tag: the container at
        // 0 and the labels at 1 and 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private TextPairBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (TextView) bindings[1]
            , (TextView) bindings[2]
            );
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.usernameText.setTag(null);
        this.createDateText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 on its own passes both masks below, so a full pass rebinds the text and the
                // listener.
                mDirtyFlags = 0x4L;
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
        String viewModelFormatCreateDate = null;
        PatientItemViewModel viewModel = mViewModel;
        String viewModelUsername = null;
        View.OnClickListener viewModelClickListenerAndroidViewViewOnClickListener = null;

        // The listener is re-read for any bit, the texts only for 0x1 or 0x4. For example, a
        // field-78 callback sets 0x2, which passes 0x7 but not 0x5, so only the click listener is
        // refreshed and the labels keep their text.
        if ((dirtyFlags & 0x7L) != 0) {
            if ((dirtyFlags & 0x5L) != 0) {
                // With a null view model both texts and the listener become null, and all three
                // are still applied.
                if (viewModel != null) {
                    viewModelUsername = viewModel.getUsername();
                    viewModelFormatCreateDate = viewModel.formatCreateDate();
                }
            }
            if (viewModel != null) {
                viewModelClickListenerAndroidViewViewOnClickListener = viewModel.getClickListener();
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            this.container.setOnClickListener(viewModelClickListenerAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.usernameText, viewModelUsername);
            TextViewBindingAdapter.setText(this.createDateText, viewModelFormatCreateDate);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (22 == variableId) {
            setViewModel((PatientItemViewModel) variable);
        }
        else {
            return false;
        }
        return true;
    }


    public void setViewModel(PatientItemViewModel ViewModel) {
        // Registering at local field 0 makes this view model's property callbacks reach
        // onFieldChange.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers of this binding hear that variable 22 changed before the rebind is scheduled.
        notifyPropertyChanged(22);
        super.requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((PatientItemViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(PatientItemViewModel ViewModel, int fieldId) {
        // Returning true asks ViewDataBinding for a rebind; ids other than 0 and 78 return false
        // and leave the flags untouched.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 78) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
}
