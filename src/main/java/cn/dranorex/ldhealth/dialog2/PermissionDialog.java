/*
 * Shows the dialog_ble_scan_permission text in a SimpleDialogViewModel dialog whose only action is
 * to close.
 */
package cn.dranorex.ldhealth.dialog2;

import android.content.Context;
import android.view.View;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.EditTextBinding;
import cn.dranorex.ldhealth.model2.SimpleDialogViewModel;

import io.galvafen.library.viewmodel.ViewModelMaterialDialog;

public class PermissionDialog extends ViewModelMaterialDialog<EditTextBinding, SimpleDialogViewModel> {

    public PermissionDialog(Context context) {
        super(context);
    }

    @Override
    public SimpleDialogViewModel createViewModel() {
        // No permission request is made here: the second slot is null and the third listener only
        // dismisses.
        SimpleDialogViewModel viewModel = new SimpleDialogViewModel(getString(R.string.dialog_ble_scan_permission), null, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        return viewModel;
    }

    @Override
    public void onViewAttached(SimpleDialogViewModel viewModel) {

    }
}
