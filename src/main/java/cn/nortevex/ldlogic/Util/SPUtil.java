/*
 * Keeps small settings in one private SharedPreferences file named by NetConstants, which every
 * method opens through getPrefs, so all keys share one namespace. Writes use apply, which updates
 * memory at once and disk in the background, so a read right after a save sees the new value.
 */
package cn.nortevex.ldlogic.Util;

import android.content.Context;
import android.content.SharedPreferences;

import cn.nortevex.ldlogic.Config.NetConstants;

/**
 * Wrappers over the app's one private preferences file. A missing int reads as 0 and a missing
 * string as null.
 */
public class SPUtil {

    public static void saveBoolean(Context context, String key, boolean value) {
        getPrefs(context).edit().putBoolean(key, value).apply();
    }

    public static void saveInt(Context context, String key, int value) {
        getPrefs(context).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key) {
        // A key stored under another type makes getInt throw ClassCastException instead of
        // returning 0.
        return getPrefs(context).getInt(key, 0);
    }

    public static void saveString(Context context, String key, String value) {
        getPrefs(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        return getPrefs(context).getString(key, null);
    }

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(NetConstants.OtherData.SP_FOR_LING_XI_XIN_TIE, Context.MODE_PRIVATE);
    }
}
