/*
 * Reads and writes app settings in the private preferences file galvafen_config and supplies a
 * picture directory. Every call reaches the Application through BaseApp.me(), so none may run
 * before BaseApp.onCreate.
 */
package io.galvafen.library;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.File;

/**
 * 应用设置（SharedPreferences）与文件目录
 */
public class Config {

    private static final String PREFERENCES_NAME = "galvafen_config";

    private static SharedPreferences preferences() {
        return BaseApp.me().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return preferences().getBoolean(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key, int defaultValue) {
        return preferences().getInt(key, defaultValue);
    }

    public static void putInt(String key, int value) {
        preferences().edit().putInt(key, value).apply();
    }

    /**
     * 图片目录（拍照、裁剪的输出），不存在时创建；外部存储不可用时用内部目录
     */
    public static File getImagePath() {
        File base = BaseApp.me().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir returns null when shared storage is unavailable, and the fallback is
        // an images folder under the internal files directory.
        File dir = base != null ? base : new File(BaseApp.me().getFilesDir(), "images");
        // A directory that already exists is left as it is.
        dir.mkdirs();
        return dir;
    }
}
