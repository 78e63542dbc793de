/*
 * Acts as the confirm action of the add-contact dialog: it checks the typed number, then asks the
 * server to add it as an emergency phone, leaving the list update to AddContactCallback. When a
 * check fails the dialog stays open so the input can be corrected.
 */
package cn.dranorex.ldhealth.viewmodel.me;

import android.view.View;

import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.NetCallback.UrgentPhoneList;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.dialog2.EmptyContentDialog;
import cn.dranorex.ldhealth.model2.SimpleDialogViewModel;

import io.galvafen.utils.common.ToastHelper;

import java.util.ArrayList;
import java.util.List;

class AddContactClickListener implements View.OnClickListener {
    final EmergencyContactViewModel viewModel;
    final EmptyContentDialog dialog;

    AddContactClickListener(final EmergencyContactViewModel viewModel, final EmptyContentDialog dialog) {
        this.viewModel = viewModel;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        final String phone = dialog.getViewModel().getInputText();
        // Only input of exactly 11 characters passes; for example a 10-digit entry shows the phone
        // error toast, and an empty string fails the length test as well.
        if (phone.equals("") || phone.length() != 11) {
            ToastHelper.showMessage(viewModel.getContext(), viewModel.getString(R.string.me_urgent_phone_error));
            return;
        }
        // Rejecting numbers already in phoneList keeps each number once, so the indexOf lookup
        // used when deleting finds the matching row.
        if (viewModel.phoneList.contains(phone)) {
            ToastHelper.showMessage(viewModel.getContext(), viewModel.getString(R.string.me_urgent_phone_repeat));
            return;
        }
        dialog.dismiss();
        final List<UrgentPhoneList.PhoneContact> phoneList = new ArrayList<>();
        final UrgentPhoneList.PhoneContact contact = new UrgentPhoneList.PhoneContact();
        contact.phone = phone;
        phoneList.add(contact);
        // The server call takes a list, so the single number is wrapped in one PhoneContact.
        LDUser.sharedInstance().addTheUrgentPhone(phoneList, new AddContactCallback(this, phone));
    }
}
