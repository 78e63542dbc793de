/*
 * Tracks the activities that are still alive. BaseApp registers ACTIVITY_STACK as lifecycle
 * callbacks, so each created activity is added and each destroyed one removed. exitApp finishes
 * the recorded activities from the newest to the oldest.
 */
package io.galvafen.library;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录所有未销毁的 activity
 */
public class AppManager {

    static final ActivityStack ACTIVITY_STACK = new ActivityStack();

    /**
     * 关闭所有 activity，后打开的先关
     */
    public static void exitApp() {
        // onActivityDestroyed removes entries from the live list, so the loop walks a snapshot
        // instead.
        List<Activity> activities = new ArrayList<>(ACTIVITY_STACK.activities);
        for (int i = activities.size() - 1; i >= 0; i--) {
            // Activities already finishing are skipped, so finish is not called twice on them.
            if (!activities.get(i).isFinishing()) {
                activities.get(i).finish();
            }
        }
    }

    static class ActivityStack implements Application.ActivityLifecycleCallbacks {

        /**
         * Changed only from lifecycle callbacks, which Android delivers on the main thread.
         */
        private final List<Activity> activities = new ArrayList<>();

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            activities.add(activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            activities.remove(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }
}
