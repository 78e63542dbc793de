/*
 * FragmentPagerAdapter over a fixed list of fragments and titles that subclasses fill in
 * initFragment and initTitle.
 */
package io.galvafen.library.ui.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 固定页面的 fragment 分页适配器：子类在构造时填入页面和标题（标题可少于页面）。
 * 只有当前页进入 resumed 状态。
 */
public abstract class BasePFAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments = new ArrayList<>();

    private final List<String> titles = new ArrayList<>();

    public BasePFAdapter(Context context, FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        // Both hooks run from the superclass constructor, before subclass field initializers. They
        // must use only their parameter and state that already exists.
        initFragment(fragments);
        initTitle(titles);
    }

    public abstract void initFragment(List<Fragment> fragments);

    public abstract void initTitle(List<String> titles);

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Pages past the last title get no title, so three fragments with two titles leave page 2
        // untitled.
        return position < titles.size() ? titles.get(position) : null;
    }
}
