/*
 * Binds an HrRecoveryViewModel to a layout that includes item_hrv_recovery_indicator, held as the
 * IndicatorBinding content. From the view model only the click listener of tvAction is taken. The
 * parent also drives the included binding: invalidation, the pending check, the lifecycle owner
 * and execution are all passed down to content.
 */
package cn.dranorex.ldhealth.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.analysis.report.HrRecoveryViewModel;

public class HrvRecoveryBinding extends HrvRecoveryBindingBase  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Sized to the bindings array of 4. The include sits under the root, at index 0, and fills
        // slot 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(
            0, new String[]{"item_hrv_recovery_indicator"},
            new int[]{2},
            new int[]{R.layout.item_hrv_recovery_indicator});
        sViewsWithIds = new SparseIntArray();
        // tv_recover is found by id and placed in slot 3.
        sViewsWithIds.put(R.id.tv_recover, 3);
    }
    @NonNull
    private final LinearLayout rootLayout;

    // bit 0x1: view model, 0x2: included binding; 0x4 requests a full rebind
    private long mDirtyFlags = -1L;
    public HrvRecoveryBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private HrvRecoveryBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local field ids: 0 for the view model and 1 for the included binding.
        super(bindingComponent, root, 2
            , (cn.dranorex.ldhealth.databinding.IndicatorBinding) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            );
        // Registers content as a child of this binding, so it is treated as part of this one.
        setContainedBinding(this.content);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvAction.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        // The child is also invalidated, so a full rebind redraws the included layout as well.
        this.content.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the child counts as pending for the parent.
        if (this.content.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Only variable id 22 is accepted. Other ids return false.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (22 == variableId) {
            setViewModel((HrRecoveryViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Bit 0x1 is in mask 0x5, so a new or null view model rewrites tvAction's listener.
     */
    public void setViewModel(@Nullable HrRecoveryViewModel ViewModel) {
        updateRegistration(0, ViewModel);
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passed on, so the included layout observes the same lifecycle as the parent.
        this.content.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((HrRecoveryViewModel) object, fieldId);
            case 1 :
                return onChangeIncludedBinding((cn.dranorex.ldhealth.databinding.IndicatorBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(HrRecoveryViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2 only marks the parent dirty so a pass is scheduled. The child itself is executed at
     * the end of every pass.
     */
    private boolean onChangeIncludedBinding(IndicatorBinding IncludedBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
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
        cn.dranorex.ldhealth.analysis.report.HrRecoveryViewModel viewModel = this.viewModel;
        android.view.View.OnClickListener viewModelActionClickListener = null;

        // A null view model sets a null listener, which detaches any earlier one.
        if ((dirtyFlags & 0x5L) != 0) {
                if (viewModel != null) {
                    viewModelActionClickListener = viewModel.getHelpClickListener();
                }
                this.tvAction.setOnClickListener(viewModelActionClickListener);
        }
        // Runs after the parent's own writes, on every pass, whatever the dirty bits were.
        androidx.databinding.ViewDataBinding.executeBindingsOn(this.content);
    }
}
