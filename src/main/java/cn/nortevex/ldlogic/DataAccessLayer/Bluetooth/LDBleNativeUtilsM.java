/*
 * Holds the API 23 Activity permission calls for ACCESS_COARSE_LOCATION used by LDBleNativeMgr,
 * whose callers check isMarshmallow before calling them, since @TargetApi only affects lint.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Bluetooth;

import android.Manifest.permission;
import android.annotation.TargetApi;
import android.app.Activity;

@TargetApi(23)
public class LDBleNativeUtilsM
{
    public static void requestPermissions(Activity activity, int requestCode)
    {
        activity.requestPermissions(new String[]{permission.ACCESS_COARSE_LOCATION}, requestCode);
    }

    public static boolean shouldShowRequestPermissionRationale(Activity activity)
    {
        return activity.shouldShowRequestPermissionRationale(permission.ACCESS_COARSE_LOCATION);
    }

}
