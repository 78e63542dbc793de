/*
 * Holds the title for a divider row in the ECG list as an observable field; setTitle pushes a new
 * value into the field so views bound to getTitle refresh.
 */
package cn.dranorex.ldhealth.ecg.analysis;

import android.view.View;

import androidx.databinding.ObservableField;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.KeyBinding;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

public class GroupDividerViewModel extends BaseViewModel<ViewInterface<KeyBinding>> {

    /**
     * Starts as an empty string, so a divider bound before setTitle shows blank text rather than
     * null.
     */
    private ObservableField<String> title = new ObservableField<>("");

    public ObservableField<String> getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title.set(title);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_ecg_list_group_divider;
    }

    @Override
    public void onViewAttached(View view) {

    }
}
