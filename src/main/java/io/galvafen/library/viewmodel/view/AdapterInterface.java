/*
 * Lets a list item's view model reach its view holder besides binding and context.
 */
package io.galvafen.library.viewmodel.view;

import androidx.databinding.ViewDataBinding;

import io.galvafen.library.ui.adapter.v7.holder.BaseViewHolder;

/**
 * 列表项视图，可以拿到所在的 view holder
 */
public interface AdapterInterface<B extends ViewDataBinding> extends ViewInterface<B> {

    BaseViewHolder getViewHolder();
}
