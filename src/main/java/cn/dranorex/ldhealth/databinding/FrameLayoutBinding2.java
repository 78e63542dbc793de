/*
 * Abstract binding base that exposes a single FrameLayout, passed in by a subclass, as the public
 * field container.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class FrameLayoutBinding2 extends ViewDataBinding {
  public final android.widget.FrameLayout container;

  protected FrameLayoutBinding2(Object _bindingComponent, View _root, int _localFieldCount, android.widget.FrameLayout container) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
  }
}
