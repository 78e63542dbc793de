/*
 * Asks the user to confirm deleting a device and, on confirmation, announces the choice over
 * RxBus2 rather than deleting anything itself.
 */
package cn.dranorex.ldhealth.dialog2;

import android.content.Context;
import android.view.View;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.bus.RxBus2;
import cn.dranorex.ldhealth.databinding.EditTextBinding;
import cn.dranorex.ldhealth.model2.SimpleDialogViewModel;

import io.galvafen.library.viewmodel.ViewModelMaterialDialog;

/**
 * 删除设备
 */
public class DeleteDeviceDialog extends ViewModelMaterialDialog<EditTextBinding, SimpleDialogViewModel> {

    public DeleteDeviceDialog(Context context) {
        super(context);
    }

    @Override
    public SimpleDialogViewModel createViewModel() {
        // The first listener posts true under the tag "device_delete" so that subscribers to that
        // tag can act, then dismisses. The second listener only dismisses, so the dialog closes
        // whichever listener fires.
        SimpleDialogViewModel viewModel = new SimpleDialogViewModel(
                getString(R.string.dialog_cancel_dev_content), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RxBus2.getInstance().post(true, "device_delete");
                dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return viewModel;
    }

    @Override
    public void onViewAttached(SimpleDialogViewModel viewModel) {

    }
}
