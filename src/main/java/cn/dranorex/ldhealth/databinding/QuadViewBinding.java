/*
 * Abstract ViewDataBinding base built from four nested bindings, EmptyBaseBinding, ButtonBinding,
 * FooterBinding and ImageViewBinding, exposed as headerView, contentView, footerView and
 * actionBar. The constructor takes them in that order after the usual three ViewDataBinding
 * arguments and declares no variable.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class QuadViewBinding extends ViewDataBinding {

  // views
  @NonNull
  public final EmptyBaseBinding headerView;
  @NonNull
  public final ButtonBinding contentView;
  @NonNull
  public final FooterBinding footerView;
  @NonNull
  public final ImageViewBinding actionBar;

  protected QuadViewBinding(Object _bindingComponent, View _root, int _localFieldCount
    , EmptyBaseBinding headerView
    , ButtonBinding contentView
    , FooterBinding footerView
    , ImageViewBinding actionBar
  ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerView = headerView;
    this.contentView = contentView;
    this.footerView = footerView;
    this.actionBar = actionBar;
  }
}
