/*
 * Forwards registration and removal of foreground/background listeners to AppForegroundMonitor,
 * which holds them; Platform itself keeps no state.
 */
package platform.app.lifecycle.state.core;

import app.lifecycle.state.foreground.AppForegroundMonitor;

/**
 * Foreground/background listeners, kept by AppForegroundMonitor.
 */
public class Platform {

    public static void registerApplicationLifecycleListener(ApplicationLifecycleListener listener) {
        AppForegroundMonitor.registerListener(listener);
    }

    public static void unregisterApplicationLifecycleListener(ApplicationLifecycleListener listener) {
        AppForegroundMonitor.unregisterListener(listener);
    }
}
