/*
 * Application that exposes itself through me() and hooks the AppManager activity list into the
 * lifecycle.
 */
package io.galvafen.library;

import android.app.Application;

/**
 * 应用基类：保存应用实例，并让 AppManager 记录打开的 activity
 */
public class BaseApp extends Application {

    private static BaseApp instance;

    public static BaseApp me() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // me() returns null until this line runs.
        instance = this;
        registerActivityLifecycleCallbacks(AppManager.ACTIVITY_STACK);
    }
}
