/*
 * Abstract binding base that exposes the confirm button as a public field and keeps a protected
 * ShareViewModel variable for a subclass to bind.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.model2.ShareViewModel;

public abstract class ConfirmButtonBinding extends ViewDataBinding {
  protected ShareViewModel buttonModel;
  public final android.widget.Button confirmButton;

  /**
   * The component, root and local field count go unchanged to ViewDataBinding.
   */
  protected ConfirmButtonBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.Button confirmButton, android.widget.TextView firstTextView, android.widget.TextView secondTextView, android.widget.TextView thirdTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.confirmButton = confirmButton;
  }
}
