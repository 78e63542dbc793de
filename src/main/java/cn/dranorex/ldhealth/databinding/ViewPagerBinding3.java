/*
 * Binds a layout whose root is a ViewPager, applying a PagerAdapter (variable 1) and an
 * OnPageChangeListener (variable 65). Each setter stores its value, sets its dirty bit (0x1 for
 * the adapter, 0x2 for the listener) and requests a rebind; invalidateAll sets 0x4.
 * executeBindings swaps the registered listener when 0x2 or 0x4 is set and resets the adapter when
 * 0x1 or 0x4 is set. mBoundPageChangeListener remembers the listener it last added.
 */
package cn.dranorex.ldhealth.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

public class ViewPagerBinding3 extends ViewPagerBinding2 {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    // runtime internal flags
    private long mDirtyFlags = -1L;
    // listener currently registered on the pager
    private ViewPager.OnPageChangeListener mBoundPageChangeListener;

    public ViewPagerBinding3(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding
                .mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private ViewPagerBinding3(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ViewPager) bindings[0]
        );
        this.viewPager.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 lies in both masks, so a full invalidation reapplies both the adapter and the
            // listener.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (1 == variableId) {
            setPagerAdapter((androidx.viewpager.widget.PagerAdapter) variable);
        } else if (65 == variableId) {
            setPageChangeListener((androidx.viewpager.widget.ViewPager.OnPageChangeListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setPagerAdapter(androidx.viewpager.widget.PagerAdapter pagerAdapter) {
        this.pagerAdapter = pagerAdapter;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    public void setPageChangeListener(androidx.viewpager.widget.ViewPager.OnPageChangeListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(65);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.viewpager.widget.PagerAdapter pagerAdapter = this.pagerAdapter;
        androidx.viewpager.widget.ViewPager.OnPageChangeListener pageChangeListener = this.pageChangeListener;

        // Example: with listener a bound, setPageChangeListener(b) leaves the flags at 0x2. 0x2 &
        // 0x6 is nonzero, so a is removed and b is added. 0x2 & 0x5 is zero, so the adapter is not
        // reset.
        if ((dirtyFlags & 0x6L) != 0) {

            // Removing before adding keeps at most one listener from this binding registered on
            // the pager.
            this.viewPager.removeOnPageChangeListener(mBoundPageChangeListener);
            this.viewPager.addOnPageChangeListener(pageChangeListener);
            mBoundPageChangeListener = pageChangeListener;
        }
        if ((dirtyFlags & 0x5L) != 0) {

            this.viewPager.setAdapter(pagerAdapter);
        }
    }
}
