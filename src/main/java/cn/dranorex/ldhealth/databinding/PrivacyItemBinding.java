/*
 * Binds a dialog item, made of a content text view and two clickable text views, to a
 * PrivacyDialogViewModel. Each observable property of the model has its own dirty bit, which
 * onViewModelChanged sets from the property's field id. executeBindings takes a snapshot of the
 * bits and, per property, re-reads the model and reapplies only the affected setter. The cancel
 * listener and visibility go to titleView, and the confirm ones to actionView. Without a model,
 * both listeners are null and both visibilities are 0.
 */
package cn.dranorex.ldhealth.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.model2.PrivacyDialogViewModel;

public class PrivacyItemBinding extends TitleBinding2 {

    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray viewsWithIds;

    static {
        // There are no includes. tv_content_privacy is found by id and placed in slot 3, while
        // slots 1 and 2 come from tags.
        includes = null;
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.tv_content_privacy, 3);
    }
    
    /**
     * All bits stay set until invalidateAll in the constructor replaces the value with 0x20.
     */
    private long dirtyFlags = -1;
    private final LinearLayout rootLayout;
    private final TextView titleView;
    private final TextView actionView;

    public PrivacyItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includes, viewsWithIds));
    }
    private PrivacyItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 means only the view model in slot 0 is observed.
        super(bindingComponent, root, 1
            , (TextView) bindings[3]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleView = (TextView) bindings[1];
        this.titleView.setTag(null);
        this.actionView = (TextView) bindings[2];
        this.actionView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is flag 5, which is present in all four masks below, so the first pass
                // applies every listener and visibility.
                dirtyFlags = 0x20L;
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
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only id 22 is accepted; other ids return false.
        if (22 == variableId) {
            setViewModel((PrivacyDialogViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onViewModelChanged((PrivacyDialogViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onViewModelChanged(PrivacyDialogViewModel viewModel, int fieldId) {
        // Field ids map to bits as in the flag mapping: 0 is the whole model (0x1), 80
        // cancelListener (0x2), 52 cancelVisibility (0x4), 77 confirmListener (0x8) and 49
        // confirmVisibility (0x10). Unlisted ids return false and cause no pass.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 80) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 52) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 77) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 49) {
            synchronized(this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes a snapshot and clears it under the lock, so bits set during the pass wait for the
        // next one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int viewModelCancelVisibility = 0;
        PrivacyDialogViewModel viewModel = this.viewModel;
        android.view.View.OnClickListener androidViewViewOnClickListenerConfirmListener = null;
        int viewModelConfirmVisibility = 0;
        android.view.View.OnClickListener androidViewViewOnClickListenerCancelListener = null;

        // 0x3f is the union of all six flags, so any dirty bit enters this block.
        if ((dirtyFlags & 0x3fL) != 0) {


            // 0x31 is flags 0, 4 and 5: a new model, a confirmVisibility change or a full
            // invalidation.
            if ((dirtyFlags & 0x31L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.confirmVisibility
                        viewModelConfirmVisibility = viewModel.getConfirmVisibility();
                    }
            }
            // 0x25 is flags 0, 2 and 5. A change with fieldId 52 leaves 0x4: 0x4 & 0x25 = 0x4, but
            // 0x4 & 0x31, 0x4 & 0x23 and 0x4 & 0x29 are all 0, so only titleView's visibility is
            // reapplied.
            if ((dirtyFlags & 0x25L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.cancelVisibility
                        viewModelCancelVisibility = viewModel.getCancelVisibility();
                    }
            }
            // 0x23 is flags 0, 1 and 5, used for the cancel listener.
            if ((dirtyFlags & 0x23L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.cancelListener
                        androidViewViewOnClickListenerCancelListener = viewModel.getCancelListener();
                    }
            }
            // 0x29 is flags 0, 3 and 5, used for the confirm listener.
            if ((dirtyFlags & 0x29L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.confirmListener
                        androidViewViewOnClickListenerConfirmListener = viewModel.getConfirmListener();
                    }
            }
        }
        // The apply steps reuse the masks of the reads, so a setter only runs in a pass that also
        // attempted its read.
        if ((dirtyFlags & 0x23L) != 0) {

            this.titleView.setOnClickListener(androidViewViewOnClickListenerCancelListener);
        }
        if ((dirtyFlags & 0x25L) != 0) {

            io.galvafen.library.ui.binding.BaseBindingAdapter.visibility(this.titleView, viewModelCancelVisibility);
        }
        if ((dirtyFlags & 0x29L) != 0) {

            this.actionView.setOnClickListener(androidViewViewOnClickListenerConfirmListener);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            io.galvafen.library.ui.binding.BaseBindingAdapter.visibility(this.actionView, viewModelConfirmVisibility);
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.cancelListener
        flag 2 (0x4L): viewModel.cancelVisibility
        flag 3 (0x8L): viewModel.confirmListener
        flag 4 (0x10L): viewModel.confirmVisibility
        flag 5 (0x20L): null
    flag mapping end*/
    public void setViewModel(PrivacyDialogViewModel viewModel) {
        // Registers the new model in slot 0 so its property changes reach onViewModelChanged; flag
        // 0 then re-reads all four properties.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        // Observers of variable 22 are told before a pass is scheduled.
        notifyPropertyChanged(22);
        super.requestRebind();
    }
}
