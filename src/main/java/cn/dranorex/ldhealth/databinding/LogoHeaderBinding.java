/*
 * Binds a header row to a DeviceDropDialogViewModel: its message is rendered through fromHtml into
 * the title, and its visibility and click listener go to the subtitle. The model is observed in
 * slot 0. onChangeViewModel maps three property ids to separate dirty bits, so executeBindings
 * rereads only the affected value. The logo image and text are found by id and receive no values
 * here.
 */
package cn.dranorex.ldhealth.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.breath.DeviceDropDialogViewModel;

import io.galvafen.library.ui.binding.BaseBindingAdapter;

public class LogoHeaderBinding extends PairTextBinding  {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_logo, 3);
        sViewsWithIds.put(R.id.tv_logo, 4);
    }

    // views
    private final LinearLayout rootLayout;

    // one bit per observed field or property; the top bit marks a full rebind
    private long mDirtyFlags = -1L;

    public LogoHeaderBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private LogoHeaderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 3 and 4 come from the id table and slots 1 and 2 are tagged views; the 1 is the
        // count of observation slots.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            );
        // views
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.title.setTag(null);
        this.subtitle.setTag(null);
        setRootTag(root);
        invalidateAll();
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
                // Bit 8 marks a full rebind; it lies in all three masks in executeBindings, so
                // every value is reread.
                mDirtyFlags = 8L;
        }
        requestRebind();
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((DeviceDropDialogViewModel) object, fieldId);
        }
        return false;
    }


    private boolean onChangeViewModel(DeviceDropDialogViewModel ViewModel, int fieldId) {
        // Field id 0 (also set by setViewModel) maps to bit 1, property id 21 to bit 2 and
        // property id 47 to bit 4. Any other id returns false and causes no rebind.
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 1L;
            }
            return true;
        }
        else if (fieldId == 21) {
            synchronized (this) {
                    mDirtyFlags |= 2L;
            }
            return true;
        }
        else if (fieldId == 47) {
            synchronized (this) {
                    mDirtyFlags |= 4L;
            }
            return true;
        }
        return false;
    }



    public void setViewModel(DeviceDropDialogViewModel ViewModel) {
        // Registration comes before assignment, so later property changes on the new model reach
        // onChangeViewModel; bit 1 lies in every mask, so a new model refreshes all three values.
        updateRegistration(0, ViewModel);
        this.viewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (22 == variableId) {
            setViewModel((DeviceDropDialogViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are snapshotted and reset under the lock; changes made during the view updates set
        // new bits and schedule another pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelMessage = null;
        int viewModelVisibility = 0;
        View.OnClickListener viewModelClickListener = null;
        DeviceDropDialogViewModel viewModel = this.viewModel;

        // Mask 0xb (1|2|8) gates the message, 0xd (1|4|8) the visibility and 0x9 (1|8) the
        // listener. Example: a change of property 21 alone leaves flags at 2, so only the message
        // is reread and rerendered, and the other two keep their earlier values.
        if ((dirtyFlags & 0xfL) != 0) {
            if ((dirtyFlags & 0xbL) != 0) {
                if (viewModel != null) {
                    // read viewModel.message
                    viewModelMessage = viewModel.getMessage();
                }
            }
            if ((dirtyFlags & 0xdL) != 0) {
                if (viewModel != null) {
                    // read viewModel.visibility
                    viewModelVisibility = viewModel.getVisibility();
                }
            }
            if ((dirtyFlags & 0x9L) != 0) {
                if (viewModel != null) {
                    // read viewModel.clickListener
                    viewModelClickListener = viewModel.getClickListener();
                }
            }
        }
        if ((dirtyFlags & 0xbL) != 0) {
            BaseBindingAdapter.fromHtml(this.title, viewModelMessage);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            this.subtitle.setOnClickListener(viewModelClickListener);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            BaseBindingAdapter.visibility(this.subtitle, viewModelVisibility);
        }
    }
}
