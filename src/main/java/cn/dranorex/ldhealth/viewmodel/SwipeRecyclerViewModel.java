/*
 * Same list scaffolding as HeaderFooterRecyclerViewModel, but for the include_hf_swipe_recycler
 * layout, with a SwipeRefreshLayout around the list. onAttach hands the header, footer and empty
 * panels to overridable hooks, then creates and binds the inner RecyclerViewModel and registers
 * this class for load-more events. It then sets the swipe refresh control's colours and routes its
 * refreshes to onRefresh. updateEmptyState and getSwipeRefreshLayout check isAttach first, so
 * after detach the first does nothing and the second returns null.
 */
package cn.dranorex.ldhealth.viewmodel;

import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.SwipeRecyclerBaseBinding;

import io.galvafen.library.ui.adapter.v7.LoadMoreListener;
import io.galvafen.library.ui.adapter.v7.ViewModelAdapter;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.RecyclerViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ViewInterface;
import io.galvafen.utils.util.log.Logger;
import io.galvafen.utils.util.log.LoggerFactory;

/**
 * 带下拉刷新的 header/footer recycler viewModel
 */

public abstract class SwipeRecyclerViewModel<T extends ViewInterface<SwipeRecyclerBaseBinding>>
        extends BaseViewModel<T>
        implements LoadMoreListener , SwipeRefreshLayout.OnRefreshListener {


    /**
     * Null until onAttach runs; getAdapter and getRecyclerView return null before then.
     */
    private RecyclerViewModel<BaseViewModel, ViewDataBinding> recyclerViewModel;

    /**
     * Override to change the layout manager; onAttach calls it once each time it runs.
     */
    protected RecyclerViewModel<BaseViewModel, ViewDataBinding> createRecyclerViewModel() {
        return RecyclerViewModel.linerLayout(getContext(), RecyclerView.VERTICAL);
    }

    private ObservableBoolean loadingVisible = new ObservableBoolean(true);

    private ObservableBoolean refreshEnabled = new ObservableBoolean(true);

    private ObservableBoolean loadMoreEnabled = new ObservableBoolean(true);

    /**
     * Used only to log updateEmptyState calls that arrive while detached.
     */
    private Logger logger = LoggerFactory.getLogger(SwipeRecyclerViewModel.class.getSimpleName());

    public void setRefreshEnabled(boolean refreshEnabled) {
        this.refreshEnabled.set(refreshEnabled);
    }

    /**
     * 当viewModel 所持有的recyclerViewModel 所持有的items 发生变化时
     * 调用此方法，会自动fix view
     */
    public void updateEmptyState() {
        // Returns early when detached, so a data callback that arrives after the screen is gone
        // touches no views.
        if (!isAttach()) {
            logger.d("call: View Model Detached");
            return;
        }
        // The loading view is hidden whether or not the list is empty.
        getLoadingView().setVisibility(View.GONE);
        if (getAdapter().size() == 0) {
            getEmptyView().setVisibility(View.VISIBLE);

        } else {
            getEmptyView().setVisibility(View.GONE);
        }
    }


    public ViewModelAdapter getAdapter() {
        if (recyclerViewModel == null) return null;
        return recyclerViewModel.getAdapter();
    }

    public RecyclerView getRecyclerView() {
        if (recyclerViewModel == null) return null;
        return recyclerViewModel.getRecyclerView();
    }


    @Override
    public void onAttach() {
        super.onAttach();
        onHeaderAttached(getHeaderView());
        onFooterAttached(getFooterView());
        onEmptyAttached(getEmptyView());
        recyclerViewModel = createRecyclerViewModel();
        // Binds into recyclerInclude; the hooks above run before this, so they cannot use
        // getAdapter yet.
        ViewModelHelper.bind(getView().getBinding().recyclerInclude, this, recyclerViewModel);
        getAdapter().setLoadMoreListener(this);
        // Sets the colours the refresh spinner cycles through.
        getSwipeRefreshLayout().setColorSchemeResources(R.color.refresh_one, R.color.refresh_two, R.color.refresh_three);
        // Routes pull-to-refresh gestures to onRefresh below.
        getSwipeRefreshLayout().setOnRefreshListener(this);

    }

    public void onHeaderAttached(ViewGroup headerView) {

    }

    @Override
    public void onRefresh() {
        // While the loading view is showing, a pull is cancelled at once by stopping the spinner.
        // Otherwise nothing here stops it, so an override that reloads should call
        // setRefreshing(false) when it finishes.
        if (getLoadingView().getVisibility()==View.VISIBLE){
            getSwipeRefreshLayout().setRefreshing(false);
        }
    }

    public ViewGroup getEmptyView() {
        return getView().getBinding().contentLayout;
    }

    public ViewGroup getFooterView() {
        return getView().getBinding().emptyLayout;
    }


    public ViewGroup getHeaderView() {
        return getView().getBinding().errorLayout;
    }

    /**
     * Hook for subclasses to fill the footer panel; empty by default.
     */
    public void onFooterAttached(ViewGroup footerView) {

    }

    public void onEmptyAttached(ViewGroup emptyView) {

    }

    /**
     * @return 当前item 的layout id
     */
    @Override
    public int getItemLayoutId() {
        return R.layout.include_hf_swipe_recycler;
    }

    /**
     * Empty by default; subclasses override it to load the next page.
     */
    @Override
    public void onLoadMore() {

    }

    public ObservableBoolean getLoadingVisible() {
        return loadingVisible;
    }

    public ObservableBoolean getLoadMoreEnabled() {
        return loadMoreEnabled;
    }

    public ObservableBoolean getRefreshEnabled() {
        return refreshEnabled;
    }

    public View getLoadingView() {
        return getView().getBinding().progressBar;
    }

    public RecyclerViewModel<BaseViewModel, ViewDataBinding> getRecyclerViewModel() {
        return recyclerViewModel;
    }

    /**
     * Returns null while detached, so callers that may run outside the attached period should
     * check the result.
     */
    public SwipeRefreshLayout getSwipeRefreshLayout() {
        if (!isAttach()){
            return null;
        }else{
            return getView().getBinding().swipeRefresh;
        }
    }

}
