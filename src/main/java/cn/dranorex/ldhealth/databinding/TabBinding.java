/*
 * Abstract ViewDataBinding base exposing a Material TabLayout, a LinearLayout container and two
 * nested EcgStubBindingBase panels, and holding a BaseTabViewModel variable. The constructor takes
 * the views as tabs, container, leftPanel, rightPanel and assigns each one to the field of the
 * same name.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.viewmodel.BaseTabViewModel;

public abstract class TabBinding extends ViewDataBinding {

  // views
  @NonNull
  public final com.google.android.material.tabs.TabLayout tabs;
  @NonNull
  public final android.widget.LinearLayout container;
  @NonNull
  public final EcgStubBindingBase leftPanel;
  @NonNull
  public final EcgStubBindingBase rightPanel;
  // variables
  protected BaseTabViewModel viewModel;

  protected TabBinding(Object _bindingComponent, View _root, int _localFieldCount
    , com.google.android.material.tabs.TabLayout tabs
    , android.widget.LinearLayout container
    , EcgStubBindingBase leftPanel
    , EcgStubBindingBase rightPanel
  ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tabs = tabs;
    this.container = container;
    this.leftPanel = leftPanel;
    this.rightPanel = rightPanel;
  }
}
