/*
 * Handles the server reply to a request that adds one emergency phone number, a request started by
 * AddContactClickListener. On success it appends a deletable row for the number to the owning view
 * model's list and records the number in that view model's phoneList. On failure it shows the
 * server's error message. Both paths hide the loading dialog.
 */
package cn.dranorex.ldhealth.viewmodel.me;

import android.view.Gravity;
import android.view.ViewGroup;

import cn.nortevex.ldlogic.NetCallback.OkGoCallBack;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.viewmodel.TextViewModel;

import io.galvafen.utils.common.LoadingHelper;
import io.galvafen.utils.common.ToastHelper;

class AddContactCallback implements OkGoCallBack {
    /**
     * The listener gives access to the view model whose adapter and phoneList are updated; phone
     * is the number that was sent in the request.
     */
    final AddContactClickListener listener;
    final String phone;

    AddContactCallback(final AddContactClickListener listener, final String phone) {
        this.listener = listener;
        this.phone = phone;
    }

    @Override
    public void onSuccess(String response) {
        final TextViewModel.TextViewModelBuilder textViewModelBuilder = new TextViewModel.TextViewModelBuilder();
        textViewModelBuilder.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        textViewModelBuilder.setHeight(R.dimen.dp_50);
        textViewModelBuilder.setBackgroundColor(R.color.white);
        textViewModelBuilder.setMaxLines(3);
        textViewModelBuilder.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        textViewModelBuilder.setDrawableRight(R.drawable.blue_delete);
        textViewModelBuilder.setPaddingLeft(R.dimen.dp_16);
        textViewModelBuilder.setDrawablePadding(R.dimen.dp_1);
        textViewModelBuilder.setPaddingRight(R.dimen.dp_16);
        textViewModelBuilder.setTextColor(R.color.black);
        textViewModelBuilder.setTextSize(R.dimen.font_14);
        textViewModelBuilder.setText(phone);
        // Tapping the row goes through DeleteContactClickListener, which reads phone and listener
        // back from this callback to open the delete confirmation.
        textViewModelBuilder.setOnClickListener(new DeleteContactClickListener(this));
        final TextViewModel textViewModel = textViewModelBuilder.build();
        // The row is appended at the end and phoneList is appended right after, so the row's
        // adapter position stays headerCount plus its index in phoneList, which confirmDeletePhone
        // relies on to remove it.
        listener.viewModel.getAdapter().add(textViewModel);
        listener.viewModel.getAdapter().notifyItemInserted(listener.viewModel.getAdapter().getItemCount() - 1);
        listener.viewModel.phoneList.add(phone);
        LoadingHelper.hideMaterLoading();
    }

    @Override
    public void onError(String errorMsg) {
        LoadingHelper.hideMaterLoading();
        ToastHelper.showMessage(listener.viewModel.getContext(), errorMsg);
    }
}
