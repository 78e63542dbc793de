/*
 * Abstract ViewDataBinding base exposing a RecyclerView and a nested FooterBinding named header.
 * The constructor takes header before recyclerView, the reverse of the field order, and
 * HeaderRecyclerBinding fills them from binding indices 1 and 2.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class RecyclerBinding extends ViewDataBinding {

  // views
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;
  @NonNull
  public final FooterBinding header;

  protected RecyclerBinding(Object _bindingComponent, View _root, int _localFieldCount
    , FooterBinding header
    , androidx.recyclerview.widget.RecyclerView recyclerView
  ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.header = header;
    this.recyclerView = recyclerView;
  }
}
