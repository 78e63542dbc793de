/*
 * Abstract binding base for a row layout. It exposes its RelativeLayout container and its title
 * and subtitle texts as public fields, and keeps a protected SomeItem variable for a subclass to
 * bind.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.bean.SomeItem;

public abstract class CheckRowBinding extends ViewDataBinding {
  protected SomeItem item;
  public final RelativeLayout container;
  public final TextView titleText;
  public final TextView subtitleText;

  /**
   * The view references are supplied by the subclass after mapping and stored exactly as passed.
   */
  protected CheckRowBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.CheckBox checkBox, RelativeLayout container, TextView titleText, TextView subtitleText, View bottomDivider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }
}
