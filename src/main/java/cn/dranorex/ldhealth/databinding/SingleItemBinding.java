/*
 * Abstract ViewDataBinding base exposing a nested CircleIndicatorBinding2 as content, with no
 * binding variable. The constructor's last argument is a TextView, and content is the only view it
 * keeps.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class SingleItemBinding extends ViewDataBinding {

  // views
  @NonNull
  public final CircleIndicatorBinding2 content;

  protected SingleItemBinding(Object _bindingComponent, View _root, int _localFieldCount
    , CircleIndicatorBinding2 content
    , android.widget.TextView label
  ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.content = content;
  }
}
