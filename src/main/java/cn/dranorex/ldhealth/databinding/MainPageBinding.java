/*
 * Assembles a page from four included layouts under a PercentLinearLayout: include_header,
 * item_image_view_model, item_easy_button and item_breathe_status. It drives their binding work
 * without binding any values itself. executeBindings clears its flags and runs each included
 * binding. invalidateAll, hasPendingBindings and setLifecycleOwner forward to all four.
 * Observation slots 0 to 4 map to dirty bits 1 to 0x10, with 0x20 as the full-rebind bit, but a
 * bit only makes a rebind pending.
 */
package cn.dranorex.ldhealth.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.breath.BreatheFragmentViewModel;

import com.zhy.android.percent.support.PercentLinearLayout;

public class MainPageBinding extends QuadViewBinding  {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new IncludedLayouts(5);
        // All four includes hang off the root (index 0) at binding slots 1 to 4, and no views are
        // looked up by id.
        sIncludes.setIncludes(0,
            new String[]{"include_header", "item_image_view_model", "item_easy_button", "item_breathe_status"},
            new int[]{1, 2, 3, 4},
            new int[]{R.layout.include_header, R.layout.item_image_view_model,
                    R.layout.item_easy_button, R.layout.item_breathe_status});
        sViewsWithIds = null;
    }

    // views
    private final PercentLinearLayout rootLayout;

    // one bit per observed field or property; the top bit marks a full rebind
    private long mDirtyFlags = -1L;

    public MainPageBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills five slots: the root at 0 and the included bindings at 1 to 4.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private MainPageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The included bindings are passed in slot order 4, 3, 1, 2, which is the order the base
        // constructor's parameters expect, not their numeric order.
        super(bindingComponent, root, 5
            , (cn.dranorex.ldhealth.databinding.EmptyBaseBinding) bindings[4]
            , (cn.dranorex.ldhealth.databinding.ButtonBinding) bindings[3]
            , (cn.dranorex.ldhealth.databinding.FooterBinding) bindings[1]
            , (cn.dranorex.ldhealth.databinding.ImageViewBinding) bindings[2]
            );
        // views
        setContainedBinding(this.headerView);
        setContainedBinding(this.contentView);
        setContainedBinding(this.footerView);
        // As contained bindings, all four have their rebinding and lifecycle tied to this binding.
        setContainedBinding(this.actionBar);
        this.rootLayout = (com.zhy.android.percent.support.PercentLinearLayout) bindings[0];
        this.rootLayout.setTag(null);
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
        // Own flags are checked first; after that, any included binding with pending work keeps
        // the page pending, and the checks stop at the first hit.
        if (footerView.hasPendingBindings()) {
            return true;
        }
        if (actionBar.hasPendingBindings()) {
            return true;
        }
        if (contentView.hasPendingBindings()) {
            return true;
        }
        if (headerView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Besides setting 0x20, each included binding is invalidated too, so the whole
                // page rebinds in the next pass.
                mDirtyFlags = 32L;
        }
        footerView.invalidateAll();
        actionBar.invalidateAll();
        contentView.invalidateAll();
        headerView.invalidateAll();
        requestRebind();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        footerView.setLifecycleOwner(lifecycleOwner);
        actionBar.setLifecycleOwner(lifecycleOwner);
        contentView.setLifecycleOwner(lifecycleOwner);
        headerView.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each slot casts to its own type; slot 3 is the view model, and every handler reacts to
        // field id 0 only.
        switch (localFieldId) {
            case 0 :
                return onChangeHeaderBinding((cn.dranorex.ldhealth.databinding.EmptyBaseBinding) object, fieldId);
            case 1 :
                return onChangeBreatheStatusBinding((cn.dranorex.ldhealth.databinding.ImageViewBinding) object, fieldId);
            case 2 :
                return onChangeImageItemBinding((cn.dranorex.ldhealth.databinding.ButtonBinding) object, fieldId);
            case 3 :
                return onChangeMainViewModel((BreatheFragmentViewModel) object, fieldId);
            case 4 :
                return onChangeEasyButtonBinding((cn.dranorex.ldhealth.databinding.FourLayoutBinding) object, fieldId);
        }
        return false;
    }


    private boolean onChangeMainViewModel(BreatheFragmentViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    // Bit 8 records a view-model change; like the other bits it is only cleared by
                    // executeBindings, which never reads it.
                    mDirtyFlags |= 8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeHeaderBinding(cn.dranorex.ldhealth.databinding.EmptyBaseBinding HeaderBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeImageItemBinding(cn.dranorex.ldhealth.databinding.ButtonBinding ImageItemBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeEasyButtonBinding(cn.dranorex.ldhealth.databinding.FourLayoutBinding EasyButtonBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeBreatheStatusBinding(cn.dranorex.ldhealth.databinding.ImageViewBinding BreatheStatusBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }



    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only id 22 is accepted; any other id returns false.
        if (22 == variableId) {
            setViewModel((BreatheFragmentViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Flags are cleared without being read, since no value here depends on them; the
            // included bindings then run their own pending work synchronously.
            mDirtyFlags = 0;
        }
        ViewDataBinding.executeBindingsOn(this.footerView);
        ViewDataBinding.executeBindingsOn(this.actionBar);
        ViewDataBinding.executeBindingsOn(this.contentView);
        ViewDataBinding.executeBindingsOn(this.headerView);
    }

    public void setViewModel(BreatheFragmentViewModel ViewModel) {
    }
}
