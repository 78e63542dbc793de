/*
 * Shows a warning message and, through its single listener, opens the system Bluetooth settings
 * screen and then closes itself. An EditTextBinding layout is paired with the
 * SimpleDialogViewModel built in createViewModel.
 */
package cn.dranorex.ldhealth.dialog2;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.EditTextBinding;
import cn.dranorex.ldhealth.model2.SimpleDialogViewModel;

import io.galvafen.library.viewmodel.ViewModelMaterialDialog;

public class BluetoothSettingsDialog extends ViewModelMaterialDialog<EditTextBinding, SimpleDialogViewModel> {
    /**
     * The one-argument form delegates with cancelable set to true, so by default the user can
     * close the dialog without choosing.
     */
    public BluetoothSettingsDialog(Context context) {
        this(context, true);
    }

    @Override
    public SimpleDialogViewModel createViewModel() {
        SimpleDialogViewModel viewModel = new SimpleDialogViewModel(getString(R.string.dialog_warning_content), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转到系统蓝牙设置页面
                Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                // The settings activity is started from the clicked view's context, and the dialog
                // is dismissed only after the intent has been sent.
                view.getContext().startActivity(intent);
                //跳转完毕之后，立即dismiss
                BluetoothSettingsDialog.this.dismiss();
            }
        });
        return viewModel;
    }

    public BluetoothSettingsDialog(Context context, boolean cancelable) {
        super(context, cancelable);
    }

    @Override
    public void onViewAttached(SimpleDialogViewModel viewModel) {

    }
}
