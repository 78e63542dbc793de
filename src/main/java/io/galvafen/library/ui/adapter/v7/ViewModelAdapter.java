/*
 * Binds list rows whose items are view models by attaching each one to a BindingView built from
 * the row's holder. A holder-to-view-model map records what each row shows, so the previous view
 * model is detached when the row is rebound to another item or recycled. Plain items fall back to
 * the parent's data-variable binding.
 */
package io.galvafen.library.ui.adapter.v7;

import io.galvafen.library.ui.adapter.v7.holder.BaseViewHolder;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.BindingView;
import io.galvafen.library.viewmodel.ViewModelHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 项为 view model 的列表：每次绑定一行，就把这一行作为 view model 的视图（AdapterInterface），
 * 行被另一项复用或回收时解除原 view model 的视图。
 */
public class ViewModelAdapter extends ListAdapter<Object> {

    /**
     * Holds at most one entry per holder; release removes it.
     */
    private final Map<BaseViewHolder, BaseViewModel> boundViewModels = new HashMap<>();

    @Override
    protected void onBindData(BaseViewHolder holder, int position) {
        Object item = get(position);
        if (!(item instanceof BaseViewModel)) {
            // A row switching from a view model to a plain item must first detach the view model
            // it held.
            release(holder);
            super.onBindData(holder, position);
            return;
        }
        BaseViewModel viewModel = (BaseViewModel) item;
        // Rebinding the same view model to the same holder skips the detach, so only the attach
        // below repeats.
        if (boundViewModels.get(holder) != viewModel) {
            release(holder);
        }
        boundViewModels.put(holder, viewModel);
        ViewModelHelper.attach(holder.getBinding(), viewModel, new BindingView<>(holder.getBinding(), holder));
    }

    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        release(holder);
        super.onViewRecycled(holder);
    }

    private void release(BaseViewHolder holder) {
        BaseViewModel viewModel = boundViewModels.remove(holder);
        // Detaches only while the view model's view is still this holder's BindingView; if it has
        // since been attached to another row, that newer attachment is left alone.
        if (viewModel != null && viewModel.getView() instanceof BindingView
                && ((BindingView) viewModel.getView()).getViewHolder() == holder) {
            ViewModelHelper.detach(viewModel);
        }
    }
}
