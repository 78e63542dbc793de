/*
 * Adapts a list of BottomTab entries to a pager. The count is the list size, and each page's
 * fragment comes from its tab's cached getFragment, so the list passed to the constructor must be
 * non-null.
 */
package cn.dranorex.ldhealth.pager.tab;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 底部TAB适配器
 */
public class BottomTabPagerAdapter extends FragmentPagerAdapter {

    private List<BottomTab> tabs = null;

    public BottomTabPagerAdapter(FragmentManager fm, List<BottomTab> tabs) {
        super(fm);
        this.tabs = tabs;
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public Fragment getItem(int position) {
        return tabs.get(position).getFragment();
    }
}
