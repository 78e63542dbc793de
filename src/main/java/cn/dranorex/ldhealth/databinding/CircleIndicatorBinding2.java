/*
 * Abstract binding base that exposes a single CircleIndicator view, passed in by a subclass
 * constructor, as the public field indicator.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.view.widget.hrv.indicator.CircleIndicator;

public abstract class CircleIndicatorBinding2 extends ViewDataBinding {
  public final CircleIndicator indicator;

  protected CircleIndicatorBinding2(Object _bindingComponent, View _root, int _localFieldCount, CircleIndicator indicator) {
    super(_bindingComponent, _root, _localFieldCount);
    this.indicator = indicator;
  }
}
