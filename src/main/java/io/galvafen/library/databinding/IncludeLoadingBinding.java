/*
 * Abstract binding for the loading include layout. It exposes the image view and holds three
 * variables: an adapter, a data string and a view holder. The implementation writes these through
 * the abstract setters, and the getters here read the protected fields. Static helpers either
 * inflate include_loading or bind an existing view and cast the result to this type. The overloads
 * without a component pass DataBindingUtil's default component.
 */
package io.galvafen.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import io.galvafen.library.R;
import io.galvafen.library.ui.adapter.v7.BaseAdapter;
import io.galvafen.library.ui.adapter.v7.holder.BaseViewHolder;

public abstract class IncludeLoadingBinding extends ViewDataBinding {
  public final AppCompatImageView imageView;

  /**
   * Backing fields shared with the implementation, which assigns them in its setters.
   */
  protected BaseAdapter mAdapter;

  protected String mData;

  protected BaseViewHolder mVh;

  protected IncludeLoadingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView imageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
  }

  /**
   * Abstract so that the generated subclass decides what storing a value involves.
   */
  public abstract void setAdapter(BaseAdapter adapter);

  public abstract void setData(String data);

  public abstract void setVh(BaseViewHolder vh);

  public BaseAdapter getAdapter() {
    return mAdapter;
  }

  public String getData() {
    return mData;
  }

  public BaseViewHolder getVh() {
    return mVh;
  }

  public static IncludeLoadingBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    // Delegates to the deprecated overload, supplying the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static IncludeLoadingBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static IncludeLoadingBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    // The component is untyped here, and the cast assumes that include_loading produces a binding
    // of this class.
    return (IncludeLoadingBinding)ViewDataBinding.inflateInternal(inflater, R.layout.include_loading, root, attachToRoot, component);
  }

  @Deprecated
  public static IncludeLoadingBinding inflate(LayoutInflater inflater,
      Object component) {
    // Passes a null parent and false for attachToRoot, so the inflated view comes back detached.
    return (IncludeLoadingBinding)ViewDataBinding.inflateInternal(inflater, R.layout.include_loading, null, false, component);
  }

  public static IncludeLoadingBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static IncludeLoadingBinding bind(View view, Object component) {
    // Binds a view that is already inflated from include_loading instead of inflating a new one.
    return (IncludeLoadingBinding)ViewDataBinding.bind(component, view, R.layout.include_loading);
  }
}
