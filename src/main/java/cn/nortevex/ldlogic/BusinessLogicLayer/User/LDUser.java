/*
 * Singleton facade for the logged-in user's account, friends, alerts, heart-rate settings and
 * profile data, sitting between callers and both the local model stores (LLModelLogin,
 * LLModelFriend, LLModelMessageFriend and others) and several servers. Three request styles
 * coexist: loopj calls through LLNetApiManager, whose JsonHttpResponseHandler maps server error
 * codes to localized strings for typed handler interfaces; OkGo calls through HttpRequests, which
 * report body text to an OkGoCallBack; and RxJava calls through EcgApiClient. Most success paths
 * write the server's result into a local store before notifying the caller, so the callback can
 * read fresh local data. Two caches, for the heart-rate alert config and the heart-rate area, are
 * tied to the current login user id and reloaded when it changes. init must run first, since
 * nearly every method passes mCtx to a store or uses mGson.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.User;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import cn.nortevex.ldlogic.R;
import cn.nortevex.ldlogic.BusinessLogicLayer.Device.LDDeviceEcgCmd;
import cn.nortevex.ldlogic.BusinessLogicLayer.Device.LDDeviceStore;
import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.LLEcgAnalysis;
import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.LLHrAreaValues;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataFriendListItem;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataHrAera;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataMessageFriend;
import cn.nortevex.ldlogic.Config.JPushManager;
import cn.nortevex.ldlogic.Config.NetConstants;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelUrgentMessageFriend;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Device.LLModelDevice;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Message.LLModelMessageFriend;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Server.LLModelAlertFriendMsgListResponse;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Server.LLModelFriendAlertEcgPost;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Server.LLModelServerResponse;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelEmergencyContact;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelFriend;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelHrAlertConfig;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelLogin;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelMAFHrArea;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelUrgentContact;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelUser;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelUserHealthState;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelWeatherInfo;
import cn.nortevex.ldlogic.DataAccessLayer.Network.LLNetApiManager;
import cn.nortevex.ldlogic.DataAccessLayer.Network.LLSocketIOManager;
import cn.nortevex.ldlogic.NetCallback.AcceptFriendResponseHandler;
import cn.nortevex.ldlogic.NetCallback.BaseResponse;
import cn.nortevex.ldlogic.NetCallback.CalendarData;
import cn.nortevex.ldlogic.NetCallback.CancelFriendResponseHandler;
import cn.nortevex.ldlogic.NetCallback.CompleteUserInfoResponseHandler;
import cn.nortevex.ldlogic.NetCallback.DenyFriendResponseHandler;
import cn.nortevex.ldlogic.NetCallback.GetPortraitDownloadUrlResponseHandler;
import cn.nortevex.ldlogic.NetCallback.GetPortraitUpLoadTokenResponseHandler;
import cn.nortevex.ldlogic.NetCallback.LoginUserResponseHandler;
import cn.nortevex.ldlogic.NetCallback.OkGoCallBack;
import cn.nortevex.ldlogic.NetCallback.RequestFriendResponseHandler;
import cn.nortevex.ldlogic.NetCallback.ResetUserPasswordResponseHandler;
import cn.nortevex.ldlogic.NetCallback.SearchUserResponseHandler;
import cn.nortevex.ldlogic.NetCallback.SendSmsCaptchaResponseHandler;
import cn.nortevex.ldlogic.NetCallback.SignupUserResponseHandler;
import cn.nortevex.ldlogic.NetCallback.UpdateEmergencyContactResponseHandler;
import cn.nortevex.ldlogic.NetCallback.UpdateHealthStateResponseHandler;
import cn.nortevex.ldlogic.NetCallback.UpdateNickNameFriendResponseHandler;
import cn.nortevex.ldlogic.NetCallback.UpdateUserInfoResponseHandler;
import cn.nortevex.ldlogic.NetCallback.UpdateUserPassResponseHandler;
import cn.nortevex.ldlogic.NetCallback.UploadPortraitResponseHandler;
import cn.nortevex.ldlogic.NetCallback.UrgentPhoneList;
import cn.nortevex.ldlogic.NetCallback.VerifyCaptchaForResetPassResponseHandler;
import cn.nortevex.ldlogic.Util.LLHelper;
import cn.nortevex.ldlogic.Util.SPUtil;
import cn.nortevex.ldlogic.Util.SimpleSHA1;
import cn.nortevex.ldlogic.Util.UtilDate;
import cn.nortevex.ldlogic.Util.UtilOS;
import cn.nortevex.ldlogic.sdkapi.LDDeviceDataManager;
import cn.nortevex.ldnet.bean.Entity;
import cn.nortevex.ldnet.bean.EntityWeChatLoginResponse;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.DeleteRequest;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.BodyRequest;
import com.lzy.okgo.request.base.Request;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import cn.nortevex.ldlogic.BusinessLogicLayer.Config.LDConfig;

import cz.msebera.android.httpclient.Header;

import app.api.EcgApiClient;

import network.http.request.HttpRequests;
import network.http.request.callback.ResponseCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Apart from the context, the Gson instance, the upload manager and two per-user caches, the class
 * keeps no state; request results flow back only through the callbacks passed to each method.
 */
public class LDUser {
    private static final String TAG = "LDUser";
    /**
     * Created eagerly when the class loads, so the upload manager field below is built at that
     * moment too; mCtx stays null until init is called.
     */
    private static LDUser instance = new LDUser();

    /**
     * Returns the single eager instance; the anonymous callbacks in this class also go through it
     * to reach mCtx and mGson, which are the same fields their enclosing object holds.
     */
    public static LDUser sharedInstance() {
        return instance;
    }


    /**
     * Set by init and cleared by destory; every local-store call, resource lookup and SPUtil
     * access passes this value, so calls made before init or after destory hand those helpers a
     * null context.
     */
    private Context mCtx;
    /**
     * Created only in init and never cleared; the OkGo-based methods serialize and parse with it,
     * while several loopj-based ones build a fresh Gson on each response.
     */
    private Gson mGson;
    /**
     * Private so that sharedInstance is the only way to reach the object.
     */
    private LDUser() {}

    /**
     * Built from LDConfig's upload configuration while the singleton is constructed, that is when
     * LDUser is first loaded, so LDConfig has to supply that config by then; only upLoadPortrait
     * uses this manager.
     */
    private UploadManager mUploadMgr = new UploadManager(LDConfig.sharedInstance().getUploadConfig());

    /**
     * Must run before the other methods; it stores the context and creates the shared Gson.
     * Calling it again replaces both but leaves the two caches as they were.
     */
    public void init(Context ctx) {
        mCtx = ctx;
        mGson = new Gson();
    }

    /**
     * Drops only the context; mGson, the upload manager and the cached alert config and heart-rate
     * area remain until replaced.
     */
    public void destory() {
        mCtx = null;
    }


    /**
     * Cache of the last alert config read or successfully saved; it counts as valid only while its
     * userId matches the current login user, which getHrAlertConfig checks on every read.
     */
    private LLModelHrAlertConfig mCurHrAlertConfig;

    /**
     * Pushes the config to a connected device first, then persists it. The boolean returned is the
     * persistence result only, so a command already sent to the device is not undone when saving
     * fails, and the cache takes cfg only after a successful save.
     */
    public boolean setHrAlertConfig(LLModelHrAlertConfig cfg) {
        // With no device connected nothing is sent; the config is still saved below.
        if (LDDeviceDataManager.sharedInstance().isDeviceConnected()) {
            if (cfg.hrAlertEnableDevice) {

                // Reads the persisted heart-rate area straight from the store rather than through
                // getHrAreaValues, so if none has been stored for this user no command goes out,
                // yet the config is still saved and true may be returned.
                LLModelMAFHrArea hrArea = LLModelMAFHrArea.getHrAera(mCtx,LLModelLogin.getCurLoginUserId(mCtx));
                if (hrArea != null) {

                    // Each value is narrowed to a byte, keeping only its low eight bits: an
                    // anaerobic bound of 150 becomes (byte)-106, whose bit pattern 0x96 equals 150
                    // read unsigned, while a value of 300 would wrap to 44.
                    LDDeviceDataManager.sharedInstance().sendCtrlCmd(LDDeviceEcgCmd.createCtrlSetHrAlert(
                            (byte)hrArea.anaerobic, (byte)cfg.deviceShakeGroupPerHalfMinAnaerobic,(byte)cfg.deviceShakeTimesPerGroupAnaerobic,
                            (byte)hrArea.aerobicEnhance, (byte)cfg.deviceShakeGroupPerMinAerobicEnhance,(byte)cfg.deviceShakeTimesPerGroupAerobicEnhance));
                }
            } else {
                // Disabling sends the same set-alert command with all six fields zeroed rather
                // than a separate off command.
                LDDeviceDataManager.sharedInstance().sendCtrlCmd(LDDeviceEcgCmd.createCtrlSetHrAlert(
                        (byte)0, (byte)0,(byte)0,
                        (byte)0, (byte)0,(byte)0));
            }

        }
        // Persisted whether or not a device was connected or a command was sent.
        boolean ret = LLModelHrAlertConfig.setHrAlertConfig(mCtx,cfg);
        if (ret) {
            mCurHrAlertConfig = cfg;
        }
        return ret;
    }
    /**
     * Returns the cached config when it belongs to the current user; otherwise reloads it from the
     * store for that user id and keeps the result as the new cache.
     */
    public LLModelHrAlertConfig getHrAlertConfig() {
        // equalsIgnoreCase returns false for a null argument, so when no login user id is
        // available the cache is bypassed and the store is queried with that id.
        if (mCurHrAlertConfig == null || !mCurHrAlertConfig.userId.equalsIgnoreCase(LLModelLogin.getCurLoginUserId(mCtx))) {
            mCurHrAlertConfig = LLModelHrAlertConfig.getHrAlertConfig(mCtx,LLModelLogin.getCurLoginUserId(mCtx));
        }
        return mCurHrAlertConfig;
    }


    /**
     * Cache of the heart-rate area for one user, filled by setHrAreaValues after a successful save
     * or by getHrAreaValues; like the alert cache it is reloaded when its userId no longer matches
     * the current login user.
     */
    private LLModelMAFHrArea mCurMAFHrAera;

    /**
     * Saves a heart-rate area in one of two modes chosen by hrArea.isAutoCal. The auto mode
     * ignores the caller's bounds, computes both from the user's age and health state and writes
     * them back into hrArea; the manual mode keeps only the anaerobic bound. Returns false without
     * saving when the needed user or health-state record is missing.
     */
    public boolean setHrAreaValues(LLViewDataHrAera hrArea) {
        boolean ret = false;
        // Built fresh on each call and only becomes the cache after a successful save, so a failed
        // save leaves the previous cache in place.
        LLModelMAFHrArea dbHrArea = new LLModelMAFHrArea();
        if (hrArea.isAutoCal) {
            LLModelUser user = LDUser.sharedInstance().curLoginUser();
            LLModelUserHealthState userHS = LDUser.sharedInstance().curLoginUserHealthState();

            if (user != null && userHS != null) {
                // The analysis takes two inputs, this value from the health state and the age
                // derived from the birthday on the next line, so a change to either one alters the
                // computed bounds.
                int maf = userHS.getHrAeraCalcV();
                int age = UtilDate.ageWithDateWithBirth(user.birthday);
                LLEcgAnalysis analysis = new LLEcgAnalysis();
                // Maps age and the health-state value to the two bounds; getHrAreaValues repeats
                // the same call, so both paths yield identical numbers for the same inputs.
                LLHrAreaValues hrAreaInner = analysis.getHrAreaValues(age,maf);

                // Copying the results into the caller's object lets the caller show the computed
                // bounds without another read.
                hrArea.anaerobic = hrAreaInner.anaerobic;
                hrArea.aerobicEnhance = hrAreaInner.aerobicEnhance;
                hrArea.isAutoCal = true;

                dbHrArea.userId = user.userId;
                dbHrArea.anaerobic = hrAreaInner.anaerobic;
                dbHrArea.aerobicEnhance = hrAreaInner.aerobicEnhance;
                dbHrArea.isAutoCal = true;

                ret = LLModelMAFHrArea.setHrArea(mCtx,dbHrArea);
            }
        } else {
            LLModelUser user = LDUser.sharedInstance().curLoginUser();
            if (user != null) {
                dbHrArea.userId = user.userId;
                // In manual mode any aerobicEnhance the caller set is discarded and only anaerobic
                // is taken; for example 150 is stored with an aerobic-enhance bound of 140.
                dbHrArea.anaerobic = hrArea.anaerobic;
                // manual mode: the aerobic-enhance bound sits 10 below the anaerobic one
                dbHrArea.aerobicEnhance = dbHrArea.anaerobic - 10;
                dbHrArea.isAutoCal = false;

                ret = LLModelMAFHrArea.setHrArea(mCtx,dbHrArea);
            }
        }
        // The cache is replaced only when the store accepted the row, keeping cache and store in
        // step.
        if (ret) {
            mCurMAFHrAera = dbHrArea;
        }
        return ret;
    }
    /**
     * Resolves the area in three steps: the cache if it belongs to the current user, else the
     * stored row, else a freshly computed auto area that is cached and persisted. When there is no
     * stored row and the user or health-state record is missing, the returned object keeps its
     * default field values.
     */
    public LLViewDataHrAera getHrAreaValues() {
        if (mCurMAFHrAera == null || !mCurMAFHrAera.userId.equalsIgnoreCase(LLModelLogin.getCurLoginUserId(mCtx))) {
            mCurMAFHrAera = LLModelMAFHrArea.getHrAera(mCtx,LLModelLogin.getCurLoginUserId(mCtx));
        }

        // A new view object on each call, so a caller may change it, as setHrAreaValues does when
        // updateInfo passes it back, without touching the cache.
        LLViewDataHrAera ret = new LLViewDataHrAera();
        if (mCurMAFHrAera != null) {
            ret.isAutoCal = mCurMAFHrAera.isAutoCal;
            ret.anaerobic = mCurMAFHrAera.anaerobic;
            ret.aerobicEnhance = mCurMAFHrAera.aerobicEnhance;
        }
        else {
            LLModelUser user = LDUser.sharedInstance().curLoginUser();
            LLModelUserHealthState userHS = LDUser.sharedInstance().curLoginUserHealthState();
            if (user != null && userHS != null) {
                int maf = userHS.getHrAeraCalcV();
                int age = UtilDate.ageWithDateWithBirth(user.birthday);
                LLEcgAnalysis analysis = new LLEcgAnalysis();
                LLHrAreaValues hrArea = analysis.getHrAreaValues(age,maf);

                ret.anaerobic = hrArea.anaerobic;
                ret.aerobicEnhance = hrArea.aerobicEnhance;
                ret.isAutoCal = true;

                // The cache is filled before the save and the save's result is ignored, so a
                // failed write still leaves these values cached for the session.
                mCurMAFHrAera = new LLModelMAFHrArea();
                mCurMAFHrAera.userId = user.userId;
                mCurMAFHrAera.anaerobic = hrArea.anaerobic;
                mCurMAFHrAera.aerobicEnhance = hrArea.aerobicEnhance;
                mCurMAFHrAera.isAutoCal = true;

                // Persisting here means later direct store reads, such as the one in
                // setHrAlertConfig, find an area even if the user never set one explicitly.
                LLModelMAFHrArea.setHrArea(mCtx,mCurMAFHrAera);
            }
        }
        return ret;
    }


    /**
     * Joins each stored friend relation of the current user with that friend's local user record;
     * relations whose user record is absent are skipped, so the result can be shorter than the
     * stored list, and an empty store yields an empty list.
     */
    public ArrayList<LLViewDataFriendListItem> getFriendList() {
        ArrayList<LLViewDataFriendListItem> ret = new ArrayList<>();
        List<LLModelFriend> list = LLModelFriend.getUserFriendList(mCtx,LLModelLogin.getCurLoginUserId(mCtx));
        for(int i = 0; i < list.size(); i++) {
            LLModelFriend friend = list.get(i);
            LLModelUser user = LLModelUser.getUser(mCtx,friend.userIdFriend);
            if (user != null) {
                LLViewDataFriendListItem data = new LLViewDataFriendListItem();
                data.userFriend = user;
                data.userFriendStatus = friend;

                // A friend-specific nickname wins; a null or empty one falls back to the friend's
                // own name.
                if (friend.nickNameFriend != null && friend.nickNameFriend.length() > 0) {
                    data.nickNameFriend = friend.nickNameFriend;
                } else {
                    data.nickNameFriend = user.name;
                }
                ret.add(data);
            }
        }
        return ret;
    }


    /**
     * Builds the friend-message view list the same way, dropping any message whose friend has no
     * local user record.
     */
    public ArrayList<LLViewDataMessageFriend> getMessageList() {
        ArrayList<LLViewDataMessageFriend> ret = new ArrayList<>();
        List<LLModelMessageFriend> list = LLModelMessageFriend.getUserMessageList(mCtx,LLModelLogin.getCurLoginUserId(mCtx));
        for(int i = 0; i < list.size(); i++) {
            LLModelMessageFriend friend = list.get(i);
            LLModelUser user = LLModelUser.getUser(mCtx,friend.userIdFriend);
            if (user != null) {
                LLViewDataMessageFriend data = new LLViewDataMessageFriend();
                data.type = friend.type;
                data.userFriend = user;
                data.messageFriendId = friend.messageFriendId;
                ret.add(data);
            }
        }
        return ret;
    }
    /**
     * Deletes by the stored message id carried in the view item; the boolean comes straight from
     * the store.
     */
    public boolean deleteMessage(LLViewDataMessageFriend item) {
        boolean ret = LLModelMessageFriend.deleteMessage(mCtx,item.messageFriendId);
        return ret;
    }


    /**
     * Answers from the local login record only; no request is made.
     */
    public boolean isLogin() {
        boolean ret = LLModelLogin.isLogin(mCtx);
        return ret;
    }


    /**
     * Looks up the friend's default device in the local device store by the friend's user id.
     */
    public LLModelDevice getDefaultDeviceForFriend(LLModelUser userFriend) {
        LLModelDevice ret = LLModelDevice.getDeviceDefault(mCtx,userFriend.userId);
        return ret;
    }

    /**
     * These three accessors read the current login records from LLModelLogin on every call rather
     * than caching them here, so they see what login, signup, completeInfo and the update methods
     * saved.
     */
    public LLModelUser curLoginUser() {
        LLModelUser ret = LLModelLogin.getCurLoginUser(mCtx);
        return ret;
    }
    public LLModelUserHealthState curLoginUserHealthState() {
        LLModelUserHealthState ret = LLModelLogin.getCurLoginUserHealthState(mCtx);
        return ret;
    }
    public LLModelEmergencyContact curLoginUserEmergencyContact() {
        LLModelEmergencyContact ret = LLModelLogin.getCurLoginUserEmergencyContact(mCtx);
        return ret;
    }


    /**
     * Posts to the logout endpoint with userId appended to the path. onSuccess fires only when the
     * body parses and its errorCode equals ERROR_SUCCESS; a non-success code hands the server's
     * errorMsg to onError, and an unparsable body hands over the raw body.
     */
    public void loginOutByJPush(
            String userId, final OkGoCallBack okGoCallBack) {
        Request request = HttpRequests.post(NetConstants.RequestUrl.POST_LOGIN_OUT +userId);
        // Tags the request with a fixed string so OkGo can find or cancel it by that tag.
        request.tag("JPushManager.unRegister()");
        ((PostRequest) request).execute(new ResponseCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    int errorCode = jsonObject.getInt("errorCode");
                    if (errorCode == LLModelServerResponse.ERROR_SUCCESS) {
                        okGoCallBack.onSuccess(response.body());
                    } else {
                        okGoCallBack.onError(jsonObject.getString("errorMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    okGoCallBack.onError(response.body());
                }
            }
            @Override
            public void onError(Response<String> response) {
                okGoCallBack.onError(response.body());
            }
        });
    }

    //app推送
    public void bindJPushId(String registrationId, String userId, final OkGoCallBack okGoCallBack) {
        // Registers the push registration id for userId, sent as a JSON body holding only
        // registrationId. A server error passes errorMsg to onError; if the body cannot be parsed,
        // the stack trace is printed and neither callback runs.
        Map<String,Object> params = new HashMap<>();
        params.put("registrationId",registrationId);
        BodyRequest request = HttpRequests.post(NetConstants.RequestUrl.POST_BIND_JPUSH_ID +userId);
        // Gson turns the one-entry map into a JSON object, which upJson sends as the request body.
        request.upJson(sharedInstance().mGson.toJson(params));
        ((PostRequest) request).execute(new ResponseCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    int errorCode = jsonObject.getInt("errorCode");
                    if (errorCode == LLModelServerResponse.ERROR_SUCCESS) {
                        okGoCallBack.onSuccess(response.body());
                    } else {
                        okGoCallBack.onError(jsonObject.getString("errorMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Response<String> response) {
                okGoCallBack.onError(response.body());
            }
        });
    }

    //已绑定的紧急联系人电话
    public void getUrgentPhoneList(final OkGoCallBack okGoCallBack){
        // Fetches the current user's bound emergency phone list with the access token appended to
        // the path; with no one logged in the token is an empty string and the path ends at the
        // bare prefix. The body is parsed into UrgentPhoneList only to read errorCode, and both
        // callbacks receive the raw body rather than the parsed list.
        HttpRequests.get(NetConstants.RequestUrl.GET_URGENT_PHONE_LIST+sharedInstance().curLoginUserAccessToken()).execute(new ResponseCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                UrgentPhoneList urgentPhoneList = sharedInstance().mGson.fromJson(response.body(), UrgentPhoneList.class);
                if(urgentPhoneList.errorCode != LLModelServerResponse.ERROR_SUCCESS){
                    okGoCallBack.onError(response.body());
                }else{
                    okGoCallBack.onSuccess(response.body());
                }
            }
            @Override
            public void onError(Response<String> response) {
                okGoCallBack.onError(response.body());
            }
        });
    }
    //获取消息列表
    public void getAlertFriendMsgList(String userId, long dateStart, int direction, int limit, final OkGoCallBack okGoCallBack){
        // Requests a page of alert messages for userId; dateStart, direction and limit are sent
        // unchanged as query parameters. On success the data object is stored locally before
        // onSuccess, so a caller can read the new rows from the store inside its callback.
        Request request = HttpRequests.get(NetConstants.RequestUrl.GET_URGENT_MSG_LIST +userId);
        request.params("dateStart",dateStart);
        ((GetRequest) request).params("direction",direction);
        ((GetRequest) request).params("limit",limit);
        ((GetRequest) request).execute(new ResponseCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    int errorCode = jsonObject.getInt("errorCode");
                    if(errorCode==LLModelServerResponse.ERROR_SUCCESS){
                        // Only the data object is mapped, because
                        // LLModelAlertFriendMsgListResponse describes that inner object rather
                        // than the whole response envelope.
                        JSONObject data = jsonObject.getJSONObject("data");
                        LLModelAlertFriendMsgListResponse llModelAlertFriendMsgListResponse = sharedInstance().mGson.fromJson(data.toString(), LLModelAlertFriendMsgListResponse.class);
                        sharedInstance().saveAlertFriendMsgList(llModelAlertFriendMsgListResponse);
                        okGoCallBack.onSuccess(response.body());
                    }else{
                        okGoCallBack.onError(jsonObject.getString("errorMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    okGoCallBack.onError(response.body());
                }
            }

            @Override
            public void onError(Response<String> response) {
                okGoCallBack.onError(response.body());
            }
        });
    }

    /**
     * Flattens each server message, whose fields sit in nested alertMsg and dataItem objects, into
     * one LLModelUrgentMessageFriend row and inserts it. Every row is owned by the current login
     * user while friendId takes the data item's user id. An empty messages list inserts nothing.
     */
    private void saveAlertFriendMsgList(LLModelAlertFriendMsgListResponse llModelAlertFriendMsgListResponse) {
        for(int i=0;i<llModelAlertFriendMsgListResponse.messages.size();i++){
            LLModelAlertFriendMsgListResponse.Message messageInner = llModelAlertFriendMsgListResponse.messages.get(i);
            LLModelUrgentMessageFriend urgentMsg = new LLModelUrgentMessageFriend();

            urgentMsg.alertMsgId = messageInner.alertMsg.alertMsgId;

            // Location fields are copied one to one from the alert's location.gd object.
            urgentMsg.accuracy = messageInner.alertMsg.location.gd.accuracy;
            urgentMsg.adcode = messageInner.alertMsg.location.gd.adcode;
            urgentMsg.address = messageInner.alertMsg.location.gd.address;
            urgentMsg.country = messageInner.alertMsg.location.gd.country;
            urgentMsg.district = messageInner.alertMsg.location.gd.district;
            urgentMsg.latitude = messageInner.alertMsg.location.gd.latitude;
            urgentMsg.longitude = messageInner.alertMsg.location.gd.longitude;
            urgentMsg.province = messageInner.alertMsg.location.gd.province;
            urgentMsg.street = messageInner.alertMsg.location.gd.street;
            urgentMsg.streetnum = messageInner.alertMsg.location.gd.streetnum;
            urgentMsg.type = messageInner.alertMsg.location.gd.type;

            // Arrhythmia counts, followed by the count and start and end timestamps held in the
            // highFreqInfo block.
            urgentMsg.pacCount = messageInner.alertMsg.arrhythmia.pacCount;
            urgentMsg.pncCount = messageInner.alertMsg.arrhythmia.pncCount;
            urgentMsg.pvcCount = messageInner.alertMsg.arrhythmia.pvcCount;
            urgentMsg.count = messageInner.alertMsg.arrhythmia.highFreqInfo.count;
            urgentMsg.timestampEnd = messageInner.alertMsg.arrhythmia.highFreqInfo.timestampEnd;
            urgentMsg.timestampStart = messageInner.alertMsg.arrhythmia.highFreqInfo.timestampStart;

            // Heart-rate maximum, mean and minimum reported with the alert.
            urgentMsg.max = messageInner.alertMsg.hr.max;
            urgentMsg.mean = messageInner.alertMsg.hr.mean;
            urgentMsg.min = messageInner.alertMsg.hr.min;

            // Identity, type and overall time span of the data item the alert refers to.
            urgentMsg.dataItemId = messageInner.dataItem.dataItemId;
            urgentMsg.dataItemType = messageInner.dataItem.dataItemType;
            urgentMsg.totalDateEnd = messageInner.dataItem.totalDateEnd;
            urgentMsg.totalDateStart = messageInner.dataItem.totalDateStart;

            // The owner is whoever is logged in when the response arrives, not necessarily the
            // user whose id was in the request path.
            urgentMsg.userId = sharedInstance().curLoginUserId();
            urgentMsg.friendId = messageInner.dataItem.userId;
            urgentMsg.desc = messageInner.alertMsg.des;
            // The server field des is stored under desc.
            urgentMsg.alertType = messageInner.alertMsg.alertType;

            // One insert per message, in list order.
            LLModelUrgentMessageFriend.insert(mCtx,urgentMsg);
        }
    }


    //救助者回复内容
    public void requestHelpSeekerContent(String alertMsgId,final OkGoCallBack okGoCallBack){
        // Fetches the replies to one alert, keyed by alertMsgId, with the login user's token
        // appended to the path. A non-success errorCode passes errorMsg to onError; an unparsable
        // body only prints the stack trace and no callback runs.
        Request request = HttpRequests.get(NetConstants.RequestUrl.GET_HELP_SEEKER_CONTENT+sharedInstance().curLoginUser().accessToken);
        ((GetRequest) request).params("alertMsgId",alertMsgId);
        ((GetRequest) request).execute(new ResponseCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    int errorCode = jsonObject.getInt("errorCode");
                    if(errorCode==LLModelServerResponse.ERROR_SUCCESS){
                        okGoCallBack.onSuccess(response.body());
                    }else{
                        okGoCallBack.onError(jsonObject.getString("errorMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                okGoCallBack.onError(response.body());
            }
        });
    }

    //微信用户信息
    public void requestWeChatUserInfo(String accessToken,final OkGoCallBack okGoCallBack){
        // Passes accessToken as a query parameter and forwards the body as-is; no errorCode check
        // is made, so onSuccess means only that the HTTP request succeeded.
        Request request = HttpRequests.get(NetConstants.RequestUrl.GET_WE_CHAT_USER_INFO);
        request.params("accessToken",accessToken);
        ((GetRequest) request).execute( new ResponseCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                okGoCallBack.onSuccess(response.body());
            }

            @Override
            public void onError(Response<String> response) {
                okGoCallBack.onError(response.body());
            }
        });
    }

    /**
     * Fetches the help information with no parameters; like requestWeChatUserInfo it forwards the
     * body without inspecting errorCode.
     */
    public void requestBaseHelpInfo(final OkGoCallBack okGoCallBack){
        HttpRequests.get(NetConstants.RequestUrl.GET_BASE_HELP_INFO).execute(new ResponseCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                okGoCallBack.onSuccess(response.body());
            }

            @Override
            public void onError(Response<String> response) {
                okGoCallBack.onError(response.body());
            }
        });
    }

    /**
     * Requests calendar data for the current user between dateStart and dateEnd, both sent
     * unchanged as query parameters along with the access token. The body is parsed into
     * CalendarData only to test errorCode; either way the caller receives the raw body.
     */
    public void getCalendarData(long dateStart,long dateEnd,final OkGoCallBack okGoCallBack){
        Request request = HttpRequests.get(NetConstants.RequestUrl.GET_CALENDER_DATA);
        request.params("accessToken",sharedInstance().curLoginUserAccessToken());
        ((GetRequest) request).params("dateStart",dateStart);
        ((GetRequest) request).params("dateEnd",dateEnd);
        ((GetRequest) request).execute(new ResponseCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String result = response.body();
                CalendarData calendarData = sharedInstance().mGson.fromJson(response.body(), CalendarData.class);
                if(calendarData.errorCode!=LLModelServerResponse.ERROR_SUCCESS){
                    okGoCallBack.onError(response.body());
                }else{
                    okGoCallBack.onSuccess(response.body());
                }
            }

            @Override
            public void onError(Response<String> response) {
                okGoCallBack.onError(response.body());
            }
        });
    }

    //紧急消息列表
    public void deleteUrgentMsg(List<String> alertMsgIds,final OkGoCallBack okGoCallBack){
        Map<String,Object> map = new HashMap<>();
        map.put("alertMsgIds ",sharedInstance().mGson.toJson(alertMsgIds));
        Request request = HttpRequests.delete(NetConstants.RequestUrl.DELETE_URGENT_MSG_ +sharedInstance().curLoginUserAccessToken());
        // The ids travel as one query parameter holding a JSON array, so the list a1, a2 is sent
        // as the text ["a1","a2"]. The server's errorCode is not inspected here; any HTTP success
        // reaches onSuccess.
        request.params("alertMsgIds",sharedInstance().mGson.toJson(alertMsgIds));
        ((DeleteRequest) request).execute(new ResponseCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                okGoCallBack.onSuccess(response.body());
            }
            @Override
            public void onError(Response<String> response) {
                okGoCallBack.onError(response.body());
            }
        });
    }

    //删除紧急联系人
    public void deleteTheUrgentPhone(List<UrgentPhoneList.PhoneContact> contacts,final OkGoCallBack okGoCallBack){
        // Removes emergency contacts: the list is serialized by Gson into the single contacts
        // parameter and sent with DELETE. errorCode is checked through BaseResponse, so a rejected
        // request reaches onError with the raw body.
        Request request = HttpRequests.delete(NetConstants.RequestUrl.DELETE_URGENT_PHONE_LIST +sharedInstance().curLoginUserAccessToken());
        request.params("contacts",sharedInstance().mGson.toJson(contacts));
        ((DeleteRequest) request).execute(new ResponseCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                BaseResponse baseResponse = sharedInstance().mGson.fromJson(response.body(), BaseResponse.class);
                if(baseResponse.errorCode!=LLModelServerResponse.ERROR_SUCCESS){
                    okGoCallBack.onError(response.body());
                }else{
                    okGoCallBack.onSuccess(response.body());
                }
            }
            @Override
            public void onError(Response<String> response) {
                okGoCallBack.onError(response.body());
            }
        });
    }



    /***********post**************/

    //紧急联系人
    public void addTheUrgentPhone(List<UrgentPhoneList.PhoneContact> contacts,final OkGoCallBack okGoCallBack){
        // Adds emergency contacts with the same contacts parameter and errorCode check as
        // deleteTheUrgentPhone, but as a POST.
        Request request = HttpRequests.post(NetConstants.RequestUrl.ADD_URGENT_PHONE_LIST +sharedInstance().curLoginUserAccessToken());
        request.params("contacts",sharedInstance().mGson.toJson(contacts));
        ((PostRequest) request).execute(new ResponseCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                BaseResponse baseResponse = sharedInstance().mGson.fromJson(response.body(), BaseResponse.class);
                if(baseResponse.errorCode!=LLModelServerResponse.ERROR_SUCCESS){
                    okGoCallBack.onError(response.body());
                }else{
                    okGoCallBack.onSuccess(response.body());
                }
            }
            @Override
            public void onError(Response<String> response) {
                okGoCallBack.onError(response.body());
            }
        });
    }

    //微信登录
    public void loginByWeChat(String code,final OkGoCallBack okGoCallBack){
        // Sends the WeChat authorization code with the app id as a JSON body and forwards the raw
        // body without an errorCode check.
        Map<String,Object> params = new HashMap<>();
        params.put("appId","YOUR_WECHAT_APP_ID");
        params.put("code",code);
        BodyRequest request = HttpRequests.post(NetConstants.RequestUrl.POST_LOGIN_BY_WE_CHAT);
        request.upJson(sharedInstance().mGson.toJson(params));
        ((PostRequest) request).execute(new ResponseCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                okGoCallBack.onSuccess(response.body());
            }
            @Override
            public void onError(Response<String> response) {
                okGoCallBack.onError(response.body());
            }
        });
    }

    //重置密码
    public void resetPassword(String phone,String password,String tokenResetPassword,final OkGoCallBack okGoCallBack){
        // Sets a new password using the token from verifyCaptchaForResetPass. The password is
        // SHA-1 hashed before sending, the same transform login, signup and updatePassword apply.
        // Unlike resetPass, no errorCode check is made here.
        Map<String,Object> params = new HashMap<>();
        params.put("phone",phone);
        params.put("password",SimpleSHA1.sha1(password));
        params.put("tokenResetPassword",tokenResetPassword);
        BodyRequest request = HttpRequests.post(NetConstants.RequestUrl.POST_USER_PASSWORD);
        request.upJson(sharedInstance().mGson.toJson(params));
        ((PostRequest) request).execute(new ResponseCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                okGoCallBack.onSuccess(response.body());
            }
            @Override
            public void onError(Response<String> response) {
                okGoCallBack.onError(response.body());
            }
        });
    }

    //获取短信验证码
    public void requestCheckCode(String phone, final OkGoCallBack okGoCallBack){
        // Requests an SMS check code for phone; the raw body goes to the caller without an
        // errorCode check.
        Map<String,Object> params = new HashMap<>();
        params.put("phone",phone);
        BodyRequest request = HttpRequests.post(NetConstants.RequestUrl.POST_BIND_PHONE_CHECK_CODE);
        request.upJson(sharedInstance().mGson.toJson(params));
        ((PostRequest) request).execute(new ResponseCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                okGoCallBack.onSuccess(response.body());
            }
            @Override
            public void onError(Response<String> response) {
                okGoCallBack.onError(response.body());
            }
        });
    }

    //绑定微信
    public void phoneBindWeChat(String accessToken,String code,final OkGoCallBack okGoCallBack){
        // Binds a WeChat account to the account identified by accessToken, sending token, app id
        // and authorization code as JSON; the body is forwarded unchecked.
        Map<String,Object> params = new HashMap<>();
        params.put("accessToken",accessToken);
        params.put("appId","YOUR_WECHAT_APP_ID");
        params.put("code",code);
        BodyRequest request = HttpRequests.post(NetConstants.RequestUrl.POST_BIND_WE_CHAT);
        request.upJson(sharedInstance().mGson.toJson(params));
        ((PostRequest) request).execute(new ResponseCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                okGoCallBack.onSuccess(response.body());
            }
            @Override
            public void onError(Response<String> response) {
                okGoCallBack.onError(response.body());
            }
        });
    }

    /**
     * RxJava variant of the binding call, subscribed on the io scheduler. The result is evaluated
     * and discarded and errors are only printed, so the caller learns nothing of the outcome;
     * phoneBindWeChat is the variant that reports back.
     */
    public void phoneBindTheWeChat(String accessToken, String appId, String code) {
        EcgApiClient.bindWeChatAccount(accessToken, appId, code)
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<Entity<EntityWeChatLoginResponse>>() {
                    @Override
                    public void call(Entity<EntityWeChatLoginResponse> entity) {
                        entity.isSuccess();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * RxJava variant of WeChat login with the same shape as phoneBindTheWeChat: it subscribes on
     * the io scheduler, discards the result and only prints errors.
     */
    public void loginByWeChat(String appId, String code) {
        EcgApiClient.loginWeChat(appId, code)
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<Entity<EntityWeChatLoginResponse>>() {
                    @Override
                    public void call(Entity<EntityWeChatLoginResponse> entity) {
                        entity.isSuccess();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    //手机绑定微信
    public void weChatBindThePhone(String openIdWX,String phone,String captcha,final OkGoCallBack okGoCallBack){
        // Links a phone number to the WeChat identity openIdWX using the SMS captcha; the three
        // fields go as a JSON body and the raw response is forwarded.
        Map<String,Object> params = new HashMap<>();
        params.put("openIdWX",openIdWX);
        params.put("phone",phone);
        params.put("captcha",captcha);

        BodyRequest request = HttpRequests.post(NetConstants.RequestUrl.POST_WE_CHAT_BIND_PHONE);
        request.upJson(sharedInstance().mGson.toJson(params));
        ((PostRequest) request).execute(new ResponseCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                okGoCallBack.onSuccess(response.body());
            }
            @Override
            public void onError(Response<String> response) {
                okGoCallBack.onError(response.body());
            }
        });
    }

    /*****************解绑微信********************/
    public void toUnBoundWeChat(String accessToken,String openIdWX,final OkGoCallBack okGoCallBack){
        // Removes the WeChat binding for openIdWX from the account of accessToken; the raw
        // response is forwarded without an errorCode check.
        Map<String,Object> params = new HashMap<>();
        params.put("accessToken",accessToken);
        params.put("openIdWX",openIdWX);

        BodyRequest request = HttpRequests.post(NetConstants.RequestUrl.POST_UN_BIND_WE_CHAT);
        request.upJson(sharedInstance().mGson.toJson(params));
        ((PostRequest) request).execute(new ResponseCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                okGoCallBack.onSuccess(response.body());
            }
            @Override
            public void onError(Response<String> response) {
                okGoCallBack.onError(response.body());
            }
        });
    }


    /****************验证码重置密码*******************/
    public void resetPass(String phone,String password,String tokenResetPassword,final ResetUserPasswordResponseHandler handler) {
        // Loopj counterpart of resetPassword with the same three fields and SHA-1 hashing, but the
        // result is interpreted here. Success calls onResetUserPasswordSuccess; a known error code
        // is replaced by a localized string before onResetUserPasswordFailure, and an unknown code
        // keeps the server's errorMsg.
        JsonHttpResponseHandler responseHandler = new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Transport and HTTP-level failures are passed through untouched; only responses
                // that arrive as a JSON object reach onSuccess below.
                handler.onRequestFailure(statusCode, headers, throwable, errorResponse);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // optInt yields 0 when errorCode is missing or not a number, and that 0 is then
                // compared like any real code.
                int errorCode = response.optInt("errorCode");
                if (errorCode == LLModelServerResponse.ERROR_SUCCESS) {
                    handler.onResetUserPasswordSuccess();
                } else {
                    String errorMsg = response.optString("errorMsg");

                    // Codes not listed here fall through with the server's own errorMsg, which
                    // optString turns into an empty string when absent.
                    switch (errorCode) {
                        case ResetUserPasswordResponseHandler.ERROR_INFO_INCOMPLETE: {
                            errorMsg = sharedInstance().mCtx.getResources().getString(R.string.LLConfigDataManager_ResetUserPasswordErrorMsg_InfoIncomplete);
                            break;
                        }
                        case ResetUserPasswordResponseHandler.ERROR_USER_NON_EXIST: {
                            errorMsg = sharedInstance().mCtx.getResources().getString(R.string.LLConfigDataManager_ResetUserPasswordErrorMsg_UserNonExist);
                            break;
                        }
                        case ResetUserPasswordResponseHandler.ERROR_TOKEN_WRONG: {
                            errorMsg = sharedInstance().mCtx.getResources().getString(R.string.LLConfigDataManager_ResetUserPasswordErrorMsg_TokenWrong);
                            break;
                        }
                        case ResetUserPasswordResponseHandler.ERROR_SERVER_WRONG: {
                            errorMsg = sharedInstance().mCtx.getResources().getString(R.string.LLConfigDataManager_ResetUserPasswordErrorMsg_ServerWrong);
                            break;
                        }
                    }
                    handler.onResetUserPasswordFailure(errorCode,errorMsg);
                }
            }
        };

        RequestParams params = new RequestParams();
        params.put("phone",phone);
        params.put("password", SimpleSHA1.sha1(password));
        params.put("tokenResetPassword",tokenResetPassword);

        LLNetApiManager.sharedManager().requestResetUserPassword(params,responseHandler);
    }


    /**
     * Tears down the session in this order: push unregistration, local login record, socket
     * connection, device connection, then cleanUnderlyingData on the device manager. The two
     * caches are not cleared, but both are keyed to the login user id, so the next getter call
     * under a different user reloads them.
     */
    public void logout() {
        JPushManager.instance().unRegister();
        LLModelLogin.doLogout(mCtx);
        LLSocketIOManager.sharedInstance().disconnectServer();
        LDDeviceDataManager.sharedInstance().disconnectDevice();
        LDDeviceDataManager.sharedInstance().cleanUnderlyingData();
    }

    /**
     * Posts an ECG alert for userId with alertEcgPost serialized by mGson as the JSON body.
     * Success requires errorCode equal to ERROR_SUCCESS; other codes pass errorMsg to onError and
     * an unparsable body passes the raw body.
     */
    public void ecgAlertFriend(String userId, LLModelFriendAlertEcgPost alertEcgPost,final OkGoCallBack okGoCallBack){
        String body = mGson.toJson(alertEcgPost);
        BodyRequest request = HttpRequests.post(NetConstants.RequestUrl.POST_ALERT_FRIEND_URGENT+userId);
        request.upJson(body);
        ((PostRequest) request).execute(new ResponseCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    int errorCode = jsonObject.getInt("errorCode");
                    if (errorCode == LLModelServerResponse.ERROR_SUCCESS) {
                        okGoCallBack.onSuccess(response.body());
                    } else {
                        okGoCallBack.onError(jsonObject.getString("errorMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    okGoCallBack.onError(response.body());
                }
            }
            @Override
            public void onError(Response<String> response) {
                okGoCallBack.onError(response.body());
            }
        });
    }

    /**
     * Sends a friend request addressed by the target's phone, not user id. On success a
     * TypeRequestMine message from the current user to the friend is written locally before the
     * handler runs. Any exception while reading the response is reported through onRequestFailure
     * with the original status, headers and response.
     */
    public void applyFriend(LLModelUser userFriend, final RequestFriendResponseHandler handler) {
        JsonHttpResponseHandler responseHandler = new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                handler.onRequestFailure(statusCode, headers, throwable, errorResponse);
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    int errorCode = response.getInt("errorCode");
                    if (errorCode == LLModelServerResponse.ERROR_SUCCESS) {
                        LLModelMessageFriend messageFriend = new LLModelMessageFriend(LLModelMessageFriend.TypeRequestMine, LDUser.sharedInstance().curLoginUserId(), userFriend.userId);
                        LLModelMessageFriend.insertOrUpdate(mCtx, messageFriend);

                        handler.onRequestFriendSuccess();
                    } else {
                        String errorMsg = response.getString("errorMsg");

                        // Known codes become localized strings and any other code keeps the
                        // server's errorMsg; getString throws when errorMsg is absent, which lands
                        // in the catch below.
                        switch (errorCode) {
                            case RequestFriendResponseHandler.ERROR_INFO_INCOMPLETE: {
                                errorMsg = sharedInstance().mCtx.getResources().getString(R.string.LLConfigDataManager_RequestFriendErrorMsg_InfoIncomplete);
                                break;
                            }
                            case RequestFriendResponseHandler.ERROR_USER_NON_EXIST: {
                                errorMsg = sharedInstance().mCtx.getResources().getString(R.string.LLConfigDataManager_RequestFriendErrorMsg_UserNonExist);
                                break;
                            }
                            case RequestFriendResponseHandler.ERROR_USER_MINE: {
                                errorMsg = sharedInstance().mCtx.getResources().getString(R.string.LLConfigDataManager_RequestFriendErrorMsg_UserMine);
                                break;
                            }
                            case RequestFriendResponseHandler.ERROR_ALREADY_FRIEND: {
                                errorMsg = sharedInstance().mCtx.getResources().getString(R.string.LLConfigDataManager_RequestFriendErrorMsg_AlreadyFriend);
                                break;
                            }
                            case RequestFriendResponseHandler.ERROR_SERVER_WRONG: {
                                errorMsg = sharedInstance().mCtx.getResources().getString(R.string.LLConfigDataManager_RequestFriendErrorMsg_ServerWrong);
                                break;
                            }
                        }


                        handler.onRequestFriendFailure(errorCode,errorMsg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.onRequestFailure(statusCode, headers, e, response);
                }
            }
        };

        // Token of the current login user, on whose behalf the request is made.
        LLModelUser user = LDUser.sharedInstance().curLoginUser();
        RequestParams params = new RequestParams();
        params.put("accessToken",user.accessToken);
        params.put("requestPhone",userFriend.phone);
        LLNetApiManager.sharedManager().requestApplyFriend(params, responseHandler);
    }

    /**
     * Accepts a pending request from userFriend. On success two local writes happen before the
     * handler: an accept message and a friend row of type TYPE_FRIEND_FRIEND, after which
     * getFriendList lists the friend provided their user record exists locally. Exceptions while
     * reading the response are only printed, so the handler may receive no callback.
     */
    public void acceptFriend(LLModelUser userFriend, final AcceptFriendResponseHandler handler) {
        JsonHttpResponseHandler responseHandler = new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                handler.onRequestFailure(statusCode, headers, throwable, errorResponse);
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    int errorCode = response.getInt("errorCode");
                    if (errorCode == LLModelServerResponse.ERROR_SUCCESS) {
                        LLModelMessageFriend messageFriend = new LLModelMessageFriend(LLModelMessageFriend.TypeAcceptMine, LDUser.sharedInstance().curLoginUserId(), userFriend.userId);
                        LLModelMessageFriend.insertOrUpdate(mCtx, messageFriend);

                        LLModelFriend friend = new LLModelFriend();
                        friend.type = LLModelFriend.TYPE_FRIEND_FRIEND;
                        friend.userIdMine = LDUser.sharedInstance().curLoginUserId();
                        friend.userIdFriend = userFriend.userId;
                        LLModelFriend.insertOrUpdate(mCtx,friend);

                        handler.onAcceptFriendSuccess();
                    } else {
                        String errorMsg = response.getString("errorMsg");

                        switch (errorCode) {
                            case AcceptFriendResponseHandler.ERROR_INFO_INCOMPLETE: {
                                errorMsg = sharedInstance().mCtx.getResources().getString(R.string.LLConfigDataManager_AcceptFriendErrorMsg_InfoIncomplete);
                                break;
                            }
                            case AcceptFriendResponseHandler.ERROR_NOT_APPLY: {
                                errorMsg = sharedInstance().mCtx.getResources().getString(R.string.LLConfigDataManager_AcceptFriendErrorMsg_NotApply);
                                break;
                            }
                            case AcceptFriendResponseHandler.ERROR_ALREADY_FRIEND: {
                                errorMsg = sharedInstance().mCtx.getResources().getString(R.string.LLConfigDataManager_AcceptFriendErrorMsg_AlreadyFriend);
                                break;
                            }
                            case AcceptFriendResponseHandler.ERROR_SERVER_WRONG: {
                                errorMsg = sharedInstance().mCtx.getResources().getString(R.string.LLConfigDataManager_AcceptFriendErrorMsg_ServerWrong);
                                break;
                            }
                        }


                        handler.onAcceptFriendFailure(errorCode,errorMsg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        LLModelUser user = LDUser.sharedInstance().curLoginUser();
        RequestParams params = new RequestParams();
        params.put("accessToken",user.accessToken);
        params.put("userIdFriend",userFriend.userId);
        LLNetApiManager.sharedManager().requestAcceptFriend(params, responseHandler);
    }

    /**
     * Rejects a pending request; on success only a deny message is stored and no friend row is
     * touched. Only two error codes are localized, others keep the server text, and a parse
     * exception is only printed.
     */
    public void denyFriend(LLModelUser userFriend, final DenyFriendResponseHandler handler) {
        JsonHttpResponseHandler responseHandler = new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                handler.onRequestFailure(statusCode, headers, throwable, errorResponse);
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    int errorCode = response.getInt("errorCode");
                    if (errorCode == LLModelServerResponse.ERROR_SUCCESS) {
                        LLModelMessageFriend messageFriend = new LLModelMessageFriend(LLModelMessageFriend.TypeDenyMine, LDUser.sharedInstance().curLoginUserId(), userFriend.userId);
                        LLModelMessageFriend.insertOrUpdate(mCtx, messageFriend);

                        handler.onDenyFriendSuccess();
                    } else {
                        String errorMsg = response.getString("errorMsg");

                        switch (errorCode) {
                            case DenyFriendResponseHandler.ERROR_INFO_INCOMPLETE: {
                                errorMsg = sharedInstance().mCtx.getResources().getString(R.string.LLConfigDataManager_DenyFriendErrorMsg_InfoIncomplete);
                                break;
                            }
                            case DenyFriendResponseHandler.ERROR_SERVER_WRONG: {
                                errorMsg = sharedInstance().mCtx.getResources().getString(R.string.LLConfigDataManager_DenyFriendErrorMsg_ServerWrong);
                                break;
                            }
                        }


                        handler.onDenyFriendFailure(errorCode,errorMsg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        LLModelUser user = LDUser.sharedInstance().curLoginUser();
        RequestParams params = new RequestParams();
        params.put("accessToken",user.accessToken);
        params.put("userIdFriend",userFriend.userId);
        LLNetApiManager.sharedManager().requestDenyFriend(params, responseHandler);
    }

    /**
     * Removes an existing friend. The login user is captured before the request, so the token and
     * the local removal both use the user current at call time even if the login changes before
     * the response arrives.
     */
    public void cancelFriend(LLModelUser userFriend, final CancelFriendResponseHandler handler) {
        final LLModelUser curLoginUser = LDUser.sharedInstance().curLoginUser();

        JsonHttpResponseHandler responseHandler = new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                handler.onRequestFailure(statusCode, headers, throwable, errorResponse);
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    int errorCode = response.getInt("errorCode");
                    if (errorCode == LLModelServerResponse.ERROR_SUCCESS) {
                        LLModelMessageFriend messageFriend = new LLModelMessageFriend(LLModelMessageFriend.TypeCancelMine, LDUser.sharedInstance().curLoginUserId(), userFriend.userId);
                        LLModelMessageFriend.insertOrUpdate(mCtx, messageFriend);

                        // The friend relation is removed locally after the cancel message is
                        // recorded, so getFriendList stops listing this friend while the cancel
                        // message can appear in getMessageList.
                        LLModelFriend.removeFriend(mCtx,curLoginUser.userId,userFriend.userId);
                        handler.onCancelFriendSuccess();
                    } else {
                        String errorMsg = response.getString("errorMsg");

                        switch (errorCode) {
                            case CancelFriendResponseHandler.ERROR_INFO_INCOMPLETE: {
                                errorMsg = sharedInstance().mCtx.getResources().getString(R.string.LLConfigDataManager_CancelFriendErrorMsg_InfoIncomplete);
                                break;
                            }
                            case CancelFriendResponseHandler.ERROR_SERVER_WRONG: {
                                errorMsg = sharedInstance().mCtx.getResources().getString(R.string.LLConfigDataManager_CancelFriendErrorMsg_ServerWrong);
                                break;
                            }
                        }


                        handler.onCancelFriendFailure(errorCode,errorMsg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        RequestParams params = new RequestParams();
        params.put("accessToken",curLoginUser.accessToken);
        params.put("userIdFriend",userFriend.userId);
        LLNetApiManager.sharedManager().requestCancelFriend(params, responseHandler);
    }

    /**
     * Renames a friend on the server, then mirrors the nickname locally for the pair of current
     * user and friend, so getFriendList shows it instead of the friend's own name. Nothing is
     * written locally when the server refuses.
     */
    public void updateNickNameFriend(LLModelUser ldModelUser, String nickNameModify, final UpdateNickNameFriendResponseHandler handler) {
        final LLModelUser curLoginUser = LDUser.sharedInstance().curLoginUser();
        JsonHttpResponseHandler responseHandler = new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                handler.onRequestFailure(statusCode, headers, throwable, errorResponse);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                int errorCode = response.optInt("errorCode");
                if (errorCode == LLModelServerResponse.ERROR_SUCCESS) {
                    LLModelFriend.updateNickName(mCtx,nickNameModify,curLoginUser.userId,ldModelUser.userId);
                    handler.onUpdateNickNameFriendSuccess();
                } else {
                    String errorMsg = response.optString("errorMsg");

                    switch (errorCode) {
                        case UpdateNickNameFriendResponseHandler.ERROR_INFO_INCOMPLETE: {
                            errorMsg = sharedInstance().mCtx.getResources().getString(R.string.LLConfigDataManager_UpdateNickNameFriendErrorMsg_InfoIncomplete);
                            break;
                        }
                        case UpdateNickNameFriendResponseHandler.ERROR_INF_NOT_FRIEND: {
                            errorMsg = sharedInstance().mCtx.getResources().getString(R.string.LLConfigDataManager_UpdateNickNameFriendErrorMsg_NotFriend);
                            break;
                        }
                        case UpdateNickNameFriendResponseHandler.ERROR_SERVER_WRONG: {
                            errorMsg = sharedInstance().mCtx.getResources().getString(R.string.LLConfigDataManager_UpdateNickNameFriendErrorMsg_ServerWrong);
                            break;
                        }
                    }
                    handler.onUpdateNickNameFriendFailure(errorCode,errorMsg);
                }
            }
        };

        RequestParams params = new RequestParams();
        params.put("accessToken",curLoginUser.accessToken);
        params.put("userIdFriend",ldModelUser.userId);
        params.put("nickNameFriend",nickNameModify);

        LLNetApiManager.sharedManager().requestUpdateNickNameFriend(params, responseHandler);
    }

    /**
     * Returns an empty string rather than null when no one is logged in, so callers that append it
     * to a URL still build a string.
     */
    public String curLoginUserAccessToken() {
        LLModelUser user = LLModelLogin.getCurLoginUser(mCtx);
        String ret;
        if (user != null) {
            ret = user.accessToken;
        } else {
            ret = "";
        }
        return ret;
    }

    /**
     * Read from the login store on each call, not cached.
     */
    public String curLoginUserId() {
        String ret = LLModelLogin.getCurLoginUserId(mCtx);
        return ret;
    }

    public String curLoginUserName() {
        String ret = LLModelLogin.getCurLoginUserName(mCtx);
        return ret;
    }


    /**
     * Asks the server to send a signup SMS captcha. Only the invalid-phone and too-frequent codes
     * are localized; other failures pass the server's message through.
     */
    public void sendSmsCaptchaForSignUp(String phone, final SendSmsCaptchaResponseHandler handler) {
        JsonHttpResponseHandler responseHandler = new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                handler.onRequestFailure(statusCode, headers, throwable, errorResponse);
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                int errorCode = response.optInt("errorCode");
                if (errorCode == LLModelServerResponse.ERROR_SUCCESS) {
                    handler.onSendSmsCaptchaSuccess();
                } else {
                    String errorMsg = response.optString("errorMsg");

                    switch (errorCode) {
                        case SendSmsCaptchaResponseHandler.ERROR_INVALID_PHONE: {
                            errorMsg = sharedInstance().mCtx.getResources().getString(R.string.LLConfigDataManager_SendPhoneCaptchaSmsErrorMsg_InvalidPhone);
                            break;
                        }
                        case SendSmsCaptchaResponseHandler.ERROR_REQUEST_TOO_QUICK: {
                            errorMsg = sharedInstance().mCtx.getResources().getString(R.string.LLConfigDataManager_SendPhoneCaptchaSmsErrorMsg_RequestTooQuick);
                            break;
                        }
                    }

                    handler.onSendSmsCaptchaFailure(errorCode,errorMsg);
                }
            }
        };

        RequestParams params = new RequestParams();
        params.put("phone",phone);
        LLNetApiManager.sharedManager().requestSignupCaptcha(params, responseHandler);
    }

    /**
     * Creates an account with a SHA-1 hashed password and the SMS captcha. On success the user is
     * logged in locally with the returned data before the handler receives the parsed user, so
     * curLoginUser already works inside onSignupUserSuccess.
     */
    public void signup(String phone, String password, String captcha, final SignupUserResponseHandler handler) {
        JsonHttpResponseHandler responseHandler = new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                handler.onRequestFailure(statusCode,headers,throwable,errorResponse);
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                int errorCode = response.optInt("errorCode");
                if (errorCode == LLModelServerResponse.ERROR_SUCCESS) {
                    JSONObject data = response.optJSONObject("data");
                    LLModelLogin.doLogin(mCtx,data);

                    JSONObject userDict = data.optJSONObject("user");
                    // Parsed with a fresh Gson from the user member of data; this object is what
                    // the handler gets, separate from whatever doLogin stored.
                    LLModelUser user  = new Gson().fromJson(userDict.toString(), LLModelUser.class);
                    handler.onSignupUserSuccess(user);
                } else {
                    String errorMsg = response.optString("errorMsg");

                    switch (errorCode) {
                        case SignupUserResponseHandler.ERROR_INFO_INCOMPLETE: {
                            errorMsg = sharedInstance().mCtx.getResources().getString(R.string.LLConfigDataManager_SignupUserErrorMsg_InfoIncomplete);
                            break;
                        }
                        case SignupUserResponseHandler.ERROR_USER_EXIST: {
                            errorMsg = sharedInstance().mCtx.getResources().getString(R.string.LLConfigDataManager_SignupUserErrorMsg_UserExist);
                            break;
                        }
                        case SignupUserResponseHandler.ERROR_CAPTCHA_WRONG: {
                            errorMsg = sharedInstance().mCtx.getResources().getString(R.string.LLConfigDataManager_SignupUserErrorMsg_CaptchaWrong);
                            break;
                        }
                        case SignupUserResponseHandler.ERROR_SERVER_WRONG: {
                            errorMsg = sharedInstance().mCtx.getResources().getString(R.string.LLConfigDataManager_SignupUserErrorMsg_ServerWrong);
                            break;
                        }
                    }

                    handler.onSignupUserFailure(errorCode,errorMsg);
                }
            }
        };

        RequestParams params = new RequestParams();
        params.put("phone",phone);
        params.put("password", SimpleSHA1.sha1(password));
        params.put("captcha",captcha);
        LLNetApiManager.sharedManager().requestSignup(params, responseHandler);
    }

    /*******************登录信息********************/
    public void login(String phone, String password, final LoginUserResponseHandler handler) {
        // Logs in with phone and SHA-1 hashed password. On success the login is stored first, then
        // a result map is built for the handler holding user, bindWeChat, healthState and, only
        // when one is stored locally, defaultDevice.
        JsonHttpResponseHandler responseHandler = new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                handler.onRequestFailure(statusCode,headers,throwable,errorResponse);
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                int errorCode = response.optInt("errorCode");
                if (errorCode == LLModelServerResponse.ERROR_SUCCESS) {
                    // doLogin receives the whole data object before any field is read here, so the
                    // login is already stored when the result map is assembled.
                    JSONObject data = response.optJSONObject("data");
                    LLModelLogin.doLogin(mCtx,data);
                    boolean bindWeChat;
                    JSONObject wxInfo = data.optJSONObject("wxInfo");
                    // optString yields an empty string when openIdWX is absent, so bindWeChat is
                    // true only for a non-empty id.
                    String openIdWX = wxInfo.optString("openIdWX");

                    if (openIdWX.length()>0){
                        bindWeChat= true;
                    }else{
                        bindWeChat = false;
                    }


                    JSONObject userDict = data.optJSONObject("user");
                    // healthState sits next to user in data; both are parsed with a fresh Gson for
                    // the handler, independently of what doLogin saved.
                    JSONObject userHealthStateDict = data.optJSONObject("healthState");

                    Gson gson = new Gson();
                    LLModelUser user = gson.fromJson(userDict.toString(), LLModelUser.class);
                    LLModelUserHealthState userHealthState = gson.fromJson(userHealthStateDict.toString(), LLModelUserHealthState.class);

                    // The default device comes from the local device store for this user id, not
                    // from the server, so it is found only if one was stored locally before.
                    LLModelDevice defaultDevice = LLModelDevice.getDeviceDefault(mCtx,user.userId);

                    Map<String,Object> result = new HashMap<>();
                    result.put("user",user);
                    result.put("bindWeChat",bindWeChat);
                    result.put("healthState",userHealthState);
                    if (defaultDevice != null) {
                        result.put("defaultDevice",defaultDevice);


                        // The found device is also registered as the default through LDDeviceStore
                        // before the handler is notified.
                        LDDeviceStore deviceStore = new LDDeviceStore();
                        deviceStore.setDeviceDefault(defaultDevice);
                    }

                    // Map values are typed Object, so the handler casts user to LLModelUser,
                    // bindWeChat to Boolean, healthState to LLModelUserHealthState and, when
                    // present, defaultDevice to LLModelDevice.
                    handler.onLoginUserSuccess(result);
                } else {
                    String errorMsg = response.optString("errorMsg");

                    switch (errorCode) {
                        case LoginUserResponseHandler.ERROR_INFO_INCOMPLETE: {
                            errorMsg = sharedInstance().mCtx.getResources().getString(R.string.LLConfigDataManager_LoginUserErrorMsg_InfoIncomplete);
                            break;
                        }
                        case LoginUserResponseHandler.ERROR_USER_NON_EXIST: {
                            errorMsg = sharedInstance().mCtx.getResources().getString(R.string.LLConfigDataManager_LoginUserErrorMsg_UserNonExist);
                            break;
                        }
                        case LoginUserResponseHandler.ERROR_PASSWORD_WRONG: {
                            errorMsg = sharedInstance().mCtx.getResources().getString(R.string.LLConfigDataManager_LoginUserErrorMsg_PasswordWrong);
                            break;
                        }
                        case LoginUserResponseHandler.ERROR_SERVER_WRONG: {
                            errorMsg = sharedInstance().mCtx.getResources().getString(R.string.LLConfigDataManager_LoginUserrErrorMsg_ServerWrong);
                            break;
                        }
                    }


                    handler.onLoginUserFailure(errorCode,errorMsg);
                }
            }
        };

        RequestParams params = new RequestParams();
        params.put("phone",phone);
        params.put("password", SimpleSHA1.sha1(password));
        LLNetApiManager.sharedManager().requestLogin(params, responseHandler);
    }

    /**
     * Uploads the user and health state as two JSON strings and, only after the server accepts
     * them, saves both as the current login records; a refusal leaves local data unchanged.
     */
    public void completeInfo(LLModelUser user,LLModelUserHealthState userHealthState,final CompleteUserInfoResponseHandler handler) {
        JsonHttpResponseHandler responseHandler = new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                handler.onRequestFailure(statusCode,headers,throwable,errorResponse);
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                int errorCode = response.optInt("errorCode");
                if (errorCode == LLModelServerResponse.ERROR_SUCCESS) {
                    LLModelLogin.saveCurLoginUser(mCtx,user);
                    LLModelLogin.saveCurLoginUserHealthState(mCtx,userHealthState);

                    handler.onCompleteUserInfoSuccess();
                } else {
                    String errorMsg = response.optString("errorMsg");

                    switch (errorCode) {
                        case CompleteUserInfoResponseHandler.ERROR_INFO_INCOMPLETE: {
                            errorMsg = sharedInstance().mCtx.getResources().getString(R.string.LLConfigDataManager_CompleteUserInfoErrorMsg_InfoIncomplete);
                            break;
                        }
                        case CompleteUserInfoResponseHandler.ERROR_SERVER_WRONG: {
                            errorMsg = sharedInstance().mCtx.getResources().getString(R.string.LLConfigDataManager_CompleteUserInfoErrorMsg_ServerWrong);
                            break;
                        }
                        case CompleteUserInfoResponseHandler.ERROR_ACCESSTOKEN_WRONG: {
                            errorMsg = sharedInstance().mCtx.getResources().getString(R.string.LLConfigDataManager_CompleteUserInfoErrorMsg_AccessTokenWrong);
                            break;
                        }
                    }

                    handler.onCompleteUserInfoFailure(errorCode,errorMsg);
                }
            }
        };

        Gson gson = new Gson();
        RequestParams params = new RequestParams();
        params.put("accessToken",user.accessToken);
        params.put("user", gson.toJson(user));
        params.put("healthState",gson.toJson(userHealthState));

        LLNetApiManager.sharedManager().requestCompleteUserInfo(params, responseHandler);
    }

    /**
     * Uploads the user record and, after server success, saves it locally and refreshes an
     * auto-calculated heart-rate area, since the age used in that calculation comes from the
     * user's birthday.
     */
    public void updateInfo(LLModelUser user,final UpdateUserInfoResponseHandler handler) {
        JsonHttpResponseHandler responseHandler = new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                handler.onRequestFailure(statusCode,headers,throwable,errorResponse);
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                int errorCode = response.optInt("errorCode");
                if (errorCode == LLModelServerResponse.ERROR_SUCCESS) {
                    LLModelLogin.saveCurLoginUser(mCtx,user);

                    //update HrArea
                    LLViewDataHrAera hrAreaValues = getHrAreaValues();
                    // A manual area is left untouched; an auto one is recomputed by handing the
                    // view object back to setHrAreaValues, which ignores its current bounds and
                    // recalculates from the newly saved user.
                    if (hrAreaValues.isAutoCal) {
                        setHrAreaValues(hrAreaValues);
                    }

                    handler.onUpdateUserInfoSuccess();
                } else {
                    String errorMsg = response.optString("errorMsg");

                    switch (errorCode) {
                        case UpdateUserInfoResponseHandler.ERROR_INFO_INCOMPLETE: {
                            errorMsg = sharedInstance().mCtx.getResources().getString(R.string.LLConfigDataManager_UpdateUserInfoErrorMsg_InfoIncomplete);
                            break;
                        }
                        case UpdateUserInfoResponseHandler.ERROR_SERVER_WRONG: {
                            errorMsg = sharedInstance().mCtx.getResources().getString(R.string.LLConfigDataManager_UpdateUserInfoErrorMsg_ServerWrong);
                            break;
                        }
                        case UpdateUserInfoResponseHandler.ERROR_ACCESSTOKEN_WRONG: {
                            errorMsg = sharedInstance().mCtx.getResources().getString(R.string.LLConfigDataManager_UpdateUserInfoErrorMsg_AccessTokenWrong);
                            break;
                        }
                    }

                    handler.onUpdateUserInfoFailure(errorCode,errorMsg);
                }
            }
        };

        Gson gson = new Gson();
        RequestParams params = new RequestParams();
        params.put("accessToken",user.accessToken);
        params.put("user", gson.toJson(user));

        LLNetApiManager.sharedManager().requestUpdateUserInfo(params, responseHandler);
    }

    /**
     * Changes the password with both old and new SHA-1 hashed before sending; nothing is stored
     * locally on success.
     */
    public void updatePassword(LLModelUser user,String oldPassword,String newPassword,final UpdateUserPassResponseHandler handler) {
        JsonHttpResponseHandler responseHandler = new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                handler.onRequestFailure(statusCode, headers, throwable, errorResponse);
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                int errorCode = response.optInt("errorCode");
                if (errorCode == LLModelServerResponse.ERROR_SUCCESS) {
                    handler.onUpdateUserPassSuccess();
                } else {
                    String errorMsg = response.optString("errorMsg");

                    switch (errorCode) {
                        case UpdateUserPassResponseHandler.ERROR_INFO_INCOMPLETE: {
                            errorMsg = sharedInstance().mCtx.getResources().getString(R.string.LLConfigDataManager_UpdateUserPassErrorMsg_InfoIncomplete);
                            break;
                        }
                        case UpdateUserPassResponseHandler.ERROR_SERVER_WRONG: {
                            errorMsg = sharedInstance().mCtx.getResources().getString(R.string.LLConfigDataManager_UpdateUserPassErrorMsg_ServerWrong);
                            break;
                        }
                        case UpdateUserPassResponseHandler.ERROR_ACCESSTOKEN_WRONG: {
                            errorMsg = sharedInstance().mCtx.getResources().getString(R.string.LLConfigDataManager_UpdateUserPassErrorMsg_AccessTokenWrong);
                            break;
                        }
                    }

                    handler.onUpdateUserPassFailure(errorCode,errorMsg);
                }
            }
        };

        RequestParams params = new RequestParams();
        params.put("accessToken",user.accessToken);
        params.put("passwordOld", SimpleSHA1.sha1(oldPassword));
        params.put("passwordNew",SimpleSHA1.sha1(newPassword));

        LLNetApiManager.sharedManager().requestUpdateUserPass(params, responseHandler);
    }

    /**
     * Looks up a user by phone. On success the user is parsed from data.user and alreadyFriend
     * becomes a boolean: 0 gives false and any other number, say 2, gives true, while a missing
     * field reads as 0.
     */
    public void searchUser(String phone,final SearchUserResponseHandler handler) {
        JsonHttpResponseHandler responseHandler = new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                handler.onRequestFailure(statusCode, headers, throwable, errorResponse);
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                int errorCode = response.optInt("errorCode");
                if (errorCode == LLModelServerResponse.ERROR_SUCCESS) {
                    JSONObject dataDict = response.optJSONObject("data");
                    JSONObject userDict = dataDict.optJSONObject("user");

                    Gson gson = new Gson();
                    LLModelUser user = gson.fromJson(userDict.toString(), LLModelUser.class);
                    boolean isFriend = dataDict.optInt("alreadyFriend") == 0 ? false : true;

                    File portraitFile = LLHelper.getUserPortraitFile(mCtx,user.userId);
                    boolean isExists = portraitFile.exists();
                    handler.onSearchUserSuccess(user,isFriend);
                } else {
                    String errorMsg = response.optString("errorMsg");

                    switch (errorCode) {
                        case SearchUserResponseHandler.ERROR_INFO_INCOMPLETE: {
                            errorMsg = sharedInstance().mCtx.getResources().getString(R.string.LLConfigDataManager_SearchUserErrorMsg_InfoIncomplete);
                            break;
                        }
                        case SearchUserResponseHandler.ERROR_USER_NON_EXIST: {
                            errorMsg = sharedInstance().mCtx.getResources().getString(R.string.LLConfigDataManager_SearchUserErrorMsg_UserNonExist);
                            break;
                        }
                        case SearchUserResponseHandler.ERROR_SERVER_WRONG: {
                            errorMsg = sharedInstance().mCtx.getResources().getString(R.string.LLConfigDataManager_SearchUserErrorMsg_ServerWrong);
                            break;
                        }
                    }

                    handler.onSearchUserFailure(errorCode,errorMsg);
                }
            }
        };

        LLModelUser user = LDUser.sharedInstance().curLoginUser();
        RequestParams params = new RequestParams();
        params.put("accessToken",user.accessToken);
        params.put("searchPhone",phone);

        LLNetApiManager.sharedManager().requestSearchUser(params, responseHandler);
    }

    /**
     * Same flow and error mapping as sendSmsCaptchaForSignUp, aimed at the reset-password captcha
     * endpoint.
     */
    public void sendSmsCaptchaForResetPass(String phone,final SendSmsCaptchaResponseHandler handler) {
        JsonHttpResponseHandler responseHandler = new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                handler.onRequestFailure(statusCode, headers, throwable, errorResponse);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                int errorCode = response.optInt("errorCode");
                if (errorCode == LLModelServerResponse.ERROR_SUCCESS) {
                    handler.onSendSmsCaptchaSuccess();
                } else {
                    String errorMsg = response.optString("errorMsg");

                    switch (errorCode) {
                        case SendSmsCaptchaResponseHandler.ERROR_INVALID_PHONE: {
                            errorMsg = sharedInstance().mCtx.getResources().getString(R.string.LLConfigDataManager_SendPhoneCaptchaSmsErrorMsg_InvalidPhone);
                            break;
                        }
                        case SendSmsCaptchaResponseHandler.ERROR_REQUEST_TOO_QUICK: {
                            errorMsg = sharedInstance().mCtx.getResources().getString(R.string.LLConfigDataManager_SendPhoneCaptchaSmsErrorMsg_RequestTooQuick);
                            break;
                        }
                    }

                    handler.onSendSmsCaptchaFailure(errorCode,errorMsg);
                }
            }
        };

        RequestParams params = new RequestParams();
        params.put("phone",phone);
        LLNetApiManager.sharedManager().requestResetPassCaptcha(params, responseHandler);
    }

    /**
     * Checks the captcha for phone and hands the returned tokenResetPassword to the handler;
     * resetPass and resetPassword take that value as their token argument. A missing token becomes
     * an empty string.
     */
    public void verifyCaptchaForResetPass(String phone, String captcha, final VerifyCaptchaForResetPassResponseHandler handler) {
        JsonHttpResponseHandler responseHandler = new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                handler.onRequestFailure(statusCode, headers, throwable, errorResponse);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                int errorCode = response.optInt("errorCode");
                if (errorCode == LLModelServerResponse.ERROR_SUCCESS) {
                    JSONObject data = response.optJSONObject("data");
                    String tokenResetPassword = data.optString("tokenResetPassword");

                    handler.onVerifyCaptchaForResetPassSuccess(tokenResetPassword);
                } else {
                    String errorMsg = response.optString("errorMsg");

                    switch (errorCode) {
                        case VerifyCaptchaForResetPassResponseHandler.ERROR_INFO_INCOMPLETE: {
                            errorMsg = sharedInstance().mCtx.getResources().getString(R.string.LLConfigDataManager_VerifyCaptchaForResetPassErrorMsg_InfoIncomplete);
                            break;
                        }
                        case VerifyCaptchaForResetPassResponseHandler.ERROR_USER_NON_EXIST: {
                            errorMsg = sharedInstance().mCtx.getResources().getString(R.string.LLConfigDataManager_VerifyCaptchaForResetPassErrorMsg_UserNonExist);
                            break;
                        }
                        case VerifyCaptchaForResetPassResponseHandler.ERROR_CAPTCHA_WRONG: {
                            errorMsg = sharedInstance().mCtx.getResources().getString(R.string.LLConfigDataManager_VerifyCaptchaForResetPassErrorMsg_CaptchaWrong);
                            break;
                        }
                        case VerifyCaptchaForResetPassResponseHandler.ERROR_SERVER_WRONG: {
                            errorMsg = sharedInstance().mCtx.getResources().getString(R.string.LLConfigDataManager_VerifyCaptchaForResetPassErrorMsg_ServerWrong);
                            break;
                        }
                    }

                    handler.onVerifyCaptchaForResetPassFailure(errorCode,errorMsg);
                }
            }
        };

        RequestParams params = new RequestParams();
        params.put("phone",phone);
        params.put("captcha",captcha);
        LLNetApiManager.sharedManager().requestVerifyCaptchaForResetPass(params, responseHandler);
    }

    /**
     * Uploads the health state and, after success, saves it and recomputes an auto heart-rate
     * area, because that calculation takes its second input from the health state.
     */
    public void updateHealthState(LLModelUser user,LLModelUserHealthState userHealthState,final UpdateHealthStateResponseHandler handler) {
        JsonHttpResponseHandler responseHandler = new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                handler.onRequestFailure(statusCode,headers,throwable,errorResponse);
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                int errorCode = response.optInt("errorCode");
                if (errorCode == LLModelServerResponse.ERROR_SUCCESS) {
                    LLModelLogin.saveCurLoginUserHealthState(mCtx,userHealthState);

                    //update HrArea
                    LLViewDataHrAera hrAreaValues = getHrAreaValues();
                    if (hrAreaValues.isAutoCal) {
                        setHrAreaValues(hrAreaValues);
                    }

                    handler.onUpdateHealthStateSuccess();
                } else {
                    String errorMsg = response.optString("errorMsg");

                    switch (errorCode) {
                        case UpdateHealthStateResponseHandler.ERROR_INFO_INCOMPLETE: {
                            errorMsg = sharedInstance().mCtx.getResources().getString(R.string.LLConfigDataManager_UpdateHealthStateErrorMsg_InfoIncomplete);
                            break;
                        }
                        case UpdateHealthStateResponseHandler.ERROR_SERVER_WRONG: {
                            errorMsg = sharedInstance().mCtx.getResources().getString(R.string.LLConfigDataManager_UpdateHealthStateErrorMsg_ServerWrong);
                            break;
                        }
                        case UpdateHealthStateResponseHandler.ERROR_ACCESSTOKEN_WRONG: {
                            errorMsg = sharedInstance().mCtx.getResources().getString(R.string.LLConfigDataManager_UpdateHealthStateErrorMsg_AccessTokenWrong);
                            break;
                        }
                    }

                    handler.onUpdateHealthStateFailure(errorCode,errorMsg);
                }
            }
        };

        Gson gson = new Gson();
        RequestParams params = new RequestParams();
        params.put("accessToken",user.accessToken);
        params.put("healthState", gson.toJson(userHealthState));

        LLNetApiManager.sharedManager().requestUpdateHealthState(params, responseHandler);
    }

    /**
     * Loopj variant: sends only the contact list, serialized by mGson, with the given user's
     * token, and stores the whole emergency contact locally after success.
     */
    public void updateEmergencyContact(LLModelUser ldModelUser, LLModelUrgentContact emergencyContact, final UpdateEmergencyContactResponseHandler handler) {
        JsonHttpResponseHandler responseHandler = new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                handler.onRequestFailure(statusCode, headers, throwable, errorResponse);
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                int errorCode = response.optInt("errorCode");
                if (errorCode == LLModelServerResponse.ERROR_SUCCESS) {
                    // Saved only after the server accepts, against the ldModelUser passed in
                    // rather than a freshly read login user.
                    LLModelLogin.saveCurLoginUserEmergencyContact(mCtx,ldModelUser,emergencyContact);
                    handler.onUpdateEmergencyContactSuccess();
                } else {
                    String errorMsg = response.optString("errorMsg");

                    switch (errorCode) {
                        case UpdateEmergencyContactResponseHandler.ERROR_INFO_INCOMPLETE: {
                            errorMsg = sharedInstance().mCtx.getResources().getString(R.string.LLConfigDataManager_UpdateEmergencyContactErrorMsg_InfoIncomplete);
                            break;
                        }
                        case UpdateEmergencyContactResponseHandler.ERROR_SERVER_WRONG: {
                            errorMsg = sharedInstance().mCtx.getResources().getString(R.string.LLConfigDataManager_UpdateEmergencyContactErrorMsg_ServerWrong);
                            break;
                        }
                        case UpdateEmergencyContactResponseHandler.ERROR_ACCESSTOKEN_WRONG: {
                            errorMsg = sharedInstance().mCtx.getResources().getString(R.string.LLConfigDataManager_UpdateEmergencyContactErrorMsg_AccessTokenWrong);
                            break;
                        }
                    }

                    handler.onUpdateEmergencyContactFailure(errorCode,errorMsg);
                }
            }
        };

        RequestParams params = new RequestParams();
        params.put("accessToken",ldModelUser.accessToken);
        params.put("contacts ",sharedInstance().mGson.toJson(emergencyContact.contacts));
        LLNetApiManager.sharedManager().requestUpdateEmergencyContactFriend(params, responseHandler);
    }

    /**
     * OkGo variant: posts the whole emergency contact object as JSON to a path ending in the
     * user's token. On success it stores it locally; on a server error onError receives the
     * localized or server message rather than the raw body, and an unparsable body only prints a
     * stack trace.
     */
    public void updateEmergencyContact(LLModelUser ldModelUser, LLModelUrgentContact emergencyContact, final OkGoCallBack okGoCallBack) {
        BodyRequest request = HttpRequests.post(NetConstants.RequestUrl.POST_UPDATE_URGENT_CONTACT + ldModelUser.accessToken);
        request.upJson(mGson.toJson(emergencyContact));
        ((PostRequest) request).execute(new ResponseCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    int errorCode = jsonObject.optInt("errorCode");
                    if (errorCode == LLModelServerResponse.ERROR_SUCCESS) {
                        LLModelLogin.saveCurLoginUserEmergencyContact(mCtx,ldModelUser,emergencyContact);
                        okGoCallBack.onSuccess(response.body());
                    } else {
                        String errorMsg = jsonObject.optString("errorMsg");

                        switch (errorCode) {
                            case UpdateEmergencyContactResponseHandler.ERROR_INFO_INCOMPLETE: {
                                errorMsg = sharedInstance().mCtx.getResources().getString(R.string.LLConfigDataManager_UpdateEmergencyContactErrorMsg_InfoIncomplete);
                                break;
                            }
                            case UpdateEmergencyContactResponseHandler.ERROR_SERVER_WRONG: {
                                errorMsg = sharedInstance().mCtx.getResources().getString(R.string.LLConfigDataManager_UpdateEmergencyContactErrorMsg_ServerWrong);
                                break;
                            }
                            case UpdateEmergencyContactResponseHandler.ERROR_ACCESSTOKEN_WRONG: {
                                errorMsg = sharedInstance().mCtx.getResources().getString(R.string.LLConfigDataManager_UpdateEmergencyContactErrorMsg_AccessTokenWrong);
                                break;
                            }
                        }

                        okGoCallBack.onError(errorMsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Response<String> response) {
                okGoCallBack.onError(response.body());
            }
        });
    }


    /**
     * Asks for the portrait's download URL; success hands data.downloadUrl to the handler, the
     * value downloadPortrait takes as its URL.
     */
    public void getPortraitDownloadUrl(LLModelUser user,final GetPortraitDownloadUrlResponseHandler handler) {
        JsonHttpResponseHandler responseHandler = new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                handler.onRequestFailure(statusCode, headers, throwable, errorResponse);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                int errorCode = response.optInt("errorCode");
                if (errorCode == LLModelServerResponse.ERROR_SUCCESS) {
                    JSONObject data = response.optJSONObject("data");
                    String downloadUrl = data.optString("downloadUrl");

                    handler.onGetPortraitDownloadUrlSuccess(downloadUrl);
                } else {
                    String errorMsg = response.optString("errorMsg");

                    switch (errorCode) {
                        case GetPortraitDownloadUrlResponseHandler.ERROR_INFO_INCOMPLETE: {
                            errorMsg = sharedInstance().mCtx.getResources().getString(R.string.LLConfigDataManager_GetPortraitDownloadUrlErrorMsg_InfoIncomplete);
                            break;
                        }
                        case GetPortraitDownloadUrlResponseHandler.ERROR_SERVER_WRONG: {
                            errorMsg = sharedInstance().mCtx.getResources().getString(R.string.LLConfigDataManager_GetPortraitDownloadUrlErrorMsg_ServerWrong);
                            break;
                        }
                        case GetPortraitDownloadUrlResponseHandler.ERROR_ACCESSTOKEN_WRONG: {
                            errorMsg = sharedInstance().mCtx.getResources().getString(R.string.LLConfigDataManager_GetPortraitDownloadUrlErrorMsg_AccessTokenWrong);
                            break;
                        }
                    }

                    handler.onGetPortraitDownloadUrlFailure(errorCode,errorMsg);
                }
            }
        };

        RequestParams params = new RequestParams();
        params.put("accessToken",user.accessToken);
        LLNetApiManager.sharedManager().requestGetPortraitDownloadUrl(params, responseHandler);
    }

    /**
     * Downloads the portrait, writes it to the user's portrait path on the io scheduler, then on
     * the main thread records that path in user and saves the user. Any download or write failure
     * ends in the error action, which only prints it, and the user record is then left unchanged.
     */
    public void downloadPortrait(LLModelUser user,String portraitDownloadUrl) {
        Observable<InputStream> observable = EcgApiClient.downloadFile(portraitDownloadUrl)
                .subscribeOn(Schedulers.io())
                .map(new Func1<ResponseBody, InputStream>() {
                    @Override
                    public InputStream call(ResponseBody responseBody) {
                        // Exposes the body as a stream; the next step reads and closes it before
                        // anything reaches the main thread.
                        return responseBody.byteStream();
                    }
                })
                .doOnNext(new Action1<InputStream>() {
                    @Override
                    public void call(InputStream inputStream) {
                        String filePathAbsolute = LLHelper.getUserPortraitAbsolutePath(mCtx,user.userId);
                        File file = new File(filePathAbsolute);

                        if (file.exists()) {
                            file.delete();
                        }

                        // try-with-resources closes both the network stream and the file whether
                        // the copy finishes or fails; failures are rethrown unchecked so RxJava
                        // routes them to the error action.
                        try (InputStream in = inputStream;
                             FileOutputStream fos = new FileOutputStream(file)) {
                            byte[] buf = new byte[1024];
                            int ch;
                            // Copies in 1024-byte chunks until read returns -1; a 2500-byte image
                            // is written as 1024, 1024 and 452 bytes.
                            while((ch=in.read(buf))!=-1)
                            {
                                fos.write(buf,0,ch);
                            }
                        } catch (Exception e) {
                            throw new RuntimeException(e);
                        }
                    }
                });

        // The item reaching this subscriber is the already closed stream, used only as a signal
        // that the file is complete.
        observable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<InputStream>() {
                    @Override
                    public void call(InputStream inputStream) {
                        String filePathAbsolute = LLHelper.getUserPortraitAbsolutePath(mCtx,user.userId);
                        // Changes the caller's user object as well as the stored copy.
                        user.portraitImagePath = filePathAbsolute;

                        LLModelUser.insertOrUpdate(mCtx,user);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Asks for an upload token and key; success passes data.uploadToken and data.uploadKey to the
     * handler, which upLoadPortrait takes as its token and uploadKey.
     */
    public void getPortraitUpLoadToken(LLModelUser user,final GetPortraitUpLoadTokenResponseHandler handler) {
        JsonHttpResponseHandler responseHandler = new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                handler.onRequestFailure(statusCode, headers, throwable, errorResponse);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                int errorCode = response.optInt("errorCode");
                if (errorCode == LLModelServerResponse.ERROR_SUCCESS) {
                    JSONObject data = response.optJSONObject("data");
                    String uploadToken = data.optString("uploadToken");
                    String uploadKey = data.optString("uploadKey");

                    handler.onGetPortraitUpLoadTokenSuccess(uploadToken,uploadKey);
                } else {
                    String errorMsg = response.optString("errorMsg");

                    switch (errorCode) {
                        case GetPortraitUpLoadTokenResponseHandler.ERROR_INFO_INCOMPLETE: {
                            errorMsg = sharedInstance().mCtx.getResources().getString(R.string.LLConfigDataManager_GetPortraitUpLoadTokenErrorMsg_InfoIncomplete);
                            break;
                        }
                        case GetPortraitUpLoadTokenResponseHandler.ERROR_SERVER_WRONG: {
                            errorMsg = sharedInstance().mCtx.getResources().getString(R.string.LLConfigDataManager_GetPortraitUpLoadTokenErrorMsg_ServerWrong);
                            break;
                        }
                        case GetPortraitUpLoadTokenResponseHandler.ERROR_ACCESSTOKEN_WRONG: {
                            errorMsg = sharedInstance().mCtx.getResources().getString(R.string.LLConfigDataManager_GetPortraitUpLoadTokenErrorMsg_AccessTokenWrong);
                            break;
                        }
                    }

                    handler.onGetPortraitUpLoadTokenFailure(errorCode,errorMsg);
                }
            }
        };

        RequestParams params = new RequestParams();
        params.put("accessToken",user.accessToken);
        LLNetApiManager.sharedManager().requestGetPortraitUpLoadToken(params, responseHandler);
    }

    /**
     * Uploads the portrait bytes under uploadKey with the given token through the shared upload
     * manager. The handler learns only success or failure from info.isOK; key and response are not
     * passed on, and the null argument means no extra upload options.
     */
    public void upLoadPortrait(byte[] portraitData, String token, String uploadKey,final UploadPortraitResponseHandler handler) {
        mUploadMgr.put(portraitData, uploadKey, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                if(info.isOK()) {
                    handler.onSuccess();
                } else {
                    handler.onFailure();
                }
            }
        }, null);
    }


    /**
     * Fetches the current humidity for cityCode at most once per city per day. The last successful
     * city and day are kept in SPUtil; when both match, this call returns without a request and
     * without calling either callback. On success the humidity is stored as an int under
     * send_humidity_value.
     */
    public void queryHumidity(final String cityCode, final OkGoCallBack okGoCallBack){
        Date date = new Date();
        // Day-granular key, so a second query for the same city later on the same day is skipped
        // while one on the next day goes out.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        final String currentDateStr = sdf.format(date);

        // Date and city of the last successful query; both are written together only on success,
        // so a failed query leaves the previous pair and the next call tries again.
        final String date2  = SPUtil.getString(mCtx,"send_humidity_date");
        String  city ="send_humidity_city_code";
        String cityCode2 = SPUtil.getString(mCtx, city);
        // already queried for this city today
        if(cityCode.equals(cityCode2)&&currentDateStr.equals(date2)){
            return;
        }
        Request request = HttpRequests.get("https://restapi.amap.com/v3/weather/weatherInfo?parameters");
        // Tagged with the singleton itself so its pending requests can be cancelled by that tag.
        request.tag(this);
        ((GetRequest) request).params("city",cityCode);
        ((GetRequest) request).params("key","YOUR_AMAP_KEY");
        ((GetRequest) request).execute(new ResponseCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Log.d("amap",response.body());
                LLModelWeatherInfo llModelWeatherInfo = mGson.fromJson(response.body(), LLModelWeatherInfo.class);
                // Accepts the response only when status is 1 and at least one live entry exists;
                // only the first entry is used, and its humidity text is parsed as an int, so "65"
                // is stored as 65.
                if(llModelWeatherInfo.status == 1&&llModelWeatherInfo.lives.size()>0){
                    LLModelWeatherInfo.LivesBean livesBean = llModelWeatherInfo.lives.get(0);
                    SPUtil.saveInt(mCtx,"send_humidity_value",Integer.parseInt(livesBean.humidity));
                    SPUtil.saveString(mCtx,"send_humidity_date",currentDateStr);
                    SPUtil.saveString(mCtx,"send_humidity_city_code",cityCode);
                    okGoCallBack.onSuccess(response.body());
                }else{
                    okGoCallBack.onError(response.body());
                }
            }
            @Override
            public void onError(Response<String> response) {
                okGoCallBack.onError(response.body());
            }
        });
    }


    /**
     * Sends feedback as a multipart POST: device and app fields, the contact and question texts,
     * and two file lists. A null list is replaced with an empty one before being added. The raw
     * body is forwarded without an errorCode check.
     */
    public void uploadAdviceFeedback(String contact, String question, List<File> logs,List<File> images, final OkGoCallBack okGoCallBack) {
        if(logs==null){
            logs = new ArrayList<>();
        }
        if(images==null){
            images = new ArrayList<>();
        }
        Request request = HttpRequests.post(NetConstants.RequestUrl.POST_ADVICE_FEEDBACK_URL +sharedInstance().curLoginUser().accessToken);
        ((PostRequest) request).isMultipart(true);
        ((PostRequest) request).params("appVersion",UtilOS.getLocalVersionName(sharedInstance().mCtx)+"."+UtilOS.getVersionCode(sharedInstance().mCtx));
        ((PostRequest) request).params("osType",2);
        ((PostRequest) request).params("osVersion", Build.VERSION.RELEASE);
        ((PostRequest) request).params("phoneType", Build.BRAND+"_"+Build.MODEL);
        ((PostRequest) request).params("contact", contact);
        ((PostRequest) request).params("question", question);
        ((PostRequest) request).addFileParams("fileImages",images);
        ((PostRequest) request).addFileParams("fileLogs",logs);
        ((PostRequest) request).execute(new ResponseCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                okGoCallBack.onSuccess(response.body());
            }
            @Override
            public void onError(Response<String> response) {
                okGoCallBack.onError(response.body());
            }
        });

    }

}
