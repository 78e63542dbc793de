/*
 * View model for a list built on include_recycler. It owns one ViewModelAdapter and a layout
 * manager fixed at creation by one of two factories. Getters expose the adapter, manager, span
 * lookup, over-scroll and padding, and the two setters call notifyChange so bound expressions read
 * them again. Lifecycle calls go first to its children, then to every view model item in the
 * adapter; destroy also detaches each item.
 */
package io.galvafen.library.viewmodel;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.galvafen.library.R;
import io.galvafen.library.databinding.IncludeRecyclerBinding;
import io.galvafen.library.ui.adapter.v7.ViewModelAdapter;
import io.galvafen.library.viewmodel.view.ViewInterface;

import java.util.ArrayList;

/**
 * 列表 view model（布局 include_recycler）：持有一个 ViewModelAdapter 和布局管理器，
 * 把生命周期转给列表中的 view model。
 */
public class RecyclerViewModel<T extends BaseViewModel, B extends ViewDataBinding>
        extends BaseViewModel<ViewInterface<IncludeRecyclerBinding>> {

    private final ViewModelAdapter adapter = new ViewModelAdapter();

    private final RecyclerView.LayoutManager layoutManager;

    /**
     * Set only by the grid factory; null for linear lists.
     */
    private GridLayoutManager.SpanSizeLookup spanSizeLookup;

    private boolean overScroll = true;

    private int padding;

    /**
     * Private, so instances come only from linerLayout or gridLayout.
     */
    private RecyclerViewModel(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    /**
     * 竖排列表里高为 MATCH_PARENT 的项按内容量高（项的 view model 默认给 MATCH_PARENT，要的是内容高），
     * 不撑满整个列表
     */
    public static <T extends BaseViewModel, B extends ViewDataBinding> RecyclerViewModel<T, B> linerLayout(Context context, int orientation) {
        return new RecyclerViewModel<>(new LinearLayoutManager(context, orientation, false) {
            @Override
            public void measureChildWithMargins(View child, int widthUsed, int heightUsed) {
                ViewGroup.LayoutParams params = child.getLayoutParams();
                // The original value is saved and restored after measuring, so the item's params
                // stay MATCH_PARENT.
                int height = params.height;
                // Applies only while scrolling vertically; horizontal lists measure items
                // unchanged.
                if (canScrollVertically() && height == ViewGroup.LayoutParams.MATCH_PARENT) {
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                super.measureChildWithMargins(child, widthUsed, heightUsed);
                params.height = height;
            }
        });
    }

    /**
     * 加载更多行占满一整行
     */
    public static <T extends BaseViewModel, B extends ViewDataBinding> RecyclerViewModel<T, B> gridLayout(Context context, int spanCount, int orientation) {
        RecyclerViewModel<T, B> viewModel = new RecyclerViewModel<>(new GridLayoutManager(context, spanCount, orientation, false));
        viewModel.spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With spanCount 3, a normal position takes 1 of 3 columns and the load-more
                // position takes all 3.
                return viewModel.adapter.isLoadMorePosition(position) ? spanCount : 1;
            }
        };
        return viewModel;
    }

    public ViewModelAdapter getAdapter() {
        return adapter;
    }

    /**
     * @return 绑定前为 null
     */
    public RecyclerView getRecyclerView() {
        // Null before attach and after the view is cleared.
        return isAttach() ? getView().getBinding().recyclerView : null;
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return layoutManager;
    }

    public RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }

    public GridLayoutManager.SpanSizeLookup getSpanSizeLookup() {
        return spanSizeLookup;
    }

    public boolean isOverScroll() {
        return overScroll;
    }

    public void isOverScroll(boolean overScroll) {
        this.overScroll = overScroll;
        // notifyChange marks every property as changed, not just this one.
        notifyChange();
    }

    public int getPadding() {
        return padding;
    }

    public void padding(int padding) {
        this.padding = padding;
        notifyChange();
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.include_recycler;
    }

    @Override
    public void onViewAttached(View view) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Iterates a copy, so callbacks that change the adapter data do not break the loop.
        for (Object item : new ArrayList<>(adapter.getData())) {
            if (item instanceof BaseViewModel) {
                ((BaseViewModel) item).onResume();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        for (Object item : new ArrayList<>(adapter.getData())) {
            if (item instanceof BaseViewModel) {
                ((BaseViewModel) item).onPause();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Children are destroyed first, then the list items.
        super.onDestroy();
        for (Object item : new ArrayList<>(adapter.getData())) {
            if (item instanceof BaseViewModel) {
                ((BaseViewModel) item).onDestroy();
                // Each item is detached after it is destroyed, so its view is cleared even if the
                // item is not on screen.
                ViewModelHelper.detach((BaseViewModel) item);
            }
        }
    }
}
