/*
 * Binds a share layout built from three included sub-layouts (a graph, a ring and a share panel)
 * under a percent-based root, and pushes no values of its own into any view. mapBindings fills a
 * four-slot array from the root. The private constructor hands slots 1 to 3 to the superclass as
 * header, content and footer bindings. Every later call (invalidate, pending check, lifecycle
 * owner, execute) fans out to those three children in that order. A dirty-flag word, guarded by
 * this object's lock, records what needs rebinding, and executeBindings only clears it and
 * delegates.
 */
package cn.dranorex.ldhealth.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.analysis.report.RealtimeHrViewModel;

import com.zhy.android.percent.support.PercentLinearLayout;

public class HeartRateShareBinding extends IncludedPanelBinding {

    /**
     * Root slot 0 includes three layouts whose bindings land in slots 1, 2 and 3 of the mapped
     * array, matching the casts in the private constructor.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final PercentLinearLayout rootLayout;
    private long mDirtyFlags;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, new String[]{"item_hr_graph", "item_hr_ring", "item_share"}, new int[]{1, 2, 3}, new int[]{R.layout.item_hr_graph, R.layout.item_hr_ring, R.layout.item_share});
        sViewsWithIds = null;
    }

    public HeartRateShareBinding(DataBindingComponent bindingComponent, View root) {
        // Four is the total slot count: the root plus the three includes.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private HeartRateShareBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 4, (ZoneChartBaseBinding) bindings[1], (HRRingBinding) bindings[2], (TitleBinding) bindings[3]);
        // All bits are set here, but invalidateAll at the end of the constructor replaces the
        // value with 16.
        this.mDirtyFlags = -1;
        // Registering the includes as contained bindings makes them children that this binding
        // drives through invalidateAll, hasPendingBindings and executeBindings.
        setContainedBinding(this.headerView);
        setContainedBinding(this.contentView);
        setContainedBinding(this.footerView);
        this.rootLayout = (PercentLinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Own flags are checked first under the lock; if they are clear, any one child with
            // pending work still makes the whole binding pending.
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.headerView.hasPendingBindings()) {
            return true;
        } else if (this.contentView.hasPendingBindings()) {
            return true;
        } else if (this.footerView.hasPendingBindings()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 16 is the bit above the four per-field bits 1, 2, 4 and 8 that onFieldChange can
            // set, so it marks a full rebind rather than one changed field.
            this.mDirtyFlags = 16;
        }
        this.headerView.invalidateAll();
        this.contentView.invalidateAll();
        this.footerView.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId names the observed object: 0 share panel, 1 graph, 2 view model, 3 ring.
        // Each handler sets its own bit only for fieldId 0 (a whole-object change) and returns
        // true so a rebind is scheduled; other ids return false.
        switch (localFieldId) {
            case 0:
                return onShareChange((TitleBinding) object, fieldId);
            case 1:
                return onHeartRateGraphChange((ZoneChartBaseBinding) object, fieldId);
            case 2:
                return onShareDataChange((RealtimeHrViewModel) object, fieldId);
            case 3:
                return onHeartRateRingChange((HRRingBinding) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onShareChange(TitleBinding share, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    private boolean onHeartRateGraphChange(ZoneChartBaseBinding heartRateGraph, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 2;
            }
            return true;
        }
        return false;
    }

    private boolean onShareDataChange(RealtimeHrViewModel shareData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 4;
            }
            return true;
        }
        return false;
    }

    private boolean onHeartRateRingChange(HRRingBinding heartRateRing, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 8;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.headerView.setLifecycleOwner(lifecycleOwner);
        this.contentView.setLifecycleOwner(lifecycleOwner);
        this.footerView.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only variable id 22 is accepted; any other id returns false, so the caller knows this
        // binding has no such variable.
        if (22 != variableId) {
            return false;
        }
        setShareData((RealtimeHrViewModel) variable);
        return true;
    }

    public void setShareData(RealtimeHrViewModel shareData) {
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The flags are cleared under the lock before the children run, so a change that
            // arrives while they execute sets fresh bits for the next pass.
            this.mDirtyFlags = 0;
        }
        ViewDataBinding.executeBindingsOn(this.headerView);
        ViewDataBinding.executeBindingsOn(this.contentView);
        ViewDataBinding.executeBindingsOn(this.footerView);
    }
}
