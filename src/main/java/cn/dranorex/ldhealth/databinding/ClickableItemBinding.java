/*
 * Binds an ExitViewModel to a four-view row: the confirm text goes into the title view, and the
 * model's two click listeners go onto the subtitle and action views. Setting the model registers
 * it as observable slot 0, marks dirty bit 0x1 and requests a rebind, and a whole-object change on
 * the model marks the same bit. executeBindings takes and clears the dirty bits under the lock. It
 * reapplies all three values when either the model bit or the full-invalidate bit 0x2 is set.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public class ClickableItemBinding extends ExitBinding  {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final android.util.SparseIntArray viewsWithIds = null;
    private final android.widget.LinearLayout container;
    private final android.widget.TextView titleView;
    private final android.widget.TextView actionView;
    private final android.widget.TextView subtitleView;
    /**
     * Starts with every bit set, so hasPendingBindings reports true until the first
     * executeBindings clears it.
     */
    private long dirtyFlags = -1;
    public ClickableItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings collects the four tagged views into an array at indices 0 to 3, with no
        // includes and no views looked up by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includes, viewsWithIds));
    }
    private ClickableItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local observable slot, slot 0, is reserved for the view model.
        super(bindingComponent, root, 1
            );
        this.container = (android.widget.LinearLayout) bindings[0];
        // Clears the tag that mapBindings used to find each view; the same is done for the other
        // three views.
        this.container.setTag(null);
        this.titleView = (android.widget.TextView) bindings[1];
        this.titleView.setTag(null);
        this.subtitleView = (android.widget.TextView) bindings[2];
        this.subtitleView.setTag(null);
        this.actionView = (android.widget.TextView) bindings[3];
        this.actionView.setTag(null);
        setRootTag(root);
        // Marks everything dirty at construction so the first pass fills every view, even before a
        // model is set.
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only variable id 22 is accepted; any other id returns false, so the caller knows the
        // variable does not belong to this layout.
        if (22 == variableId) {
            setViewModel((cn.dranorex.ldhealth.viewmodel.me.ExitViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(cn.dranorex.ldhealth.viewmodel.me.ExitViewModel viewModel) {
        // Moves the observable listener from any previous model to this one, so its notifications
        // reach onFieldChange as local field 0.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onViewModelChanged((cn.dranorex.ldhealth.viewmodel.me.ExitViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onViewModelChanged(cn.dranorex.ldhealth.viewmodel.me.ExitViewModel ViewModel, int fieldId) {
        // Only fieldId 0, the library's id for a change to the whole object, dirties the binding;
        // notifications for single properties return false and are ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing under the lock keeps bits that another thread sets during this
            // pass for the next pass, so they are not lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String viewModelGetExitConfirmText = null;
        android.view.View.OnClickListener viewModelGetExitClickListener = null;
        android.view.View.OnClickListener viewModelGetCloseClickListener = null;
        cn.dranorex.ldhealth.viewmodel.me.ExitViewModel viewModel = this.viewModel;

        // Mask 0x3 covers the model bit and the full-invalidate bit; for example, after
        // invalidateAll the flags are 0x2, 0x2 & 0x3 is nonzero, and the values are read again.
        if ((dirtyFlags & 0x3L) != 0) {
            // With no model the locals stay null, so the title text and both listeners are
            // cleared.
            if (viewModel != null) {
                // read viewModel.exitConfirmText
                viewModelGetExitConfirmText = viewModel.getExitConfirmText();
                // read viewModel.exitClickListener
                viewModelGetExitClickListener = viewModel.getExitClickListener();
                // read viewModel.closeClickListener
                viewModelGetCloseClickListener = viewModel.getCloseClickListener();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, viewModelGetExitConfirmText);
            this.subtitleView.setOnClickListener(viewModelGetExitClickListener);
            this.actionView.setOnClickListener(viewModelGetCloseClickListener);
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
