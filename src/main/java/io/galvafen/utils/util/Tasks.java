/*
 * Runs a Runnable on Android's main thread.
 */
package io.galvafen.utils.util;

import android.os.Handler;
import android.os.Looper;

/**
 * 线程切换
 */
public class Tasks {

    /**
     * 已在主线程时立即执行，否则投递到主线程
     */
    public static void runOnUiThread(Runnable runnable) {
        // A thread without a Looper gets null from myLooper, so it takes the posting branch.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            // A posted runnable runs later, after the calling method has already returned.
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
