/*
 * Forwards a click to onSingleClick only when 500 ms of elapsed realtime have passed since the
 * last forwarded click. Each listener instance keeps its own timer.
 */
package io.galvafen.library.core.event.extend;

import android.os.SystemClock;
import android.view.View;

/**
 * 防连点：距上次有效点击不足 500ms 的点击被忽略
 */
public abstract class OnSingleClickListener implements View.OnClickListener {

    private static final long MIN_CLICK_INTERVAL = 500;

    /**
     * Starting at -500 lets the first click through even when elapsedRealtime is still small.
     */
    private long lastClickTime = -MIN_CLICK_INTERVAL;

    public abstract void onSingleClick(View v);

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime >= MIN_CLICK_INTERVAL) {
            lastClickTime = now;
            onSingleClick(v);
        }
    }
}
