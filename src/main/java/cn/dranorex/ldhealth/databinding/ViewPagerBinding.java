/*
 * Abstract binding for a tabbed pager screen made of a nested header binding, a nested tab layout
 * binding and a HackyViewPager. All three are final and supplied by the subclass constructor.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.view.widget.HackyViewPager;

public abstract class ViewPagerBinding extends ViewDataBinding {
  @NonNull
  public final FourLayoutBinding header;

  @NonNull
  public final TabPagerBinding tabLayout;

  @NonNull
  public final HackyViewPager viewPager;


  protected ViewPagerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FourLayoutBinding header, TabPagerBinding tabLayout, HackyViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.header = header;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }
}
