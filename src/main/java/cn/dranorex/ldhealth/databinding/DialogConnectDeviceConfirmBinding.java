/*
 * Binds the connect tip dialog to a ConnectTipViewModel, with the constructor mapping four views.
 * Setting the view model, or a whole-object change notice from it, marks the binding dirty.
 * executeBindings then fetches the dismiss and connect listeners from the view model and puts them
 * on the two buttons. The check box is held by the parent class and gets no binding here.
 */
package cn.dranorex.ldhealth.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.viewmodel.me.ConnectTipViewModel;

/**
 * The connect-device tip: cancel dismisses, connect opens the connect screen; both keep the
 * "do not show again" choice.
 */
public class DialogConnectDeviceConfirmBinding extends CheckBoxBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are no includes and no id-only views, so mapBindings finds every view through its
        // binding tag.
        sIncludes = null;
        sViewsWithIds = null;
    }

    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final Button mboundView2;
    @NonNull
    private final Button mboundView3;

    private long mDirtyFlags = -1L;

    public DialogConnectDeviceConfirmBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root layout, the check box and the two buttons, in that order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private DialogConnectDeviceConfirmBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot, used by the view model in setViewModel.
        super(bindingComponent, root, 1
            , (CheckBox) bindings[1]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clearing the tags removes the markers used during mapping.
        this.mboundView0.setTag(null);
        this.checkBox.setTag(null);
        this.mboundView2 = (Button) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (Button) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // Sets the full-rebind flag so the first pass assigns the listeners even before any view
        // model is set.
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Id 22 is the id that setViewModel announces; other ids return false.
        if (22 == variableId) {
            setViewModel((ConnectTipViewModel) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable ConnectTipViewModel viewModel) {
        updateRegistration(0, viewModel);
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only a change notice for the whole object (field id 0 in slot 0) marks the binding
        // dirty. A notice that names a single property is ignored.
        if (localFieldId == 0 && fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The flags are read and reset under the lock, so a change during binding raises a
            // flag again and gets another pass.
            mDirtyFlags = 0;
        }
        ConnectTipViewModel viewModel = this.mViewModel;
        View.OnClickListener dismissListener = null;
        View.OnClickListener connectListener = null;
        // The mask covers both flags, so a new view model (0x1) and a full rebind (0x2) both reach
        // this block; with flags at 0, nothing is touched.
        if ((dirtyFlags & 0x3L) != 0) {
            if (viewModel != null) {
                dismissListener = viewModel.getDismissListener();
                connectListener = viewModel.getConnectListener();
            }
            // With no view model both listeners stay null, which removes any click handlers set
            // earlier.
            this.mboundView2.setOnClickListener(dismissListener);
            this.mboundView3.setOnClickListener(connectListener);
        }
    }
}
