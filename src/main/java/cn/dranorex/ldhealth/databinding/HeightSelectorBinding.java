/*
 * Abstract binding base that exposes one HeightSelectorView as the public field heightSelector, as
 * supplied by a subclass constructor.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.view.widget.HeightSelectorView;

public abstract class HeightSelectorBinding extends ViewDataBinding {
  public final HeightSelectorView heightSelector;

  protected HeightSelectorBinding(Object _bindingComponent, View _root, int _localFieldCount, HeightSelectorView heightSelector) {
    super(_bindingComponent, _root, _localFieldCount);
    this.heightSelector = heightSelector;
  }
}
