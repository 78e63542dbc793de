/*
 * Binds one device row: a DeviceCheckViewModel supplies warning text, a click listener and two
 * visibility values, which are pushed into an icon, a title TextView and a FrameLayout container.
 * Changes arrive through setViewModel, or through onFieldChange once the model is registered in
 * observation slot 0. Both paths only set bits in mDirtyFlags and schedule a rebind.
 * executeBindings later takes those bits and writes all four values. The constructor ends with
 * invalidateAll, so the first pass binds everything.
 */
package cn.dranorex.ldhealth.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.bind.DeviceCheckViewModel;

import com.zhy.android.percent.support.PercentRelativeLayout;

import io.galvafen.library.ui.binding.BaseBindingAdapter;

public class DeviceItemBinding extends ImageBinding  {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Views without a binding expression are found by id and placed after the tagged views, in
        // slots 4 and 5 of the six-slot array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_device, 4);
        sViewsWithIds.put(R.id.lly_content, 5);
    }

    // views
    private final PercentRelativeLayout rootLayout;
    private final TextView titleView;
    private final FrameLayout container;

    // one bit per observed field or property; the top bit marks a full rebind
    private long mDirtyFlags = -1L;

    public DeviceItemBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the inflated tree once and returns the 6 views indexed by tag or by
        // the id table; the private constructor unpacks that array.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private DeviceItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[5]
            );
        // views
        this.icon.setTag(null);
        this.rootLayout = (com.zhy.android.percent.support.PercentRelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleView = (android.widget.TextView) bindings[2];
        this.titleView.setTag(null);
        this.container = (android.widget.FrameLayout) bindings[3];
        this.container.setTag(null);
        // setRootTag links the root view back to this binding; invalidateAll then replaces the
        // all-ones initial flags with the single full-rebind bit and schedules the first pass.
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
                // Bit 2 is the full-rebind bit here; it lies inside the 0x3 mask in
                // executeBindings, so on its own it rereads and rebinds every value.
                mDirtyFlags = 2L;
        }
        requestRebind();
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeDeviceViewModel((DeviceCheckViewModel) object, fieldId);
        }
        return false;
    }


    private boolean onChangeDeviceViewModel(DeviceCheckViewModel ViewModel, int fieldId) {
        // Only field id 0 sets bit 1; any other property id returns false and requests no rebind.
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }



    public void setViewModel(DeviceCheckViewModel ViewModel) {
        // Registering first moves observation to the new model, or drops it for null, so later
        // changes reach onFieldChange case 0. Then the field is stored, bit 1 is set, variable 22
        // is announced and a rebind is scheduled.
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
            setViewModel((DeviceCheckViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Flags are copied and cleared under the lock, so a change that arrives while the
            // views are updated sets fresh bits and triggers another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelWarningText = null;
        int viewModelLoadingVisibility = 0;
        View.OnClickListener viewModelClickListener = null;
        int viewModelWarningVisibility = 0;
        DeviceCheckViewModel viewModel = this.viewModel;

        // Every bit this binding sets lies inside 0x3, so any non-empty flag set rereads all four
        // values; with a null model they stay null and 0.
        if ((dirtyFlags & 0x3L) != 0) {
                if (viewModel != null) {
                    // read viewModel.warningText
                    viewModelWarningText = viewModel.getWarningText();
                    // read viewModel.clickListener
                    viewModelClickListener = viewModel.getClickListener();
                    // read viewModel.loadingVisibility
                    viewModelLoadingVisibility = viewModel.getLoadingVisibility();
                    // read viewModel.warningVisibility
                    viewModelWarningVisibility = viewModel.getWarningVisibility();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            BaseBindingAdapter.visibility(this.icon, viewModelLoadingVisibility);
            TextViewBindingAdapter.setText(this.titleView, viewModelWarningText);
            this.container.setOnClickListener(viewModelClickListener);
            BaseBindingAdapter.visibility(this.container, viewModelWarningVisibility);
        }
    }
}
