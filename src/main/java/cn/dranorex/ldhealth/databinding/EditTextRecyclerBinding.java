/*
 * Abstract binding for a form with two text inputs above a list. It exposes both inputs, a nested
 * header binding and a recycler view as final public fields set once by the constructor.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class EditTextRecyclerBinding extends ViewDataBinding {
  @NonNull
  public final EditText firstInput;

  @NonNull
  public final EditText secondInput;

  /**
   * The header is a nested binding rather than a view, so its own views are reached through its
   * fields.
   */
  @NonNull
  public final FourLayoutBinding header;

  @NonNull
  public final RecyclerView list;


  protected EditTextRecyclerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox checkBox, EditText firstInput, EditText secondInput,
      FourLayoutBinding header, RecyclerView list, TextView secondUnit) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstInput = firstInput;
    this.secondInput = secondInput;
    this.header = header;
    this.list = list;
  }
}
