/*
 * Wraps one scanned BLE peripheral: it fills the inherited device fields from the scan result,
 * follows the peripheral's connection state from construction on, and turns connection,
 * notification and write calls into listener events. The connection object reaches
 * setRxBleConnection and the CONNECTED state reaches onConnectionStateChanged on separate paths,
 * in either order. mConnectedPending, guarded by this object's lock, bridges them so onConnected
 * reports only once both have arrived. enableNotification and write need a stored connection and
 * return false without one. On disconnection the notification entries are disposed, the connection
 * is dropped and DISCONNECTED goes to the state listener.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Ble.Rx;

import android.util.Log;

import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleDevice;
import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleEventDeviceData;
import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleEventDeviceState;

import com.polidea.rxandroidble2.RxBleConnection;
import com.polidea.rxandroidble2.RxBleDevice;
import com.polidea.rxandroidble2.Timeout;
import com.polidea.rxandroidble2.scan.ScanResult;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class LDBleDeviceRx extends LDBleDevice {
    private static final String TAG = LDBleDeviceRx.class.getSimpleName();

    private RxBleDevice mRxBleDevice;
    private RxBleConnection mRxBleConnection;
    private Disposable mConnectionStateSub;
    private Disposable mConnectionSub;
    /**
     * Notification entries keyed by characteristic UUID; enableNotification fills the map, and
     * onDisConnected and finalize dispose and empty it.
     */
    private Map<UUID, Disposable> mNotificationSubs = new HashMap<>();
    /**
     * Set when CONNECTED is reported before a connection object is stored; read and changed only
     * under this object's lock, together with mRxBleConnection.
     */
    private boolean mConnectedPending;

    public LDBleDeviceRx(ScanResult scanResult) {
        mRxBleDevice = scanResult.a();
        set_deviceId(scanResult.a().b());
        set_state(LDBleDeviceState.DISCOVER);
        set_address(scanResult.a().b());
        set_nameNormalized(scanResult.a().getName());
        // Uses the manufacturer-data entry looked up with key 0xFFFF when one exists, otherwise
        // the bytes of the value also passed to set_deviceId and set_address.
        set_manufacturerData(scanResult.b().d(0xFFFF) != null ? scanResult.b().d(0xFFFF): scanResult.a().b().getBytes());

        // Each state value goes to onConnectionStateChanged and errors are dropped by the empty
        // handler; the handle is kept so finalize can dispose it.
        mConnectionStateSub = mRxBleDevice.c().b0(
                state-> onConnectionStateChanged(state),
                throwable->{
                });
    }

    @Override
    public void connect(boolean isReConn) {

    }

    @Override
    public void connect() {
        Log.i(TAG, "connecting "+address());
        // CONNECTING is set at once; CONNECTED is set later by onConnected, and onConnectFailed
        // only logs without changing the state.
        set_state(LDBleDeviceState.CONNECTING);
        // A 10-second timeout goes with the request; a delivered connection goes to
        // setRxBleConnection and an error to onConnectFailed, and the handle is kept for
        // disconnect.
        mConnectionSub = mRxBleDevice.d(false,
                new Timeout(10, TimeUnit.SECONDS))
                .b0(
                connection -> setRxBleConnection(connection),
                e -> onConnectFailed(e));
    }

    @Override
    public void disconnect() {
        // Without a live connection handle nothing happens, so a second call has no effect.
        if(mConnectionSub != null && !mConnectionSub.isDisposed()) {
            Log.i(TAG, "disconnecting "+address());
            // Only DISCONNECTING is set here; DISCONNECTED is set by onDisConnected when the state
            // callback reports it.
            set_state(LDBleDeviceState.DISCONNECTING);
            mConnectionSub.dispose();
            mConnectionSub = null;
        }
    }

    @Override
    public void cancelConnect() {
    }

    @Override
    public boolean enableNotification(UUID serviceUuid, UUID characteristicUuid) {
        // False until setRxBleConnection has stored a connection, and again after onDisConnected
        // clears it.
        if(mRxBleConnection == null) {
            Log.w(TAG, "connection is null");
            return false;
        }

        // Each byte array received goes to notifyDeviceData with the characteristic UUID;
        // PassThroughMapper hands its input observable back unchanged.
        Disposable subscription = mRxBleConnection.b(characteristicUuid)
                .B(PassThroughMapper.INSTANCE)
                .b0(
                        bytes -> notifyDeviceData(characteristicUuid, bytes),
                        throwable->{});
        // Entries are keyed by characteristic alone. Enabling the same one again disposes and
        // replaces the stored entry.
        Disposable previous = mNotificationSubs.put(characteristicUuid, subscription);
        if(previous != null && !previous.isDisposed()) {
            previous.dispose();
        }
        // True means the notification request was made, not that data has arrived.
        return true;
    }

    @Override
    public boolean write(UUID serviceUuid, UUID characteristicUuid, byte[] data) {
        if(mRxBleConnection == null) {
            Log.w(TAG, "connection is null");
            return false;
        }

        // The outcome is only logged; true is returned as soon as the request is issued, before
        // success or failure is known.
        mRxBleConnection.a(characteristicUuid, data)
                .z(
                        bytes -> {Log.i(TAG, "write ok");},
                        e -> {Log.i(TAG, "write failed");}
                        );
        return true;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();

        // The state, connection and notification handles are disposed in that order when the
        // object is collected.
        if(mConnectionStateSub != null && !mConnectionStateSub.isDisposed()) {
            mConnectionStateSub.dispose();
        }
        mConnectionStateSub = null;

        if(mConnectionSub != null && !mConnectionSub.isDisposed()) {
            mConnectionSub.dispose();
        }
        mConnectionSub = null;

        for(Map.Entry<UUID, Disposable> entry : mNotificationSubs.entrySet()) {
            if(entry.getValue().isDisposed() == false) {
                entry.getValue().dispose();
            }
        }
        mNotificationSubs.clear();
    }

    private void setRxBleConnection(RxBleConnection rxBleConnection) throws Exception {
        boolean pending;
        // Storing the connection and reading and clearing the pending flag happen as one step
        // against onConnected, which checks mRxBleConnection under the same lock; otherwise a
        // CONNECTED event arriving between the two could be lost.
        synchronized (this) {
            mRxBleConnection = rxBleConnection;
            pending = mConnectedPending;
            mConnectedPending = false;
        }
        // onConnected is called after the lock is released, so listener callbacks run outside it.
        if(pending) {
            onConnected();
        }
    }

    private void onConnectFailed(Throwable throwable) throws Exception {
        Log.w(TAG, "connect "+address()+"failed");
        return;
    }

    private void notifyDeviceData(UUID characteristicUuid, byte[] data) throws Exception {
        // Data is dropped when no data listener is registered.
        if(mListenerDeviceData == null) {
            return;
        }

        LDBleEventDeviceData event = new LDBleEventDeviceData(this, characteristicUuid, data);
        mListenerDeviceData.onEvent(event);
    }

    private void onConnectionStateChanged(RxBleConnection.RxBleConnectionState newState) throws Exception {
        // Only DISCONNECTED and CONNECTED are handled; the other connection states fall through
        // with no effect.
        switch (newState) {
            case DISCONNECTED:
                onDisConnected();
                break;
            case CONNECTED:
                onConnected();
                break;
        }
    }

    private void onConnected() {
        synchronized (this) {
            // Example: CONNECTED arrives first, finds no connection and sets mConnectedPending to
            // true; when the connection arrives, setRxBleConnection reads true, clears it and
            // calls here again, now with a non-null connection.
            if(mRxBleConnection == null) {
                mConnectedPending = true;
                return;
            }
        }
        // The state is set even when no state listener is registered.
        set_state(LDBleDeviceState.CONNECTED);

        if(mListenerDeviceState == null) {
            return;
        }

        // Two events go out in order: CONNECTED, then CONNECTED_INITIALIZE.
        LDBleEventDeviceState event = new LDBleEventDeviceState(this, LDBleDeviceState.CONNECTED);
        mListenerDeviceState.onEvent(event);

        event = new LDBleEventDeviceState(this, LDBleDeviceState.CONNECTED_INITIALIZE);
        mListenerDeviceState.onEvent(event);
    }

    private void onDisConnected() {
        set_state(LDBleDeviceState.DISCONNECTED);
        // Notification entries are disposed and cleared, so a later enableNotification starts from
        // an empty map.
        for(Map.Entry<UUID, Disposable> entry : mNotificationSubs.entrySet()) {
            if(entry.getValue().isDisposed() == false) {
                entry.getValue().dispose();
            }
        }
        mNotificationSubs.clear();
        synchronized (this) {
            // Clearing the pending flag as well stops an earlier CONNECTED from firing onConnected
            // when a later connection object is stored.
            mRxBleConnection = null;
            mConnectedPending = false;
        }

        if(mListenerDeviceState == null) {
            return;
        }

        LDBleEventDeviceState event = new LDBleEventDeviceState(this, LDBleDeviceState.DISCONNECTED);
        mListenerDeviceState.onEvent(event);
    }
}
