/*
 * Abstract ViewDataBinding base with no fields; its constructor passes the binding component, root
 * and local field count to ViewDataBinding.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class TextBaseBinding extends ViewDataBinding {

  protected TextBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
    , android.widget.TextView label
  ) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
