/*
 * List item model for data binding. It holds an observable label, names R.layout.item_filter_data
 * as its row layout, and its string form is the label's current value, which is null until set.
 */
package cn.dranorex.ldhealth.model;

import androidx.databinding.BaseObservable;
import androidx.databinding.ObservableField;

import cn.dranorex.ldhealth.R;

import io.galvafen.library.ui.adapter.v7.holder.LayoutId;

public class FilterDataItem extends BaseObservable implements LayoutId {
    private ObservableField<String> label = new ObservableField<>();

    public ObservableField<String> getLabel() {
        return label;
    }

    @Override
    public String toString() {
        return label.get();
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_filter_data;
    }
}
