/*
 * Keeps a list of items and serves it to the base adapter's count, layout and bind callbacks. Add,
 * set, remove and clear change only the list, so the caller must notify the adapter afterwards or
 * RecyclerView's positions drift from the data. Each item's layout id doubles as its view type.
 * Binding sets the item as the layout's data variable and runs pending bindings at once.
 */
package io.galvafen.library.ui.adapter.v7;

import io.galvafen.library.BR;
import io.galvafen.library.ui.adapter.v7.holder.BaseViewHolder;
import io.galvafen.library.ui.adapter.v7.holder.LayoutId;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表数据。增删改不通知列表，调用者自己 notify。项须实现 LayoutId，绑定到布局的 data 变量。
 */
public class ListAdapter<T> extends BaseAdapter {

    /**
     * The only backing list; getData returns this same instance, so edits made through it also
     * skip notification.
     */
    private final List<T> data = new ArrayList<>();

    public void add(T item) {
        data.add(item);
    }

    public void add(int index, T item) {
        data.add(index, item);
    }

    public void addAll(List<? extends T> items) {
        data.addAll(items);
    }

    public void addAll(int index, List<? extends T> items) {
        data.addAll(index, items);
    }

    public T get(int position) {
        return data.get(position);
    }

    public void set(int position, T item) {
        data.set(position, item);
    }

    public T remove(int position) {
        return data.remove(position);
    }

    public void clear() {
        data.clear();
    }

    public int size() {
        return data.size();
    }

    public List<T> getData() {
        return data;
    }

    @Override
    protected int getDataCount() {
        return data.size();
    }

    @Override
    protected int getDataLayoutId(int position) {
        // An item that does not implement LayoutId fails here with ClassCastException; an item
        // returning layout X gets view type X.
        return ((LayoutId) data.get(position)).getItemLayoutId();
    }

    @Override
    protected void onBindData(BaseViewHolder holder, int position) {
        holder.getBinding().setVariable(BR.data, data.get(position));
        // Runs the bindings now rather than on the next frame, so a recycled row shows the new
        // item before it is drawn.
        holder.getBinding().executePendingBindings();
    }
}
