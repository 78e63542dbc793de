/*
 * Abstract binding for a single text view, exposed as text, with a nullable TabTextViewModel kept
 * in the protected model field for subclasses.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.model.TabTextViewModel;

public abstract class TextBinding extends ViewDataBinding {
  @Nullable
  protected TabTextViewModel model;

  @NonNull
  public final TextView text;


  protected TextBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView text) {
    super(_bindingComponent, _root, _localFieldCount);
    this.text = text;
  }
}
