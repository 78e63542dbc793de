/*
 * Lazy singleton around the WeChat open SDK. The holder class builds the manager on the first
 * getInstance call, and the first getWxApi call creates the api with the application from BaseApp
 * and registers the app id. After that every caller shares the one api instance.
 */
package cn.dranorex.ldhealth.dialog;

import cn.nortevex.ldlogic.Config.NetConstants;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.galvafen.library.BaseApp;

/**
 * Holds the one WeChat api of the app, registered with the app id on first use.
 */
public class WeChatManager {
    private IWXAPI api;

    /**
     * Loading the holder class on first access gives one-time, thread-safe creation without
     * explicit locking.
     */
    public static class InstanceHolder {
        private static WeChatManager instance = new WeChatManager();
    }

    public static WeChatManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Synchronized so two threads calling at once cannot create and register two api objects.
     */
    public synchronized IWXAPI getWxApi() {
        if (api == null) {
            api = WXAPIFactory.createWXAPI(BaseApp.me(), NetConstants.ThirdData.WE_CHAT_ID, true);
            api.registerApp(NetConstants.ThirdData.WE_CHAT_ID);
        }
        return api;
    }

    public IWXAPI getApi() {
        return getWxApi();
    }

    private WeChatManager() {}
}
