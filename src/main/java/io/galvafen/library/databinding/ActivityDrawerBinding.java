/*
 * Data binding base for the drawer layout that keeps final references to the drawer list, the
 * DrawerLayout and the content frame. The layout has no variables, so only these fields matter.
 */
package io.galvafen.library.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Binding for R.layout.activity_drawer: content with a side drawer list. The layout has no
 * variables.
 */
public abstract class ActivityDrawerBinding extends ViewDataBinding {
  public final RecyclerView drawer;

  public final DrawerLayout drawerLayout;

  public final FrameLayout flyContent;

  /**
   * Subclasses pass views already found in the inflated layout, and the constructor only stores
   * them.
   */
  protected ActivityDrawerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView drawer, DrawerLayout drawerLayout, FrameLayout flyContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.drawer = drawer;
    this.drawerLayout = drawerLayout;
    this.flyContent = flyContent;
  }
}
