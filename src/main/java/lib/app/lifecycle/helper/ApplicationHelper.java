/*
 * Exposes a nested listener type and passes register and unregister calls straight to
 * AppForegroundMonitor.
 */
package lib.app.lifecycle.helper;

import app.lifecycle.state.foreground.AppForegroundMonitor;

/**
 * Foreground/background listeners, kept by AppForegroundMonitor.
 */
public class ApplicationHelper {

    /**
     * Adds no members to the core listener, so any of its implementations can be passed wherever
     * that core listener is expected.
     */
    public interface ApplicationLifecycleListener
            extends app.core.lifecycle.foreground.listener.ApplicationLifecycleListener {
    }

    public static void registerApplicationLifecycleListener(ApplicationLifecycleListener listener) {
        AppForegroundMonitor.registerListener(listener);
    }

    public static void unregisterApplicationLifecycleListener(ApplicationLifecycleListener listener) {
        AppForegroundMonitor.unregisterListener(listener);
    }
}
