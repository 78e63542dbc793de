/*
 * Shows a dialog that reports the firmware update available for a device, and closes when its
 * button is clicked. The constructor asks LDDeviceDataManager once for the update firmware and
 * keeps the result. hasFirmware lets a caller check that result. showFirmwareVersion writes either
 * a not-found text or the version text into the view model's message. The view model starts with
 * an empty message, so the dialog shows no text until showFirmwareVersion is called.
 */
package cn.dranorex.ldhealth.dialog2;

import android.content.Context;
import android.view.View;

import cn.nortevex.ldlogic.DataAccessLayer.Model.Device.LLModelDevice;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Device.LLModelFirmware;
import cn.nortevex.ldlogic.sdkapi.LDDeviceDataManager;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.EditTextBinding;
import cn.dranorex.ldhealth.model2.SimpleDialogViewModel;

import io.galvafen.library.viewmodel.ViewModelMaterialDialog;

public class FirmwareUpdateDialog extends ViewModelMaterialDialog<EditTextBinding, SimpleDialogViewModel> {

    /**
     * Stays null when no device was given or the manager found no update; hasFirmware and
     * showFirmwareVersion both branch on this null.
     */
    private LLModelFirmware firmware = null;

    public FirmwareUpdateDialog(Context context, LLModelDevice device) {
        super(context);
        firmware = device==null? null:LDDeviceDataManager.sharedInstance().getUpdateFirmware(device);
    }

    @Override
    public SimpleDialogViewModel createViewModel() {
        // Starts with an empty message and a null second argument; the listener does nothing but
        // close this dialog.
        return new SimpleDialogViewModel("",null,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FirmwareUpdateDialog.this.dismiss();
            }
        });
    }

    @Override
    public void onViewAttached(SimpleDialogViewModel viewModel) {

    }

    public boolean hasFirmware() {
        return firmware != null;
    }

    public void showFirmwareVersion() {
        if(firmware == null) {
            getViewModel().setMessage(getString(R.string.dialog_update_rom_content_not_found));
        } else {
            // Joins the three version parts with hyphens and passes the result as the format
            // argument of the resource string; for example major 1, minor 2 and test 3 give
            // "1-2-3".
            getViewModel().setMessage(getContext().getString(R.string.dialog_update_rom_content,firmware.versionMajor + "-" + firmware.versionMinor + "-" +firmware.versionTest));
        }
    }
}
