/*
 * Binds a push-notification id to the user's access token on the server, and unbinds it on logout.
 * Each failed request is retried up to a fixed count. One lazily created instance keeps the last
 * token and id. register first cancels OkGo requests under the unregister tag before binding. A
 * successful bind or unbind resets both retry counters, and a successful unbind also clears the
 * stored token and id.
 */
package cn.nortevex.ldlogic.Config;

import android.content.Context;
import android.util.Log;

import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.NetCallback.OkGoCallBack;

import com.lzy.okgo.OkGo;

public class JPushManager {
    private static final String TAG = "JPushManager";
    /**
     * With the value 3, a failing bind is sent at most three times: counts 1 and 2 trigger a
     * resend, and count 3 stops. The count carries over until a success resets it.
     */
    private int MAX_REPEAT = 3;//注册或注销接口失败后重复次数

    private JPushManager() {
    }

    public static class InstanceHolder {
        /**
         * The instance is created on the first call to instance() through class-holder
         * initialization, which the JVM performs once and thread-safely.
         */
        private static JPushManager INSTANCE = new JPushManager();
    }

    public static JPushManager instance() {
        return InstanceHolder.INSTANCE;
    }

    private Context mContext;

    public void init(Context ctx) {
        this.mContext = ctx;
    }

    private String accessToken;
    private String pushId;

    private int registerCount, unregisterCount;

    /**
     * The token and id are stored before validation, so unRegister can still act on any non-null
     * token. A null token, a null id or an empty id logs an error and returns without sending a
     * request.
     */
    public void register(final String accessToken, final String pushId) {
        OkGo.getInstance().cancelTag("JPushManager.unRegister()");
        this.accessToken = accessToken;
        this.pushId = pushId;

        if (accessToken == null) {
            Log.e(TAG, "accessToken  is null,server info is error!");
            return;
        }
        if (pushId == null) {
            Log.e(TAG, "pushId  is null,JPush init is fail!");
            return;
        }
        if ("".equals(pushId)) {
            Log.e(TAG, "pushId about length is 0,JPush init is fail!");
            return;
        }

        LDUser.sharedInstance().bindJPushId(pushId, accessToken, new OkGoCallBack() {
            @Override
            public void onError(String error) {
                Log.e(TAG, "register is fail!" + error);
                registerCount++;
                if (registerCount < MAX_REPEAT) {
                    // The retry reuses the same final arguments captured by this callback.
                    register(accessToken, pushId);
                }
            }

            @Override
            public void onSuccess(String result) {
                registerCount = unregisterCount = 0;
            }
        });
    }

    /**
     * Nothing happens unless register has stored a non-null token.
     */
    public void unRegister() {
        if (accessToken != null) {
            LDUser.sharedInstance().loginOutByJPush(accessToken, new OkGoCallBack() {
                @Override
                public void onError(String error) {
                    Log.e(TAG, "unRegister is fail!" + error);
                    unregisterCount++;
                    if (unregisterCount < MAX_REPEAT) {
                        unRegister();
                    }
                }

                @Override
                public void onSuccess(String result) {
                    accessToken = pushId = null;
                    registerCount = unregisterCount = 0;
                }
            });
        }
    }
}
