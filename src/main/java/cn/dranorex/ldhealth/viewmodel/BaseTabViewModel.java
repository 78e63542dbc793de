/*
 * Builds a bottom-tab screen that shows its pages in one of two modes picked by the subclass: a
 * ViewPager inflated into the right panel and kept in step with the TabLayout, or fragments
 * registered with a FragmentNavigator and switched by tag. onViewAttached runs the subclass hooks
 * in a fixed order around that setup, and onTabSelected sends each tab change to whichever mode is
 * active. Both modes read their pages from the same pager adapter.
 */
package cn.dranorex.ldhealth.viewmodel;

import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.TabBinding;
import cn.dranorex.ldhealth.pager.tab.BottomTab;
import cn.dranorex.ldhealth.viewmodel.common.StubModel;

import com.google.android.material.tabs.TabLayout;

import io.galvafen.library.ui.base.FragmentNavigator;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ViewInterface;
import io.galvafen.utils.util.log.LoggerFactory;

/**
 * Bottom tab view model
 */
public abstract class BaseTabViewModel extends BaseViewModel<ViewInterface<TabBinding>>
        implements TabLayout.OnTabSelectedListener {
    private FragmentNavigator navigator;

    public BaseTabViewModel(FragmentNavigator navigator) {
        LoggerFactory.getLogger(getClass().getSimpleName());
        this.navigator = navigator;
    }

    protected abstract void onBeforeBind();

    protected abstract void onAfterBind();

    protected abstract void onTabsReady();

    private void populateFragments() {
        StubModel frameStub = new StubModel(R.layout.include_frame_layout);
        // Inflates the frame-layout stub into the left panel first, then registers every adapter
        // page with the navigator under the tags tab0, tab1 and so on.
        ViewModelHelper.bind(getView().getBinding().leftPanel, frameStub).setup();
        for (int i = 0; i < getPagerAdapter().getCount(); i++) {
            String tag = getTabTag(i);
            Fragment fragment = getPagerAdapter().getItem(i);
            navigator.addFragment(fragment, tag);
        }
    }

    private void setupViewPager() {
        StubModel pagerStub = new StubModel(R.layout.include_view_pager);
        ViewModelHelper.bind(getView().getBinding().rightPanel, pagerStub).setup();
        // The lookup only finds the pager after setup has inflated the pager stub; the page-change
        // listener then moves the selected tab when the user swipes between pages.
        ViewPager pager = (ViewPager) getView().getBinding().rightPanel.getViewModel().findViewById(R.id.vp_content);
        pager.addOnPageChangeListener(createPageChangeListener());
        pager.setAdapter(getPagerAdapter());
    }

    public void setTabBackgroundColor(int id) {
        // -1 means leave the background alone; any other value is treated as a color resource id
        // and resolved against the current context.
        if (id == -1) {
            return;
        }
        getView().getBinding().tabs.setBackgroundColor(ContextCompat.getColor(getContext(), id));
    }

    public String getTabTag(int position) {
        // Position 2 gives "tab2"; registering and showing a fragment both build their tag here,
        // so the two always agree.
        return "tab" + String.valueOf(position);
    }

    public FragmentNavigator getNavigator() {
        return navigator;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.include_base_bottom_tab_view_model;
    }

    @Override
    public void onViewAttached(View view) {
        // onBeforeBind runs before either panel is inflated, and pending bindings are flushed
        // before onTabsReady and onAfterBind run, in that order.
        onBeforeBind();
        if (isViewPagerMode()) {
            setupViewPager();
        } else {
            populateFragments();
        }
        getView().getBinding().executePendingBindings();
        onTabsReady();
        onAfterBind();
    }

    public void addTab(BottomTab tab, BaseViewModel viewModel) {
        TabLayout tabs = getView().getBinding().tabs;
        TabLayout.Tab tabView = tabs.newTab();
        View customTabView = ViewModelHelper.bind(getContext(), viewModel).getRootView();
        tabView.setCustomView(customTabView);
        // The custom view comes from binding the given view model into a new view, and the
        // BottomTab's own selected flag decides whether this tab is selected as it is added.
        tabs.addTab(tabView, tab.isSelected());
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        int position = tab.getPosition();
        if (isViewPagerMode()) {
            // Change the content page based on the tab position
            ViewPager pager = (ViewPager) getView().getBinding().rightPanel.getViewModel().findViewById(R.id.vp_content);
            pager.setCurrentItem(position, true);
        } else {
            String tag = getTabTag(position);
            // Asks the adapter for the page at this position and shows it under the same tag it
            // was registered with.
            Fragment fragment = getPagerAdapter().getItem(position);
            navigator.showFragment(fragment, tag, false);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    public TabLayout.TabLayoutOnPageChangeListener createPageChangeListener() {
        return (new TabLayout.TabLayoutOnPageChangeListener(getView().getBinding().tabs));
    }

    protected abstract boolean isViewPagerMode();

    public abstract androidx.fragment.app.FragmentPagerAdapter getPagerAdapter();
}
