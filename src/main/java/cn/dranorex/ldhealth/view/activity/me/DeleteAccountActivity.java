/*
 * Hosts the account-deletion dialog screen with a DialogButtonsBinding layout; all added behavior
 * comes from DeleteAccountViewModel, which is built without arguments.
 */
package cn.dranorex.ldhealth.view.activity.me;

import android.content.Context;
import android.content.Intent;

import cn.dranorex.ldhealth.databinding.DialogButtonsBinding;
import cn.dranorex.ldhealth.viewmodel.me.DeleteAccountViewModel;

import io.galvafen.library.viewmodel.ViewModelActivity;

public class DeleteAccountActivity extends ViewModelActivity<DialogButtonsBinding, DeleteAccountViewModel> {

    /**
     * Returns the intent for the caller to launch; no extras are attached, so the screen has no
     * input.
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, DeleteAccountActivity.class);
    }

    @Override
    public DeleteAccountViewModel createViewModel() {
        return new DeleteAccountViewModel();
    }

    @Override
    public void onViewAttached(DeleteAccountViewModel viewModel) {

    }
}
