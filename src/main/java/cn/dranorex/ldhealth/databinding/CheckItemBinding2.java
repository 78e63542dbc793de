/*
 * Abstract binding base that exposes a checkbox and title, subtitle and trailing texts as public
 * fields. It also keeps a protected UrgentMessageItemViewModel variable for a subclass to bind
 * onto those views.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.viewmodel.me.UrgentMessageItemViewModel;

public abstract class CheckItemBinding2 extends ViewDataBinding {
  protected UrgentMessageItemViewModel mCheckItem;
  public final android.widget.CheckBox checkBox;
  public final android.widget.TextView titleText;
  public final android.widget.TextView subtitleText;
  public final android.widget.TextView trailingText;

  /**
   * _localFieldCount is passed straight to ViewDataBinding, where it sets how many observables the
   * subclass can register.
   */
  protected CheckItemBinding2(Object _bindingComponent, View _root, int _localFieldCount, android.widget.CheckBox checkBox, android.widget.ImageView icon, android.widget.TextView titleText, android.widget.TextView subtitleText, android.widget.TextView trailingText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkBox = checkBox;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.trailingText = trailingText;
  }
}
