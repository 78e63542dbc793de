/*
 * Abstract binding built from two nested bindings: a library IncludeRecyclerBinding exposed as
 * recycler and a TextViewModelBinding exposed as textItem. Both are final and set by the subclass
 * constructor.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import io.galvafen.library.databinding.IncludeRecyclerBinding;

public abstract class RecyclerIncludeBinding extends ViewDataBinding {
  @NonNull
  public final IncludeRecyclerBinding recycler;

  @NonNull
  public final TextViewModelBinding textItem;


  protected RecyclerIncludeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      IncludeRecyclerBinding recycler, TextViewModelBinding textItem) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recycler = recycler;
    this.textItem = textItem;
  }
}
