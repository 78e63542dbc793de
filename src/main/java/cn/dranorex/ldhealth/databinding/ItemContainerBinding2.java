/*
 * Binds a tab-style item whose FrameLayout root holds a LinearLayout with an icon and two included
 * layouts, an image model and a text model. The only value this binding applies itself is the
 * icon's visibility, read from the CustomTabViewModel. That happens whenever the model is
 * replaced, sends a whole-object change or property 50 change, or the whole binding is
 * invalidated. Invalidation, the lifecycle owner and pending checks are passed on to both included
 * bindings, and each execute pass runs their bindings after the icon update.
 */
package cn.dranorex.ldhealth.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.model2.CustomTabViewModel;

import io.galvafen.library.ui.binding.BaseBindingAdapter;

public class ItemContainerBinding2 extends ServiceCardBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        // The includes sit in slot 1, the LinearLayout, not the root: the image model at index 3
        // and the text model at index 4.
        sIncludes.setIncludes(1,
                new String[] {"item_image_view_model","item_text_view_model"},
                new int[] {3,4},
                new int[] {R.layout.item_image_view_model,R.layout.item_text_view_model});
        sViewsWithIds = null;
    }

    /**
     * Indices 0 (container), 1 (content) and 2 (icon) are kept here because the superclass
     * constructor receives only the two included bindings.
     */
    @NonNull
    private final android.widget.FrameLayout containerLayout;
    @NonNull
    private final android.widget.LinearLayout contentLayout;
    @NonNull
    private final android.widget.ImageView iconView;

    /**
     * Bits: 0x1 image include, 0x2 text include, 0x4 model replaced or whole-model change, 0x8
     * model property 50, 0x10 full invalidation.
     */
    private long mDirtyFlags = -1L;

    // ================================================================================
    // 构造函数
    // ================================================================================
    public ItemContainerBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ItemContainerBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 observed local fields: 0 image include, 1 text include, 2 the CustomTabViewModel.
        super(bindingComponent, root, 3
                , (cn.dranorex.ldhealth.databinding.ImageViewBinding) bindings[3]
                , (cn.dranorex.ldhealth.databinding.TextViewModelBinding) bindings[4]
        );
        setContainedBinding(this.imageBinding);
        this.containerLayout = (FrameLayout) bindings[0];
        this.containerLayout.setTag(null);
        this.contentLayout = (LinearLayout) bindings[1];
        this.contentLayout.setTag(null);
        this.iconView = (ImageView) bindings[2];
        this.iconView.setTag(null);
        setContainedBinding(this.textBinding);
        setRootTag(root);
        invalidateAll();
    }

    // ================================================================================
    // 变量生命周期监听
    // ================================================================================
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (imageBinding.hasPendingBindings()) {
            return true;
        }
        if (textBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only 0x10, which lies inside the 0x1c mask, so the icon is refreshed. Both
                // includes are then invalidated as well.
                mDirtyFlags = 0x10L;
        }
        imageBinding.invalidateAll();
        textBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 22 is routed to setContainerViewModel; any other id returns false.
        if (22 == variableId) {
            setContainerViewModel((CustomTabViewModel) variable);
        } else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        imageBinding.setLifecycleOwner(lifecycleOwner);
        textBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onImageModelChange((ImageViewBinding) object, fieldId);
            case 1 :
                return onTextModelChange((TextViewModelBinding) object, fieldId);
            case 2 :
                return onContainerChange((CustomTabViewModel) object, fieldId);
        }
        return false;
    }

    // ================================================================================
    // 变量监听
    // ================================================================================
    private boolean onImageModelChange(ImageViewBinding BindModel1, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onTextModelChange(TextViewModelBinding BindModel2, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onContainerChange(CustomTabViewModel BindModel3, int fieldId) {
        // fieldId 0 sets 0x4 and fieldId 50 sets 0x8. Any other property notification returns
        // false and causes no rebind.
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 50) {
            synchronized (this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    // ================================================================================
    // 变量执行绑定
    // ================================================================================
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock lets changes that arrive during the pass set
            // bits for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CustomTabViewModel containerViewModel = mContainerViewModel;
        int containerViewModelTabVisibilityInt = 0;

        // 0x1c is 0x4 | 0x8 | 0x10. Example: a text-include change sets only 0x2, and 0x2 & 0x1c
        // is 0, so the icon is left alone and only the includes rerun. A property-50 change sets
        // 0x8 and refreshes the icon.
        if ((dirtyFlags & 0x1cL) != 0) {
                // With a null model the visibility stays 0, and 0 is passed to the adapter.
                if (containerViewModel != null) {
                    // read containerViewModel.tabVisibility
                    containerViewModelTabVisibilityInt = containerViewModel.getTabVisibility();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x1cL) != 0) {

            io.galvafen.library.ui.binding.BaseBindingAdapter.visibility(this.iconView, containerViewModelTabVisibilityInt);
        }
        // Both includes run on every pass, regardless of this binding's bits.
        executeBindingsOn(imageBinding);
        executeBindingsOn(textBinding);
    }

    // ================================================================================
    // 变量设置
    // ================================================================================
    public void setContainerViewModel(@Nullable CustomTabViewModel ContainerViewModel) {
        // Slot 2 matches the onContainerChange case. Registering replaces observation of any
        // earlier model.
        updateRegistration(2, ContainerViewModel);
        this.mContainerViewModel = ContainerViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }
}
