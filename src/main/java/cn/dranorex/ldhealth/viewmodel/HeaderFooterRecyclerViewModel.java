/*
 * Base for screens that show a vertical list in the include_hf_recycler layout, with panels for a
 * header, a footer, an empty state and a loading indicator. onAttach first hands each panel to an
 * overridable hook. It then creates the inner RecyclerViewModel, binds it into the layout's
 * recycler slot, registers this class as the adapter's load-more listener, and finally stretches
 * the list to match_parent. Subclasses fill the adapter, then call updateEmptyState to hide the
 * loading view and show or hide the empty panel.
 */
package cn.dranorex.ldhealth.viewmodel;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.RecyclerPageBinding2;

import io.galvafen.library.ui.adapter.v7.LoadMoreListener;
import io.galvafen.library.ui.adapter.v7.ViewModelAdapter;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.RecyclerViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ViewInterface;
import io.galvafen.utils.util.log.LoggerFactory;

/**
 * 添加了一些常用的方法 和功能
 * 未添加下拉刷新，需要时使用{@link SwipeRecyclerViewModel}
 */

public abstract class HeaderFooterRecyclerViewModel<T extends ViewInterface<RecyclerPageBinding2>>
        extends BaseViewModel<T>
        implements LoadMoreListener {


    /**
     * Null until onAttach runs; getAdapter and getRecyclerView return null before then.
     */
    private RecyclerViewModel<BaseViewModel, ViewDataBinding> recyclerViewModel;

    /**
     * Override to supply another layout manager or orientation; onAttach calls it once each time
     * it runs.
     */
    protected RecyclerViewModel<BaseViewModel, ViewDataBinding> createRecyclerViewModel() {
        return RecyclerViewModel.linerLayout(getContext(), RecyclerView.VERTICAL);
    }


    private ObservableBoolean loadingVisible = new ObservableBoolean(true);

    private ObservableBoolean refreshEnabled = new ObservableBoolean(true);

    private ObservableBoolean loadMoreEnabled = new ObservableBoolean(true);

    public HeaderFooterRecyclerViewModel() {
        LoggerFactory.getLogger(HeaderFooterRecyclerViewModel.class.getSimpleName());
    }

    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        this.loadMoreEnabled.set(loadMoreEnabled);
    }

    public void setRefreshEnabled(boolean refreshEnabled) {
        this.refreshEnabled.set(refreshEnabled);
    }

    /**
     * 设置recyclerview 的高度
     *
     * @param matchParent true 高度 match_parent，false 高度 wrap_content
     */
    public void setRecyclerMatchParent(boolean matchParent) {
        // The cast means the recycler's parent in the layout must be a FrameLayout. This also
        // needs onAttach to have run, since getRecyclerView is null before then.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getRecyclerView().getLayoutParams();
        if (matchParent) {
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        // Setting the params again makes the view lay itself out with the new height.
        getRecyclerView().setLayoutParams(params);
    }

    /**
     * 当viewModel 所持有的recyclerViewModel 所持有的items 发生变化时
     * 调用此方法，会自动fix view
     */
    public void updateEmptyState() {
        // Needs onAttach first, because getAdapter is null until then; the loading view is hidden
        // in both branches.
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
        // Created after the hooks, so onHeaderAttached and the other hooks cannot use getAdapter
        // or getRecyclerView yet.
        recyclerViewModel = createRecyclerViewModel();
        ViewModelHelper.bind(getView().getBinding().recycler, this, recyclerViewModel);
        // Registers this view model so the adapter's load-more events reach onLoadMore.
        getAdapter().setLoadMoreListener(this);
        // Must follow the creation of recyclerViewModel above, because it reads the recycler's
        // layout params.
        setRecyclerMatchParent(true);
    }

    /**
     * Hook for subclasses to add views to the header panel; empty by default.
     */
    public void onHeaderAttached(ViewGroup headerView) {

    }

    public ViewGroup getEmptyView() {
        return getView().getBinding().leftPanel;
    }

    public ViewGroup getFooterView() {
        return getView().getBinding().centerPanel;
    }


    public ViewGroup getHeaderView() {
        return getView().getBinding().rightPanel;
    }

    public void onFooterAttached(ViewGroup footerView) {

    }

    /** Shows or hides the divider line above the footer. */
    public void setFooterDividerVisible(boolean visible) {
        // Only a LinearLayout footer supports dividers; any other container is left unchanged.
        if (getFooterView() instanceof android.widget.LinearLayout) {
            ((android.widget.LinearLayout) getFooterView()).setShowDividers(visible
                    ? android.widget.LinearLayout.SHOW_DIVIDER_BEGINNING : android.widget.LinearLayout.SHOW_DIVIDER_NONE);
        }
    }

    public void onEmptyAttached(ViewGroup emptyView) {

    }

    /**
     * @return 当前item 的layout id
     */
    @Override
    public int getItemLayoutId() {
        return R.layout.include_hf_recycler;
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
        return getView().getBinding().progress;
    }

    public RecyclerViewModel<BaseViewModel, ViewDataBinding> getRecyclerViewModel() {
        return recyclerViewModel;
    }


}
