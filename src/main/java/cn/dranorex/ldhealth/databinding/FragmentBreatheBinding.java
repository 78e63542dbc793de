/*
 * Binds the breathe fragment layout, whose root PercentLinearLayout holds four included layouts: a
 * header, an image item, a button item and a breathe-status item. The binding writes no view
 * properties itself. executeBindings clears its dirty mask and runs the four included bindings in
 * order, and setData just stores the BreatheViewModel for getData to return. The dirty mask and
 * hasPendingBindings follow the same bit scheme as the included bindings' change handlers, and the
 * static inflate and bind methods create the instance from a root view carrying this layout's tag.
 */
package cn.dranorex.ldhealth.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.viewmodel.breathe.BreatheViewModel;

import com.zhy.android.percent.support.PercentLinearLayout;

public class FragmentBreatheBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // There are five binding slots. View 0, the root, includes four layouts into slots 1 to 4,
        // in the order header, image, button, status.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, new String[]{"include_header", "item_image_view_model", "item_easy_button", "item_breathe_status"}, new int[]{1, 2, 3, 4}, new int[]{R.layout.include_header, R.layout.item_image_view_model, R.layout.item_easy_button, R.layout.item_breathe_status});
        sViewsWithIds = null;
    }

    @Nullable
    public final ItemBreatheStatusBinding includeBreatheState;
    @Nullable
    public final ItemEasyButtonBinding includeBtn;
    @Nullable
    public final IncludeHeaderBinding includeHeader;
    @Nullable
    public final ItemImageViewModelBinding includeImage;
    /**
     * Pending-change bits: 1 button include, 2 image include, 4 view model, 8 status include, 16
     * header include, 32 full refresh. Every read and write happens under synchronized(this).
     */
    private long mDirtyFlags;
    @Nullable
    private BreatheViewModel mData;
    @NonNull
    private final PercentLinearLayout mboundView0;

    public FragmentBreatheBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Five observer slots, matching the local field ids 0 to 4 handled in onFieldChange.
        super(bindingComponent, root, 5);
        // All bits are set until invalidateAll narrows the mask to 32.
        this.mDirtyFlags = -1;
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.includeBreatheState = (ItemBreatheStatusBinding) bindings[4];
        setContainedBinding(this.includeBreatheState);
        this.includeBtn = (ItemEasyButtonBinding) bindings[3];
        setContainedBinding(this.includeBtn);
        this.includeHeader = (IncludeHeaderBinding) bindings[1];
        setContainedBinding(this.includeHeader);
        this.includeImage = (ItemImageViewModelBinding) bindings[2];
        setContainedBinding(this.includeImage);
        this.mboundView0 = (PercentLinearLayout) bindings[0];
        // The root is the only bound view here. Its tag is cleared, and then the root takes the
        // binding tag.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 32 marks a full refresh. Each included binding keeps its own mask, so each is
            // invalidated on its own.
            this.mDirtyFlags = 32;
        }
        this.includeHeader.invalidateAll();
        this.includeImage.invalidateAll();
        this.includeBtn.invalidateAll();
        this.includeBreatheState.invalidateAll();
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reports pending work if this mask is non-zero or any of the four included bindings
            // has pending work.
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.includeHeader.hasPendingBindings()) {
            return true;
        } else if (this.includeImage.hasPendingBindings()) {
            return true;
        } else if (this.includeBtn.hasPendingBindings()) {
            return true;
        } else if (this.includeBreatheState.hasPendingBindings()) {
            return true;
        } else {
            return false;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only variable id 22 is accepted; any other id returns false.
        if (22 != variableId) {
            return false;
        }
        setData((BreatheViewModel) variable);
        return true;
    }

    public void setData(@Nullable BreatheViewModel Data) {
        // Only stores the reference. No observer is registered, no dirty bit is set, no rebind is
        // requested, and executeBindings does not read mData.
        this.mData = Data;
    }

    @Nullable
    public BreatheViewModel getData() {
        return this.mData;
    }

    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // Passes the same lifecycle owner to all four included bindings.
        super.setLifecycleOwner(lifecycleOwner);
        this.includeHeader.setLifecycleOwner(lifecycleOwner);
        this.includeImage.setLifecycleOwner(lifecycleOwner);
        this.includeBtn.setLifecycleOwner(lifecycleOwner);
        this.includeBreatheState.setLifecycleOwner(lifecycleOwner);
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each observer slot maps to one handler that sets a single bit; any other slot returns
        // false.
        switch (localFieldId) {
            case 0:
                return onChangeIncludeBtn((ItemEasyButtonBinding) object, fieldId);
            case 1:
                return onChangeIncludeImage((ItemImageViewModelBinding) object, fieldId);
            case 2:
                return onChangeData((BreatheViewModel) object, fieldId);
            case 3:
                return onChangeIncludeBreatheState((ItemBreatheStatusBinding) object, fieldId);
            case 4:
                return onChangeIncludeHeader((IncludeHeaderBinding) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeIncludeBtn(ItemEasyButtonBinding includeBtn2, int fieldId) {
        // Only field id 0, a change to the whole object, sets the bit and asks for a rebind; any
        // other property id returns false. The remaining handlers follow the same rule, each with
        // its own bit.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    private boolean onChangeIncludeImage(ItemImageViewModelBinding includeImage2, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        return true;
    }

    private boolean onChangeData(BreatheViewModel data, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        return true;
    }

    private boolean onChangeIncludeBreatheState(ItemBreatheStatusBinding includeBreatheState2, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 8;
        }
        return true;
    }

    private boolean onChangeIncludeHeader(IncludeHeaderBinding includeHeader2, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 16;
        }
        return true;
    }

    protected void executeBindings() {
        // Clears the mask under the lock, so this binding reports no pending work of its own until
        // a new change sets a bit.
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // Included bindings run on every pass, in the same order they are invalidated.
        executeBindingsOn(this.includeHeader);
        executeBindingsOn(this.includeImage);
        executeBindingsOn(this.includeBtn);
        executeBindingsOn(this.includeBreatheState);
    }

    @NonNull
    public static FragmentBreatheBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentBreatheBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with an optional parent through DataBindingUtil, using the given component.
        return (FragmentBreatheBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_breathe, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentBreatheBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentBreatheBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent and without attaching, then checks and wraps the view in bind.
        return bind(inflater.inflate(R.layout.fragment_breathe, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentBreatheBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentBreatheBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root tagged for this layout is accepted. Any other view throws, with its actual
        // tag in the message.
        if ("layout/fragment_breathe_0".equals(view.getTag())) {
            return new FragmentBreatheBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
