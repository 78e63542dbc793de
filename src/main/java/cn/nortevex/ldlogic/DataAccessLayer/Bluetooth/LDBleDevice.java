/*
 * Wraps one Bluetooth LE peripheral: factory methods build it from scan results, then connect
 * opens a GATT client whose shared callback drives a small state machine and forwards
 * characteristic notifications. Every state change goes through set_state, which starts or cancels
 * two 10-second timers. A stalled connect becomes a disconnect, and a stalled disconnect is forced
 * to DISCONNECTED. The service lookups in enableNotify, enableDescriptor, setWriteType and write
 * only succeed after service discovery, which the CONNECTED_INITIALIZE event reports. State and
 * data events reach listeners on the GATT callback thread or a timer thread, not on the caller's
 * thread.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Bluetooth;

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
import android.util.Log;

import com.idevicesinc.sweetblue.BleDevice;
import com.polidea.rxandroidble2.scan.b_2;

import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class LDBleDevice {
    private final static String             TAG                                     = LDBleDevice.class.getSimpleName();
    /**
     * Single receiver for every notified characteristic, set by enableNotify, so a later call
     * replaces the earlier listener for all characteristics.
     */
    private        LDBleDeviceDataListener  mDataListener;
    /**
     * Starts as DISCOVER for devices built from scan results and changes only through set_state,
     * so the timers stay in step with it.
     */
    private        LDBleDeviceState         mState                                  = LDBleDeviceState.DISCOVER;
    private        LDBleDeviceStateListener mStateListener;
    /**
     * Set when CONNECTING is entered and cancelled when CONNECTED is entered.
     */
    private        Timer                    mTimerConnecting;
    /**
     * Set when DISCONNECTING is entered and cancelled when DISCONNECTED is entered.
     */
    private        Timer                    mTimerDisconnecting;

    /**
     * The active GATT client. It is null before connect and after a disconnect path closes it, and
     * every lookup method checks it first.
     */
    private BluetoothGatt        mBluetoothGatt;
    /**
     * One callback object is shared by every GATT client this instance opens, so events from each
     * connection update the same state and listeners.
     */
    private BluetoothGattCallback mBluetoothGattCallback = new BluetoothGattCallback() {
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);
            // Notifications that arrive before enableNotify has stored a listener are dropped.
            if (null != mDataListener) {
                LDBleDeviceDataListener.LDBleDeviceDataEvent event =
                        new LDBleDeviceDataListener.LDBleDeviceDataEvent(
                                LDBleDevice.this,
                                characteristic.getUuid(),
                                characteristic.getValue());
                mDataListener.onEvent(event);
            }
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            super.onConnectionStateChange(gatt, status, newState);

            // Only the new state is examined and the status code is ignored; intermediate
            // connecting or disconnecting states fall through untouched.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                set_state(LDBleDeviceState.CONNECTED);
                if (mStateListener != null) {
                    LDBleDeviceStateListener.LDBleDeviceStateEvent event = new
                            LDBleDeviceStateListener.LDBleDeviceStateEvent(
                            LDBleDevice.this, mState);
                    mStateListener.onEvent(event);
                }
                android.util.Log.i(TAG, "Connected to GATT server.");
                // Discovery is requested after the CONNECTED event has been sent. Its outcome
                // arrives in onServicesDiscovered, and the logged boolean only says whether the
                // request was accepted.
                android.util.Log.i(TAG, "Attempting to start service discovery:" +
                        gatt.discoverServices());

            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // The client is closed and cleared before the DISCONNECTED event, so the listener
                // already sees no client and lookup methods called from it return early.
                if (mBluetoothGatt != null) {
                    mBluetoothGatt.close();
                    mBluetoothGatt = null;
                }
                set_state(LDBleDeviceState.DISCONNECTED);
                if (mStateListener != null) {
                    LDBleDeviceStateListener.LDBleDeviceStateEvent event = new
                            LDBleDeviceStateListener.LDBleDeviceStateEvent(
                            LDBleDevice.this, mState);
                    mStateListener.onEvent(event);
                }
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(gatt, descriptor, status);
            android.util.Log.i(TAG, "[onDescriptorWrite] " + descriptor.getUuid()
                    .toString() + " " + status);

        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);
            // On failure the state stays CONNECTED and no event is sent, so a listener waiting for
            // CONNECTED_INITIALIZE hears nothing further.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                android.util.Log.i(TAG, "onServicesDiscovered received: " + status);
                set_state(LDBleDeviceState.CONNECTED_INITIALIZE);
                if (mStateListener != null) {
                    LDBleDeviceStateListener.LDBleDeviceStateEvent event = new
                            LDBleDeviceStateListener.LDBleDeviceStateEvent(
                            LDBleDevice.this, mState);
                    mStateListener.onEvent(event);
                }
            } else {
                android.util.Log.w(TAG, "onServicesDiscovered received: " + status);
            }
        }
    };

    private BluetoothDevice mDeviceNative;

    private String mId;
    private String mAddress;
    private String mNameNormalized;
    private byte[] mManufacturerData;

    /**
     * Copies id, manufacturer data, normalized name and native device from four accessors of the
     * given device; the address field is left null.
     */
    public static LDBleDevice createLDBleDevice(BleDevice device) {
        LDBleDevice ldDevice = new LDBleDevice();
        ldDevice.mId = device.U();
        ldDevice.mManufacturerData = device.V();
        ldDevice.mNameNormalized = device.Y();
        ldDevice.mDeviceNative = device.Z();
        return ldDevice;
    }

    /**
     * 连接超时（10秒）后断开连接
     */
    private void createTimerConnecting() {
        // Cancelling first keeps at most one connect timeout alive. If CONNECTED has not arrived
        // after 10,000 ms, disconnect runs on the timer thread. With a client present, that enters
        // DISCONNECTING and starts the second timer, so a silent device reaches DISCONNECTED about
        // 20 s after connect at the latest.
        destoryTimerConnecting();
        mTimerConnecting = new Timer();
        mTimerConnecting.schedule(new TimerTask() {
            @Override
            public void run() {
                disconnect();
            }
        }, 1000 * 10);
    }

    /**
     * 断开连接超时（10秒）后直接置为DISCONNECTED
     */
    private void createTimerDisConnecting() {
        destoryTimerDisConnecting();
        mTimerDisconnecting = new Timer();
        mTimerDisconnecting.schedule(new TimerTask() {
            @Override
            public void run() {
                // No disconnection callback arrived, so the GATT is closed and the state event is
                // sent here.
                BluetoothGatt gatt = mBluetoothGatt;
                // The field is cleared before close, so other methods stop using this client at
                // once.
                mBluetoothGatt = null;
                if (gatt != null) {
                    gatt.close();
                }
                // set_state cancels this very timer here; java.util.Timer allows that from inside
                // a task and lets the running task finish.
                set_state(LDBleDeviceState.DISCONNECTED);
                if (mStateListener != null) {
                    mStateListener.onEvent(new LDBleDeviceStateListener.LDBleDeviceStateEvent(
                            LDBleDevice.this, LDBleDeviceState.DISCONNECTED));
                }
            }
        }, 1000 * 10);
    }

    private void destoryTimerConnecting() {
        if (mTimerConnecting != null) {
            mTimerConnecting.cancel();
            mTimerConnecting = null;
        }
    }

    private void destoryTimerDisConnecting() {
        if (mTimerDisconnecting != null) {
            mTimerDisconnecting.cancel();
            mTimerDisconnecting = null;
        }
    }

    /**
     * True for both connected phases, before and after service discovery; write uses it as a
     * precondition.
     */
    private boolean is_device_connected() {
        return is_state(LDBleDeviceState.CONNECTED) || is_state(LDBleDeviceState.CONNECTED_INITIALIZE);
    }

    public String address() {
        return mAddress;
    }

    /**
     * 不能连续多次调用connect方法，每次调用都会重新创建mBluetoothGatt
     */
    public synchronized void connect(Context context, LDBleDeviceStateListener listener) {
        // Without a native handle no GATT client can be opened, so the call does nothing and the
        // listener is not stored.
        if (mDeviceNative == null) {
            return;
        }
        mStateListener = listener;
        // autoConnect false asks for a direct connection. The callback may run on a binder thread,
        // not the caller's. An earlier GATT client is closed before it is replaced.
        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
        }
        // CONNECTING is entered only after connectGatt returns, and entering it starts the
        // 10-second connect timeout.
        mBluetoothGatt = mDeviceNative.connectGatt(context, false, mBluetoothGattCallback);
        set_state(LDBleDeviceState.CONNECTING);
    }

    /**
     * 当前设备id
     */
    public String deviceId() {
        return mId;
    }

    public BluetoothDevice deviceNative() {
        return mDeviceNative;
    }

    public void disconnect() {
        // The field is read once into a local, so the null check and the calls use the same
        // client. Without a client nothing happens, and no state change or timer follows.
        BluetoothGatt gatt = mBluetoothGatt;
        if (gatt != null) {
            gatt.disconnect();
            // Entering DISCONNECTING starts the 10-second fallback that forces DISCONNECTED if the
            // disconnection callback never comes.
            set_state(LDBleDeviceState.DISCONNECTING);
        }
    }

    /**
     * 使能通知
     *
     * @param serviceUUID        蓝牙服务UUID
     * @param CharacteristicUUID 蓝牙特征UUID
     */
    public void enableDescriptor(UUID serviceUUID, UUID CharacteristicUUID) {
        if (mBluetoothGatt == null) {
            android.util.Log.w(TAG, "GATT not start yet!");
            return;
        }

        // Lookups fail until service discovery has completed on this client; each miss is logged
        // and the method returns without effect.
        BluetoothGattService bluetoothGattService = mBluetoothGatt.getService(serviceUUID);
        if (bluetoothGattService == null) {
            android.util.Log.w(TAG, "Service not found!");
            return;
        }

        BluetoothGattCharacteristic characteristic =
                bluetoothGattService.getCharacteristic(CharacteristicUUID);
        if (characteristic == null) {
            android.util.Log.w(TAG, "characteristic not found!");
            return;
        }

        android.util.Log.i(TAG, "descriptor num " + characteristic.getDescriptors().size());
        BluetoothGattDescriptor descriptor =
                characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG_DESCRIPTOR_UUID);
        if (descriptor == null) {
            android.util.Log.w(TAG, "descriptor not found!");
            return;
        }

        int charaProp = characteristic.getProperties();
        // Characteristics without the notify property are skipped, so no descriptor is written for
        // them.
        if ((charaProp & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            boolean re = mBluetoothGatt.writeDescriptor(descriptor);
            android.util.Log.i(TAG, "Attempting to enable notification descriptor " +
                    descriptor.getUuid().toString() + " " + re);

            int retry = 0;
            // A false return means the write was not started. The write is retried every 100 ms,
            // up to 10 more times, so the calling thread can sleep about 1,000 ms across 11
            // attempts.
            while (!re && retry < 10) {
                try {
                    Thread.sleep(100, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                re = mBluetoothGatt.writeDescriptor(descriptor);
                android.util.Log.i(TAG, "Attempting to enable notification descriptor " +
                        descriptor.getUuid().toString() + " " + re);
                retry++;
            }
        }
    }

    /**
     * 使能通知
     *
     * @param serviceUUID        蓝牙服务UUID
     * @param CharacteristicUUID 蓝牙特征UUID
     */
    public void enableNotify(UUID serviceUUID, UUID CharacteristicUUID, LDBleDeviceDataListener listener) {
        if (mBluetoothGatt == null) {
            android.util.Log.w(TAG, "GATT not start yet!");
            return;
        }

        BluetoothGattService bluetoothGattService = mBluetoothGatt.getService(serviceUUID);
        if (bluetoothGattService == null) {
            android.util.Log.w(TAG, "Service not found!");
            return;
        }

        BluetoothGattCharacteristic characteristic =
                bluetoothGattService.getCharacteristic(CharacteristicUUID);
        if (characteristic == null) {
            android.util.Log.w(TAG, "characteristic not found!");
            return;
        }
        // The listener is stored only when the characteristic exists, and it replaces any earlier
        // listener.
        mDataListener = listener;
        // This only turns on local delivery to onCharacteristicChanged; the peripheral's
        // configuration descriptor is written separately by enableDescriptor.
        boolean re = mBluetoothGatt.setCharacteristicNotification(
                characteristic, true);
        android.util.Log.i(TAG, "Attempting to enable characteristic " +
                characteristic.toString() + " " + re);
    }

    /**
     * Same test as is_device_connected, exposed publicly.
     */
    public boolean is_connected() {
        return LDBleDeviceState.CONNECTED == mState || LDBleDeviceState.CONNECTED_INITIALIZE == mState;
    }

    /**
     * 判断状态相等
     */
    public boolean is_state(LDBleDeviceState state) {
        return state == mState;
    }

    public byte[] manufacturerData() {
        return mManufacturerData;
    }

    public String nameNormalized() {
        return mNameNormalized;
    }

    /**
     * 设置写的模式
     */
    public void setWriteType(UUID serviceUUID, UUID CharacteristicUUID, int writeType) {
        if (mBluetoothGatt == null) {
            android.util.Log.w(TAG, "GATT not start yet!");
            return;
        }

        BluetoothGattService bluetoothGattService = mBluetoothGatt.getService(serviceUUID);
        if (bluetoothGattService == null) {
            android.util.Log.w(TAG, "Service not found!");
            return;
        }

        BluetoothGattCharacteristic characteristic =
                bluetoothGattService.getCharacteristic(CharacteristicUUID);
        if (characteristic == null) {
            android.util.Log.w(TAG, "characteristic not found!");
            return;
        }

        // The write type is kept on the characteristic object that write later gets from the same
        // client, so it applies to later writes on that client.
        characteristic.setWriteType(writeType);
        android.util.Log.i(TAG, "characteristic " + characteristic.getUuid().toString()
                + " setWriteType " + writeType);

    }

    public void set_address(String address) {
        mAddress = address;
    }

    public void set_deviceId(String deviceId) {
        mId = deviceId;
    }

    public void set_deviceNative(BluetoothDevice bluetoothDevice) {
        mDeviceNative = bluetoothDevice;
    }

    public void set_manufacturerData(byte[] manufacturerData) {
        mManufacturerData = manufacturerData;
    }

    public void set_nameNormalized(String nameNormalized) {
        mNameNormalized = nameNormalized;
    }

    /**
     * CONNECTING and DISCONNECTING each restart their own timeout, CONNECTED cancels the connect
     * timeout, and DISCONNECTED cancels the disconnect timeout; other states only change the
     * field. No event is sent here, so connect, for example, enters CONNECTING without telling the
     * listener.
     */
    public void set_state(LDBleDeviceState state) {
        android.util.Log.i(TAG, "set_state cur " + state + " pre " + mState);
        if (state == LDBleDeviceState.CONNECTING) {
            createTimerConnecting();
        } else if (state == LDBleDeviceState.CONNECTED) {
            destoryTimerConnecting();
        } else if (state == LDBleDeviceState.DISCONNECTING) {
            createTimerDisConnecting();
        } else if (state == LDBleDeviceState.DISCONNECTED) {
            destoryTimerDisConnecting();
        }
        mState = state;
    }

    public LDBleDeviceState state() {
        return mState;
    }

    /**
     * 写入特征值
     */
    public boolean write(UUID serviceUUID, UUID CharacteristicUUID, byte[] data) {
        if (mBluetoothGatt == null) {
            android.util.Log.w(TAG, "GATT not start yet!");
            return false;
        }
        // Unlike the other GATT helpers, writing also requires CONNECTED or CONNECTED_INITIALIZE.
        if (!is_device_connected()) {
            android.util.Log.w(TAG, "Device not connected!");
            return false;
        }
        BluetoothGattService bluetoothGattService = mBluetoothGatt.getService(serviceUUID);
        if (bluetoothGattService == null) {
            android.util.Log.w(TAG, "Service not found!");
            return false;
        }

        BluetoothGattCharacteristic characteristic =
                bluetoothGattService.getCharacteristic(CharacteristicUUID);
        if (characteristic == null) {
            android.util.Log.w(TAG, "characteristic not found!");
            return false;
        }

        characteristic.setValue(data);
        // The result only says whether the write was started; completion would come through
        // onCharacteristicWrite, which the callback does not override.
        boolean writeSuccess = mBluetoothGatt.writeCharacteristic(characteristic);
        return writeSuccess;
    }

    /**
     * The standard 16-bit 0x2902 client characteristic configuration descriptor, expanded onto the
     * Bluetooth base UUID; enableDescriptor looks it up.
     */
    private static final UUID CLIENT_CHARACTERISTIC_CONFIG_DESCRIPTOR_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");


    /**
     * ScanResult exists from API 21, which the annotation declares.
     */
    @TargetApi(21)
    public static LDBleDevice createLDBleDevice(ScanResult result) {
        LDBleDevice device = new LDBleDevice();
        device.set_deviceNative(result.getDevice());
        // Id and address both take the MAC address, so two results from one peripheral give equal
        // ids.
        device.set_deviceId(result.getDevice().getAddress());
        device.set_address(result.getDevice().getAddress());
        try {
            // Manufacturer-specific data is requested for id 65535. If the scan record is missing,
            // the call throws and 12 zero bytes are stored instead.
            device.set_manufacturerData(result.getScanRecord().getManufacturerSpecificData(65535));
        } catch (Exception e) {
            e.printStackTrace();
            device.set_manufacturerData(new byte[12]);
        }
        // A missing record or a missing name gives an empty string rather than null.
        device.set_nameNormalized(null == result.getScanRecord() || null == result.getScanRecord().getDeviceName() ? "" : result.getScanRecord().getDeviceName());
        return device;
    }

    /**
     * Same filling as the ScanResult variant, through accessors of the given result. Id and
     * address come from one value, and the same 12-byte fallback applies.
     */
    public static LDBleDevice createLDBleDevice(b_2 result) {
        LDBleDevice device = new LDBleDevice();
        device.set_deviceNative(result.a().a());
        device.set_deviceId(result.a().b());
        device.set_address(result.a().b());
        try {
            device.set_manufacturerData(result.b().d(65535));
        } catch (Exception e) {
            e.printStackTrace();
            device.set_manufacturerData(new byte[12]);
        }
        device.set_nameNormalized(null == result.b().a() ? "" : result.b().a());
        return device;
    }

    public static interface LDBleDeviceStateListener extends
            LDBleListener<LDBleDeviceStateListener.LDBleDeviceStateEvent> {
        /**
         * Carries the state captured when the event was built, so the value stays fixed even if
         * the device moves on before a listener reads it.
         */
        class LDBleDeviceStateEvent extends LDBleEvent {
            private final LDBleDeviceState mDeviceState;
            private final LDBleDevice      mDevice;

            public LDBleDeviceStateEvent(LDBleDevice device, LDBleDeviceState state) {
                mDeviceState = state;
                this.mDevice = device;
            }

            public LDBleDevice device() {
                return mDevice;
            }

            public LDBleDeviceState deviceState() {
                return mDeviceState;
            }

            public boolean is(LDBleDeviceState state) {
                return state == mDeviceState;
            }
        }
    }

    public static interface LDBleDeviceDataListener extends
            LDBleListener<LDBleDeviceDataListener.LDBleDeviceDataEvent> {
        /**
         * Carries the notifying characteristic's UUID, so one listener can tell values from
         * several characteristics apart. The byte array is the one getValue returned at that
         * moment.
         */
        class LDBleDeviceDataEvent extends LDBleEvent {
            private final LDBleDevice mDevice;
            private final UUID        mCharUuid;
            private final byte[]      mData;

            public LDBleDeviceDataEvent(LDBleDevice device, UUID charUuid, byte[] data) {
                mDevice = device;
                mCharUuid = charUuid;
                mData = data;
            }

            public UUID charUuid() {
                return mCharUuid;
            }

            public byte[] data() {
                return mData;
            }

            public LDBleDevice device() {
                return mDevice;
            }

        }
    }

    /**
     * This class itself sets CONNECTING, CONNECTED, CONNECTED_INITIALIZE, DISCONNECTING and
     * DISCONNECTED, and DISCOVER is the initial value. NONE and UNDISCOVER are not set anywhere in
     * this class.
     */
    public static enum LDBleDeviceState {
        NONE,
        DISCOVER,
        UNDISCOVER,
        CONNECTING, // disconnected, try to connect
        CONNECTED,
        /**
         * Entered after a successful service discovery; from here on the lookup-based methods can
         * find services.
         */
        CONNECTED_INITIALIZE,
        DISCONNECTING, // connected, but try to disconnect.
        DISCONNECTED
    }
}
