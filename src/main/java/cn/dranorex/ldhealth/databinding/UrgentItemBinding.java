/*
 * Binds an UrgentDialogModel to an eight-view dialog layout: the model's title and message go into
 * two text views, and listeners created by the model go onto the icon, a title view and the cancel
 * view. The model is observed as slot 0; a whole-object change sets bit 0x1, while fieldIds 21 and
 * 33 set the narrower title bit 0x2 and message bit 0x4. executeBindings re-reads and rewrites
 * only the groups whose mask overlaps the pending bits, so a change to the title alone touches
 * only the title text.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public class UrgentItemBinding extends UrgentDialogBinding  {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final android.util.SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new android.util.SparseIntArray();
        // Two views are found by id and stored at indices 6 and 7; the other six are found by
        // their binding tags.
        viewsWithIds.put(cn.dranorex.ldhealth.R.id.iv_urgent, 6);
        viewsWithIds.put(cn.dranorex.ldhealth.R.id.tv_urgent_title, 7);
    }
    private final android.widget.LinearLayout container;
    private final android.widget.ImageView icon;
    private final android.widget.TextView title;
    private long dirtyFlags = -1;
    public UrgentItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, includes, viewsWithIds));
    }
    private UrgentItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot; five views go to UrgentDialogBinding, which keeps them in its own
        // fields, among them the cancelView, titleView and messageView bound below.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[7]
            );
        this.container = (android.widget.LinearLayout) bindings[0];
        this.container.setTag(null);
        // Index 1 is kept here as icon and index 5 as title; these are separate from the inherited
        // titleView.
        this.icon = (android.widget.ImageView) bindings[1];
        this.icon.setTag(null);
        this.title = (android.widget.TextView) bindings[5];
        this.title.setTag(null);
        this.cancelView.setTag(null);
        this.titleView.setTag(null);
        this.messageView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the full-invalidate bit and is part of all three masks, so invalidateAll
                // refreshes every view.
                dirtyFlags = 0x8L;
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
        // Only variable id 22 is accepted; any other id returns false.
        if (22 == variableId) {
            setViewModel((cn.dranorex.ldhealth.ecg.analysis.UrgentDialogModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(cn.dranorex.ldhealth.ecg.analysis.UrgentDialogModel viewModel) {
        // Moves the property-change listener to this model, so its notifications arrive as slot 0.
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
                return onViewModelChanged((cn.dranorex.ldhealth.ecg.analysis.UrgentDialogModel) object, fieldId);
        }
        return false;
    }
    private boolean onViewModelChanged(cn.dranorex.ldhealth.ecg.analysis.UrgentDialogModel ViewModel, int fieldId) {
        // fieldId 0, a change to the whole object, sets 0x1; that bit is in every mask, so
        // everything is refreshed.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 21) {
            // fieldId 21 sets only the title bit, so only the title group rebinds.
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 33) {
            // fieldId 33 sets only the message bit, so only the message group rebinds.
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int viewModelExtraOffset = 0;
        cn.dranorex.ldhealth.ecg.analysis.UrgentDialogModel viewModel = this.viewModel;
        android.view.View.OnClickListener viewModelCreateConfirmListener = null;
        java.lang.String viewModelTitle = null;
        java.lang.String viewModelMessage = null;
        android.view.View.OnClickListener viewModelCreateCancelListener = null;
        android.view.View.OnClickListener viewModelCreateDismissListener = null;

        // Mask 0x9 is the model bit plus the full-invalidate bit; a change to the title or message
        // alone does not refresh this group.
        if ((dirtyFlags & 0x9L) != 0) {
            // With a null model the listeners stay null and the offset stays 0, and these are what
            // get written.
            if (viewModel != null) {
                // read viewModel.extraOffset
                viewModelExtraOffset = viewModel.getExtraOffset();
                // read viewModel.createConfirmListener()
                viewModelCreateConfirmListener = viewModel.createConfirmListener();
                // read viewModel.createCancelListener()
                viewModelCreateCancelListener = viewModel.createCancelListener();
                // read viewModel.createDismissListener()
                viewModelCreateDismissListener = viewModel.createDismissListener();
            }
        }
        // Mask 0xd adds the message bit 0x4; for example, a fieldId 33 notice leaves the flags at
        // 0x4, 0x4 & 0xd is 0x4, so the message is re-read, while 0x4 & 0x9 and 0x4 & 0xb are zero
        // and the other groups are skipped.
        if ((dirtyFlags & 0xdL) != 0) {

                if (viewModel != null) {
                    // read viewModel.message
                    viewModelMessage = viewModel.getMessage();
                }
        }
        // Mask 0xb adds the title bit 0x2, so a fieldId 21 notice refreshes only the title text.
        if ((dirtyFlags & 0xbL) != 0) {

                if (viewModel != null) {
                    // read viewModel.title
                    viewModelTitle = viewModel.getTitle();
                }
        }
        if ((dirtyFlags & 0x9L) != 0) {

            // The three create...Listener results are read on each pass of this group and replace
            // the listeners set before.
            this.icon.setOnClickListener(viewModelCreateDismissListener);
            this.title.setOnClickListener(viewModelCreateConfirmListener);
            // extraOffset is passed to the library's visibility adapter for the cancel view.
            io.galvafen.library.ui.binding.BaseBindingAdapter.visibility(this.cancelView, viewModelExtraOffset);
            this.cancelView.setOnClickListener(viewModelCreateCancelListener);
        }
        if ((dirtyFlags & 0xbL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, viewModelTitle);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.messageView, viewModelMessage);
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): title
        flag 2 (0x4L): message
        flag 3 (0x8L): null
    flag mapping end*/
}
