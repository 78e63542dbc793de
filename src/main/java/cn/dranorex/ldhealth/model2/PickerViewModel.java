/*
 * Drives a NumberPickerView item. The constructor captures the values to show, the starting index
 * and a change listener. onViewAttached wires the listener at once but defers loading the values
 * to a Runnable posted on the view.
 */
package cn.dranorex.ldhealth.model2;

import android.view.View;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.PickerBinding;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

public class PickerViewModel extends BaseViewModel<ViewInterface<PickerBinding>> {

    private String[] displayValues;
    private int selectedIndex;
    private NumberPickerView.OnValueChangeListener valueChangedListener;

    public PickerViewModel(String[] displayValues, int selectedIndex, NumberPickerView.OnValueChangeListener valueChangedListener) {
        this.displayValues = displayValues;
        this.selectedIndex = selectedIndex;
        this.valueChangedListener = valueChangedListener;
    }

    @Override
    public void onViewAttached(View view) {
        getView().getBinding().picker.setOnValueChangedListener(this.valueChangedListener);
        // The values are filled in and the index selected in a posted Runnable, so they run after
        // the current UI-thread work instead of inside the attach call. With null displayValues
        // the picker keeps the values from its layout and selectedIndex is ignored.
        view.post(new Runnable() {
            @Override
            public void run() {
                if(displayValues!= null) {
                    getView().getBinding().picker.refreshByNewDisplayedValues(displayValues);
                    getView().getBinding().picker.setValue(selectedIndex);
                }
            }
        });
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_picker;
    }
}
