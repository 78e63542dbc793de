/*
 * Binds a page made of an included header, an image, a RelativeLayout and a list to a
 * MessageTypeViewModel. mapBindings fills a seven-slot array from the root, and the constructor
 * hands those views to RecyclerPageBinding before requesting a first full bind. Observable changes
 * on the view model or the included toolbar arrive in onFieldChange, which sets bits in
 * dirtyFlags. executeBindings later takes a snapshot of those bits and reapplies only the views
 * whose mask they hit. Until setViewModel supplies a model, the image visibility and the click
 * listener receive 0 and null.
 */
package cn.dranorex.ldhealth.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.viewmodel.me.MessageTypeViewModel;

public class DetailSettingBinding extends RecyclerPageBinding {

    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray viewsWithIds;

    static {
        // Slot 0, the root, includes the include_header layout, whose binding lands in slot 3 of
        // the seven-slot array.
        includes = new ViewDataBinding.IncludedLayouts(7);
        includes.setIncludes(0, new String[]{"include_header"}, new int[]{3}, new int[]{R.layout.include_header});
        // Views found by id rather than by tag go to slots 4, 5 and 6, matching the casts of
        // bindings[4] to bindings[6] in the constructor.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.tv_name, 4);
        viewsWithIds.put(R.id.v_line, 5);
        viewsWithIds.put(R.id.rcv_setting, 6);
    }
    
    /**
     * Starts with every bit set; the constructor's invalidateAll call replaces it with 0x8.
     */
    private long dirtyFlags = -1;
    private final LinearLayout rootLayout2;

    public DetailSettingBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includes, viewsWithIds));
    }
    private DetailSettingBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 2 gives slot 0 to the view model registered in setViewModel, and
        // onFieldChange routes slot 1 to onHeaderChanged.
        super(bindingComponent, root, 2
            , (FooterBinding) bindings[3]
            , (ImageView) bindings[2]
            , (RecyclerView) bindings[6]
            , (RelativeLayout) bindings[1]
            , (TextView) bindings[4]
            , (View) bindings[5]
        );
        // Registers the included header binding as a child so it is rebound together with this
        // one.
        setContainedBinding(this.toolbar);
        // Clears the tags that mapBindings used to locate these views.
        this.imageView.setTag(null);
        this.rootLayout2 = (LinearLayout) bindings[0];
        this.rootLayout2.setTag(null);
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR. 0x8 is flag 3, which falls inside both masks
                // 0xd and 0x9 in executeBindings, so the next pass applies the visibility and the
                // click listener even with no view model set.
                dirtyFlags = 0x8L;
        }
        // The include is invalidated separately because its dirty bits live in its own binding.
        toolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending work is either this binding's own bits or anything queued in the included
            // toolbar.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 22 is accepted; any other id returns false and leaves state unchanged.
        if (22 == variableId) {
            setViewModel((MessageTypeViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the included toolbar shares this binding's lifecycle owner.
        toolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId matches the slot given to updateRegistration: 0 for the view model and 1
        // for the header. Unknown slots report no change.
        switch (localFieldId) {
            case 0 :
                return onViewModelChanged((MessageTypeViewModel) object, fieldId);
            case 1 :
                return onHeaderChanged((FourLayoutBinding) object, fieldId);
        }
        return false;
    }
    private boolean onViewModelChanged(MessageTypeViewModel viewModel, int fieldId) {
        // fieldId 0 means the whole model changed and sets flag 0; fieldId 60 sets flag 2, the
        // urgentVisibility bit. Flag 2 is in mask 0xd but not in 0x9, so a change with id 60
        // re-reads only the visibility: 0x4 & 0xd = 0x4, while 0x4 & 0x9 = 0.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 60) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onHeaderChanged(FourLayoutBinding toolbar, int fieldId) {
        // Flag 1 (0x2) lies outside both masks, so a header change only triggers a pass whose
        // remaining work is executeBindingsOn(toolbar).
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
        // Flags are copied and cleared under the lock, so bits set by a change that arrives
        // mid-pass survive for the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int viewModelUrgentVisibility = 0;
        MessageTypeViewModel viewModel = this.mViewModel;
        android.view.View.OnClickListener androidViewViewOnClickListenerUrgentClickListener = null;

        // 0xd covers flags 0, 2 and 3: a new model, an urgentVisibility change or a full
        // invalidation.
        if ((dirtyFlags & 0xdL) != 0) {




                // With a null model the locals stay at 0 and null and are still applied below.
                if (viewModel != null) {
                    // read viewModel.urgentVisibility
                    viewModelUrgentVisibility = viewModel.getUrgentVisibility();
                }


                // 0x9 narrows this to flags 0 and 3, so the listener is not re-read for a
                // visibility-only change.
                if ((dirtyFlags & 0x9L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.urgentClickListener
                            androidViewViewOnClickListenerUrgentClickListener = viewModel.getUrgentClickListener();
                        }
                }
        }
        if ((dirtyFlags & 0xdL) != 0) {

            io.galvafen.library.ui.binding.BaseBindingAdapter.visibility(this.imageView, viewModelUrgentVisibility);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            this.rootLayout.setOnClickListener(androidViewViewOnClickListenerUrgentClickListener);
        }
        // Runs the included header's own pending bindings after this binding's views are set.
        executeBindingsOn(toolbar);
    }
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): header
        flag 2 (0x4L): viewModel.urgentVisibility
        flag 3 (0x8L): null
    flag mapping end*/
    public void setViewModel(MessageTypeViewModel viewModel) {
        // Re-registers slot 0 for the new model, so its property changes reach onFieldChange with
        // localFieldId 0.
        updateRegistration(0, viewModel);
        this.mViewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        // Notifies observers of variable 22, then schedules a pass that will see flag 0.
        notifyPropertyChanged(22);
        super.requestRebind();
    }
}
