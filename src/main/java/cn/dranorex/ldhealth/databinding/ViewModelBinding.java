/*
 * Abstract binding that exposes no views and only carries a nullable HeightItemViewModel in a
 * protected field for subclasses.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.bind.HeightItemViewModel;

public abstract class ViewModelBinding extends ViewDataBinding {
  @Nullable
  protected HeightItemViewModel viewModel;

  protected ViewModelBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
