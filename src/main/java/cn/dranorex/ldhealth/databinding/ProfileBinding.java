/*
 * Abstract binding base for a layout made of included layouts: a header ButtonBinding, two
 * InputBinding items and a FooterBinding. Each is exposed as a public field, and a protected
 * ResetPasswordViewModel variable is kept for a subclass to bind.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.bind.ResetPasswordViewModel;

public abstract class ProfileBinding extends ViewDataBinding {
  protected ResetPasswordViewModel mProfileModel;
  public final ButtonBinding header;
  public final InputBinding firstItem;
  public final InputBinding secondItem;
  public final FooterBinding footer;

  protected ProfileBinding(Object _bindingComponent, View _root, int _localFieldCount, ButtonBinding header, InputBinding firstItem, InputBinding secondItem, FooterBinding footer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.header = header;
    this.firstItem = firstItem;
    this.secondItem = secondItem;
    this.footer = footer;
  }
}
