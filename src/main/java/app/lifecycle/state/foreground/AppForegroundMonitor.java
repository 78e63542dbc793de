/*
 * Counts the app's started activities and tells a shared listener list when that count leaves zero
 * or returns to it. init must run from the Application before the counts mean anything, since it
 * hooks the single instance into the activity lifecycle callbacks. Listeners sit in one static
 * copy-on-write list shared with the facade classes. Each notification loop walks a snapshot, so a
 * listener can remove itself during a callback without breaking the loop.
 */
package app.lifecycle.state.foreground;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's one foreground/background registry. The Application calls init once; from then on
 * the started activities are counted: the first start tells every listener the app entered the
 * foreground, the last stop that it entered the background. The other lifecycle helpers hand
 * their listeners on to this one.
 */
public class AppForegroundMonitor implements Application.ActivityLifecycleCallbacks {

    public interface ApplicationLifecycleListener
            extends app.core.lifecycle.foreground.listener.ApplicationLifecycleListener {
    }

    private static final AppForegroundMonitor instance = new AppForegroundMonitor();
    private static final List<app.core.lifecycle.foreground.listener.ApplicationLifecycleListener> listeners =
            new CopyOnWriteArrayList<>();
    /**
     * Number of activities between onActivityStarted and onActivityStopped; above zero means
     * foreground. It is not synchronized, and the lifecycle callbacks that change it arrive on the
     * main thread.
     */
    private static int startedCount = 0;

    public static void init(Application application) {
        startedCount = 0;
        // Unregistering first means a second init call cannot register the instance twice, which
        // would count every start twice.
        application.unregisterActivityLifecycleCallbacks(instance);
        application.registerActivityLifecycleCallbacks(instance);
    }

    public static boolean isForeground() {
        return startedCount > 0;
    }

    public static void registerListener(app.core.lifecycle.foreground.listener.ApplicationLifecycleListener listener) {
        // Null and duplicate listeners are ignored, so each listener hears each change at most
        // once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void unregisterListener(app.core.lifecycle.foreground.listener.ApplicationLifecycleListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Post-increment makes the test see the old count, so only the step from 0 to 1 notifies.
        // For example, starting a second activity moves the count from 1 to 2 with no callback.
        if (startedCount++ == 0) {
            for (app.core.lifecycle.foreground.listener.ApplicationLifecycleListener listener : listeners) {
                listener.onApplicationEnterForeground(activity);
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The positive check stops a stop with no counted start (e.g. after init reset the count)
        // from going negative. Only the step from 1 to 0 notifies.
        if (startedCount > 0 && --startedCount == 0) {
            for (app.core.lifecycle.foreground.listener.ApplicationLifecycleListener listener : listeners) {
                listener.onApplicationEnterBackground(activity);
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
