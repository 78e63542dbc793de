// Stand-in for Umeng's com.umeng.commonsdk.UMConfigure (a third-party statistics service, not
// served): initialising it only notes that it was asked for.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        Log.i("UMConfigure", "init, channel " + channel + ", device type " + deviceType);
    }
}
