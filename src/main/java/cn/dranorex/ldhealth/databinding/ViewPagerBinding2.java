package cn.dranorex.ldhealth.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Abstract binding base that exposes a ViewPager as a public field. It keeps a protected adapter
 * and a protected page-change listener that a subclass can bind onto that pager.
 */
public abstract class ViewPagerBinding2 extends ViewDataBinding {
  protected PagerAdapter pagerAdapter;
  protected ViewPager.OnPageChangeListener pageChangeListener;
  public final ViewPager viewPager;

  protected ViewPagerBinding2(Object _bindingComponent, View _root, int _localFieldCount, ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.viewPager = viewPager;
  }
}
