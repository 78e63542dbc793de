/*
 * Builds and immediately shows a two-button confirmation dialog whose title and button labels come
 * from string resources and whose positive button uses the primary colour.
 */
package cn.dranorex.ldhealth.dialog;

import android.content.Context;
import android.content.DialogInterface;

import cn.dranorex.ldhealth.R;

import com.afollestad.materialdialogs.MaterialDialog;

public class DialogHelper {
    /**
     * Only the positive button gets a callback; cancelListener runs when the dialog is cancelled,
     * for example by a back press. The shown dialog is returned so the caller can dismiss it.
     */
    public static MaterialDialog showConfirmDialog (Context context, String msg,
                                                    MaterialDialog.SingleButtonCallback positiveCallback,
                                                    DialogInterface.OnCancelListener cancelListener){
        return new MaterialDialog.Builder(context)
                .content(msg)
                .title(context.getString(R.string.relative_ecg_friend_data_title))
                .negativeText(context.getString(R.string.relative_ecg_friend_data_negative))
                .positiveColor(androidx.core.content.ContextCompat.getColor(context ,R.color.colorPrimary))
                .positiveText(context.getString(R.string.relative_ecg_friend_data_positive))
                .onPositive(positiveCallback)
                .cancelListener(cancelListener)
                .show();
    }
}
