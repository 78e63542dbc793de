/*
 * Process-wide facade over an LDBleAccessor. Scan, adapter, location, connection and write calls
 * are passed straight through to the accessor. The accessor's manager-state, device-state and
 * device-data events fan out to lists of registered listeners. init must run before sharedInstance
 * returns anything but null, and each call to init builds a fresh proxy and accessor that start
 * with empty listener lists. Data events reach subscribers only when LDDeviceEcgCmd.checkCmd
 * accepts their payload, and the methods ending in Native take an LDBleDevice and UUIDs instead of
 * a device id string.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Bluetooth;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import cn.nortevex.ldlogic.BusinessLogicLayer.Device.LDDeviceEcgCmd;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class LDBleProxy {
    private static final String TAG = LDBleProxy.class.getSimpleName();
    /**
     * Set only by init, so it stays null until init has run.
     */
    private static LDBleProxy instance;

    public static void init(Context ctx) {
        Log.i(TAG, "[init] " + ctx.toString());
        instance = new LDBleProxy(ctx);
    }

    public static LDBleProxy sharedInstance() {
        return instance;
    }

    private LDBleAccessor mBleAccessor;

    /**
     * Field initializers run before this body, so the three forwarding listeners and their lists
     * already exist when they are handed to the accessor.
     */
    private LDBleProxy(Context ctx) {
        mBleAccessor = new LDBleAccessor(ctx);
        mBleAccessor.setListener_ldBleMgrState(mLdBleMgrStateListener);
        mBleAccessor.setListener_ldBleDeviceState(mLdBleDeviceStateListener);
        mBleAccessor.setListener_ldBleDeviceData(mLdBleDeviceDataListener);
    }


    private LDBleManager.LDBleMgrStateListener mLdBleMgrStateListener = new LDBleManager.LDBleMgrStateListener() {
        @Override
        public void onEvent(LDBleMgrStateEvent event) {
            // Dispatch is synchronous on whichever thread the accessor fires on. If a listener
            // adds or removes a listener of the same kind during this loop, the ArrayList iterator
            // throws ConcurrentModificationException.
            for (LDBleManager.LDBleMgrStateListener l : mLdBleMgrStateListenerList) {
                l.onEvent(event);
            }
        }
    };

    private LDBleDevice.LDBleDeviceStateListener mLdBleDeviceStateListener = new LDBleDevice.LDBleDeviceStateListener() {
        @Override
        public void onEvent(LDBleDeviceStateEvent event) {
            for (LDBleDevice.LDBleDeviceStateListener l : mLdBleDeviceStateListenerList) {
                l.onEvent(event);
            }
        }
    };
    private LDBleDevice.LDBleDeviceDataListener mLdBleDeviceDataListener = new LDBleDevice.LDBleDeviceDataListener() {
        @Override
        public void onEvent(LDBleDeviceDataEvent event) {
            // Frames rejected by checkCmd are dropped here with only a debug log line, so no data
            // listener ever sees them.
            if (!LDDeviceEcgCmd.checkCmd(event.data())) {
                Log.d(TAG, "cmd wrong");
                return;
            }
            for (LDBleDevice.LDBleDeviceDataListener l : mLdBleDeviceDataListenerList) {
                l.onEvent(event);
            }
        }
    };


    /**
     * Plain ArrayList with no duplicate check: a listener added twice fires twice, and one remove
     * call takes out only one entry.
     */
    private List<LDBleManager.LDBleMgrStateListener> mLdBleMgrStateListenerList = new ArrayList<>();
    public void addListener_ldBleMgrState(LDBleManager.LDBleMgrStateListener l) {
        mLdBleMgrStateListenerList.add(l);
    }
    public void removeListener_ldBleMgrState(LDBleManager.LDBleMgrStateListener l) {
        mLdBleMgrStateListenerList.remove(l);
    }

    private List<LDBleDevice.LDBleDeviceStateListener> mLdBleDeviceStateListenerList = new ArrayList<>();
    public void addListener_ldBleDeviceState(LDBleDevice.LDBleDeviceStateListener l) {
        mLdBleDeviceStateListenerList.add(l);
    }
    public void removeListener_ldBleDeviceState(LDBleDevice.LDBleDeviceStateListener l) {
        mLdBleDeviceStateListenerList.remove(l);
    }


    private List<LDBleDevice.LDBleDeviceDataListener> mLdBleDeviceDataListenerList = new ArrayList<>();
    public void addListener_ldBleDeviceData(LDBleDevice.LDBleDeviceDataListener l) {
        mLdBleDeviceDataListenerList.add(l);
    }
    public void removeListener_ldBleDeviceData(LDBleDevice.LDBleDeviceDataListener l) {
        mLdBleDeviceDataListenerList.remove(l);
    }


    public void startScan(List<UUID> uuidList) {
        mBleAccessor.startScan(uuidList);
    }


    public void stopScan() {
        mBleAccessor.stopScan();
    }


    public boolean is(LDBleManager.LDBleMgrStateListener.LDBleMgrState state) {
        return mBleAccessor.is(state);
    }

    public boolean isLocationEnabledForScanning() {
        return mBleAccessor.isLocationEnabledForScanning();
    }

    public void turnOnLocation(Activity ctx, int reqCode) {
        mBleAccessor.turnOnLocation(ctx, reqCode);
    }


    /**
     * Two overloads: this one takes a request code, the next one takes a listener, and both go
     * straight to the accessor.
     */
    public void enableBle(Activity ctx, int reqcode) {
        mBleAccessor.enableBle(ctx, reqcode);
    }

    public void enableBle(Activity ctx, LDBleManager.LDBleMgrEnableListener l) {
        mBleAccessor.enableBle(ctx, l);
    }


    public boolean isBleEnable() {
        return mBleAccessor.isBleEnable();
    }


    public void connect(String deviceId) {
        mBleAccessor.connect(deviceId);
    }


    public void disconnect() {
        mBleAccessor.disconnect();
    }


    /**
     * Addresses the device by id string, whereas writeNative below takes an LDBleDevice plus
     * service and characteristic UUIDs and returns the accessor's boolean.
     */
    public void write(String deviceId, UUID uuid_characteristic, byte[] data) {
        mBleAccessor.write(deviceId, uuid_characteristic, data);
    }

    public void writeDescriptor(String deviceId, UUID uuid_characteristic, byte[] data) {
        mBleAccessor.writeDescriptor(deviceId, uuid_characteristic, data);
    }


    public void setMtu(String deviceId, int mtu) {
        mBleAccessor.setMtu(deviceId, mtu);
    }


    public void enableNotify(String deviceId, UUID uuid_characteristic) {
        mBleAccessor.enableNotify(deviceId, uuid_characteristic);
    }


    /**
     * connectNative and disconnectNative call the accessor's LDBleDevice overloads of connect and
     * disconnect.
     */
    public void connectNative(LDBleDevice ldBleDevice) {
        mBleAccessor.connect(ldBleDevice);
    }

    public void disconnectNative(LDBleDevice ldBleDevice) {
        mBleAccessor.disconnect(ldBleDevice);
    }

    public void writeDescriptorNative(LDBleDevice device, UUID uuidService, UUID uuidCharacter) {
        mBleAccessor.writeDescriptorNative(device, uuidService, uuidCharacter);
    }

    public void setWriteTypeNative(LDBleDevice device, UUID uuidService, UUID uuidCharacter) {
        mBleAccessor.setWriteTypeNative(device, uuidService, uuidCharacter);
    }

    public boolean writeNative(LDBleDevice ldBleDevice, UUID uuidService, UUID uuidCharacter, byte[] data) {
        return mBleAccessor.write(ldBleDevice, uuidService, uuidCharacter, data);
    }

    public void enableNotifyNative(LDBleDevice ldBleDevice, UUID uuidService, UUID uuidCharacter) {
        mBleAccessor.enableNotify(ldBleDevice, uuidService, uuidCharacter);
    }


    /**
     * Uses the accessor's array overload and returns its boolean, unlike startScan, which takes a
     * List and returns nothing.
     */
    public boolean startScanNative(UUID[] uuids) {
        return mBleAccessor.startScan(uuids);
    }

    public void stopScanNative() {
        mBleAccessor.stopScanNative();
    }
}
