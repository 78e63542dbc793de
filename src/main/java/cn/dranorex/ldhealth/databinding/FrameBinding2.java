/*
 * Abstract ViewDataBinding base exposing one FrameLayout as the public frame field. The
 * constructor forwards the binding component, root and local field count, then stores the frame.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class FrameBinding2 extends ViewDataBinding {

  // views
  @NonNull
  public final android.widget.FrameLayout frame;

  protected FrameBinding2(Object _bindingComponent, View _root, int _localFieldCount
    , android.widget.FrameLayout frame
  ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.frame = frame;
  }
}
