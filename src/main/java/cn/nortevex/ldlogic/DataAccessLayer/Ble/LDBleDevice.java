/*
 * Abstract base for one Bluetooth LE peripheral. It stores identity fields set by subclasses, the
 * current connection state, and three listeners through which data, state changes and
 * notification-enable results are reported. State and listener accessors are synchronized on the
 * instance, so callback threads and callers see consistent values. Subclasses supply connect,
 * disconnect, notification enabling and writes. Two private timers, each firing after ten seconds,
 * can force a disconnect or mark the device disconnected.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Ble;

import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public abstract class LDBleDevice {
    private static final String TAG = LDBleDevice.class.getSimpleName();

    /**
     * This is the standard Client Characteristic Configuration descriptor (0x2902), which a GATT
     * client writes to switch on notifications.
     */
    protected static final UUID CLIENT_CHARACTERISTIC_CONFIG_DESCRIPTOR_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    protected String mAddress;
    public String address(){ return mAddress; }
    protected void set_address(String mac){
        mAddress = mac;
    }

    protected String mNameNormalized;
    public String nameNormalized(){ return mNameNormalized; }
    protected void set_nameNormalized(String nameNormalized){ mNameNormalized = nameNormalized; }

    protected String mId;
    public String deviceId(){return mId;}
    protected void set_deviceId(String mac){ mId = mac; }


    protected byte[] mManufacturerData;
    /**
     * This returns the stored array itself, so callers share and can modify its bytes.
     */
    public byte[] manufacturerData(){ return mManufacturerData; }
    protected void set_manufacturerData(byte[] newData){ mManufacturerData = newData; }

    protected LDBleListenerDeviceData    mListenerDeviceData;
    /**
     * The setter and its getter lock the same monitor, so a listener set on one thread is seen by
     * a callback thread.
     */
    public synchronized void setListener_DeviceData(LDBleListenerDeviceData lis){
        mListenerDeviceData = lis;
    }
    protected synchronized LDBleListenerDeviceData listener_DeviceData(){ return mListenerDeviceData; }

    protected LDBleListenerDeviceState mListenerDeviceState;
    public synchronized void setListener_DeviceState(LDBleListenerDeviceState lis){
        mListenerDeviceState = lis;
    }
    protected synchronized LDBleListenerDeviceState listener_DeviceState(){ return mListenerDeviceState; }

    protected LDBleListenerEnableNotification mListenerEnableNotification;
    public synchronized void setListener_EnableNotification(LDBleListenerEnableNotification listener){
        mListenerEnableNotification = listener;
    }
    protected synchronized LDBleListenerEnableNotification listener_EnableNotification(){
        return mListenerEnableNotification;
    }

    protected LDBleDeviceState mState = LDBleDeviceState.NONE;
    /**
     * Identity comparison is exact here because enum constants are singletons.
     */
    public synchronized boolean is_state(LDBleDeviceState state){ return state == this.mState; }
    public synchronized LDBleDeviceState state(){ return this.mState; }
    protected synchronized void set_state(LDBleDeviceState state){
        // The log line shows the new state first, then the previous one.
        Log.i(TAG, "set_state cur " + state + " pre " + this.mState);
        this.mState = state;
    }
    /**
     * Both CONNECTED and CONNECTED_INITIALIZE count as connected. Each is_state call locks
     * separately.
     */
    public boolean is_connected(){
        return is_state(LDBleDeviceState.CONNECTED) || is_state(LDBleDeviceState.CONNECTED_INITIALIZE);
    }
    /**
     * Only DISCONNECTED, DISCOVER and CONNECT_FAILED are connectable. NONE, UNDISCOVER,
     * CONNECTING, CONNECTED, CONNECTED_INITIALIZE and DISCONNECTING all return false.
     */
    public boolean is_connectable(){
        return is_state(LDBleDeviceState.DISCONNECTED) || is_state(LDBleDeviceState.DISCOVER) || is_state(LDBleDeviceState.CONNECT_FAILED);
    }

    abstract public void connect();
    abstract public void connect( boolean autoReconnect );
    abstract public void cancelConnect();
    abstract public void disconnect();
    abstract public boolean enableNotification(UUID uuidService, UUID uuidCharacteristic );
    abstract public boolean write(UUID uuidService, UUID uuidCharacteristic, byte[] data);

    public enum LDBleDeviceState {
        NONE,
        DISCOVER,
        UNDISCOVER,
        CONNECTING,
        CONNECTED,
        CONNECTED_INITIALIZE,
        CONNECT_FAILED,
        DISCONNECTING,
        DISCONNECTED,
    };

    private Timer mTimerConnecting;
    private Timer mTimerDisconnecting;
    /**
     * Any pending connecting timer is cancelled first. After 10000 ms, disconnect is then called
     * on the Timer's own background thread, so a subclass's disconnect runs off the caller's
     * thread.
     */
    private void createTimerConnecting () {
        destoryTimerConnecting();
        mTimerConnecting = new Timer();
        mTimerConnecting.schedule(new TimerTask() {
            @Override
            public void run() {
                disconnect();
            }
        }, 10000);
    }
    /**
     * This follows the same pattern: after 10000 ms the state is forced to DISCONNECTED, whatever
     * the device reported in between.
     */
    private void createTimerDisConnecting() {
        destoryTimerDisConnecting();
        mTimerDisconnecting = new Timer();
        mTimerDisconnecting.schedule(new TimerTask() {
            @Override
            public void run() {
                set_state(LDBleDeviceState.DISCONNECTED);
            }
        }, 10000);
    }
    /**
     * Timer.cancel discards the scheduled task and ends the timer thread. Setting the field to
     * null marks that nothing is pending.
     */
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
}
