/*
 * Row holder that wraps a data binding and uses its root as the item view, so adapters can reach
 * the binding for any row.
 */
package io.galvafen.library.ui.adapter.v7.holder;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 持有一行的绑定对象
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    private final ViewDataBinding binding;

    public BaseViewHolder(ViewDataBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    public ViewDataBinding getBinding() {
        return binding;
    }
}
