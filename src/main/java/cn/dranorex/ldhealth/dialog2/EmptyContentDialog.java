/*
 * Provides a SimpleDialogViewModel-backed dialog whose message starts out empty. One constructor
 * uses the base default and the other takes an explicit cancelable flag.
 */
package cn.dranorex.ldhealth.dialog2;

import android.content.Context;
import android.view.View;

import cn.dranorex.ldhealth.databinding.EditTextBinding;
import cn.dranorex.ldhealth.model2.SimpleDialogViewModel;

import io.galvafen.library.viewmodel.ViewModelMaterialDialog;

public class EmptyContentDialog extends ViewModelMaterialDialog<EditTextBinding, SimpleDialogViewModel> {

    public EmptyContentDialog(Context context, boolean cancelable) {
        super(context, cancelable);
    }

    public EmptyContentDialog(Context context) {
        super(context);
    }

    @Override
    public SimpleDialogViewModel createViewModel() {
        // The text can be filled in through getViewModel().setMessage, the same way
        // NotifyLogoutDialog does it. The only listener, in the third slot, dismisses the dialog.
        SimpleDialogViewModel viewModel = new SimpleDialogViewModel("", null, new View.OnClickListener() {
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
