/*
 * Static facade that forwards registration to AppForegroundMonitor's shared listener list. A
 * listener added here is told of the same foreground and background changes as one registered any
 * other way.
 */
package app.lifecycle.monitor.util;

import app.lifecycle.state.foreground.AppForegroundMonitor;

/**
 * Foreground/background listeners, kept by AppForegroundMonitor.
 */
public class AppLifecycleMonitor {

    public interface ApplicationLifecycleListener
            extends app.core.lifecycle.foreground.listener.ApplicationLifecycleListener {
    }

    public static void addListener(ApplicationLifecycleListener listener) {
        AppForegroundMonitor.registerListener(listener);
    }

    public static void removeListener(ApplicationLifecycleListener listener) {
        AppForegroundMonitor.unregisterListener(listener);
    }
}
