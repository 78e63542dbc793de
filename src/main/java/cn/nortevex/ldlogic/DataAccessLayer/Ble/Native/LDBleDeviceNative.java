/*
 * Wraps one BLE device found by a scan and drives its GATT connection, turning Android GATT
 * callbacks into this library's state and data events. The constructor fills identity fields from
 * a ScanResult and sets state DISCOVER. connect() opens a GATT client whose callback moves the
 * state to CONNECTED, then to CONNECTED_INITIALIZE once services are discovered, and to
 * DISCONNECTED when the link drops. mBluetoothGatt is shared by the public methods and the
 * callback: connect() sets it and disconnection clears it. enableNotification can therefore work
 * only after connect(), and finds services only after discovery. Incoming characteristic values go
 * to mListenerDeviceData.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Ble.Native;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleDevice;
import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleEventDeviceData;
import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleEventDeviceState;

import java.util.UUID;

public class LDBleDeviceNative extends LDBleDevice {
    private final static String TAG = LDBleDeviceNative.class.getSimpleName();
    /**
     * Platform device taken from the scan result; connect() opens GATT through it, so every
     * reconnect reuses this same device.
     */
    private BluetoothDevice mDeviceNative;
    private Context mCtx;
    /**
     * The open GATT client, null before connect() and after a disconnection is reported; each path
     * that replaces it closes the previous one first.
     */
    private BluetoothGatt mBluetoothGatt;

    /**
     * Needs API 21 for ScanResult. Device id and address are both the MAC address string, so two
     * scans of the same device give equal ids even though they are separate objects.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LDBleDeviceNative(Context context, ScanResult result) {
        mCtx = context;
        mDeviceNative = result.getDevice();

        set_state(LDBleDeviceState.DISCOVER);

        set_deviceId(result.getDevice().getAddress());
        set_address(result.getDevice().getAddress());
        set_nameNormalized(result.getDevice().getName());
        // Manufacturer data stored under id 65535 is kept only when it is at least 12 bytes long;
        // an absent or shorter payload falls back to the address string's bytes, so a 17-character
        // address yields 17 bytes.
        if (result.getScanRecord().getManufacturerSpecificData(65535) != null && result.getScanRecord().getManufacturerSpecificData(65535).length >= 12) {
            set_manufacturerData(result.getScanRecord().getManufacturerSpecificData(65535));
        } else {
            set_manufacturerData(result.getDevice().getAddress().getBytes());

        }
    }

    @Override
    public void connect(boolean autoConnect) {

    }

    /**
     * Opens a GATT client with autoConnect false and stores it in mBluetoothGatt, closing and
     * replacing any earlier one. The state moves to CONNECTED only when onConnectionStateChange
     * reports it.
     */
    @Override
    public void connect() {
        // No state event is sent for CONNECTING; listeners hear only the later CONNECTED or
        // DISCONNECTED from the callback.
        set_state(LDBleDeviceState.CONNECTING);
        // Closing the earlier client before overwriting the reference is needed; otherwise it
        // would stay open with nothing left to close it.
        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
        }
        // Returns at once; with autoConnect false this is a direct attempt, and the outcome
        // arrives in mBluetoothGattCallback.
        mBluetoothGatt = mDeviceNative.connectGatt(mCtx, false, mBluetoothGattCallback);
    }

    @Override
    public void cancelConnect() {

    }

    @Override
    public void disconnect() {
        // Only requests the disconnect; close, the DISCONNECTED state and its event happen in
        // onConnectionStateChange. Without a client the call does nothing and the state is
        // unchanged.
        if (mBluetoothGatt != null) {
            mBluetoothGatt.disconnect();
            set_state(LDBleDeviceState.DISCONNECTING);
        }
    }

    @Override
    public boolean write(UUID serviceUUID, UUID charactUUID, byte[] values) {
        return false;
    }

    @Override
    public boolean enableNotification(UUID serviceUUID, UUID charactUUID) {
        if (mBluetoothGatt == null) {
            Log.w(TAG, "GATT not start yet!");
            return false;
        }
        // getService returns results only after service discovery, so calling before the
        // CONNECTED_INITIALIZE event fails here with false.
        BluetoothGattService service = mBluetoothGatt.getService(serviceUUID);
        if (service == null) {
            Log.w(TAG, "Service not found!");
            return false;
        }
        BluetoothGattCharacteristic characteristic = service.getCharacteristic(charactUUID);
        if (characteristic == null) {
            Log.w(TAG, "characteristic not found!");
            return false;
        }
        boolean ret = enableNotifications(characteristic);

        Log.i(TAG, "Attempting to enable characteristic " + characteristic.toString() + " " + ret);

        return ret;
    }

    /**
     * Enables notifications for a given characteristic.
     */
    protected final boolean enableNotifications(BluetoothGattCharacteristic characteristic) {
        if (mBluetoothGatt == null || characteristic == null) {
            return false;
        }

        // The characteristic must support notify.
        if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) == 0) {
            return false;
        }

        Log.i(TAG, "gatt.setCharacteristicNotification(" + characteristic.getUuid() + ", " + "true)");

        // This only makes the local stack route changes to onCharacteristicChanged; the peer sends
        // nothing until its descriptor is written.
        mBluetoothGatt.setCharacteristicNotification(characteristic, true);

        // Then, write the Client Characteristic Configuration Descriptor
        // (CCCD) to actually turn on notifications.
        UUID CCCD = CLIENT_CHARACTERISTIC_CONFIG_DESCRIPTOR_UUID;
        BluetoothGattDescriptor clientCharacteristicConfig =
                characteristic.getDescriptor(CCCD);
        if (clientCharacteristicConfig != null) {
            clientCharacteristicConfig.setValue(
                    BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);

            Log.i(TAG, "Enabling notifications for " + characteristic.getUuid());

            Log.i(TAG, "gatt.writeDescriptor(" + CCCD + ", value=0x01-00)");

            // True means the write was queued, not accepted; the outcome arrives in
            // onDescriptorWrite, which only logs the status.
            return mBluetoothGatt.writeDescriptor(clientCharacteristicConfig);
        } else {
            // False when the characteristic has no CCCD, although the local notification flag
            // above has already been set.
            return false;
        }

    }

    /**
     * Same steps as enableNotifications, but requires PROPERTY_INDICATE and writes
     * ENABLE_INDICATION_VALUE, so the peer expects an acknowledgement for each value.
     */
    protected final boolean enableIndications(BluetoothGattCharacteristic characteristic) {
        if (mBluetoothGatt == null || characteristic == null) {
            return false;
        }

        // The characteristic must support indicate.
        if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) == 0) {
            return false;
        }

        Log.i(TAG, "gatt.setCharacteristicNotification(" + characteristic.getUuid() + ", " + "true)");

        mBluetoothGatt.setCharacteristicNotification(characteristic, true);

        // Then, write the Client Characteristic Configuration Descriptor
        // (CCCD) to actually turn on indications.
        UUID CCCD = CLIENT_CHARACTERISTIC_CONFIG_DESCRIPTOR_UUID;
        BluetoothGattDescriptor clientCharacteristicConfig =
                characteristic.getDescriptor(CCCD);
        if (clientCharacteristicConfig != null) {
            clientCharacteristicConfig.setValue(
                    BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);

            Log.i(TAG, "Enabling indications for " + characteristic.getUuid());

            Log.i(TAG, "gatt.writeDescriptor(" + CCCD + ", value=0x02-00)");

            return mBluetoothGatt.writeDescriptor(clientCharacteristicConfig);
        } else {
            return false;
        }
    }


    //GATT服务器回调
    private BluetoothGattCallback mBluetoothGattCallback = new BluetoothGattCallback() {

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);

            // Values arriving while no data listener is set are dropped; the value is read at
            // callback time.
            if (mListenerDeviceData != null) {
                LDBleEventDeviceData data = new LDBleEventDeviceData(LDBleDeviceNative.this, characteristic.getUuid(),
                        characteristic.getValue());
                mListenerDeviceData.onEvent(data);
            }
        }


        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            super.onConnectionStateChange(gatt, status, newState);

            // The status argument is not consulted; only newState decides the branch.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                set_state(LDBleDeviceState.CONNECTED);
                if (mListenerDeviceState != null) {
                    LDBleEventDeviceState stateEvent = new LDBleEventDeviceState(LDBleDeviceNative.this, state());
                    mListenerDeviceState.onEvent(stateEvent);
                }
                Log.i(TAG, "Connected to GATT server.");
                // discoverServices only starts discovery and the log prints whether it started;
                // completion comes in onServicesDiscovered.
                Log.i(TAG, "Attempting to start service discovery:" + gatt.discoverServices());
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // Closing here covers both a requested disconnect and a lost link; nulling makes
                // enableNotification fail until connect() runs again.
                if (mBluetoothGatt != null) {
                    mBluetoothGatt.close();
                    mBluetoothGatt = null;
                }
                set_state(LDBleDeviceState.DISCONNECTED);
                if (mListenerDeviceState != null) {
                    LDBleEventDeviceState stateEvent = new LDBleEventDeviceState(LDBleDeviceNative.this, state());
                    mListenerDeviceState.onEvent(stateEvent);
                }

            }

        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(gatt, descriptor, status);

            Log.i(TAG, "[onDescriptorWrite] " + descriptor.getUuid().toString() + " " + status);

        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                Log.i(TAG, "onServicesDiscovered received: " + status);
                // On success the state moves from CONNECTED to CONNECTED_INITIALIZE, the point
                // after which enableNotification can find services. On failure the state stays
                // CONNECTED and no event is sent.
                set_state(LDBleDeviceState.CONNECTED_INITIALIZE);

                if (mListenerDeviceState != null) {
                    LDBleEventDeviceState stateEvent = new LDBleEventDeviceState(LDBleDeviceNative.this, state());
                    mListenerDeviceState.onEvent(stateEvent);
                }

            } else {
                Log.w(TAG, "onServicesDiscovered received: " + status);
            }
        }

    };
}
