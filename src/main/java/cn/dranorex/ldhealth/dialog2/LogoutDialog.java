/*
 * Confirms logging out and, on confirmation, posts an event over RxBus2 instead of clearing the
 * session itself.
 */
package cn.dranorex.ldhealth.dialog2;

import android.content.Context;
import android.view.View;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.bus.RxBus2;
import cn.dranorex.ldhealth.databinding.EditTextBinding;
import cn.dranorex.ldhealth.model2.SimpleDialogViewModel;

import io.galvafen.library.viewmodel.ViewModelMaterialDialog;

public class LogoutDialog extends ViewModelMaterialDialog<EditTextBinding, SimpleDialogViewModel> {

    public LogoutDialog(Context context) {
        super(context);
    }

    @Override
    public SimpleDialogViewModel createViewModel() {
        // The first listener posts true under the tag "param_logout", the same tag
        // NotifyLogoutDialog uses, then dismisses. The second listener only dismisses. Subscribers
        // to that tag, not this class, carry out the logout.
        SimpleDialogViewModel viewModel = new SimpleDialogViewModel(getString(R.string.dialog_logout_content), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RxBus2.getInstance().post(true, "param_logout");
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
