/*
 * Static helpers that read and write booleans and strings in one private SharedPreferences file;
 * writes use apply, so later reads see them at once while the disk write happens asynchronously.
 */
package cn.dranorex.ldhealth.map.storage;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtil {
    /**
     * 保存数据 Boolean
     */
    public static void putBoolean(Context context, String key, boolean value) {
        getPrefs(context).edit().putBoolean(key, value).apply();
    }

    /**
     * 获取数据
     */
        public static boolean getBoolean(Context context, String key) {
        // A missing key reads as false.
        return getPrefs(context).getBoolean(key, false);
    }


    /**
     * 保存数据 String
     */
    public static void putString(Context context, String key, String value) {
        getPrefs(context).edit().putString(key, value).apply();
    }

    /**
     * 获取数据
     */
    public static String getString(Context context, String key) {
        // A missing key reads as null; putString with a null value removes the key, so both cases
        // read the same.
        return getPrefs(context).getString(key, null);
    }
    /**
     * 获取shareperfence
     */
    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("sp_for_ling_xi_xin_tie", Context.MODE_PRIVATE);
    }
}
