/*
 * Abstract ViewDataBinding base holding a DeviceDropDialogViewModel variable and exposing two
 * TextViews, title and subtitle. Its constructor takes four views in the order icon, title,
 * subtitle, ratio, and keeps the second and third as fields.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.breath.DeviceDropDialogViewModel;

public abstract class PairTextBinding extends ViewDataBinding {

  // views
  @NonNull
  public final android.widget.TextView title;
  @NonNull
  public final android.widget.TextView subtitle;
  // variables
  protected DeviceDropDialogViewModel viewModel;

  protected PairTextBinding(Object _bindingComponent, View _root, int _localFieldCount
    , android.widget.ImageView icon
    , android.widget.TextView title
    , android.widget.TextView subtitle
    , android.widget.TextView ratio
  ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.title = title;
    this.subtitle = subtitle;
  }
}
