/*
 * Concrete binding for a linear layout holding an included header, an included tab layout and a
 * view pager. Construction maps four slots, registers both includes as contained bindings and
 * calls invalidateAll, whose rebind sets the pager's offscreen page limit to 3. Later changes to a
 * child or the view model only mark bits. Pending checks, rebinding and the lifecycle owner are
 * passed down to header and tabLayout.
 */
package cn.dranorex.ldhealth.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.analysis.report.AnalysisReportViewModel;
import cn.dranorex.ldhealth.view.widget.HackyViewPager;

public class ViewPagerBindingImpl extends ViewPagerBinding  {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0, the root, includes include_header at slot 2 and include_tablayout_view_model at
        // slot 3; the pager itself sits at slot 1.
        sIncludes = new IncludedLayouts(4);
        sIncludes.setIncludes(0, 
            new String[] {"include_header", "include_tablayout_view_model"},
            new int[] {2, 3},
            new int[] {R.layout.include_header, R.layout.include_tablayout_view_model});
        sViewsWithIds = null;
    }
    @NonNull
    private final LinearLayout mboundView0;

    /**
     * The bits are 0x1 tabLayout, 0x2 view model, 0x4 header and 0x8 full invalidation.
     */
    private long mDirtyFlags = -1L;

    public ViewPagerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ViewPagerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // header is bindings[2] and tabLayout is bindings[3], matching the slot order set in
        // sIncludes.
        super(bindingComponent, root, 3
            , (cn.dranorex.ldhealth.databinding.FourLayoutBinding) bindings[2]
            , (cn.dranorex.ldhealth.databinding.TabPagerBinding) bindings[3]
            , (HackyViewPager) bindings[1]
            );
        setContainedBinding(this.header);
        setContainedBinding(this.tabLayout);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.viewPager.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets the mask to exactly 0x8, so the next executeBindings applies the page limit again, then
     * invalidates both children.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        header.invalidateAll();
        tabLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (header.hasPendingBindings()) {
            return true;
        }
        if (tabLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Claims only variable id 22. Any other id returns false, and a value of the wrong type for id
     * 22 fails at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (22 == variableId) {
            setViewModel((AnalysisReportViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    // The view model is accepted but not bound to any view.
    public void setViewModel(@Nullable AnalysisReportViewModel ViewModel) {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onTabLayoutChanged((cn.dranorex.ldhealth.databinding.TabPagerBinding) object, fieldId);
            case 1 :
                return onViewModelChanged((AnalysisReportViewModel) object, fieldId);
            case 2 :
                return onHeaderChanged((cn.dranorex.ldhealth.databinding.FourLayoutBinding) object, fieldId);
        }
        return false;
    }
    private boolean onTabLayoutChanged(cn.dranorex.ldhealth.databinding.TabPagerBinding TabLayout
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
    private boolean onViewModelChanged(AnalysisReportViewModel ViewModel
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
    private boolean onHeaderChanged(cn.dranorex.ldhealth.databinding.FourLayoutBinding Header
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

    /**
     * Copies and clears the mask under the lock. A bit set during the view work below then waits
     * for the next pass instead of being lost.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only a full invalidation applies the limit. After the constructor the mask is 0x8, so
        // the limit is set. A later header change leaves 0x4, and 0x4 & 0x8 is 0, so the step is
        // skipped.
        if ((dirtyFlags & 0x8L) != 0) {
            this.viewPager.setOffscreenPageLimit(3);
        }
        // The children run after this binding's own view work: header first, then tabLayout.
        executeBindingsOn(header);
        executeBindingsOn(tabLayout);
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        header.setLifecycleOwner(lifecycleOwner);
        tabLayout.setLifecycleOwner(lifecycleOwner);
    }
}
