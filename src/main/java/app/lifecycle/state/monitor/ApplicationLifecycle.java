/*
 * Second static facade over AppForegroundMonitor's listener list. Registering here or through
 * AppLifecycleMonitor reaches the same list, so a listener added through one can be removed
 * through the other.
 */
package app.lifecycle.state.monitor;

import app.lifecycle.state.foreground.AppForegroundMonitor;

/**
 * Foreground/background listeners, kept by AppForegroundMonitor.
 */
public class ApplicationLifecycle {

    public interface ApplicationLifecycleListener
            extends app.core.lifecycle.foreground.listener.ApplicationLifecycleListener {
    }

    public static void registerListener(ApplicationLifecycleListener listener) {
        AppForegroundMonitor.registerListener(listener);
    }

    public static void unregisterListener(ApplicationLifecycleListener listener) {
        AppForegroundMonitor.unregisterListener(listener);
    }
}
