/*
 * Wraps two Bluetooth LE paths behind one object. Address-based calls go through LDBleManager,
 * whose library callbacks are translated here into LDBleDevice state and data events and
 * LDBleManager manager-state events. LDBleDevice-based calls and the UUID-array scan go through
 * LDBleNativeMgr or the device itself. The three listener fields set by the setters are shared by
 * both paths and are read each time an event arrives, so an event is silently dropped while its
 * field is null. Several LDBleDevice-based calls return early while their listener is still null,
 * so the setters should be called before connecting, enabling notifications or starting a native
 * scan.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Bluetooth;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.idevicesinc.sweetblue.BleDevice;
import com.idevicesinc.sweetblue.BleDeviceState;
import com.idevicesinc.sweetblue.BleManager;
import com.idevicesinc.sweetblue.BleManagerState;
import com.idevicesinc.sweetblue.d_2;

import java.util.List;
import java.util.UUID;

public class LDBleAccessor {
    private static final String TAG = "LDBleAccessor";

    /**
     * Holds the application context taken from the passed context; both managers and
     * LDBleDevice.connect receive this one, not the caller's.
     */
    private Context mCtx;
    private LDBleManager mLdBleMgr;
    private LDBleNativeMgr mLdBleNativeMgr;

    private LDBleDevice.LDBleDeviceDataListener mLdBleDeviceDataListener;
    private LDBleDevice.LDBleDeviceStateListener mLdBleDeviceStateListener;
    private LDBleManager.LDBleMgrStateListener mLdBleMgrStateListener;

    public LDBleAccessor(Context ctx) {
        mCtx = ctx.getApplicationContext();
        mLdBleMgr = new LDBleManager(mCtx);
        // Field initializers run before the constructor body, so mBleMgrStateListener is already
        // built when it is registered here; it forwards only ON and OFF to mLdBleMgrStateListener.
        mLdBleMgr.setListener_State(mBleMgrStateListener);
        mLdBleNativeMgr = new LDBleNativeMgr(mCtx);
    }

    public void connect(String deviceAddr) {
        // The inner listeners read the mLd* fields only when events fire, so a state listener set
        // after this call still receives CONNECTED and DISCONNECTED events for this connection.
        mLdBleMgr.connect(deviceAddr, mBleDeviceStateListener, mBleDeviceConnectionFailListener);
    }

    public void connect(LDBleDevice ldBleDevice) {
        // Unlike connect(String), this path gives up silently, without a log, when no state
        // listener is set.
        if (mLdBleDeviceStateListener == null) {
            return;
        }

        // The device receives the listener in effect now; a later setListener_ldBleDeviceState
        // call does not change it for this connection.
        final LDBleDevice.LDBleDeviceStateListener stateListener = mLdBleDeviceStateListener;
        ldBleDevice.connect(mCtx, stateListener);
    }

    public void disconnect() {
        mLdBleMgr.disconnect();
    }

    public void disconnect(LDBleDevice ldBleDevice) {
        ldBleDevice.disconnect();
    }

    public void enableBle(final Activity activity, int r) {
        mLdBleNativeMgr.enable(activity, r);
    }

    public void enableBle(final Activity activity, final LDBleManager.LDBleMgrEnableListener listener) {
        mLdBleMgr.enableBle(activity, listener);
    }

    public void enableNotify(LDBleDevice ldBleDevice, UUID serviceUUID, UUID charactersiticUUID) {
        // Without a data listener nothing is enabled and no error is reported to the caller.
        if (mLdBleDeviceDataListener == null) {
            return;
        }
        ldBleDevice.enableNotify(serviceUUID, charactersiticUUID, mLdBleDeviceDataListener);
    }

    public void enableNotify(String deviceAddr, UUID charactersitcUUID) {
        // Notifications on this path arrive through mBleDeviceReadWriteListener and are forwarded
        // to whatever data listener is set when each event arrives.
        mLdBleMgr.enableNotify(deviceAddr, charactersitcUUID, mBleDeviceReadWriteListener);
    }

    /**
     * 判断Ble管理器是否处于某些状态
     */
    public boolean is(LDBleManager.LDBleMgrStateListener.LDBleMgrState ble_state) {
        return mLdBleMgr.is(ble_state);
    }

    public boolean isBleEnable() {
        return mLdBleNativeMgr.isEnable();
    }

    /**
     * 判断位置是否可以用来扫描BLE设备
     */
    public boolean isLocationEnabledForScanning() {
        return mLdBleMgr.isLocationEnabledForScanning();
    }

    public void setListener_ldBleDeviceData(LDBleDevice.LDBleDeviceDataListener listener) {
        mLdBleDeviceDataListener = listener;
    }

    public void setListener_ldBleDeviceState(LDBleDevice.LDBleDeviceStateListener listener) {
        mLdBleDeviceStateListener = listener;
    }

    public void setListener_ldBleMgrState(LDBleManager.LDBleMgrStateListener listener) {
        mLdBleMgrStateListener = listener;
        // The same manager-state listener is also handed to LDBleNativeMgr, so it can receive
        // events from both managers.
        mLdBleNativeMgr.setListener_State(listener);
    }

    public void setMtu(String  deviceAddr, int mtu) {
        mLdBleMgr.setMtu(deviceAddr, mtu);
    }

    public void setWriteTypeNative(LDBleDevice ldBleDevice, UUID serviceUUID, UUID charactersiticUUID) {
        // Always passes the fixed write type value 1 for this characteristic.
        ldBleDevice.setWriteType(serviceUUID, charactersiticUUID, 1);
    }

    public void startScan(final List<UUID> uuidList) {
        mLdBleMgr.startScan(uuidList, mBleMgrDiscoveryListener);
    }

    public boolean startScan(final UUID[] uuids) {
        // The state listener is handed to the native manager for this scan, so without one the
        // method logs a warning and returns false instead of scanning.
        if (mLdBleDeviceStateListener == null) {
            Log.w(TAG, "mLdBleDeviceStateListener is null");
            return false;
        }

        return mLdBleNativeMgr.startScan(uuids, mLdBleDeviceStateListener);
    }

    public void stopScan() {
        mLdBleMgr.stopScan();
    }

    public void stopScanNative() {
        mLdBleNativeMgr.stopScan();
    }

    public void turnOnLocation(final Activity activity, final int requestCode) {
        mLdBleMgr.turnOnLocation(activity, requestCode);
    }

    public void write(String deviceAddr, UUID charactersiticUUID, byte[] data) {
        mLdBleMgr.write(deviceAddr, charactersiticUUID, data);
    }

    public boolean write(LDBleDevice ldBleDevice, UUID serviceUUID, UUID charactersiticUUID, byte[] data) {
        return ldBleDevice.write(serviceUUID, charactersiticUUID, data);
    }

    public void writeDescriptor(String deviceAddr, UUID descriptorUUID, byte[] data) {
        mLdBleMgr.writeDescriptor(deviceAddr, descriptorUUID, data);
    }

    public void writeDescriptorNative(LDBleDevice ldBleDevice, UUID serviceUUID, UUID charactersiticUUID) {
        ldBleDevice.enableDescriptor(serviceUUID, charactersiticUUID);
    }

    /**
     * Translates the connection-state events produced by LDBleManager.connect into LDBleDevice
     * events. INITIALIZED is reported as CONNECTED, DISCONNECTED as DISCONNECTED, and any other
     * state is only logged. Because the INITIALIZED test comes first, an event for which both
     * checks hold is reported as CONNECTED.
     */
    private final BleDevice.e_2 mBleDeviceStateListener = new BleDevice.e_2() {
        @Override
        public void onEvent(BleDevice.e_2.a stateEvent) {
            Log.i(TAG, "[BleDevice.StateListener][onEvent] " + stateEvent.toString());
            if (stateEvent.b(BleDeviceState.INITIALIZED)) {
                if (mLdBleDeviceStateListener != null) {
                    // A fresh LDBleDevice wrapper is obtained from the library event for each
                    // event, so listeners should compare devices by their contents rather than by
                    // identity.
                    LDBleDevice ldBleDevice = LDBleDevice.createLDBleDevice(stateEvent.i());

                    LDBleDevice.LDBleDeviceStateListener.LDBleDeviceStateEvent ldBleDeviceStateEvent =
                            new LDBleDevice.LDBleDeviceStateListener.LDBleDeviceStateEvent(ldBleDevice, LDBleDevice.LDBleDeviceState.CONNECTED);
                    mLdBleDeviceStateListener.onEvent(ldBleDeviceStateEvent);
                }
            } else if (stateEvent.b(BleDeviceState.DISCONNECTED)) {
                if (mLdBleDeviceStateListener != null) {
                    LDBleDevice ldBleDevice = LDBleDevice.createLDBleDevice(stateEvent.i());

                    LDBleDevice.LDBleDeviceStateListener.LDBleDeviceStateEvent ldBleDeviceStateEvent =
                            new LDBleDevice.LDBleDeviceStateListener.LDBleDeviceStateEvent(ldBleDevice, LDBleDevice.LDBleDeviceState.DISCONNECTED);
                    mLdBleDeviceStateListener.onEvent(ldBleDeviceStateEvent);
                }
            }
        }
    };

    /**
     * Every connection failure is reported to the state listener as DISCONNECTED, so through this
     * path a listener cannot tell a failed attempt from a dropped link.
     */
    private final BleDevice.ConnectionFailListener mBleDeviceConnectionFailListener = new BleDevice.d_2() {
        @Override
        public d_2 onEvent(BleDevice.ConnectionFailListener.a connectionFailEvent) {
            // The superclass handler still runs first, but its result is discarded and the value
            // of d_2.a() is returned instead.
            super.onEvent(connectionFailEvent);
            Log.i(TAG, "[BleDevice.ConnectionFailListener][onEvent] " + connectionFailEvent.toString());
            if (mLdBleDeviceStateListener != null) {
                LDBleDevice ldBleDevice = LDBleDevice.createLDBleDevice(connectionFailEvent.j());

                LDBleDevice.LDBleDeviceStateListener.LDBleDeviceStateEvent ldBleDeviceStateEvent =
                        new LDBleDevice.LDBleDeviceStateListener.LDBleDeviceStateEvent(ldBleDevice, LDBleDevice.LDBleDeviceState.DISCONNECTED);
                mLdBleDeviceStateListener.onEvent(ldBleDeviceStateEvent);
            }
            return d_2.a();
        }
    };

    private final BleDevice.ReadWriteListener mBleDeviceReadWriteListener = new BleDevice.ReadWriteListener() {
        @Override
        public void onEvent(BleDevice.ReadWriteListener.a readWriteEvent) {
            // Events for which p() is false are dropped before the data listener is even checked.
            if (!readWriteEvent.p()) {
                return;
            }

            if (mLdBleDeviceDataListener != null) {
                LDBleDevice ldBleDevice = LDBleDevice.createLDBleDevice(readWriteEvent.g());

                // The data event carries the wrapped device plus the values of d() and f() from
                // the library event.
                LDBleDevice.LDBleDeviceDataListener.LDBleDeviceDataEvent ldBleDeviceDataEvent =
                        new LDBleDevice.LDBleDeviceDataListener.LDBleDeviceDataEvent(ldBleDevice, readWriteEvent.d(), readWriteEvent.f());
                mLdBleDeviceDataListener.onEvent(ldBleDeviceDataEvent);
            }
        }
    };

    private final BleManager.DiscoveryListener mBleMgrDiscoveryListener = new BleManager.DiscoveryListener() {
        @Override
        public void onEvent(BleManager.DiscoveryListener.a discoveryEvent) {
            Log.d(TAG, "DiscoveryEvent " + discoveryEvent.toString());
            // Both first and repeated sightings become DISCOVER, so one device can reach the state
            // listener many times during a single scan.
            if (discoveryEvent.g(BleManager.DiscoveryListener.LifeCycle.DISCOVERED) || discoveryEvent.g(BleManager.DiscoveryListener.LifeCycle.REDISCOVERED)) {
                if (mLdBleDeviceStateListener != null) {
                    LDBleDevice ldBleDevice = LDBleDevice.createLDBleDevice(discoveryEvent.b());

                    LDBleDevice.LDBleDeviceStateListener.LDBleDeviceStateEvent ldBleDeviceStateEvent =
                            new LDBleDevice.LDBleDeviceStateListener.LDBleDeviceStateEvent(ldBleDevice, LDBleDevice.LDBleDeviceState.DISCOVER);
                    mLdBleDeviceStateListener.onEvent(ldBleDeviceStateEvent);
                }
            }
        }
    };

    private final BleManager.g mBleMgrStateListener = new BleManager.g() {
        @Override
        public void onEvent(BleManager.g.a mgrStateEvent) {
            // Only OFF and ON are forwarded; a state event matching neither is ignored entirely
            // and not even logged.
            if (mgrStateEvent.b(BleManagerState.OFF)) {
                Log.i(TAG, "ble off");
                if (mLdBleMgrStateListener != null) {
                    LDBleManager.LDBleMgrStateListener.LDBleMgrStateEvent ldBleMgrStateEvent =
                            new LDBleManager.LDBleMgrStateListener.LDBleMgrStateEvent(LDBleManager.LDBleMgrStateListener.LDBleMgrState.OFF);
                    mLdBleMgrStateListener.onEvent(ldBleMgrStateEvent);
                }
            } else if (mgrStateEvent.b(BleManagerState.ON)) {
                Log.i(TAG, "ble on");
                if (mLdBleMgrStateListener != null) {
                    LDBleManager.LDBleMgrStateListener.LDBleMgrStateEvent ldBleMgrStateEvent =
                            new LDBleManager.LDBleMgrStateListener.LDBleMgrStateEvent(LDBleManager.LDBleMgrStateListener.LDBleMgrState.ON);
                    mLdBleMgrStateListener.onEvent(ldBleMgrStateEvent);
                }
            }
        }
    };
}
