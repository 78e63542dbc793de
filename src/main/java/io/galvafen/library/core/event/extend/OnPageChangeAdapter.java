/*
 * Every ViewPager page change callback is a no-op, so subclasses override only the ones they need.
 */
package io.galvafen.library.core.event.extend;

import androidx.viewpager.widget.ViewPager;

/**
 * 空实现，按需覆盖
 */
public class OnPageChangeAdapter implements ViewPager.OnPageChangeListener {

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
