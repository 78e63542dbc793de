/*
 * Click listener that forwards each click to a callback together with the list position fixed when
 * the listener was created.
 */
package cn.dranorex.ldhealth.ui.listener;

import android.view.View;

public final class PositionClickListener implements View.OnClickListener {
    final PositionClickCallback callback;
    final int position;

    public PositionClickListener(PositionClickCallback callback, int position) {
        this.callback = callback;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The callback must be non-null; it also receives the clicked view.
        callback.onItemClick(position, v);
    }

    /**
     * 位置点击回调
     */
    public interface PositionClickCallback {
        void onItemClick(int position, View view);
    }
}
