/*
 * Abstract ViewDataBinding base pairing an ImageView icon with a TextView label and holding a
 * FriendSearchItemViewModel variable. The constructor forwards its first three arguments to
 * ViewDataBinding and stores the two views in the order given.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.viewmodel.me.FriendSearchItemViewModel;

public abstract class ImageTextBinding extends ViewDataBinding {

  // views
  @NonNull
  public final android.widget.ImageView icon;
  @NonNull
  public final android.widget.TextView label;
  // variables
  protected FriendSearchItemViewModel viewModel;

  protected ImageTextBinding(Object _bindingComponent, View _root, int _localFieldCount
    , android.widget.ImageView icon
    , android.widget.TextView label
  ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.label = label;
  }
}
