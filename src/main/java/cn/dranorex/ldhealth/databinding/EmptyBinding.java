/*
 * Abstract ViewDataBinding base with no views, only a protected LoadMoreViewModel variable for
 * subclasses; its constructor forwards its arguments to ViewDataBinding.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.ecg.analysis.LoadMoreViewModel;

public abstract class EmptyBinding extends ViewDataBinding {

  // variables
  protected LoadMoreViewModel viewModel;

  protected EmptyBinding(Object _bindingComponent, View _root, int _localFieldCount
  ) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
