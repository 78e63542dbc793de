/*
 * Wraps a library BleManager as the app's LDBleMgr. The constructor builds the manager from the
 * application context and the fixed settings in mBleMgrConfig. It then registers mStateListener,
 * which turns ON and OFF changes into LDBleEventMgrState events. startScan stores a UUID filter
 * and a listener in fields that mScanFilter and mDiscoveryListener read on every callback, so a
 * later startScan redirects callbacks that are already arriving. Each discovery event, like each
 * newDevice call, wraps the library device in a fresh LDBleDeviceSweetBlue.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Ble.SweetBlue;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleDevice;
import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleEventDeviceState;
import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleEventEnableBle;
import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleEventMgrState;
import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleListener;
import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleListenerDeviceState;
import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleListenerEnableBle;
import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleMgr;

import com.idevicesinc.sweetblue.BleDevice;
import com.idevicesinc.sweetblue.BleManager;
import com.idevicesinc.sweetblue.BleManagerState;
import com.idevicesinc.sweetblue.BleNodeConfig;
import com.idevicesinc.sweetblue.BleScanPower;
import com.idevicesinc.sweetblue.utils.BluetoothEnabler;
import com.idevicesinc.sweetblue.utils.l;

import java.util.UUID;

public class LDBleMgrSweetBlue extends LDBleMgr {
    private final static String TAG = LDBleMgrSweetBlue.class.getSimpleName();

    private BleManager mBleMgr;
    private Context mCtx;

    @Override
    public boolean isLocationEnabledForScanning() {
        return mBleMgr.H();
    }

    @Override
    public void turnOnLocation(Activity activity, int requestCode) {
        mBleMgr.u0(activity, requestCode);
    }

    public LDBleMgrSweetBlue(Context context) {
        // Storing the application context rather than the passed one keeps the stored reference
        // independent of any Activity's lifetime.
        mCtx = context.getApplicationContext();
        // Field initializers run before this constructor body, so mBleMgrConfig and mStateListener
        // are already built when they are used here.
        mBleMgr = BleManager.j(mCtx, mBleMgrConfig);

        mBleMgr.Y(mStateListener);
    }

    @Override
    public void enableBle(Activity activity, final LDBleListenerEnableBle listener) {
        BluetoothEnabler.E(activity, new BluetoothEnabler.f_2() {
            @Override
            public BluetoothEnabler.BluetoothEnablerFilter.b_2 onEvent(BluetoothEnabler.BluetoothEnablerFilter.a e) {
                // The caller's listener is told only when e.e() is true; otherwise it hears
                // nothing. The parent's decision is returned in every case.
                if (e.e()) {
                    LDBleEventEnableBle event = new LDBleEventEnableBle();
                    if (null != listener) {
                        listener.onEvent(event);
                    }
                }

                return super.onEvent(e);
            }
        });
    }

    @Override
    public void rebootBle(Activity activity) {
    }

    @Override
    public void enableBle(Activity activity, int requestCode) {
        // Uses the plain Android enable request instead of the manager; the result reaches the
        // activity's onActivityResult with requestCode.
        Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public boolean isBleEnable() {
        // Reports enabled only while the manager is in the ON state.
        return mBleMgr.z(BleManagerState.ON);
    }

    private final com.idevicesinc.sweetblue.b_2 mBleMgrConfig = new com.idevicesinc.sweetblue.b_2() {
        {
            // allowCallsFromAllThreads together with runOnMainThread lets callers use the manager
            // from any thread while its callbacks run on the main thread. stopScanOnPause false
            // keeps scans going when the app pauses.
            loggingEnabled = true;
            stopScanOnPause = false;
            alwaysUseAutoConnect = false;
            autoScanPauseTimeWhileAppIsBackgrounded = l.c;
            scanPower = BleScanPower.HIGH_POWER;
            allowCallsFromAllThreads = true;
            runOnMainThread = true;

            reconnectFilter = new BleNodeConfig.ReconnectFilter() {
                @Override
                public BleNodeConfig.ReconnectFilter.a onEvent(BleNodeConfig.ReconnectFilter.b_2 e) {
                    // Every reconnect event gets the same a.g() decision, without the event being
                    // inspected.
                    return BleNodeConfig.ReconnectFilter.a.g();
                }
            };
        }
    };


    private BleManager.g mStateListener = new BleManager.g() {
        @Override
        public void onEvent(BleManager.g.a e) {
            // OFF is tested before ON. An event matching neither is ignored, and with no listener
            // set only the log line is written.
            if (e.b(BleManagerState.OFF)) {
                Log.i(TAG, "ble off");

                if (null != mListernerMgrState) {
                    LDBleEventMgrState event = new LDBleEventMgrState(LDBleEventMgrState.LDBleMgrState.OFF);
                    mListernerMgrState.onEvent(event);
                }
            } else if (e.b(BleManagerState.ON)) {
                Log.i(TAG, "ble on");

                if (null != mListernerMgrState) {
                    LDBleEventMgrState event = new LDBleEventMgrState(LDBleEventMgrState.LDBleMgrState.ON);
                    mListernerMgrState.onEvent(event);
                }
            }
        }
    };

    @Override
    public LDBleDevice newDevice(String mac, String name) {
        BleDevice bleDevice = mBleMgr.I(mac, name);
        return new LDBleDeviceSweetBlue(bleDevice, LDBleDevice.LDBleDeviceState.DISCONNECTED);
    }

    @Override
    public void startScan(UUID uuidFilter, LDBleListenerDeviceState stateListener) {
        // Both fields are set before g0 so that the first filter and discovery callbacks already
        // see the new values.
        mUuidFilter = uuidFilter;
        mBleListenerDeviceState = stateListener;

		mBleMgr.g0(mScanFilter, mDiscoveryListener);
    }

	@Override
    public void stopScan() {
        mBleMgr.p0();
    }

    private UUID mUuidFilter;
    LDBleListenerDeviceState mBleListenerDeviceState;
    BleManager.DiscoveryListener mDiscoveryListener = new BleManager.DiscoveryListener() {
        @Override
        public void onEvent(BleManager.DiscoveryListener.a e) {
            // The initial value is overwritten in both branches. DISCOVERED or REDISCOVERED maps
            // to DISCOVER, and every other lifecycle maps to UNDISCOVER.
            LDBleDevice.LDBleDeviceState deviceState = LDBleDevice.LDBleDeviceState.DISCOVER;
            if (e.g(BleManager.DiscoveryListener.LifeCycle.DISCOVERED) || e.g(BleManager.DiscoveryListener.LifeCycle.REDISCOVERED)) {
                deviceState = LDBleDevice.LDBleDeviceState.DISCOVER;
            } else {
                deviceState = LDBleDevice.LDBleDeviceState.UNDISCOVER;
            }

            BleDevice bleDevice = e.b();
            // A new wrapper is created per event, so two events for the same device produce
            // separate objects that share no state or listeners.
            LDBleDeviceSweetBlue device = new LDBleDeviceSweetBlue(bleDevice, deviceState);
            LDBleEventDeviceState event = new LDBleEventDeviceState(device, deviceState);
            // Reading the field once means the null check and the call use the same listener even
            // if startScan replaces it meanwhile.
            LDBleListener listener = mBleListenerDeviceState;
            if (null != listener) {
                listener.onEvent(event);
            }
        }
    };

    com.idevicesinc.sweetblue.b_2.c_2 mScanFilter = new com.idevicesinc.sweetblue.b_2.c_2() {
        @Override
        public com.idevicesinc.sweetblue.b_2.c_2.a onEvent(com.idevicesinc.sweetblue.b_2.c_2.b_3 e) {
            // A null filter accepts every device. Otherwise a device is kept only if e.b()
            // contains the UUID; for example, filter X with advertised [A, X] is accepted and [A]
            // is rejected.
            if (mUuidFilter == null) {
                return com.idevicesinc.sweetblue.b_2.c_2.a.c(true);
            }

            if (e.b().contains(mUuidFilter)) {
                return com.idevicesinc.sweetblue.b_2.c_2.a.c(true);
            } else {
                return com.idevicesinc.sweetblue.b_2.c_2.a.c(false);
            }
        }
    };

}
