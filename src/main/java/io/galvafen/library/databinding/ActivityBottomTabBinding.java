/*
 * Data binding base for the bottom tab layout that keeps final references to its three views. The
 * layout has no variables, so nothing is bound and only these fields are used.
 */
package io.galvafen.library.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.tabs.TabLayout;

/**
 * Binding for R.layout.activity_bottom_tab: content above, tabs below. The layout has no
 * variables.
 */
public abstract class ActivityBottomTabBinding extends ViewDataBinding {
  public final FrameLayout flyContent;

  public final TabLayout pagerTabs;

  public final LinearLayout root;

  /**
   * Subclasses pass views already found in the inflated layout, and the constructor only stores
   * them.
   */
  protected ActivityBottomTabBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout flyContent, TabLayout pagerTabs, LinearLayout root) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flyContent = flyContent;
    this.pagerTabs = pagerTabs;
    this.root = root;
  }
}
