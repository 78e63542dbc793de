/*
 * Binds a card, a LinearLayout holding an included image item and an included text item, to a
 * GenderViewModel whose click listener is set on the card. The two child bindings are held as
 * imageHolder and infoHolder. Invalidation, the pending-work check, the lifecycle owner and each
 * binding pass are all forwarded to them, so the card and its children refresh together. The
 * card's own state is one dirty-flag word, set when the model is replaced or reports a
 * whole-object change.
 */
package cn.dranorex.ldhealth.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import cn.dranorex.ldhealth.R;

public class DeviceCardBindingImpl extends ContentIncludeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        // Root slot 0 includes two layouts, which puts the image child's binding in slot 1 and the
        // text child's binding in slot 2 of the bindings array.
        sIncludes.setIncludes(0, 
            new String[] {"item_image_view_model", "item_text_view_model"},
            new int[] {1, 2},
            new int[] {R.layout.item_image_view_model,
                R.layout.item_text_view_model});
        sViewsWithIds = null;
    }
    @NonNull
    private final android.widget.LinearLayout container;

    public DeviceCardBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private DeviceCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three local field ids: 0 and 1 for the two child bindings and 2 for the model, matching
        // the cases in onFieldChange.
        super(bindingComponent, root, 3
            , (cn.dranorex.ldhealth.databinding.ImageViewBinding) bindings[1]
            , (cn.dranorex.ldhealth.databinding.TextViewModelBinding) bindings[2]
            );
        this.container = (android.widget.LinearLayout) bindings[0];
        this.container.setTag(null);
        // Marking each child as contained routes the child's own rebind requests through this
        // binding.
        setContainedBinding(this.imageHolder);
        setContainedBinding(this.infoHolder);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is inside the 0xc mask, so the next pass reapplies the click listener; the
                // children are reset as well because their flags are kept separately.
                mDirtyFlags = 0x8L;
        }
        imageHolder.invalidateAll();
        infoHolder.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The card reports pending work while either child does, even when its own flags are
        // clear.
        if (imageHolder.hasPendingBindings()) {
            return true;
        }
        if (infoHolder.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (22 == variableId) {
            setDeviceCard((cn.dranorex.ldhealth.bind.GenderViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The children get the same owner, so any lifecycle-aware values they bind follow the
        // card's lifecycle.
        imageHolder.setLifecycleOwner(lifecycleOwner);
        infoHolder.setLifecycleOwner(lifecycleOwner);
    }

    public void setDeviceCard(@Nullable cn.dranorex.ldhealth.bind.GenderViewModel ViewModel) {
        // Local id 2 sends the model's change notices to onDeviceCardChanged.
        updateRegistration(2, ViewModel);
        this.model = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onImageItemChanged((cn.dranorex.ldhealth.databinding.ImageViewBinding) object, fieldId);
            case 1 :
                return onTextItemChanged((cn.dranorex.ldhealth.databinding.TextViewModelBinding) object, fieldId);
            case 2 :
                return onDeviceCardChanged((cn.dranorex.ldhealth.bind.GenderViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onImageItemChanged(cn.dranorex.ldhealth.databinding.ImageViewBinding ContentIncludeImageItem, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onTextItemChanged(cn.dranorex.ldhealth.databinding.TextViewModelBinding ContentIncludeTextItem, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onDeviceCardChanged(cn.dranorex.ldhealth.bind.GenderViewModel GenderDeviceCardViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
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
        android.view.View.OnClickListener viewModelClickListener = null;
        cn.dranorex.ldhealth.bind.GenderViewModel viewModel = this.model;

        // 0xc covers the model bit 0x4 and the full-refresh bit 0x8; a change reported by a child
        // (0x1 or 0x2) does not re-read the listener.
        if ((dirtyFlags & 0xcL) != 0) {



                if (viewModel != null) {
                    // read viewModel.clickListener
                    viewModelClickListener = viewModel.getClickListener();
                }
        }
        if ((dirtyFlags & 0xcL) != 0) {
            // With no model the listener passed is null, which removes any earlier listener from
            // the card.
            this.container.setOnClickListener(viewModelClickListener);
        }
        // Each child's pass is started from inside the card's pass, so one executeBindings call
        // brings the whole card up to date.
        executeBindingsOn(imageHolder);
        executeBindingsOn(infoHolder);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): imageHolder
        flag 1 (0x2L): infoHolder
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
