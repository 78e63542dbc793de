/*
 * Shows the dialog_cancel_friend text through a SimpleDialogViewModel on an EditTextBinding
 * layout, and its only action is to close itself.
 */
package cn.dranorex.ldhealth.dialog2;

import android.content.Context;
import android.view.View;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.EditTextBinding;
import cn.dranorex.ldhealth.model2.SimpleDialogViewModel;

import io.galvafen.library.viewmodel.ViewModelMaterialDialog;

/**
 * 解除关注Dialog
 */
public class CancelFriendDialog extends ViewModelMaterialDialog<EditTextBinding, SimpleDialogViewModel> {

    public CancelFriendDialog(Context context) {
        super(context);
    }

    @Override
    public SimpleDialogViewModel createViewModel() {
        // The second listener slot is null and the third only dismisses, so nothing is posted or
        // changed here beyond hiding the dialog.
        SimpleDialogViewModel viewModel = new SimpleDialogViewModel(getString(R.string.dialog_cancel_friend), null, new View.OnClickListener() {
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
