/*
 * A dialog view model that asks the user to let the app keep running in the background, with
 * wording that depends on the phone brand. When the view attaches, it builds the message from
 * string resources and publishes it through data binding. The settings listener opens the
 * permission screen. The dismiss listener writes a per-user marker file and then closes the
 * dialog, and hasAcknowledged reads that same file back. The two methods must therefore build the
 * same path from the current login user id.
 */
package cn.dranorex.ldhealth.viewmodel.me;

import android.view.View;

import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.Util.LLHelper;
import cn.nortevex.ldlogic.Util.UtilOS;
import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.ModelBinding;
import cn.dranorex.ldhealth.view.activity.me.SelfStartPermissionActivity;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.DialogInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class BackgroundPermissionViewModel extends BaseViewModel<DialogInterface<ModelBinding>> {
    /**
     * Opens the self-start permission screen in its background-permission mode. It neither writes
     * the marker nor closes the dialog, so the prompt can appear again later.
     */
    private View.OnClickListener settingsListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SelfStartPermissionActivity.start(getContext(), SelfStartPermissionViewModel.TYPE_BACK_PERMISSION);
        }
    };
    private View.OnClickListener dismissListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The marker is written before the dialog closes. If the write fails, the exception is
            // only printed and the dialog still closes, so hasAcknowledged will return false the
            // next time.
            saveAcknowledgement();
            getView().getDialog().dismiss();
        }
    };

    private String message;

    // Persists a per-user marker so the prompt is not shown again
    private void saveAcknowledgement() {
        String userId = LDUser.sharedInstance().curLoginUserId();
        File userDir = LLHelper.getUserDir(getContext(), userId);
        // The file name is the user id plus a fixed suffix, inside that user's directory. It must
        // match the path built in hasAcknowledged, or the marker is never found.
        File ack = new File(userDir, userId + "_RBPNS");

        try (FileOutputStream fos = new FileOutputStream(ack.getAbsolutePath());
             ObjectOutputStream oos = new ObjectOutputStream(fos)) {
            // Serializes an autoboxed Boolean true, which hasAcknowledged casts back to Boolean
            // when it reads the file.
            oos.writeObject(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.dialog_request_background_permission;
    }

    @Override
    public void onViewAttached(View view) {
        // Every message is the app name, then the shared content string, then a brand-specific
        // suffix. Huawei and Honor are split again by isOreo. The Huawei and vivo suffixes take
        // the app name as a format argument.
        int brandType = UtilOS.getBrandType();
        String appName = getString(R.string.m_app_name);
        switch (brandType) {
            case UtilOS.BRAND_HUA_WEI:
            case UtilOS.BRAND_HUA_WEI_HONOR:
                if (UtilOS.isOreo()) {
                    setMessage(appName + getString(R.string.dialog_request_background_permission_content)
                            + getString(R.string.dialog_request_background_permission_content_huawei_after_oero, appName));
                } else {
                    setMessage(appName + getString(R.string.dialog_request_background_permission_content)
                            + getString(R.string.dialog_request_background_permission_content_huawei_before_oero, appName));
                }
                break;
            case UtilOS.BRAND_OPPO:
                setMessage(appName + getString(R.string.dialog_request_background_permission_content)
                        + getString(R.string.dialog_request_background_permission_content_oppo));
                break;
            case UtilOS.BRAND_XIAO_MI:
                setMessage(appName + getString(R.string.dialog_request_background_permission_content)
                        + getString(R.string.dialog_request_background_permission_content_xiaomi));
                break;
            case UtilOS.BRAND_VIVO:
                setMessage(appName + getString(R.string.dialog_request_background_permission_content)
                        + getString(R.string.dialog_request_background_permission_content_vivo, appName));
                break;
            // Brands with no case of their own reuse the Xiaomi instructions.
            default:
                setMessage(appName + getString(R.string.dialog_request_background_permission_content)
                        + getString(R.string.dialog_request_background_permission_content_xiaomi));
        }
    }

    public String getMessage() {
        return message;
    }

    public View.OnClickListener getDismissListener() {
        return dismissListener;
    }

    public View.OnClickListener getSettingsListener() {
        return settingsListener;
    }

    public boolean hasAcknowledged() {

        // With no context there is no user directory to check, so the prompt is treated as already
        // acknowledged.
        if (getContext() == null) {
            return true;
        }

        String userId = LDUser.sharedInstance().curLoginUserId();
        File userDir = LLHelper.getUserDir(getContext(), userId);
        File ack = new File(userDir, userId + "_RBPNS");

        // A missing marker file means the user has not dismissed the prompt yet.
        if (!ack.exists()) {
            return false;
        }

        try (FileInputStream fis = new FileInputStream(ack.getAbsolutePath());
             ObjectInputStream ois = new ObjectInputStream(fis)) {
            // A failure to read, deserialize, cast or unbox is caught below and falls through to
            // false.
            boolean hasAckno = (Boolean) ois.readObject();
            return hasAckno;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public void setMessage(String message) {
        this.message = message;
        // Notifies the binding property content, which the layout reads for this message.
        notifyPropertyChanged(BR.content);
    }
}
