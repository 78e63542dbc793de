package platform.app.lifecycle.state.core;

/**
 * Foreground/background listener registered through Platform.
 */
public interface ApplicationLifecycleListener
        extends app.core.lifecycle.foreground.listener.ApplicationLifecycleListener {
}
