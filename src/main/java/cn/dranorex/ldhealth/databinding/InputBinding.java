/*
 * Abstract binding for a single edit text that also holds an EasyEditTextViewModel, which callers
 * read back through getViewModel.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.viewmodel.EasyEditTextViewModel;

public abstract class InputBinding extends ViewDataBinding {
  /**
   * The field is protected and has no initializer, so getViewModel returns null until a subclass
   * assigns it.
   */
  @Nullable
  protected EasyEditTextViewModel viewModel;

  @NonNull
  public final EditText input;


  protected InputBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText input) {
    super(_bindingComponent, _root, _localFieldCount);
    this.input = input;
  }

  public EasyEditTextViewModel getViewModel() {
    return viewModel;
  }
}
