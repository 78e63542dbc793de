package cn.nortevex.ldlogic.Util;

import android.content.Context;

import cn.nortevex.ldlogic.DataAccessLayer.Network.LLNetApiClient;

public class NetUtil {

    /**
     * 0 no network, 1 Wi-Fi, 2 any other network (the LLNetApiClient.NETWORK_* values).
     */
    public static int getType(Context context) {
        return LLNetApiClient.getNetworkState(context);
    }
}
