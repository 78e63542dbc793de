/*
 * Binds a page made of a header include, a tab-layout include and a HackyViewPager inside a
 * LinearLayout root. Both includes are registered as child bindings, and invalidation, pending
 * checks, the lifecycle owner and execution are forwarded to each, header first and tabs second.
 * The only value this binding writes itself is the pager's offscreen page limit, applied when the
 * full-invalidate bit 0x8 is set.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public class TabPagerBinding2 extends HeartRateFragmentBinding  {
    private static final ViewDataBinding.IncludedLayouts includes = new ViewDataBinding.IncludedLayouts(4);
    private static final android.util.SparseIntArray viewsWithIds;
    static {
        // Both includes sit in the root at index 0, at binding indices 2 and 3; no view is looked
        // up by id, so the pager at index 1 is found by its binding tag.
        includes.setIncludes(0, new String[] {"include_header", "include_tablayout_view_model"}, new int[] {2, 3}, new int[] {cn.dranorex.ldhealth.R.layout.include_header, cn.dranorex.ldhealth.R.layout.include_tablayout_view_model});
        viewsWithIds = null;
    }
    private final android.widget.LinearLayout root;
    private long dirtyFlags = -1;
    public TabPagerBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includes, viewsWithIds));
    }
    private TabPagerBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three local observable slots; the header, the tab layout and the pager are passed up to
        // HeartRateFragmentBinding, which exposes them as header, tabLayout and viewPager.
        super(bindingComponent, root, 3
            , (cn.dranorex.ldhealth.databinding.FooterBinding) bindings[2]
            , (cn.dranorex.ldhealth.databinding.TabLayoutBinding) bindings[3]
            , (cn.dranorex.ldhealth.view.widget.HackyViewPager) bindings[1]
            );
        setContainedBinding(this.header);
        setContainedBinding(this.tabLayout);
        this.root = (android.widget.LinearLayout) bindings[0];
        this.root.setTag(null);
        // The pager is bound (its offscreen limit below), so its tag is cleared just like the
        // root's.
        this.viewPager.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the full-invalidate bit; both children are invalidated too, so the whole
                // page rebinds.
                dirtyFlags = 0x8L;
        }
        header.invalidateAll();
        tabLayout.invalidateAll();
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // The page has pending work if either child does, even when its own flags are zero.
        if (header.hasPendingBindings()) {
            return true;
        }
        if (tabLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only variable id 22 is accepted; any other id returns false.
        if (22 == variableId) {
            setViewModel((cn.dranorex.ldhealth.analysis.report.HeartRateViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(cn.dranorex.ldhealth.analysis.report.HeartRateViewModel viewModel) {
    }

    @Override
    public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Both children share the lifecycle owner, so their LiveData observations follow the same
        // lifecycle.
        header.setLifecycleOwner(lifecycleOwner);
        tabLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each slot sets its own bit, only for fieldId 0: slot 0 sets 0x1, slot 1 sets 0x2 and
        // slot 2 sets 0x4.
        switch (localFieldId) {
            case 0 :
                return onPagerChanged((cn.dranorex.ldhealth.databinding.TabLayoutBinding) object, fieldId);
            case 1 :
                return onTabsChanged((cn.dranorex.ldhealth.analysis.report.HeartRateViewModel) object, fieldId);
            case 2 :
                return onHeaderChanged((cn.dranorex.ldhealth.databinding.FooterBinding) object, fieldId);
        }
        return false;
    }
    private boolean onPagerChanged(cn.dranorex.ldhealth.databinding.TabLayoutBinding Pager, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onTabsChanged(cn.dranorex.ldhealth.analysis.report.HeartRateViewModel Tabs, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onHeaderChanged(cn.dranorex.ldhealth.databinding.FooterBinding Header, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        // Only the full-invalidate bit triggers this; for example, a change in slot 2 alone leaves
        // the flags at 0x4, 0x4 & 0x8 is zero, and the limit is not reapplied. Only invalidateAll
        // sets 0x8, so the limit is set after construction and again on any later invalidateAll.
        if ((dirtyFlags & 0x8L) != 0) {

                    this.viewPager.setOffscreenPageLimit(4);
        }
        // The children's bindings run after this binding's own update, header first.
        executeBindingsOn(header);
        executeBindingsOn(tabLayout);
    }
    /* flag mapping
        flag 0 (0x1L): Pager
        flag 1 (0x2L): Tabs
        flag 2 (0x4L): header
        flag 3 (0x8L): null
    flag mapping end*/
}
