/*
 * Binds the ECG settings screen: maps the root, an included header and the recycler view, and
 * registers the view model for change notification. A pass only clears the flags and rebinds the
 * header; no view takes a value from the view model.
 */
package cn.dranorex.ldhealth.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.viewmodel.me.EcgSettingViewModel;

/**
 * The ECG settings screen: the header and the list of setting rows, which the view model fills itself.
 */
public class ActivityEcgSettingBinding extends ActivityHeaderBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Three slots: the root at 0, include_header at 1 (cast to FourLayoutBinding) and the
        // recycler view at 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0,
                new String[] {"include_header"},
                new int[] {1},
                new int[] {R.layout.include_header});
        sViewsWithIds = null;
    }

    @NonNull
    private final LinearLayout rootLayout;
    @Nullable
    private EcgSettingViewModel mData;

    private long mDirtyFlags = -1L;

    public ActivityEcgSettingBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ActivityEcgSettingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields; onFieldChange accepts ids 0 and 1, and the view model is registered as
        // 0.
        super(bindingComponent, root, 2
            , (FourLayoutBinding) bindings[1]
            , (RecyclerView) bindings[2]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.recyclerView.setTag(null);
        setContainedBinding(this.headerLayout);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x4 marks a full rebind and sits above the two local-field bits 0x1 and 0x2.
            mDirtyFlags = 0x4L;
        }
        headerLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (headerLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Id 22 (BR's data) is the only variable taken, and its setter here is setData.
        if (22 == variableId) {
            setData((EcgSettingViewModel) variable);
            return true;
        }
        return false;
    }

    public void setData(@Nullable EcgSettingViewModel data) {
        updateRegistration(0, data);
        this.mData = data;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        headerLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // 0 is the view model, then the included layouts; only whole-object changes (fieldId 0) mark them dirty.
        if (fieldId == 0 && localFieldId < 2) {
            synchronized(this) {
                mDirtyFlags |= 1L << localFieldId;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Nothing here is bound from the view model; the view model fills the views itself.
        synchronized(this) {
            // Flags are cleared without being read, so dirty bits lead only to the header being
            // rebound.
            mDirtyFlags = 0;
        }
        executeBindingsOn(headerLayout);
    }
}
