/*
 * Tells the user about a logout and, when they confirm, posts the same "param_logout" event as
 * LogoutDialog. Callers can replace the message with setContent and choose whether it can be
 * cancelled with setDismissible, chaining both calls.
 */
package cn.dranorex.ldhealth.dialog2;

import android.content.Context;
import android.view.View;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.bus.RxBus2;
import cn.dranorex.ldhealth.databinding.EditTextBinding;
import cn.dranorex.ldhealth.model2.SimpleDialogViewModel;

import io.galvafen.library.viewmodel.ViewModelMaterialDialog;

public class NotifyLogoutDialog extends ViewModelMaterialDialog<EditTextBinding, SimpleDialogViewModel> {
    public NotifyLogoutDialog(Context context) {
        super(context);
    }

    @Override
    public SimpleDialogViewModel createViewModel() {
        // Only one listener is supplied, and the second slot is null.
        SimpleDialogViewModel viewModel = new SimpleDialogViewModel(getString(R.string.dialog_notify_logout_default_content), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RxBus2.getInstance().post(true, "param_logout");
                dismiss();
            }
        }, null);
        return viewModel;
    }


    @Override
    public void onViewAttached(SimpleDialogViewModel simpleDialogViewModel) {

    }

    /**
     * Null or empty content is ignored, which keeps the dialog_notify_logout_default_content text.
     * The method returns this so calls can be chained.
     */
    public NotifyLogoutDialog setContent(String content) {
        if (content != null && !content.isEmpty()) {
            getViewModel().setMessage(content);
        }
        return this;
    }

    /**
     * Maps directly onto setCancelable. Pass false to force the user through the confirm listener.
     */
    public NotifyLogoutDialog setDismissible(boolean dismissible) {
        setCancelable(dismissible);
        return this;
    }
}
