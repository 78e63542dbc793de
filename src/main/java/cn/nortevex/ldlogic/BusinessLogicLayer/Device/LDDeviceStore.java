/*
 * Manages the logged-in user's devices. Add, default, rename and lookups use LLModelDevice storage
 * with the app context from LDConfig and the user id from LDUser. Delete asks the server first and
 * removes the local record only after the server confirms. Each successful change is announced on
 * RxBus under a topic named for it, and add, default and rename also post "msg_set_device_upload".
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.Device;

import android.content.Context;

import cn.nortevex.ldlogic.BusinessLogicLayer.Config.LDConfig;
import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Device.LLModelDevice;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Server.LLModelServerResponse;
import cn.nortevex.ldlogic.DataAccessLayer.Network.LLNetApiManager;
import cn.nortevex.ldlogic.Util.rxbus.RxBus;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LDDeviceStore {
    /**
     * Stores the device with replace and sends events only when the save succeeds; the returned
     * flag is that save result.
     */
    public boolean addDevice(LLModelDevice device) {
        Context ctx = LDConfig.sharedInstance().getAppContext();
        boolean ok = LLModelDevice.replace(ctx, device);
        if (ok) {
            RxBus.getDefault().send(device, "msg_add_device");
            RxBus.getDefault().send(device, "msg_set_device_upload");

            // The new device becomes default only when the current user has none yet, so the first
            // added device is the default and later ones leave it unchanged.
            LLModelDevice defaultDevice = getDeviceDefault();
            if (defaultDevice == null) {
                setDeviceDefault(device);
            }
        }
        return ok;
    }

    /**
     * isDefault is set on the passed object before saving, so it stays true even if the save
     * fails; the save is keyed by the current user and the device mac.
     */
    public boolean setDeviceDefault(LLModelDevice device) {
        device.isDefault = true;

        String owner_userId = LDUser.sharedInstance().curLoginUserId();
        Context ctx = LDConfig.sharedInstance().getAppContext();

        boolean ok = LLModelDevice.setDeviceDefault(ctx, owner_userId, device.mac);
        if (ok) {
            RxBus.getDefault().send(device, "msg_set_device_default");
            RxBus.getDefault().send(device, "msg_set_device_upload");
        }
        return ok;
    }

    public boolean setDeviceName(LLModelDevice device) {
        String owner_userId = LDUser.sharedInstance().curLoginUserId();
        Context ctx = LDConfig.sharedInstance().getAppContext();

        // Saves device.name under the current user and the device mac.
        boolean ok = LLModelDevice.setDeviceName(ctx, owner_userId, device.mac, device.name);
        if (ok) {
            RxBus.getDefault().send(device, "msg_set_device_name");
            RxBus.getDefault().send(device, "msg_set_device_upload");
        }
        return ok;
    }

    /**
     * Result callback with no-op defaults; a caller overrides only what it needs.
     */
    public static class DeleteDeviceRes {
        public void onSuccess() {}
        public void onFailure(int errCode, String errMsg) {}
    }
    /**
     * Sends the access token and the whole device as JSON; success needs a JSON object reply whose
     * errorCode equals ERROR_SUCCESS.
     */
    public void deleteDevice(final LLModelDevice device, final DeleteDeviceRes res) {
        final Context ctx = LDConfig.sharedInstance().getAppContext();
        Gson gson = new Gson();
        RequestParams params = new RequestParams();
        params.put("accessToken", LDUser.sharedInstance().curLoginUserAccessToken());
        params.put("device", gson.toJson(device));

        JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                int errorCode = response.optInt("errorCode");
                if (errorCode == LLModelServerResponse.ERROR_SUCCESS) {
                    // Deletes by the device's own userId, not the current user; the result of the
                    // delete is not checked before the event and onSuccess.
                    LLModelDevice.delete(ctx, device.userId, device.mac);

                    RxBus.getDefault().send(device, "msg_delete_device");

                    res.onSuccess();
                } else {
                    String errorMsg = response.optString("errorMsg");
                    res.onFailure(errorCode, errorMsg);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Transport and parse failures are reported as code -1 with the throwable's
                // message.
                res.onFailure(-1, throwable.getLocalizedMessage());
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                res.onFailure(-1, throwable.getLocalizedMessage());
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                res.onFailure(-1, throwable.getLocalizedMessage());
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                // A JSON array or plain-string body counts as a failure with code -1.
                res.onFailure(-1, "Unexpected response type");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                res.onFailure(-1, "Unexpected response type");
            }
        };
        handler.onRetry(0);

        LLNetApiManager.sharedManager().requestDeleteDevice(params, handler);
    }

    /**
     * May return null when the user has no default device, which addDevice uses to pick the first
     * default.
     */
    public LLModelDevice getDeviceDefault() {
        String owner_userId = LDUser.sharedInstance().curLoginUserId();
        Context ctx = LDConfig.sharedInstance().getAppContext();

        return LLModelDevice.getDeviceDefault(ctx, owner_userId);
    }

    /**
     * The only lookup here that takes an explicit userId instead of the current login user.
     */
    public LLModelDevice getDevice(String userId, String mac) {
        Context ctx = LDConfig.sharedInstance().getAppContext();
        return LLModelDevice.getOne(ctx, userId, mac);
    }

    /**
     * Lists only the devices stored for the current login user.
     */
    public ArrayList<LLModelDevice> getDevices() {
        String owner_userId = LDUser.sharedInstance().curLoginUserId();
        Context ctx = LDConfig.sharedInstance().getAppContext();

        return LLModelDevice.getDevices(ctx, owner_userId);
    }
}
