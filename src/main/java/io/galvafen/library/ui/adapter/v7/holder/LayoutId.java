package io.galvafen.library.ui.adapter.v7.holder;

/**
 * 列表项：提供它的布局 id，也是它在列表中的 view type
 */
public interface LayoutId {

    int getItemLayoutId();
}
