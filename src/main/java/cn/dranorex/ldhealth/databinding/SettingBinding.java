/*
 * Binds a LinearLayout with an included header layout and a RecyclerView found by id, treating the
 * header as a child binding. Local slot 0 is for a SettingViewModel and slot 1 for the header;
 * whole-object changes set 0x1 or 0x2 and invalidateAll sets 0x4. executeBindings clears the flags
 * and then flushes the header's pending bindings; the RecyclerView is a plain view and takes no
 * part in rebinding.
 */
package cn.dranorex.ldhealth.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.viewmodel.me.SettingViewModel;

public class SettingBinding extends RecyclerBaseBinding2 {

    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    private static final SparseIntArray viewsWithIds;

    static {
        includedLayouts = new ViewDataBinding.IncludedLayouts(3);
        // The root at index 0 holds include_header at index 1; rcv_setting then takes index 2,
        // giving 3 slots in all.
        includedLayouts.setIncludes(0,
                new String[]{"include_header"},
                new int[]{1},
                new int[]{R.layout.include_header});
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.rcv_setting, 2);
    }

    private final LinearLayout rootLayout;
    private long dirtyFlags = -1L;

    public SettingBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includedLayouts, viewsWithIds));
    }

    private SettingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot count 2 covers slots 0 and 1, the two handled in onFieldChange.
        super(bindingComponent, root, 2
                , (FourLayoutBinding) bindings[1]
                , (RecyclerView) bindings[2]
        );
        setContainedBinding(this.header);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x4L;
        }
        // The header is invalidated along with this binding so a full refresh also rebinds the
        // included layout.
        header.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the header keeps this binding pending even after its own flags are
        // cleared.
        if (header.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (22 == variableId) {
            setViewModel((SettingViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(SettingViewModel ViewModel) {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onSettingChanged((SettingViewModel) object, fieldId);
            case 1:
                return onHeaderChanged((FourLayoutBinding) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onSettingChanged(SettingViewModel SettingField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onHeaderChanged(FourLayoutBinding HeaderField, int fieldId) {
        // Only field id 0 marks the header slot dirty; other ids return false and request no
        // rebind.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The header receives the same lifecycle owner so any LiveData it reads is observed on the
        // same lifecycle.
        header.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
        executeBindingsOn(header);
    }
}
