/*
 * Abstract ViewDataBinding base exposing a RelativeHRRingView as ringView and declaring no binding
 * variable. The constructor passes its first three arguments to ViewDataBinding and keeps the ring
 * view.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.view.widget.RelativeHRRingView;

public abstract class HRRingBinding extends ViewDataBinding {

  // views
  @NonNull
  public final RelativeHRRingView ringView;

  protected HRRingBinding(Object _bindingComponent, View _root, int _localFieldCount
    , RelativeHRRingView ringView
  ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ringView = ringView;
  }
}
