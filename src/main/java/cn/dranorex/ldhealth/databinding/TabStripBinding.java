/*
 * Configures a SlidingTabLayout from a TabLayoutViewModel. The LinearLayout root and the tab
 * layout sit in two slots that mapBindings fills through their tags, because there are no includes
 * or id-mapped views. Any dirty bit makes executeBindings re-read all eight model properties and
 * push each one into a tab layout setter or the background adapter in one batch; there is no
 * per-property bit. A whole-model change (fieldId 0), a new model from setViewModel, or the
 * constructor's invalidateAll triggers that pass.
 */
package cn.dranorex.ldhealth.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.viewmodel.TabLayoutViewModel;

import com.galvafen.tab.SlidingTabLayout;

public class TabStripBinding extends TabLayoutBinding {

    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray viewsWithIds;

    static {
        includes = null;
        viewsWithIds = null;
    }
    
    /**
     * All bits stay set until invalidateAll replaces the value with 0x2.
     */
    private long dirtyFlags = -1;
    private final LinearLayout rootLayout;

    public TabStripBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, includes, viewsWithIds));
    }
    private TabStripBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 means slot 0 is the view model registered in setViewModel.
        super(bindingComponent, root, 1
            , (SlidingTabLayout) bindings[1]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tabLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is flag 1, which lies inside mask 0x3, so the first pass configures the tab
                // layout even with no model.
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only id 22 is accepted; other ids return false.
        if (22 == variableId) {
            setViewModel((TabLayoutViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onViewModelChanged((TabLayoutViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onViewModelChanged(TabLayoutViewModel viewModel, int fieldId) {
        // Only fieldId 0 sets a bit and changes to single property ids are ignored, so the model
        // must signal a whole-object change for the tabs to update.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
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
        // These are the defaults used when the model is null: 0, false and null reach the setters
        // unchanged, including setCustomViews(null) and setViewPager(null).
        int viewModelIndicatorHeight = 0;
        int viewModelIndicatorColor = 0;
        boolean viewModelFillWidth = false;
        androidx.viewpager.widget.ViewPager viewModelViewPager = null;
        int viewModelTabHeight = 0;
        boolean viewModelScrollable = false;
        int viewModelTextColor = 0;
        TabLayoutViewModel viewModel = this.viewModel;
        java.util.List<android.view.View> viewModelViews = null;

        // 0x3 covers both flags. For example, after setViewModel dirtyFlags is 0x1, and 0x1 & 0x3
        // = 1, so all eight reads run.
        if ((dirtyFlags & 0x3L) != 0) {



                // All reads share one null check, so a null model yields the defaults for every
                // property at once.
                if (viewModel != null) {
                    // read viewModel.IndicatorHeight
                    viewModelIndicatorHeight = viewModel.getIndicatorHeight();
                    // read viewModel.IndicatorColor
                    viewModelIndicatorColor = viewModel.getIndicatorColor();
                    // read viewModel.fillWidth
                    viewModelFillWidth = viewModel.isFillWidth();
                    // read viewModel.viewPager
                    viewModelViewPager = viewModel.getViewPager();
                    // read viewModel.TabHeight
                    viewModelTabHeight = viewModel.getTabHeight();
                    // read viewModel.scrollable
                    viewModelScrollable = viewModel.isScrollable();
                    // read viewModel.textColor
                    viewModelTextColor = viewModel.getTextColor();
                    // read viewModel.views
                    viewModelViews = viewModel.getViews();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The setters run in a fixed order ending with setViewPager, so the pager is attached
            // after the custom views and indicator settings are in place.
            io.galvafen.library.ui.binding.BaseBindingAdapter.background(this.tabLayout, viewModelTextColor);
            this.tabLayout.setCustomViews(viewModelViews);
            this.tabLayout.setDistributeEvenly(viewModelScrollable);
            this.tabLayout.setSelectedIndicatorColor(viewModelIndicatorColor);
            this.tabLayout.setSelectedIndicatorVisible(viewModelFillWidth);
            this.tabLayout.setSelectedIndicatorWidth(viewModelTabHeight);
            this.tabLayout.setSelectedIndicatorheight(viewModelIndicatorHeight);
            this.tabLayout.setViewPager(viewModelViewPager);
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
    public void setViewModel(TabLayoutViewModel viewModel) {
        // Registers the new model in slot 0, replacing any earlier one, then sets flag 0 for the
        // next pass.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        // Observers of variable 22 are notified before the rebind request.
        notifyPropertyChanged(22);
        super.requestRebind();
    }
}
