/*
 * Click handler for the friend-request header's edit text. It flips the list's editing flag, swaps
 * the label between "edit" and "finish", shows or hides the delete footer, and then pushes the new
 * edit state to every row.
 */
package cn.dranorex.ldhealth.viewmodel.me;

import android.view.View;

import cn.dranorex.ldhealth.R;

class EditToggleListener implements View.OnClickListener{
    final FriendRequestAttachListener attachListener;

    EditToggleListener(FriendRequestAttachListener attachListener){
        this.attachListener = attachListener;
    }

    @Override
    public void onClick(View v) {
        attachListener.viewModel.setEditing(!attachListener.viewModel.isEditing());
        if (!attachListener.viewModel.isEditing()){
            attachListener.textViewModel.setText(attachListener.viewModel.getString(R.string.me_msg_edit));
            // setChecked on the footer controls the footer's visibility, not a checkbox, so
            // leaving edit mode hides the delete bar.
            attachListener.viewModel.footer.setChecked(false);
        } else {
            attachListener.textViewModel.setText(attachListener.viewModel.getString(R.string.finish));
            attachListener.viewModel.footer.setChecked(true);
        }

        // This relies on the footer having been attached already, since footer is only assigned in
        // onFooterAttached.
        attachListener.viewModel.refreshItemEditState();
    }
}
