// Stand-in for SweetBlue's BluetoothEnabler (com.idevicesinc.sweetblue.utils), which is not served:
// only the members the app calls. It turns the adapter on and tells the filter when that is done.
package com.idevicesinc.sweetblue.utils;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class BluetoothEnabler {

    public interface BluetoothEnablerFilter {

        class BluetoothEnablerEvent {
            private final boolean mIsDone;

            BluetoothEnablerEvent(boolean isDone) {
                mIsDone = isDone;
            }

            /** True once Bluetooth is on. */
            public boolean isDone() {
                return mIsDone;
            }
        }

        class Please {
        }

        Please onEvent(BluetoothEnablerEvent e);
    }

    public static class DefaultBluetoothEnablerFilter implements BluetoothEnablerFilter {
        @Override
        public Please onEvent(BluetoothEnablerEvent e) {
            return new Please();
        }
    }

    /**
     * Enables the adapter if it is off and reports isDone() to the filter when it is on. Without an
     * adapter the filter hears that nothing was done.
     */
    public static BluetoothEnabler start(Activity activity, final BluetoothEnablerFilter filter) {
        final Context ctx = activity.getApplicationContext();
        BluetoothManager manager = (BluetoothManager) ctx.getSystemService(Context.BLUETOOTH_SERVICE);
        final BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
        if (adapter == null) {
            filter.onEvent(new BluetoothEnablerFilter.BluetoothEnablerEvent(false));
            return new BluetoothEnabler();
        }
        if (adapter.isEnabled()) {
            filter.onEvent(new BluetoothEnablerFilter.BluetoothEnablerEvent(true));
            return new BluetoothEnabler();
        }
        final boolean[] told = {false};
        final BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0) == BluetoothAdapter.STATE_ON) {
                    tellDone(ctx, this, filter, told);
                }
            }
        };
        ctx.registerReceiver(receiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        adapter.enable();
        // Some stacks switch on at once without a broadcast.
        if (adapter.isEnabled()) {
            tellDone(ctx, receiver, filter, told);
        }
        return new BluetoothEnabler();
    }

    private static synchronized void tellDone(Context ctx, BroadcastReceiver receiver, BluetoothEnablerFilter filter, boolean[] told) {
        if (told[0]) {
            return;
        }
        told[0] = true;
        ctx.unregisterReceiver(receiver);
        filter.onEvent(new BluetoothEnablerFilter.BluetoothEnablerEvent(true));
    }
}
