/*
 * Reads the screen width from display metrics and the app's own version code and name from its
 * PackageInfo.
 */
package io.galvafen.utils.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 屏幕与应用版本信息
 */
public class Systems {

    public static int getScreenWidth(Context context) {
        // Width in pixels from the current display metrics.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getVersionCode(Context context) {
        return packageInfo(context).versionCode;
    }

    public static String getVersionName(Context context) {
        return packageInfo(context).versionName;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // NameNotFoundException is rethrown unchecked, so callers need no catch block.
            throw new IllegalStateException(e);
        }
    }
}
