/*
 * Backs an item_switch row with a title, a checked state, a text color resource and a change
 * listener. The listener is attached to the switch each time a view is attached, and setChecked
 * stores the new state and notifies BR.checked so that the bound switch follows it.
 */
package cn.dranorex.ldhealth.analysis.report;

import cn.dranorex.ldhealth.BR;
import android.view.View;
import android.widget.CompoundButton;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.SwitchItemBinding2;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

public class SwitchItemViewModel extends BaseViewModel<ViewInterface<SwitchItemBinding2>> {

    private String title;

    private boolean checked;

    private CompoundButton.OnCheckedChangeListener checkedListener;

    private int textColorRes;

    public SwitchItemViewModel(String title, boolean checked, CompoundButton.OnCheckedChangeListener checkedListener) {
        // Uses R.color.font_0a as the default text color.
        this(title, checked, checkedListener, R.color.font_0a);
    }

    public SwitchItemViewModel(String title, boolean checked, CompoundButton.OnCheckedChangeListener checkedListener, int textColorRes) {
        this.title = title;
        this.checked = checked;
        this.checkedListener = checkedListener;
        this.textColorRes = textColorRes;
    }


    @Override
    public void onViewAttached(View v) {
        // Attaching the listener on every view attach keeps a newly bound switch connected to the
        // same callback.
        getView().getBinding().switchButton.setOnCheckedChangeListener(checkedListener);
    }

    public String getTitle() {
        return title;
    }

    public int getTextColor() {
        // Resolves the stored resource id to a color value on each call.
        return getColor(textColorRes);
    }

    public boolean isChecked() {
        return checked;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_switch;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        notifyPropertyChanged(BR.checked);
    }
}
