/*
 * Abstract binding for the recycler include layout. It exposes its RecyclerView and one variable,
 * a RecyclerViewModel, which the implementation stores and observes. Static helpers inflate
 * include_recycler or bind an existing view and cast the result to this type. The overloads
 * without a component fall back to DataBindingUtil's default component.
 */
package io.galvafen.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import io.galvafen.library.R;
import io.galvafen.library.viewmodel.RecyclerViewModel;

public abstract class IncludeRecyclerBinding extends ViewDataBinding {
  public final RecyclerView recyclerView;

  /**
   * The model the implementation reads in its binding pass. The implementation's setData assigns
   * it.
   */
  protected RecyclerViewModel mData;

  protected IncludeRecyclerBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
  }

  /**
   * Abstract because the implementation also registers the model for change notifications and
   * schedules a rebind.
   */
  public abstract void setData(RecyclerViewModel data);

  public RecyclerViewModel getData() {
    return mData;
  }

  public static IncludeRecyclerBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    // Supplies the default component and delegates to the deprecated four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static IncludeRecyclerBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static IncludeRecyclerBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    // The cast assumes that include_recycler is bound by this class. The component parameter is
    // untyped.
    return (IncludeRecyclerBinding)ViewDataBinding.inflateInternal(inflater, R.layout.include_recycler, root, attachToRoot, component);
  }

  @Deprecated
  public static IncludeRecyclerBinding inflate(LayoutInflater inflater,
      Object component) {
    // A null parent and false for attachToRoot return a detached view.
    return (IncludeRecyclerBinding)ViewDataBinding.inflateInternal(inflater, R.layout.include_recycler, null, false, component);
  }

  public static IncludeRecyclerBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static IncludeRecyclerBinding bind(View view, Object component) {
    // Binds an existing include_recycler view rather than inflating a new one.
    return (IncludeRecyclerBinding)ViewDataBinding.bind(component, view, R.layout.include_recycler);
  }
}
