/*
 * Builds a tab page from two included layouts, a header exposed as toolbar and a tab layout
 * exposed as tabs, plus a HackyViewPager in slot 1. Three observed fields each set one bit when
 * they change: 0x1 for the tab layout, 0x2 for the EcgViewModel and 0x4 for the header.
 * invalidateAll sets 0x8, the only bit executeBindings acts on itself. Both child bindings are
 * invalidated, checked for pending work, executed and given the lifecycle owner together with this
 * binding.
 */
package cn.dranorex.ldhealth.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.view.widget.HackyViewPager;
import cn.dranorex.ldhealth.ecg.analysis.EcgViewModel;

/**
 * 选项卡对应的通用 ViewPager 页面
 */

public class TabViewPagerBinding extends PagerBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = new ViewDataBinding.IncludedLayouts(4);
    // Both layouts are included under the root, at index 0. The header takes slot 2 and the tab
    // layout slot 3, after the root and the view pager in slots 0 and 1.
    sIncludes.setIncludes(0,
        new String[]{"include_header", "include_tablayout_view_model"},
        new int[]{2, 3},
        new int[]{R.layout.include_header, R.layout.include_tablayout_view_model});
    sViewsWithIds = null;
  }

  private final LinearLayout mboundView0;
  // all bits set: every binding starts out dirty
  private long mDirtyFlags = -1;

  public TabViewPagerBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private TabViewPagerBinding(
      DataBindingComponent bindingComponent,
      View root,
      Object[] bindings) {
    // The 3 declares observed fields 0 (tab layout), 1 (view model) and 2 (header).
    super(bindingComponent, root, 3
        , (FooterBinding) bindings[2]
        , (TabLayoutBinding) bindings[3]
        , (HackyViewPager) bindings[1]
    );
    // Registers both included bindings as children, so their rebind requests are routed through
    // this binding.
    this.setContainedBinding(this.toolbar);
    this.setContainedBinding(this.tabs);
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.viewPager.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  /**
   * Stores and registers nothing, so field 1 is never observed through this method and no rebind
   * follows.
   */
  public void setViewModel(@Nullable EcgViewModel viewModel) {

  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0:
        return onChangeTabLayout((TabLayoutBinding) object, fieldId);
      case 1:
        return onChangeTabViewModel((EcgViewModel) object, fieldId);
      case 2:
        return onChangeHeader((FooterBinding) object, fieldId);
    }
    return false;
  }

  private boolean onChangeTabLayout(TabLayoutBinding TabLayout, int fieldId) {
    // Only a whole-object notification sets a flag; any other property id returns false.
    if (fieldId == cn.dranorex.ldhealth.BR._all) {
      synchronized (this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeTabViewModel(EcgViewModel TabViewModel, int fieldId) {
    if (fieldId == cn.dranorex.ldhealth.BR._all) {
      synchronized (this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeHeader(FooterBinding Header, int fieldId) {
    if (fieldId == cn.dranorex.ldhealth.BR._all) {
      synchronized (this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Bits 0x1, 0x2 and 0x4 from field changes miss this mask. For example, flags of 0x2 leave the
    // page limit untouched, and only a pass following invalidateAll sets it.
    if ((dirtyFlags & 0x8L) != 0) {
      // ViewPager keeps up to 3 pages on each side of the current page alive instead of recreating
      // them.
      this.viewPager.setOffscreenPageLimit(3);
    }
    // Both child passes run on every execution, in header-then-tabs order.
    executeBindingsOn(this.toolbar);
    executeBindingsOn(this.tabs);
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // The page is also pending while either included binding is.
    if (this.toolbar.hasPendingBindings()) {
      return true;
    }
    if (this.tabs.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x8L;
    }
    // The children are invalidated before this binding's rebind request, so both are dirty when
    // executeBindings runs them.
    toolbar.invalidateAll();
    tabs.invalidateAll();
    requestRebind();
  }

  @Override
  public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // Set lifeOwner to ChildView
    this.toolbar.setLifecycleOwner(lifecycleOwner);
    // Both children get the owner so that any lifecycle-aware bindings inside the included layouts
    // follow the page.
    this.tabs.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    // Variable 22 is routed to setViewModel, which ignores it; any other id returns false.
    if (22 == variableId) {
      setViewModel((EcgViewModel) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

}
