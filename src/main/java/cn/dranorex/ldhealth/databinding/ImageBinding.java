/*
 * Abstract ViewDataBinding base holding a DeviceCheckViewModel variable for subclasses. Its
 * constructor stores the second ImageView argument as icon after forwarding the first three
 * arguments to ViewDataBinding.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.bind.DeviceCheckViewModel;

public abstract class ImageBinding extends ViewDataBinding {

  // views
  @NonNull
  public final android.widget.ImageView icon;
  // variables
  protected DeviceCheckViewModel viewModel;

  protected ImageBinding(Object _bindingComponent, View _root, int _localFieldCount
    , android.widget.ImageView placeholder
    , android.widget.ImageView icon
    , android.widget.LinearLayout root
  ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
  }
}
