/*
 * Singleton that runs the login side effects in order: connect the socket server, register for
 * push with the phone and the device's push registration id, then store the login type in shared
 * preferences.
 */
package cn.dranorex.ldhealth.dialog;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;
import cn.nortevex.ldlogic.Config.JPushManager;
import cn.nortevex.ldlogic.DataAccessLayer.Network.LLSocketIOManager;
import cn.nortevex.ldlogic.Util.SPUtil;

public class LoginManager {
    private Context context;
    public static class InstanceHolder {
        private static LoginManager instance = new LoginManager();
    }
    public static LoginManager getInstance () {
        return InstanceHolder.instance;
    }
    /**
     * Must be called before login, which uses this context for the registration id and the
     * preferences.
     */
    public void setContext (Context context) {
        this.context = context;
    }
    public void login (String userPhone, int loginType) {
        LLSocketIOManager.sharedInstance().connectServer();
        //注册极光推送
        JPushManager.instance().register(userPhone, JPushInterface.getRegistrationID(context));
        //用户登录标识
        SPUtil.saveInt(context, "login_type", loginType);
    }

    private LoginManager () {}
}
