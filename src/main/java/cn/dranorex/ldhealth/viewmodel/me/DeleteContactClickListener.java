/*
 * Opens the delete confirmation for the phone number of the row built by the given
 * AddContactCallback, using that callback's view model.
 */
package cn.dranorex.ldhealth.viewmodel.me;

import android.view.View;

class DeleteContactClickListener implements View.OnClickListener {
    final AddContactCallback callback;

    DeleteContactClickListener(final AddContactCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        callback.listener.viewModel.confirmDeletePhone(callback.phone);
    }
}
