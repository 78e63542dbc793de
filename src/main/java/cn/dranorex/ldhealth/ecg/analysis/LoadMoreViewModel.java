/*
 * Backs a tappable "load more" row in the ECG list. The click listener from getClickListener
 * forwards this row's view holder to the listener given at construction, which does the actual
 * loading.
 */
package cn.dranorex.ldhealth.ecg.analysis;

import android.view.View;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.EmptyBinding;

import io.galvafen.library.ui.adapter.v7.holder.BaseViewHolder;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.AdapterInterface;

public class LoadMoreViewModel extends BaseViewModel<AdapterInterface<EmptyBinding>> {

    private OnLoadMoreListener listener;

    public LoadMoreViewModel(OnLoadMoreListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_ecg_list_load_more;
    }

    @Override
    public void onViewAttached(View view) {

    }

    /**
     * Returns a new listener on each call. A null listener makes the click do nothing, and the
     * holder is fetched when the click happens rather than when the listener is created.
     */
    public View.OnClickListener getClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLoadMore(getView().getViewHolder());
                }
            }
        };
    }

    public interface OnLoadMoreListener {
        void onLoadMore(BaseViewHolder holder);
    }
}
