/*
 * Binds a TabLayout and two included stub layouts inside a RelativeLayout to a BaseTabViewModel,
 * which serves directly as the tab-selection listener. The view model is observed in slot 1 and
 * the two included bindings in slots 0 and 2, each change setting its own dirty bit, with 8 as the
 * full-rebind bit. executeBindings installs the listener when the model changes and applies fixed
 * tab settings on a full rebind, then runs both included bindings. Invalidation, pending checks
 * and the lifecycle owner are forwarded to both.
 */
package cn.dranorex.ldhealth.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.viewmodel.BaseTabViewModel;

public class TabStubBinding extends TabBinding  {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new IncludedLayouts(5);
        // The includes hang off view 1, the RelativeLayout, at slots 3 and 4, rather than off slot
        // 0.
        sIncludes.setIncludes(1,
            new String[]{"include_stub_view_model", "include_stub_view_model"},
            new int[]{3, 4},
            new int[]{R.layout.include_stub_view_model, R.layout.include_stub_view_model});
        sViewsWithIds = null;
    }

    // views
    private final RelativeLayout rootLayout;

    // one bit per observed field or property; the top bit marks a full rebind
    private long mDirtyFlags = -1L;

    public TabStubBinding(DataBindingComponent bindingComponent, View root) {
        // Five slots: 0 is the LinearLayout passed to the base class, 1 the RelativeLayout, 2 the
        // TabLayout, and 3 and 4 the included bindings.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private TabStubBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 observation slots, 0 to 2, matching onFieldChange.
        super(bindingComponent, root, 3
            , (com.google.android.material.tabs.TabLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[0]
            , (cn.dranorex.ldhealth.databinding.EcgStubBindingBase) bindings[4]
            , (cn.dranorex.ldhealth.databinding.EcgStubBindingBase) bindings[3]
            );
        // views
        this.rootLayout = (android.widget.RelativeLayout) bindings[1];
        this.rootLayout.setTag(null);
        this.tabs.setTag(null);
        this.container.setTag(null);
        setContainedBinding(this.leftPanel);
        setContainedBinding(this.rightPanel);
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
        // Checked after the own flags; either included binding with pending work keeps this one
        // pending.
        if (rightPanel.hasPendingBindings()) {
            return true;
        }
        if (leftPanel.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // 8 is the full-rebind bit; both included bindings are invalidated too.
                mDirtyFlags = 8L;
        }
        rightPanel.invalidateAll();
        leftPanel.invalidateAll();
        requestRebind();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        rightPanel.setLifecycleOwner(lifecycleOwner);
        leftPanel.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeSecondStubBinding((cn.dranorex.ldhealth.databinding.EcgStubBindingBase) object, fieldId);
            case 1 :
                return onChangeStubViewModel((BaseTabViewModel) object, fieldId);
            case 2 :
                return onChangeFirstStubBinding((cn.dranorex.ldhealth.databinding.EcgStubBindingBase) object, fieldId);
        }
        return false;
    }


    /**
     * Bit 2 is the view model, bit 4 the first included binding and bit 1 the second; only field
     * id 0 sets them.
     */
    private boolean onChangeStubViewModel(BaseTabViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeFirstStubBinding(cn.dranorex.ldhealth.databinding.EcgStubBindingBase FirstStubBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeSecondStubBinding(cn.dranorex.ldhealth.databinding.EcgStubBindingBase SecondStubBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }



    public void setViewModel(BaseTabViewModel ViewModel) {
        // Registering before assignment moves observation to the new model; bit 2 then selects the
        // listener update in executeBindings.
        updateRegistration(1, ViewModel);
        this.viewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (22 == variableId) {
            setViewModel((BaseTabViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Mask 0xa (2|8) means a new model or a full rebind reinstalls the listener, passing null
        // when no model is set. Bits 1 and 4 from the included bindings leave the tabs untouched.
        BaseTabViewModel viewModel = this.viewModel;

        // the view model itself listens for tab selection
        if ((dirtyFlags & 0xaL) != 0) {
            this.tabs.setOnTabSelectedListener(viewModel);
        }
        // 0x8 is only set by invalidateAll, so these fixed tab settings apply on the first pass
        // and after each full invalidation, not on model changes.
        if ((dirtyFlags & 0x8L) != 0) {
            this.tabs.setSelectedTabIndicatorColor(0);
            this.tabs.setTabGravity(0);
            this.tabs.setTabMode(1);
        }
        // Both included bindings then execute their pending work synchronously in the same pass.
        ViewDataBinding.executeBindingsOn(this.rightPanel);
        ViewDataBinding.executeBindingsOn(this.leftPanel);
    }
}
