/*
 * Shows toasts on the main thread through Tasks.runOnUiThread; every public method ends in show,
 * passing a duration and a flag for centering.
 */
package io.galvafen.utils.common;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import io.galvafen.utils.util.Tasks;

/**
 * 提示消息，可在任意线程调用
 */
public class ToastHelper {

    public static void showMessage(Context context, String message) {
        show(context, message, Toast.LENGTH_SHORT, false);
    }

    /**
     * The resource id is resolved to text on the calling thread before delegating.
     */
    public static void showMessage(Context context, int resId) {
        showMessage(context, context.getString(resId));
    }

    public static void showLongMessage(Context context, String message) {
        show(context, message, Toast.LENGTH_LONG, false);
    }

    /**
     * 显示在屏幕中间
     */
    public static void showMessageMiddle(Context context, String message) {
        show(context, message, Toast.LENGTH_SHORT, true);
    }

    private static void show(Context context, String message, int duration, boolean middle) {
        // The application context is taken before posting, so a queued toast does not hold on to
        // the passed context, such as an Activity.
        Context appContext = context.getApplicationContext();
        Tasks.runOnUiThread(() -> {
            Toast toast = Toast.makeText(appContext, message, duration);
            if (middle) {
                // Centres with zero offsets; otherwise the toast keeps its default position.
                toast.setGravity(Gravity.CENTER, 0, 0);
            }
            toast.show();
        });
    }
}
