/*
 * Abstract ViewDataBinding base exposing two nested ImagePairBinding instances, leftButton and
 * rightButton, and an EditTextActionViewModel variable. The constructor forwards its first three
 * arguments to ViewDataBinding and stores the two bindings in argument order.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.model2.EditTextActionViewModel;

public abstract class PairButtonBinding extends ViewDataBinding {

  // views
  @NonNull
  public final ImagePairBinding leftButton;
  @NonNull
  public final ImagePairBinding rightButton;
  // variables
  protected EditTextActionViewModel viewModel;

  protected PairButtonBinding(Object _bindingComponent, View _root, int _localFieldCount
    , ImagePairBinding leftButton
    , ImagePairBinding rightButton
  ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.leftButton = leftButton;
    this.rightButton = rightButton;
  }
}
