/*
 * Switches fragments inside a container by tag. show hides the fragment of the current tag, then
 * either shows the fragment already under the new tag or adds the given one, and records the new
 * tag as current. Lookups check the FragmentManager first and fall back to a local map, because a
 * just-committed transaction may not have run yet. Every commit allows state loss, so calls made
 * after state is saved still go through but may not survive a restore.
 */
package io.galvafen.library.ui.base;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.HashMap;
import java.util.Map;

/**
 * 在容器里按 tag 切换 fragment：同一时刻只显示当前 tag 的 fragment，其余的隐藏保留状态。
 * 已有某 tag 的 fragment 时，show 显示已有的那个。
 */
public class FragmentNavigator {

    private final FragmentManager fragmentManager;

    private final int defaultContainerId;

    /**
     * 本导航器加入、事务可能尚未执行的 fragment
     */
    private final Map<String, Fragment> addedFragments = new HashMap<>();

    /**
     * The tag last passed to show; it is null at first and again after that tag is hidden or
     * removed.
     */
    private String currentFragmentTag;

    public FragmentNavigator(FragmentManager fragmentManager, int defaultContainerId) {
        this.fragmentManager = fragmentManager;
        this.defaultContainerId = defaultContainerId;
    }

    public FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    public Fragment findFragmentByTag(String tag) {
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        // The manager's fragment wins; the map covers the window before an add transaction has
        // executed.
        return fragment != null ? fragment : addedFragments.get(tag);
    }

    public String getCurrentFragmentTag() {
        return currentFragmentTag;
    }

    public void showFragment(Fragment fragment, String tag) {
        showFragment(defaultContainerId, fragment, tag);
    }

    /**
     * @param addToBackStack 为 true 时返回键回到之前显示的 fragment
     */
    public void showFragment(Fragment fragment, String tag, boolean addToBackStack) {
        FragmentTransaction transaction = show(defaultContainerId, fragment, tag);
        if (addToBackStack) {
            // The back-stack entry is named after the new tag; popping it reverses this whole
            // transaction, including the hide of the previous fragment.
            transaction.addToBackStack(tag);
        }
        transaction.commitAllowingStateLoss();
    }

    public void showFragment(int containerId, Fragment fragment, String tag) {
        show(containerId, fragment, tag).commitAllowingStateLoss();
    }

    public void addFragment(Fragment fragment, String tag) {
        addFragment(defaultContainerId, fragment, tag);
    }

    /**
     * 加入但不显示，之后用同一 tag show
     */
    public void addFragment(int containerId, Fragment fragment, String tag) {
        // If the tag is already in use, nothing changes and the passed fragment is ignored.
        if (findFragmentByTag(tag) != null) {
            return;
        }
        addedFragments.put(tag, fragment);
        fragmentManager.beginTransaction()
                .add(containerId, fragment, tag)
                .hide(fragment)
                .commitAllowingStateLoss();
    }

    public void hideFragment(String tag) {
        Fragment fragment = findFragmentByTag(tag);
        if (fragment != null) {
            fragmentManager.beginTransaction().hide(fragment).commitAllowingStateLoss();
        }
        if (tag != null && tag.equals(currentFragmentTag)) {
            currentFragmentTag = null;
        }
    }

    public void removeFragment(String tag) {
        Fragment fragment = findFragmentByTag(tag);
        // Dropped from the map before removal, so later lookups of this tag go only to the
        // manager.
        addedFragments.remove(tag);
        if (fragment != null) {
            fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
        if (tag != null && tag.equals(currentFragmentTag)) {
            currentFragmentTag = null;
        }
    }

    private FragmentTransaction show(int containerId, Fragment fragment, String tag) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment existing = findFragmentByTag(tag);
        Fragment current = currentFragmentTag == null ? null : findFragmentByTag(currentFragmentTag);
        // When the current and target fragment are the same, as when showing the current tag
        // again, the fragment is not hidden and shown in one transaction.
        if (current != null && current != existing) {
            transaction.hide(current);
        }
        if (existing != null) {
            transaction.show(existing);
        } else {
            // Recorded before the commit, so an immediate lookup or second show with this tag
            // finds it; if the tag already exists, the fragment argument is ignored.
            addedFragments.put(tag, fragment);
            transaction.add(containerId, fragment, tag);
        }
        // Set now, even though the caller commits the transaction.
        currentFragmentTag = tag;
        return transaction;
    }
}
