package app.core.lifecycle.foreground.listener;

import android.app.Activity;

/**
 * Told when the whole app moves between foreground and background. activity is the one whose
 * start or stop caused the change.
 */
public interface ApplicationLifecycleListener {
    void onApplicationEnterForeground(Activity activity);

    void onApplicationEnterBackground(Activity activity);
}
