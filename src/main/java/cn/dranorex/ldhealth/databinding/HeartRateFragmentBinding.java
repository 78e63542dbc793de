package cn.dranorex.ldhealth.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.view.widget.HackyViewPager;

/**
 * Base of the heart-rate detail page (fragment_rate): the title bar, the tab strip and the pager
 * of report pages.
 */
public abstract class HeartRateFragmentBinding extends ViewDataBinding {

    public final FooterBinding header;
    public final TabLayoutBinding tabLayout;
    public final HackyViewPager viewPager;

    protected HeartRateFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
            , FooterBinding header
            , TabLayoutBinding tabLayout
            , HackyViewPager viewPager
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.header = header;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }
}
