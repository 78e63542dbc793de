/*
 * Bindable view model for a text tab; its title sits in an ObservableField, so bound views update
 * when the title is set.
 */
package cn.dranorex.ldhealth.model;

import androidx.databinding.BaseObservable;
import androidx.databinding.ObservableField;

import cn.dranorex.ldhealth.R;

import io.galvafen.library.ui.adapter.v7.holder.LayoutId;

public class TabTextViewModel extends BaseObservable implements LayoutId{
    private ObservableField<String> title = new ObservableField<>();

    public ObservableField<String> getTitle() {
        return title;
    }

    @Override
    public String toString() {
        return "TabText{" +
                "title=" + title +
                '}';
    }

    @Override
    public int getItemLayoutId() {
        // Selects the item_tab layout for this model.
        return R.layout.item_tab;
    }
}
