/*
 * Single callback invoked when the list scrolls to its load-more row.
 */
package io.galvafen.library.ui.adapter.v7;

/**
 * 列表滚到加载更多行时回调
 */
public interface LoadMoreListener {

    void onLoadMore();
}
