/*
 * RecyclerView adapter in which subclasses supply the data count, layout ids and binding, and this
 * base adds an optional trailing loading row. Three flags decide whether the row exists, and
 * loading makes sure onLoadMore fires once per load. Every state change compares whether the row
 * existed before and after, and refreshes the whole list only when that changed.
 */
package io.galvafen.library.ui.adapter.v7;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import io.galvafen.library.BR;
import io.galvafen.library.R;
import io.galvafen.library.ui.adapter.v7.holder.BaseViewHolder;

/**
 * 数据绑定列表：view type 就是项的布局 id。设置了 LoadMoreListener 后，末尾多一行 include_loading，
 * 这一行被绑定时回调 onLoadMore，直到 onFinishLoadMore 结束这次加载。
 * onFinishLoadMore(true) 表示没有更多数据，加载行隐藏；onFinishLoadMore(false) 之后可以再次加载；
 * disableLoadMore() 永久去掉加载行。
 */
public abstract class BaseAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private LoadMoreListener loadMoreListener;

    private boolean loadMoreEnabled = true;

    private boolean allLoaded;

    /**
     * Set when the loading row is bound and cleared by onFinishLoadMore or disableLoadMore. It
     * stops repeated onLoadMore calls when the row is rebound during scrolling.
     */
    private boolean loading;

    /**
     * @return 数据项个数（不含加载更多行）
     */
    protected abstract int getDataCount();

    protected abstract int getDataLayoutId(int position);

    protected abstract void onBindData(BaseViewHolder holder, int position);

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        boolean hadRow = hasLoadMoreRow();
        this.loadMoreListener = loadMoreListener;
        onLoadMoreRowChanged(hadRow);
    }

    public void disableLoadMore() {
        boolean hadRow = hasLoadMoreRow();
        loadMoreEnabled = false;
        loading = false;
        onLoadMoreRowChanged(hadRow);
    }

    /**
     * @param allLoaded true：没有更多数据了
     */
    public void onFinishLoadMore(boolean allLoaded) {
        // With false the row stays, and because loading is reset, the row's next bind starts
        // another load.
        boolean hadRow = hasLoadMoreRow();
        this.allLoaded = allLoaded;
        loading = false;
        onLoadMoreRowChanged(hadRow);
    }

    public boolean isLoadMorePosition(int position) {
        // The loading row always sits right after the data, so with 10 data items it is position
        // 10.
        return hasLoadMoreRow() && position == getDataCount();
    }

    private boolean hasLoadMoreRow() {
        // All three must hold: a listener is set, loading more is not disabled, and the data is
        // not reported as complete.
        return loadMoreListener != null && loadMoreEnabled && !allLoaded;
    }

    private void onLoadMoreRowChanged(boolean hadRow) {
        if (hadRow != hasLoadMoreRow()) {
            // The whole list is refreshed rather than one row inserted or removed at
            // getDataCount().
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return getDataCount() + (hasLoadMoreRow() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Layout ids double as view types, so onCreateViewHolder can inflate the type directly,
        // and rows with the same layout share holders.
        return isLoadMorePosition(position) ? R.layout.include_loading : getDataLayoutId(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), viewType, parent, false);
        return new BaseViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (!isLoadMorePosition(position)) {
            onBindData(holder, position);
            return;
        }
        ViewDataBinding binding = holder.getBinding();
        // setVariable returns false and ignores the value if include_loading does not declare
        // adapter or vh.
        binding.setVariable(BR.adapter, this);
        binding.setVariable(BR.vh, holder);
        binding.executePendingBindings();
        if (!loading) {
            loading = true;
            // 不在列表布局过程中回调，监听者可以直接改动数据并通知
            holder.itemView.post(() -> {
                // Checked again because onFinishLoadMore or disableLoadMore may run before this
                // posted task, and then the load is skipped.
                if (loading && loadMoreListener != null) {
                    loadMoreListener.onLoadMore();
                }
            });
        }
    }
}
