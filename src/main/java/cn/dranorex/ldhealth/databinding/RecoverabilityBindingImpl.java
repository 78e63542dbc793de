/*
 * Concrete binding for a percent linear layout that includes three child layouts, each with its
 * own binding. The constructor maps the inflated tree, registers the children as contained
 * bindings and calls invalidateAll. After that, invalidation, pending checks, rebinding and the
 * lifecycle owner are all passed down to the three children. One bit mask records which child or
 * view model changed.
 */
package cn.dranorex.ldhealth.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.analysis.report.ShareModel;

import com.zhy.android.percent.support.PercentLinearLayout;

public class RecoverabilityBindingImpl extends RecoverabilityBinding  {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are four slots: the root at slot 0 includes item_recuperability_graph at slot 1,
        // item_recover_level_bar at slot 2 and item_share at slot 3.
        sIncludes = new IncludedLayouts(4);
        sIncludes.setIncludes(0, 
            new String[] {"item_recuperability_graph", "item_recover_level_bar", "item_share"},
            new int[] {1, 2, 3},
            new int[] {R.layout.item_recuperability_graph, R.layout.item_recover_level_bar, R.layout.item_share});
        sViewsWithIds = null;
    }
    @NonNull
    private final PercentLinearLayout mboundView0;

    /**
     * The bits are 0x1 share, 0x2 levelBar, 0x4 view model, 0x8 graph and 0x10 full invalidation.
     * Starting at -1 reports pending work until the first rebind clears it.
     */
    private long mDirtyFlags = -1L;

    public RecoverabilityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private RecoverabilityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order decides the fields: graph takes bindings[2], the item_recover_level_bar
        // include, and levelBar takes bindings[1], the item_recuperability_graph include.
        super(bindingComponent, root, 4
            , (cn.dranorex.ldhealth.databinding.RecoverLevelBinding) bindings[2]
            , (cn.dranorex.ldhealth.databinding.RecyclerIncludeBinding2) bindings[1]
            , (cn.dranorex.ldhealth.databinding.TitleBinding) bindings[3]
            );
        // Registering each child makes this binding its container, so a child's rebind request is
        // routed through this one.
        setContainedBinding(this.graph);
        setContainedBinding(this.levelBar);
        setContainedBinding(this.share);
        this.mboundView0 = (PercentLinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets only the full-invalidation bit, discarding field bits, then invalidates every child
     * before one rebind request covers all of them.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
        }
        levelBar.invalidateAll();
        graph.invalidateAll();
        share.invalidateAll();
        requestRebind();
    }

    /**
     * Returns true if this mask is nonzero or any child still has work; the children are checked
     * in the order levelBar, graph, share. For example, a mask of 0 with share pending returns
     * true.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (levelBar.hasPendingBindings()) {
            return true;
        }
        if (graph.hasPendingBindings()) {
            return true;
        }
        if (share.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (22 == variableId) {
            setViewModel((ShareModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    // The view model is accepted but not bound to any view.
    public void setViewModel(@Nullable ShareModel ViewModel) {
    }

    /**
     * Local id 0 is share, 1 is levelBar, 2 is the view model and 3 is graph. Each handler sets
     * its bit and returns true only for field id 0.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onShareChanged((cn.dranorex.ldhealth.databinding.TitleBinding) object, fieldId);
            case 1 :
                return onLevelBarChanged((cn.dranorex.ldhealth.databinding.RecyclerIncludeBinding2) object, fieldId);
            case 2 :
                return onViewModelChanged((ShareModel) object, fieldId);
            case 3 :
                return onGraphChanged((cn.dranorex.ldhealth.databinding.RecoverLevelBinding) object, fieldId);
        }
        return false;
    }
    private boolean onShareChanged(cn.dranorex.ldhealth.databinding.TitleBinding Share
, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onLevelBarChanged(cn.dranorex.ldhealth.databinding.RecyclerIncludeBinding2 LevelBar
, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onViewModelChanged(ShareModel ViewModel
, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onGraphChanged(cn.dranorex.ldhealth.databinding.RecoverLevelBinding Graph
, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * No view here reads the mask, so it is just cleared before each child runs its own pending
     * bindings.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        executeBindingsOn(levelBar);
        executeBindingsOn(graph);
        executeBindingsOn(share);
    }

    /**
     * Passing the owner down keeps all three child bindings on the same lifecycle as this one.
     */
    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        levelBar.setLifecycleOwner(lifecycleOwner);
        graph.setLifecycleOwner(lifecycleOwner);
        share.setLifecycleOwner(lifecycleOwner);
    }
}
