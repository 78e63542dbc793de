/*
 * Binds an EmailViewModel to a RelativeLayout row: the row's click listener comes from
 * getOpenMessageTypeListener and the icon's visibility from getEmailVisibility. Bit 0x1 marks a
 * new view model or a field-0 change, 0x2 a change of field 51, and 0x4 a full refresh from
 * invalidateAll. executeBindings snapshots these bits under the lock and re-reads only what the
 * set bits cover.
 */
package cn.dranorex.ldhealth.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.viewmodel.me.EmailViewModel;

import io.galvafen.library.ui.binding.BaseBindingAdapter;

public class EmailItemBinding extends EmailBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // iv_email is found by id at index 2 and handed to the base class; the tagged icon at
        // index 1 is kept here as emailIcon.
        sViewsWithIds.put(R.id.iv_email, 2);
    }
    private long mDirtyFlags = -1L;
    // views
    private final RelativeLayout container;
    private final ImageView emailIcon;

    public EmailItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private EmailItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (ImageView) bindings[2]
            );
        this.container = (RelativeLayout) bindings[0];
        this.container.setTag(null);
        this.emailIcon = (ImageView) bindings[1];
        this.emailIcon.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 alone passes both masks in executeBindings, so every value is rebound.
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
        int viewModelEmailVisibility = 0;
        EmailViewModel viewModel = mViewModel;
        View.OnClickListener viewModelOpenMessageTypeListenerAndroidViewViewOnClickListener = null;

        // Visibility is read for any dirty bit, while the listener is re-read only for 0x1 or 0x4.
        // For example, a callback for field 51 sets 0x2, which passes 0x7 but not 0x5, so only the
        // icon's visibility is refreshed.
        if ((dirtyFlags & 0x7L) != 0) {
            if ((dirtyFlags & 0x5L) != 0) {
                if (viewModel != null) {
                    viewModelOpenMessageTypeListenerAndroidViewViewOnClickListener = viewModel.getOpenMessageTypeListener();
                }
            }
            // With a null view model the visibility stays 0 and the listener stays null, and both
            // are still applied.
            if (viewModel != null) {
                viewModelEmailVisibility = viewModel.getEmailVisibility();
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            this.container.setOnClickListener(viewModelOpenMessageTypeListenerAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // How the int becomes a visibility is left to BaseBindingAdapter.visibility.
            BaseBindingAdapter.visibility(this.emailIcon, viewModelEmailVisibility);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (22 == variableId) {
            setViewModel((EmailViewModel) variable);
        }
        else {
            return false;
        }
        return true;
    }


    public void setViewModel(EmailViewModel ViewModel) {
        // Registering at local field 0 makes property callbacks from this view model reach
        // onFieldChange.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers of this binding hear that variable 22 changed, and then a rebind is scheduled.
        notifyPropertyChanged(22);
        super.requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((EmailViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(EmailViewModel ViewModel, int fieldId) {
        // Returning true tells ViewDataBinding to schedule a rebind; ids other than 0 and 51
        // return false and leave the flags alone.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 51) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
}
