/*
 * Keeps the locally stored friend list and friend messages in step with the server for the
 * logged-in user. A socket event handler registered in the constructor triggers HTTP requests for
 * both on each connect and on each friend-message push. It also starts a 30-second timer that
 * re-requests messages once 300 s have passed since its last such request, and the friend list
 * once 480 s have. Two JSON response handlers parse the replies with Gson, write users,
 * friendships, devices and messages through the model classes, then notify the handler set through
 * setHandlerServerFriend. downloadPortrait separately fetches a user's portrait file and records
 * its path.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.Server.User;

import android.content.Context;

import app.api.EcgApiClient;

import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Device.LLModelDevice;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Message.LLModelMessageFriend;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Server.LLModelServerResponse;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelFriend;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelLogin;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelUser;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.ModelFriend;
import cn.nortevex.ldlogic.DataAccessLayer.Network.LLNetApiManager;
import cn.nortevex.ldlogic.DataAccessLayer.Network.LLSocketIOEventHandler;
import cn.nortevex.ldlogic.DataAccessLayer.Network.LLSocketIOManager;
import cn.nortevex.ldlogic.Util.LLHelper;
import cn.nortevex.ldnet.bean.EntityFriendList;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class LDServerFriend {

    private static final String TAG = "LDServerFriend";

    private Context mCtx;
    private LDServerFriendHandler mHandler;

    private Timer mTimer;
    /**
     * These hold the times of the last timer-driven requests and stay null until the timer first
     * fires, so the first tick requests both lists. Requests made on connect or on a socket push
     * don't update them, and they are kept across reconnects.
     */
    private Date mDateRequestMessageFriend;
    private Date mDateRequestFriendList;

    /**
     * Expects errorCode plus data.messages, an array of objects each holding msg and user. Any
     * missing key or parse error throws, is caught and printed, and stops processing of the
     * remaining messages.
     */
    private JsonHttpResponseHandler mHandlerRequestMessageFriend = new JsonHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
            try {
                int errorCode = jsonObject.getInt("errorCode");
                if (errorCode == LLModelServerResponse.ERROR_SUCCESS) {
                    JSONObject objectData = jsonObject.getJSONObject("data");
                    JSONArray arrayMessages = objectData.getJSONArray("messages");
                    // The handler is told once per non-empty reply and before any message is
                    // stored, so at that moment the new messages are not yet written.
                    if (arrayMessages.length() > 0 && mHandler != null) {
                        mHandler.onReceiveNewMessage();
                    }

                    for (int i = 0; i < arrayMessages.length(); i++) {
                        JSONObject objectMessage = arrayMessages.getJSONObject(i);

                        JSONObject objectMsg = objectMessage.getJSONObject("msg");
                        JSONObject objectUser = objectMessage.getJSONObject("user");

                        Gson gson = new Gson();
                        // Each element's msg and user objects are mapped by field name onto the
                        // message and user model classes.
                        LLModelMessageFriend entityMsg = gson.fromJson(objectMsg.toString(), LLModelMessageFriend.class);
                        LLModelUser entityUser = gson.fromJson(objectUser.toString(), LLModelUser.class);

                        handlerMessageFriend(entityMsg, entityUser);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject jsonObject) {

        }
    };

    /**
     * Expects errorCode plus data.friendsInfo, an array whose items hold user, friendStatus and an
     * optional device object. A failing get call throws, and the exception is caught at the end.
     */
    private JsonHttpResponseHandler mHandlerRequestFriendList = new JsonHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
            try {
                int errorCode = jsonObject.getInt("errorCode");
                if (errorCode == LLModelServerResponse.ERROR_SUCCESS) {
                    // removeUserFriendList runs for the current user id taken from LDUser and
                    // again from LLModelLogin, before any item is parsed. If an exception occurs
                    // later in the loop, items after the failing one are not written and
                    // onRefreshFriendList is not called.
                    LLModelFriend.removeUserFriendList(
                            mCtx,
                            LDUser.sharedInstance().curLoginUserId()
                    );

                    JSONObject objectData = jsonObject.getJSONObject("data");
                    JSONArray arrayFriendInfo = objectData.getJSONArray("friendsInfo");

                    LLModelFriend.removeUserFriendList(
                            mCtx,
                            LLModelLogin.getCurLoginUserId(mCtx)
                    );

                    for (int j = 0; j < arrayFriendInfo.length(); j++) {
                        JSONObject objectFriendItem = arrayFriendInfo.getJSONObject(j);

                        JSONObject objectUser = objectFriendItem.getJSONObject("user");
                        JSONObject objectFriendStatus = objectFriendItem.getJSONObject("friendStatus");
                        // device may be absent for an item; in that case device stays null and no
                        // device record is written for that friend.
                        JSONObject objectDevice = objectFriendItem.optJSONObject("device");

                        Gson gson = new Gson();
                        LLModelUser user = gson.fromJson(objectUser.toString(), LLModelUser.class);
                        ModelFriend modelFriend = gson.fromJson(objectFriendStatus.toString(), ModelFriend.class);

                        LLModelFriend friend = new LLModelFriend();
                        // The stored friendship keeps the emergency-contact flag as an int: 1 for
                        // true, 0 for false.
                        friend.isEmergencyContact = modelFriend.isEmergencyContact ? 1 : 0;
                        friend.nickNameFriend = modelFriend.nickNameFriend;
                        friend.type = modelFriend.type;
                        friend.userIdFriend = modelFriend.userIdFriend;
                        friend.userIdMine = modelFriend.userIdMine;

                        LLModelDevice device = null;
                        if (objectDevice != null) {
                            device = new LLModelDevice();
                            // optString returns an empty string for a missing key and optBoolean
                            // returns false, so absent device fields become empty or false.
                            device.userId = objectDevice.optString("userId") == null ? "" : objectDevice.optString("userId");
                            device.isDefault = objectDevice.optBoolean("isDefault");
                            device.mac = objectDevice.optString("mac");
                            device.name = objectDevice.optString("name");
                            device.type = objectDevice.optString("type");
                        }

                        handleGetFriendListItem(user, friend, device);
                    }

                    // Fires once after the whole array has been written, not once per item.
                    if (mHandler != null) {
                        mHandler.onRefreshFriendList();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private LLSocketIOEventHandler mSocketIOEventHandler = new LLSocketIOEventHandler() {

        @Override
        public void onServerConnected() {
            super.onServerConnected();
            requestMessageFriend();
            requestFriendList();
            createTimer();
        }

        @Override
        public void onServerDisconnected() {
            super.onServerDisconnected();
            // Cancelling on disconnect stops timer-driven requests while offline; the last-request
            // dates are left as they were.
            destoryTimer();
        }

        @Override
        public void onServerUserFriendMsg(JSONObject object) {
            super.onServerUserFriendMsg(object);
            // A friend-message push refreshes both lists immediately, but only for a logged-in
            // user. These requests leave the timer's dates untouched.
            if (LLModelLogin.isLogin(mCtx)) {
                requestMessageFriend();
                requestFriendList();
            }
        }
    };

    public LDServerFriend(Context ctx) {
        // Registration with the shared socket manager lasts until finalize removes it; nothing is
        // requested until the manager delivers a connect event or a push.
        mCtx = ctx;
        LLSocketIOManager.sharedInstance().addEventHandler(mSocketIOEventHandler);
    }

    //----------------------------------------------
    //protected
    //----------------------------------------------
    @Override
    protected void finalize() throws Throwable {
        // Unregisters from the socket manager so no further events start requests, then stops the
        // timer and drops the context.
        LLSocketIOManager.sharedInstance().removeEventHandler(mSocketIOEventHandler);
        destoryTimer();
        mCtx = null;

        super.finalize();
    }

    //----------------------------------------------
    // public
    //----------------------------------------------
    public void setHandlerServerFriend(LDServerFriendHandler handler) {
        mHandler = handler;
    }

    //----------------------------------------------
    // private
    //----------------------------------------------
    private void requestFriendList() {
        // With no logged-in user the method returns before sending, so mHandlerRequestFriendList
        // is never invoked for that call.
        LLModelUser curUser = LLModelLogin.getCurLoginUser(mCtx);

        RequestParams pars = new RequestParams();
        if (curUser == null) return;
        pars.put("accessToken", curUser.accessToken);

        LLNetApiManager.sharedManager().requestGetFriendList(pars, mHandlerRequestFriendList);
    }

    private void requestMessageFriend() {
        // Same rule as the friend-list request: without a logged-in user nothing is sent. The
        // reply goes to mHandlerRequestMessageFriend.
        LLModelUser curUser = LLModelLogin.getCurLoginUser(mCtx);

        if (curUser == null) return;

        RequestParams params = new RequestParams();
        params.put("accessToken", curUser.accessToken);

        LLNetApiManager.sharedManager().requestGetMessageFriendList(params, mHandlerRequestMessageFriend);
    }


    private void handleGetFriendListItem(LLModelUser entityUser, LLModelFriend entityFriend, LLModelDevice entityDevice) {
        // Writes one friend entry. The friendship and the friend's user record are always written;
        // the device is written with replace only when the reply carried one.
        LLModelFriend.insertOrUpdate(mCtx, entityFriend);
        LLModelUser.insertOrUpdate(mCtx, entityUser);

        if (entityDevice != null) {
            LLModelDevice.replace(mCtx, entityDevice);
        }

        LLHelper.getUserPortraitFile(mCtx, entityUser.userId).exists();
    }

    private void handlerMessageFriend(LLModelMessageFriend entityNewMessage, LLModelUser entityUser) {
        // Stores the message and refreshes the sender's user record from the same reply item.
        LLModelMessageFriend.insertOrUpdate(mCtx, entityNewMessage);
        LLModelUser.insertOrUpdate(mCtx, entityUser);

        LLHelper.getUserPortraitFile(mCtx, entityUser.userId).exists();
    }


    //--------------------------------------
    // timer
    //--------------------------------------
    private void createTimer() {
        // Any running timer is cancelled first, so a second connect restarts the schedule instead
        // of adding a parallel timer.
        destoryTimer();

        mTimer = new Timer();

        // The first tick comes 10 s after connecting and then every 30 s, on the Timer's
        // background thread. The 300 s and 480 s checks below can therefore only trigger on these
        // 30 s ticks.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Ticks while logged out return before touching the dates, so the first tick after
                // login requests whatever is due.
                if (!LLModelLogin.isLogin(mCtx)) return;

                Date datenow = new Date();

                // Example with ticks at 10 s, 40 s, 70 s and so on. The first tick requests both
                // lists; messages are next requested at the 310 s tick (300 s elapsed) and the
                // friend list at the 490 s tick (480 s elapsed).
                if (mDateRequestMessageFriend == null ||
                        datenow.getTime() - mDateRequestMessageFriend.getTime() >= 300 * 1000) {
                    requestMessageFriend();

                    mDateRequestMessageFriend = datenow;
                }

                if (mDateRequestFriendList == null ||
                        datenow.getTime() - mDateRequestFriendList.getTime() >= 480 * 1000) {
                    requestFriendList();

                    mDateRequestFriendList = datenow;
                }
            }
        }, 10 * 1000, 30 * 1000);
    }

    private void destoryTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * Downloads url on an IO thread and writes it to the friend's portrait path, replacing any
     * existing file. Then, on the main thread, it records that path in friendUser and stores the
     * user. On any error the error is only printed and friendUser is left unchanged.
     */
    public void downloadPortrait(final LLModelUser friendUser, String url) {
        EcgApiClient.downloadFile(url)
                .subscribeOn(Schedulers.io())
                .map(new Func1<ResponseBody, InputStream>() {
                    @Override
                    public InputStream call(ResponseBody responseBody) {
                        return responseBody.byteStream();
                    }
                })
                .doOnNext(new Action1<InputStream>() {
                    @Override
                    public void call(InputStream inputStream) {
                        // The target path depends only on the user id, so a new download for the
                        // same user overwrites the previous portrait.
                        File portraitFile = new File(LLHelper.getUserPortraitAbsolutePath(mCtx, friendUser.userId));
                        if (portraitFile.exists()) {
                            portraitFile.delete();
                        }

                        // try-with-resources closes both the response stream and the file. The
                        // stream passed on downstream is therefore already closed and serves only
                        // as a completion signal.
                        try (InputStream in = inputStream;
                             FileOutputStream fos = new FileOutputStream(portraitFile)) {
                            byte[] buf = new byte[1024];

                            int len;
                            // Copies in 1 KB chunks until read returns -1 at end of stream.
                            while ((len = in.read(buf)) != -1) {
                                fos.write(buf, 0, len);
                            }
                        } catch (Exception e) {
                            // The partly written file is removed before rethrowing. The
                            // RuntimeException makes the stream fail, so the error action below
                            // runs instead of the success action.
                            portraitFile.delete();
                            throw new RuntimeException(e);
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<InputStream>() {
                    @Override
                    public void call(InputStream inputStream) {
                        // Runs only after the file has been fully written, so the stored path
                        // never points at a half-written download.
                        friendUser.portraitImagePath = LLHelper.getUserPortraitAbsolutePath(mCtx, friendUser.userId);
                        LLModelUser.insertOrUpdate(mCtx, friendUser);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });

    }

    /**
     * Copies the user ids, nickname and type from a parsed EntityFriendList item's friendStatus
     * into an LLModelFriend.
     */
    private void copyFriendInfo2Friendship(EntityFriendList.EntityFriendInfo entityItem, LLModelFriend friendShip) {
        friendShip.userIdMine = entityItem.friendStatus.userIdMine;
        friendShip.userIdFriend = entityItem.friendStatus.userIdFriend;
        friendShip.nickNameFriend = entityItem.friendStatus.nickNameFriend;
        friendShip.type = entityItem.friendStatus.type;
    }

    /**
     * Copies the profile fields of the item's user object, one by one, into the given LLModelUser,
     * including its portrait path.
     */
    private void copyFriendInfo2User(EntityFriendList.EntityFriendInfo entityItem, LLModelUser user) {
        user.userId = entityItem.user.userId;
        user.name = entityItem.user.name;
        user.phoneCountryCode = entityItem.user.phoneCountryCode;
        user.phone = entityItem.user.phone;
        user.gender = entityItem.user.gender;
        user.height = entityItem.user.height;
        user.weight = entityItem.user.weight;
        user.birthday = entityItem.user.birthday;
        user.portraitImagePath = entityItem.user.portraitImagePath;
        user.isInfoComplete = entityItem.user.isInfoComplete;
    }

    /**
     * Reads entityItem.device without a null check, so it needs an item that carries a device
     * object.
     */
    private void copyFriendInfo2Device(EntityFriendList.EntityFriendInfo entityItem, LLModelDevice device) {
        device.deviceId = entityItem.device.deviceId;
        device.userId = entityItem.device.userId;
        device.electricQuantity = entityItem.device.electricQuantity;
        device.fwVersionMajor = entityItem.device.fwVersionMajor;
        device.fwVersionMinor = entityItem.device.fwVersionMinor;
        device.fwVersionTest = entityItem.device.fwVersionTest;
        device.hdVersionMajor = entityItem.device.hdVersionMajor;
        device.hdVersionMinor = entityItem.device.hdVersionMinor;
        device.isCharging = entityItem.device.isCharging;
        device.chargeTime = entityItem.device.chargeTime;
        device.standbyTime = entityItem.device.standbyTime;
        device.mac = entityItem.device.mac;
        device.name = entityItem.device.name;
        device.type = entityItem.device.type;
        device.serialnum = entityItem.device.serialnum;
    }
}
