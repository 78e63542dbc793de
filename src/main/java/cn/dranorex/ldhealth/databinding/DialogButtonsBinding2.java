/*
 * Binds a two-button dialog layout with an included header to a DeleteAccountViewModel. The
 * constructor takes the four-slot array from mapBindings, passes the two buttons and the include
 * to DialogButtonsBinding, and requests a first full bind. Changes on the view model or the header
 * set bits in dirtyFlags. Whenever flag 0 or the initial flag is set, executeBindings reads both
 * click listeners from the model and attaches them. Without a model, both buttons receive a null
 * listener.
 */
package cn.dranorex.ldhealth.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.viewmodel.me.DeleteAccountViewModel;

public class DialogButtonsBinding2 extends DialogButtonsBinding {

    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray viewsWithIds;

    static {
        // There are four slots: slot 0 is the root, whose include_header layout binds into slot 3.
        // viewsWithIds is null, so the remaining views are reached through their tags.
        includes = new ViewDataBinding.IncludedLayouts(4);
        includes.setIncludes(0, new String[]{"include_header"}, new int[]{3}, new int[]{R.layout.include_header});
        viewsWithIds = null;
    }
    
    /**
     * Every bit stays set until the constructor's invalidateAll replaces the value with 0x4.
     */
    private long dirtyFlags = -1;
    private final LinearLayout rootLayout;

    public DialogButtonsBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includes, viewsWithIds));
    }
    private DialogButtonsBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 2 covers the view model in slot 0 and the header in slot 1, as
        // dispatched in onFieldChange.
        super(bindingComponent, root, 2
            , (Button) bindings[2]
            , (Button) bindings[1]
            , (FooterBinding) bindings[3]
        );
        this.leftButton.setTag(null);
        this.rightButton.setTag(null);
        // Makes the header include a child binding so it is rebound together with this one.
        setContainedBinding(this.headerBinding);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is flag 2, which mask 0x5 includes, so the first pass attaches the
                // listeners.
                dirtyFlags = 0x4L;
        }
        // The include's own dirty state is reset separately.
        headerBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // The binding also counts as pending when only the header include has queued work.
        if (headerBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only id 22 is handled; other ids return false.
        if (22 == variableId) {
            setViewModel((DeleteAccountViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwards the owner to the header include.
        headerBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the model registered in setViewModel; slot 1 is handled as the header binding.
        switch (localFieldId) {
            case 0 :
                return onViewModelChanged((DeleteAccountViewModel) object, fieldId);
            case 1 :
                return onHeaderChanged((FourLayoutBinding) object, fieldId);
        }
        return false;
    }
    private boolean onViewModelChanged(DeleteAccountViewModel viewModel, int fieldId) {
        // The listeners are re-read only on fieldId 0, a whole-object change. Every other property
        // id returns false and triggers nothing.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onHeaderChanged(FourLayoutBinding headerBinding, int fieldId) {
        // Flag 1 (0x2) is outside mask 0x5, so header changes rebind only the include.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes a snapshot and clears it under the lock, so changes arriving during the pass set
        // bits for the next one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        DeleteAccountViewModel viewModel = this.mViewModel;
        android.view.View.OnClickListener androidViewViewOnClickListenerBackClickListener = null;
        android.view.View.OnClickListener androidViewViewOnClickListenerDeleteClickListener = null;

        // 0x5 is flags 0 and 2: a new or wholly changed model, or invalidateAll. For example,
        // after onHeaderChanged alone dirtyFlags is 0x2, and 0x2 & 0x5 = 0, so the buttons keep
        // their current listeners.
        if ((dirtyFlags & 0x5L) != 0) {



                if (viewModel != null) {
                    // read viewModel.deleteClickListener
                    androidViewViewOnClickListenerDeleteClickListener = viewModel.getDeleteClickListener();
                    // read viewModel.backClickListener
                    androidViewViewOnClickListenerBackClickListener = viewModel.getBackClickListener();
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // leftButton takes the back listener and rightButton the delete listener.
            this.leftButton.setOnClickListener(androidViewViewOnClickListenerBackClickListener);
            this.rightButton.setOnClickListener(androidViewViewOnClickListenerDeleteClickListener);
        }
        executeBindingsOn(headerBinding);
    }
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): header
        flag 2 (0x4L): null
    flag mapping end*/
    public void setViewModel(DeleteAccountViewModel viewModel) {
        // Registers the new model in slot 0, then sets flag 0 so the next pass re-reads both
        // listeners.
        updateRegistration(0, viewModel);
        this.mViewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        // Observers of variable 22 are notified before the rebind is scheduled.
        notifyPropertyChanged(22);
        super.requestRebind();
    }
}
