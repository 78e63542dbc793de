/*
 * Backs a confirmation dialog with a checkbox, shown before connecting a device, and records a
 * per-user flag in app-private storage when the box is ticked. Both click listeners save the flag
 * if the box is checked and then close the dialog; the connect listener also opens
 * DeviceConnectActivity. shouldShowTip reads the same file, whose name is the current login user
 * id plus a fixed suffix, so the writer and the reader must keep that name in step.
 */
package cn.dranorex.ldhealth.viewmodel.me;

import android.content.Context;
import android.view.View;

import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.CheckBoxBinding;
import cn.dranorex.ldhealth.view.activity.breathe.DeviceConnectActivity;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.DialogInterface;

import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ConnectTipViewModel extends BaseViewModel<DialogInterface<CheckBoxBinding>> {
    private void markTipShown() {
        String uid = LDUser.sharedInstance().curLoginUserId();
        // MODE_PRIVATE without append replaces any earlier file, so after this call the file holds
        // a single serialized Boolean true.
        try (ObjectOutputStream oos = new ObjectOutputStream(getContext().openFileOutput(uid + "_device_connect_tip_no_show", Context.MODE_PRIVATE))) {
            oos.writeObject(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public View.OnClickListener getDismissListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getView().getBinding().checkBox.isChecked())
                    markTipShown();
                getView().getDialog().dismiss();
            }
        };
    }

    public View.OnClickListener getConnectListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getView().getBinding().checkBox.isChecked())
                    markTipShown();
                getContext().startActivity(DeviceConnectActivity.newIntent(getContext(), 0));
                getView().getDialog().dismiss();
            }
        };
    }

    /**
     * Returns true when no context is attached, false when the user's file is absent, and
     * otherwise the Boolean stored in it. A stored null or non-Boolean object throws inside the
     * try, as does any read error, and the method then returns false.
     */
    public boolean shouldShowTip() {
        if (null == getContext())
            return true;
        try {
            String uid = LDUser.sharedInstance().curLoginUserId();
            File file = new File(getContext().getFilesDir(), uid + "_device_connect_tip_no_show");
            if (!file.exists())
                return false;
            try (ObjectInputStream ois = new ObjectInputStream(getContext().openFileInput(uid + "_device_connect_tip_no_show"))) {
                return (Boolean) ois.readObject();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.dialog_connect_device_confim;
    }

    @Override
    public void onViewAttached(View view) {

    }
}
