package cn.dranorex.ldhealth.bind;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.databinding.ObservableBoolean;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.CheckBoxItemBinding;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

/**
 * Wraps one checkbox option. Checkbox changes go first to the listener along with the option text,
 * then into an observable flag that drives the text colour.
 */
public class HealthOptionViewModel extends BaseViewModel<ViewInterface<CheckBoxItemBinding>> {

    private ObservableBoolean checked;
    private String option;
    private OnOptionCheckedListener listener;

    public interface OnOptionCheckedListener {
        void onOptionChecked(CompoundButton buttonView, boolean isChecked, String option);
    }

    public HealthOptionViewModel(String option, OnOptionCheckedListener listener) {
        this.option = option;
        this.listener = listener;
        checked = new ObservableBoolean(false);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_health_option;
    }

    @Override
    public void onViewAttached(View view) {
        getView().getBinding().checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (listener != null) {
                    // The listener runs before setChecked, so inside the callback the checkbox
                    // already reports the new state, while getTextColor still reflects the old
                    // one.
                    listener.onOptionChecked(buttonView, isChecked, option);
                }
                setChecked(isChecked);
            }
        });
    }

    public CheckBox getCheckBox() {
        return getView().getBinding().checkBox;
    }

    public String getOption() {
        return option;
    }

    public int getTextColor() {
        return getColor(checked.get() ? R.color.font_0a : R.color.font_95);
    }

    /**
     * Drives the real checkbox, which fires the change listener above; it does nothing while the
     * view is not attached.
     */
    public void setViewChecked(boolean checked) {
        if (!isAttach()) {
            return;
        }
        getView().getBinding().checkBox.setChecked(checked);
    }

    public void setChecked(boolean checked) {
        // Skips notifyChange when the value is unchanged, avoiding redundant rebinds.
        if (this.checked.get() == checked) return;
        this.checked.set(checked);
        notifyChange();
    }
}
