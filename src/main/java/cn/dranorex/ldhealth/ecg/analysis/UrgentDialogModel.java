/*
 * Backs the urgent dialog layout. It exposes title and message getters, an extra offset of zero,
 * and a click listener for each of the dialog's buttons. The dismiss listener closes the dialog
 * that the view interface hosts.
 */
package cn.dranorex.ldhealth.ecg.analysis;

import android.view.View;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.UrgentDialogBinding;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.DialogInterface;

public class UrgentDialogModel extends BaseViewModel<DialogInterface<UrgentDialogBinding>> {

    private String title;
    private String message;

    /**
     * Dismisses through getView(), so the click must arrive while the model is still attached to
     * its dialog.
     */
    public View.OnClickListener createDismissListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getView().getDialog().dismiss();
            }
        };
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public void onViewAttached(View view) {

    }

    /**
     * Always returns zero.
     */
    public int getExtraOffset() {
        return 0;
    }

    public View.OnClickListener createConfirmListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        };
    }

    public View.OnClickListener createCancelListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        };
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.dialog_urgent;
    }
}
