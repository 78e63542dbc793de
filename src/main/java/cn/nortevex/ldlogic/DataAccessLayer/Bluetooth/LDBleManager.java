/*
 * Wraps a SweetBlue BleManager built from a fixed configuration and exposes operations keyed by
 * device id (connect, notify, MTU, write, descriptor write), plus scanning with an optional
 * service-UUID filter. Each per-device method passes the id to mBleMgr.m and logs and returns
 * early when the result is the BleDevice.P value. The constructor creates the manager and
 * registers a receiver for discovery start and finish broadcasts on the application context, and
 * finalize unregisters it. The two nested listener interfaces define the on/off state events and
 * the enable-result events that callers receive.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.idevicesinc.sweetblue.BleDevice;
import com.idevicesinc.sweetblue.BleManager;
import com.idevicesinc.sweetblue.BleManagerState;
import com.idevicesinc.sweetblue.BleNodeConfig;
import com.idevicesinc.sweetblue.BleScanMode;
import com.idevicesinc.sweetblue.BleScanPower;
import com.idevicesinc.sweetblue.utils.BluetoothEnabler;
import com.idevicesinc.sweetblue.utils.l;

import java.util.List;
import java.util.UUID;

public class LDBleManager
{
    private static final String TAG = LDBleManager.class.getSimpleName();

    /**
     * Listener for adapter on/off changes; LDBleNativeMgr's state receiver builds these events and
     * delivers them.
     */
    public interface LDBleMgrStateListener
            extends LDBleListener<LDBleMgrStateListener.LDBleMgrStateEvent>
    {
        /**
         * Immutable event carrying exactly one LDBleMgrState.
         */
        class LDBleMgrStateEvent extends LDBleEvent
        {
            private final LDBleMgrState mManagerState;

            public LDBleMgrStateEvent(LDBleMgrState managerState)
            {
                this.mManagerState = managerState;
            }

            public LDBleMgrState managerState()
            {
                return mManagerState;
            }
        }

        /**
         * `is` maps each constant onto the BleManagerState of the same name.
         */
        enum LDBleMgrState
        {
            OFF, ON;
        }
    }

    public interface LDBleMgrEnableListener
        extends LDBleListener<LDBleMgrEnableListener.LDBleMgrEnableEvent>
    {
        /**
         * isDone is true when the enabler event passed its e() check and false otherwise; the
         * constructor is package-private, so only code in this package creates these events.
         */
        class LDBleMgrEnableEvent extends LDBleEvent
        {
            private final boolean mIsDone;

            LDBleMgrEnableEvent(boolean isDone)
            {
                this.mIsDone = isDone;
            }

            public boolean isDone()
            {
                return mIsDone;
            }

        }
    }

    /**
     * One instance shared by every setMtu call; it only logs the outcome, which e.p() selects, so
     * callers never get the MTU result back.
     */
    private final BleDevice.ReadWriteListener mMtuReadWriteListener = new BleDevice.ReadWriteListener() {
        @Override
        public void onEvent(BleDevice.ReadWriteListener.a e) {
            if (e.p()) {
                Log.i(TAG, "change mtu success " + e.g().W());
            } else {
                Log.i(TAG, "change mtu failed " + e.g().W());
            }
        }
    };

    /**
     * Handed to BleManager.j in the constructor; the instance-initializer block sets the fields
     * once, when this object is created.
     */
    private final com.idevicesinc.sweetblue.b_2 mBleMgrConfig = new com.idevicesinc.sweetblue.b_2() {
        {
            loggingEnabled = true;
            stopScanOnPause = false;
            alwaysUseAutoConnect = Boolean.TRUE;
            autoScanPauseTimeWhileAppIsBackgrounded = l.c;
            scanPower = BleScanPower.HIGH_POWER;
            scanMode = BleScanMode.HIGH_POWER;

            runOnMainThread = false;

            // Returns the same BleNodeConfig.ReconnectFilter.a.g() answer for every event,
            // whatever the event holds.
            reconnectFilter = new BleNodeConfig.ReconnectFilter() {
                @Override public BleNodeConfig.ReconnectFilter.a onEvent(BleNodeConfig.ReconnectFilter.b_2 event) {
                    return BleNodeConfig.ReconnectFilter.a.g();
                }
            };
        }
    };

    /**
     * Assigned once in the constructor; every public method except enableBle delegates to it.
     */
    private BleManager mBleMgr;

    private final Context mCtx;

    public LDBleManager(Context context)
    {
        // The application context is used so that the receiver registration and the manager hold
        // no reference to a passed-in Activity.
        this.mCtx = context.getApplicationContext();
        mBleMgr = BleManager.j(mCtx, mBleMgrConfig);

        // Register the BroadcastReceiver
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        // mBleActionReceiver is already non-null here even though it is declared below, because
        // Java runs all field initializers before the constructor body.
        mCtx.registerReceiver(mBleActionReceiver, filter);
    }

    /**
     * Only logs discovery start and finish; it changes no state.
     */
    private final BroadcastReceiver mBleActionReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            if (action.equals(BluetoothAdapter.ACTION_DISCOVERY_STARTED)) {
                Log.i(TAG, "recv ACTION_DISCOVERY_STARTED");

            } else if (action.equals(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)) {
                Log.i(TAG, "recv ACTION_DISCOVERY_FINISHED");
            }

        }
    };

    /**
     * Unregisters the receiver when the object is collected; any exception, such as the receiver
     * already being unregistered, is printed so that finalization still completes.
     */
    @Override protected void finalize() throws Throwable
    {
        super.finalize();

        try {
            mCtx.unregisterReceiver(mBleActionReceiver);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both listeners are attached before bleDevice.E() is called, so they are already in place
     * when that call runs.
     */
    public void connect(String deviceId, BleDevice.e_2 stateListener,
                        BleDevice.ConnectionFailListener FailListener)
    {
        BleDevice bleDevice = mBleMgr.m(deviceId);

        if (bleDevice == BleDevice.P) {
            Log.w(TAG, "[connect] can not find ble device id " + deviceId);
            return;
        }

        bleDevice.Q0(stateListener);
        bleDevice.P0(FailListener);

        bleDevice.E();

        // The wrapper is built only to log its deviceId; it is neither stored nor returned.
        LDBleDevice deviceConnected = LDBleDevice.createLDBleDevice(bleDevice);

        Log.i(TAG, "connect to device " + deviceConnected.deviceId());
    }

    /**
     * Takes no device id and delegates to mBleMgr.f() on the manager as a whole.
     */
    public void disconnect()
    {
        mBleMgr.f();
    }

    /**
     * The listener is called on every enabler event, with true or false, so it must be non-null or
     * the callback will throw.
     */
    public void enableBle(Activity activity, LDBleMgrEnableListener listener) {

        BluetoothEnabler.E(activity, new BluetoothEnabler.f_2()
        {
            @Override
            public BluetoothEnabler.BluetoothEnablerFilter.b_2 onEvent(BluetoothEnabler.BluetoothEnablerFilter.a e) {
                if (e.e()) {
                    LDBleMgrEnableListener.LDBleMgrEnableEvent enableEvent = new LDBleMgrEnableListener.LDBleMgrEnableEvent(true);
                    listener.onEvent(enableEvent);
                    Log.i(TAG, "enable ble done");
                } else {
                    LDBleMgrEnableListener.LDBleMgrEnableEvent enableEvent = new LDBleMgrEnableListener.LDBleMgrEnableEvent(false);
                    listener.onEvent(enableEvent);
                    Log.i(TAG, "enable ble is not done");
                }
                // Returns the base-class result so the enabler's default handling continues after
                // the listener has been notified.
                return super.onEvent(e);
            }
        });
    }

    public void enableNotify(String deviceId, UUID serviceUuid, BleDevice.ReadWriteListener rwListener) {

        BleDevice bleDevice = mBleMgr.m(deviceId);

        if (bleDevice == BleDevice.P) {
          Log.d(TAG, "[enableNotify] cannot find ble device id " + deviceId);
          return;
        }

        bleDevice.O(serviceUuid, rwListener);

        Log.i(TAG, "[enableNotify] enable notify " + deviceId + " " + serviceUuid.toString());
    }

    /**
     * Returns true only when the manager reports the matching BleManagerState; for example, is(ON)
     * is mBleMgr.z(BleManagerState.ON). A null state throws at the switch.
     */
    public boolean is(LDBleMgrStateListener.LDBleMgrState state)
    {
        boolean result = false;
        switch (state) {
            case OFF:
                if (mBleMgr.z(BleManagerState.OFF)) {
                    result = true;
                }
                break;
            case ON:
                if (mBleMgr.z(BleManagerState.ON)) {
                    result = true;
                }
                break;
            // Unreachable with the two enum constants; it would leave the result false.
            default:
                break;
        }
        return result;
    }

    public boolean isLocationEnabledForScanning()
    {
        return mBleMgr.H();
    }

    /**
     * Passes the SweetBlue listener straight through; LDBleMgrStateListener is not involved here.
     */
    public void setListener_State(BleManager.g stateListener)
    {
        mBleMgr.Y(stateListener);
    }

    public void setMtu(String deviceId, int mtu) {

        BleDevice bleDevice = mBleMgr.m(deviceId);

        if (bleDevice == BleDevice.P) {
            Log.d(TAG, "[setMtu] cannot find ble device id " + deviceId);
            return;
        }

        bleDevice.R0(mtu, mMtuReadWriteListener);
    }

    /**
     * uuidList is captured by the filter, so later changes to that list affect devices checked
     * after this call.
     */
    public void startScan(List<UUID> uuidList, BleManager.DiscoveryListener discoveryListener)
    {
        com.idevicesinc.sweetblue.b_2.c_2 scanFilter = new com.idevicesinc.sweetblue.b_2.c_2() {
            @Override
            public com.idevicesinc.sweetblue.b_2.c_2.a onEvent(com.idevicesinc.sweetblue.b_2.c_2.b_3 e) {

                // without a uuid list every device is accepted
                boolean noFilter = uuidList == null || uuidList.size() == 0;
                if (!noFilter) {
                    List<UUID> scanIds = e.b();
                    boolean shouldScanned = false;
                    // Accepts a device if its e.b() list contains any wanted UUID; for wanted
                    // [A,B] and advertised [B,C], B matches, while an empty advertised list gives
                    // false.
                    for (UUID overAdvId : uuidList) {
                        if (scanIds.contains(overAdvId)) {
                            shouldScanned = true;
                            break;
                        }
                    }
                    return com.idevicesinc.sweetblue.b_2.c_2.a.c(shouldScanned);
                }
                else {
                    // noFilter is always true in this branch, so every device is accepted.
                    return com.idevicesinc.sweetblue.b_2.c_2.a.c(noFilter);
                }
            }
        };

        mBleMgr.g0(scanFilter, discoveryListener);
    }

    public void stopScan()
    {
        mBleMgr.p0();
    }

    public void turnOnLocation(Activity activity, int requestCode) {

        mBleMgr.u0(activity, requestCode);
    }

    /**
     * No listener is passed, so the write's outcome is not reported back to the caller.
     */
    public void write(String deviceId, UUID serviceUuid, byte[] data) {

        BleDevice bleDevice = mBleMgr.m(deviceId);

        if (bleDevice == BleDevice.P) {
            Log.d(TAG, "[write] cannot find ble device id " + deviceId);
            return;
        }

        bleDevice.o1(serviceUuid, data);
    }

    public void writeDescriptor(String deviceId, UUID descriptorUuid, byte[] data)
    {
        BleDevice bleDevice = mBleMgr.m(deviceId);

        if (bleDevice == BleDevice.P) {
            Log.d(TAG, "[writeDescriptor] cannot find ble device id " + deviceId);
            return;
        }

        bleDevice.t1(descriptorUuid, data);

        Log.i(TAG, "[writeDescriptor] enable descriptor " + deviceId + " " + descriptorUuid.toString());
    }
}
