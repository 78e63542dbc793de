/*
 * Abstract binding base for a row built from two RelativeLayouts with title and subtitle texts. It
 * adds nothing to ViewDataBinding beyond this constructor.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class RelativeRowBinding extends ViewDataBinding {

  protected RelativeRowBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.RelativeLayout firstLayout, android.widget.RelativeLayout secondLayout, android.widget.TextView titleText, android.widget.TextView subtitleText) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
