/*
 * Holds a paged screen's parts: a nested FooterBinding used as the toolbar, a nested
 * TabLayoutBinding for the tabs, and a HackyViewPager. The constructor stores all three after
 * forwarding the base arguments to ViewDataBinding.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.view.widget.HackyViewPager;

public abstract class PagerBinding extends ViewDataBinding {
    // views
    public final FooterBinding toolbar;
    public final TabLayoutBinding tabs;
    public final HackyViewPager viewPager;

    protected PagerBinding(Object _bindingComponent, View _root, int _localFieldCount
        , FooterBinding toolbar
        , TabLayoutBinding tabs
        , HackyViewPager viewPager
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.toolbar = toolbar;
        this.tabs = tabs;
        this.viewPager = viewPager;
    }
}
