/*
 * Wraps a library BleDevice as the app's LDBleDevice, copying its identity fields once at
 * construction and translating its callbacks into app states and events. connect() and
 * disconnect() set a transitional state and then hand off to the library. The state and failure
 * listeners, passed on each connect(), later set the final state and notify the device-state
 * listener. The read-write listener is registered only by enableNotification, so data events
 * arrive only after that call.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Ble.SweetBlue;

import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleDevice;
import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleEventDeviceData;
import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleEventDeviceState;

import com.idevicesinc.sweetblue.BleDevice;
import com.idevicesinc.sweetblue.BleDeviceState;
import com.idevicesinc.sweetblue.d_2;

import java.util.UUID;

public class LDBleDeviceSweetBlue extends LDBleDevice {
    private BleDevice mBleDevice;

    public LDBleDeviceSweetBlue(BleDevice bleDevice, LDBleDeviceState state) {
        mBleDevice = bleDevice;
        set_state(state);

        // The same U() value fills both the address and the device id.
        set_address(bleDevice.U());
        set_deviceId(bleDevice.U());

        // V() is used only when it is non-null and exactly 6 bytes long; any other length, such as
        // 0 or 8, falls back to the bytes of Y(), which also supplies the normalized name.
        if (bleDevice.V() != null && bleDevice.V().length == 6) {
            set_manufacturerData(bleDevice.V());
        } else {
            set_manufacturerData(bleDevice.Y().getBytes());
        }

        set_nameNormalized(bleDevice.Y());
    }

    @Override
    public void connect(boolean isAutoConnect) {

    }

    @Override
    public void cancelConnect() {

    }

    @Override
    public void connect() {
        // Only the local state changes here, with no event fired; CONNECTED or CONNECT_FAILED
        // comes later through the two listeners passed to G.
        this.set_state(LDBleDeviceState.CONNECTING);
        mBleDevice.G(mStateListener, mConnectionFailListener);
    }

    @Override
    public void disconnect() {
        // Like connect(), this fires no event itself; the DISCONNECTED event comes from
        // mStateListener.
        this.set_state(LDBleDeviceState.DISCONNECTING);
        mBleDevice.K();
    }

    private BleDevice.e_2 mStateListener = new BleDevice.e_2() {
        @Override
        public void onEvent(BleDevice.e_2.a e) {
            // INITIALIZED is checked before DISCONNECTED, so an event matching both counts as a
            // connect, and events matching neither are ignored. The state is updated even with no
            // listener. Listeners then see CONNECTED followed by CONNECTED_INITIALIZE, in that
            // order.
            if (e.b(BleDeviceState.INITIALIZED)) {
                set_state(LDBleDeviceState.CONNECTED);
                if (null != mListenerDeviceState) {
                    LDBleEventDeviceState connectedEvent = new LDBleEventDeviceState(
                            LDBleDeviceSweetBlue.this, LDBleDeviceState.CONNECTED);
                    mListenerDeviceState.onEvent(connectedEvent);

                    LDBleEventDeviceState initializedEvent = new LDBleEventDeviceState(
                            LDBleDeviceSweetBlue.this, LDBleDeviceState.CONNECTED_INITIALIZE);
                    mListenerDeviceState.onEvent(initializedEvent);
                }
            } else if (e.b(BleDeviceState.DISCONNECTED)) {
                set_state(LDBleDeviceState.DISCONNECTED);

                if (null != mListenerDeviceState) {
                    LDBleEventDeviceState event = new LDBleEventDeviceState(
                            LDBleDeviceSweetBlue.this, LDBleDeviceState.DISCONNECTED);
                    mListenerDeviceState.onEvent(event);
                }
            }
        }
    };

    private BleDevice.ConnectionFailListener mConnectionFailListener = new BleDevice.d_2() {
        @Override
        public d_2 onEvent(BleDevice.ConnectionFailListener.a e) {
            // super.onEvent runs first, but its return value is dropped in favour of d_2.a().
            super.onEvent(e);

            set_state(LDBleDeviceState.CONNECT_FAILED);
            if (null != mListenerDeviceState) {
                LDBleEventDeviceState event = new LDBleEventDeviceState(
                        LDBleDeviceSweetBlue.this, LDBleDeviceState.CONNECT_FAILED);
                mListenerDeviceState.onEvent(event);
            }

            return d_2.a();
        }
    };

    @Override
    public boolean enableNotification(UUID serviceUuid, UUID characterUuid) {
        // Returns true without checking what P did; any data then arrives through
        // mReadWriteListener.
        mBleDevice.P(serviceUuid, characterUuid, mReadWriteListener);
        return true;
    }

    private BleDevice.ReadWriteListener mReadWriteListener = new BleDevice.ReadWriteListener() {
        @Override
        public void onEvent(BleDevice.ReadWriteListener.a e) {
            // Events where p() is false are dropped; the rest forward the d() and f() values
            // unchanged as the data event's payload.
            if (e.p()) {
                if (null != mListenerDeviceData) {
                    LDBleEventDeviceData event = new LDBleEventDeviceData(
                            LDBleDeviceSweetBlue.this, e.d(), e.f());
                    mListenerDeviceData.onEvent(event);
                }
            }
        }
    };

    @Override
    public boolean write(UUID serviceUuid, UUID characterUuid, byte[] bytes) {
        // Only characterUuid and the bytes reach o1, and true is returned regardless of its
        // outcome.
        mBleDevice.o1(characterUuid, bytes);
        return true;
    }
}
