/*
 * Drives the footer of the breath setting page. It holds three values: a number from 1 to 120
 * shown in a read-only edit text, the check box state, and a minutes value pushed in by the page
 * through setMinutes. showValuePicker lets the user change the number in a bottom dialog.
 * submitSettings packs minutes, number and check state into BreatheTrainingSettingData and posts
 * it sticky on "training_setting", where TrainingFragmentViewModel reads it. It then opens
 * SelectionDialog if a device is connected, or DeviceConnectActivity if not.
 */
package cn.dranorex.ldhealth.breath;

import android.text.InputType;
import android.view.View;
import android.widget.CompoundButton;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;
import cn.nortevex.ldlogic.sdkapi.LDDeviceDataManager;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.CheckEditBaseBinding;
import cn.dranorex.ldhealth.bus.RxBus2;
import cn.dranorex.ldhealth.model.BreatheTrainingSettingData;
import cn.dranorex.ldhealth.dialog2.SelectionDialog;
import cn.dranorex.ldhealth.view.activity.breathe.DeviceConnectActivity;
import cn.dranorex.ldhealth.model2.PickerViewModel;
import cn.dranorex.ldhealth.model2.TwoButtonViewModel;

import io.galvafen.library.ui.dialog.BottomRecyclerDialog;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;
import io.galvafen.utils.common.UIHelper;

public class TrainingFooterViewModel extends BaseViewModel<ViewInterface<CheckEditBaseBinding>> {
    /**
     * Index i holds the label for i + 1, so a value v sits at index v - 1. Both the picker's start
     * position and the label-to-value parse rely on this.
     */
    private static String[] numberLabels = new String[120];

    static {
        for (int i = 0; i < 120; ++i) {
            numberLabels[i] = (i + 1) + "";
        }
    }

    /**
     * Stays 10 until the page calls setMinutes.
     */
    private int minutes = 10;
    /**
     * The picked number, kept in the range 1 to 120 by the labels it is read from; starts at 1.
     */
    private int selectedValue = 1;

    private boolean checked;

    @Override
    public void onViewAttached(View view) {
        UIHelper.changeEditTextCursor(getView().getBinding().editText, R.drawable.shape_cursor_white);
        getView().getBinding().editText.clearFocus();
        // With TYPE_NULL the text gets no typed input, so it changes only through setText after
        // the picker confirms.
        getView().getBinding().editText.setInputType(InputType.TYPE_NULL);
        getView().getBinding().editText.setText(selectedValue + "");
        getView().getBinding().checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checked = isChecked;
            }
        });
        // The listener above reports only later changes, so the box's current state is read once
        // here.
        checked = getView().getBinding().checkBox.isChecked();
    }

    public void setMinutes(int minutes) {
        this.minutes = minutes;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_res_train_footer;
    }

    public void submitSettings() {
        logger.d("current" + selectedValue + " isConnected: " + LDDeviceDataManager.sharedInstance().isDeviceConnected());
        // The data is posted sticky, so the training page receives it when it subscribes after
        // being opened from here.
        BreatheTrainingSettingData settingData = new BreatheTrainingSettingData(minutes, selectedValue, checked);
        RxBus2.getInstance().postSticky(settingData, "training_setting");
        // With a device connected, the flow continues in SelectionDialog; otherwise
        // DeviceConnectActivity is started with argument 1.
        if (LDDeviceDataManager.sharedInstance().isDeviceConnected())
            new SelectionDialog(getView().getContext(), false).show();
        else
            getView().getContext().startActivity(DeviceConnectActivity.newIntent(getView().getContext(), 1));
    }

    public void showValuePicker() {
        final BottomRecyclerDialog dialog = new BottomRecyclerDialog(getContext());
        // The picker writes pickedValue on every scroll; selectedValue takes it only on confirm,
        // and the old value is kept here for cancel to restore.
        final int previousValue = selectedValue;
        final int[] pickedValue = {selectedValue};
        dialog.getAdapter().add(new TwoButtonViewModel(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedValue = pickedValue[0];
                logger.d("current" + selectedValue);
                getView().getBinding().editText.setText(selectedValue + "");
                dialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // restore the value from before the picker was opened
                selectedValue = previousValue;
                dialog.dismiss();
            }
        }));
        // The picker opens on the current value, e.g. selectedValue 1 starts at index 0.
        dialog.getAdapter().add(new PickerViewModel(numberLabels, selectedValue - 1, new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                if (picker.getDisplayedValues() == null || picker.getDisplayedValues().length <= 0)
                    pickedValue[0] = 1;
                // The label at the new index is parsed back to a number, e.g. index 4 holds "5",
                // giving 5.
                pickedValue[0] = Integer.valueOf(picker.getDisplayedValues()[newVal]);
            }
        }));
        dialog.show(true);
    }
}
