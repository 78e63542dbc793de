/*
 * Single access point for Bluetooth LE. It wraps one Nordic-based manager and routes adapter and
 * device events through three internal listeners, which rebroadcast them to lists of registered
 * subscribers. init must be called before sharedInstance, which otherwise returns null. Each init
 * builds a fresh proxy and drops subscribers added to the previous one. Device operations install
 * the matching internal listener on the device before acting, so their events reach all
 * subscribers.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Ble;

import android.app.Activity;
import android.content.Context;

import cn.nortevex.ldlogic.DataAccessLayer.Ble.Nordic.LDBleMgrNordic;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class LDBleProxy {
    private static LDBleProxy _instance;
    public static void init(Context context){
        _instance = new LDBleProxy(context);
    }
    public static LDBleProxy sharedInstance(){
        return _instance;
    }

    private Context mCtx;
    private LDBleMgr mLdBleMgr;

    /**
     * Duplicates are kept, so a listener added twice receives every event twice.
     */
    private List<LDBleListenerMgrState>      mListenerMgrStateList = new ArrayList<>();
    private List<LDBleListenerDeviceState>   mListenerDeviceStateList = new ArrayList<>();
    private List<LDBleListenerDeviceData>    mListenerDeviceDataList = new ArrayList<>();

    public void addListenerMgrState(LDBleListenerMgrState lis){
        mListenerMgrStateList.add(lis);
    }
    public void addListenerDeviceState(LDBleListenerDeviceState lis){ mListenerDeviceStateList.add(lis); }
    public void addListenerDeviceData(LDBleListenerDeviceData lis){
        mListenerDeviceDataList.add(lis);
    }

    public LDBleProxy(Context ctx){
        // The application context is kept so that an Activity passed to init is not retained.
        mCtx = ctx.getApplicationContext();

        mLdBleMgr = new LDBleMgrNordic(mCtx);

        // Installs the fan-out listener, so adapter on and off events reach everything in
        // mListenerMgrStateList.
        mLdBleMgr.setListener_State(mProxyListenerMgrState);
    }

    public boolean isBleEnable(){ return mLdBleMgr.isBleEnable(); }
    public void enableBle(Activity activity, int requestCode){ mLdBleMgr.enableBle(activity, requestCode); }
    public void enableBle(Activity activity, LDBleListenerEnableBle lis){ mLdBleMgr.enableBle(activity, lis); }
    public void rebootBle( Activity activity ){ mLdBleMgr.rebootBle(activity); }
    public void turnOnLocation( Activity activity, int requestCode ){
        mLdBleMgr.turnOnLocation(activity, requestCode);
    }
    public boolean isLocationEnabledForScanning(){
        return mLdBleMgr.isLocationEnabledForScanning();
    }

    public void startScan( UUID service){
        // Scan results arrive as device-state events through the same fan-out as connection
        // changes.
        mLdBleMgr.startScan(service, mProxyListenerDeviceState);
    }
    public void stopScan(){
        mLdBleMgr.stopScan();
    }
    public LDBleDevice newDevice( String mac, String normalizedName ){
        return mLdBleMgr.newDevice(mac, normalizedName);
    }

    /**
     * connectDirect and connectAuto differ only in the autoReconnect flag passed to the device.
     */
    public void connectDirect( LDBleDevice device ){
        device.setListener_DeviceState(mProxyListenerDeviceState);
        device.connect(false);
    }
    public void connectAuto( LDBleDevice device ){
        device.setListener_DeviceState(mProxyListenerDeviceState);
        device.connect(true);
    }
    public void disconnect( LDBleDevice device ){
        // The state listener is reinstalled so that the disconnect outcome is broadcast even for a
        // device never connected through this proxy.
        device.setListener_DeviceState(mProxyListenerDeviceState);
        device.disconnect();
    }

    public void enableNotification( LDBleDevice device, UUID uuidService, UUID uuidCharacteristic ){
        // Only the data listener is installed here, so notification values reach
        // mListenerDeviceDataList.
        device.setListener_DeviceData(mProxyListenerDeviceData);
        device.enableNotification(uuidService, uuidCharacteristic);
    }

    public boolean write(LDBleDevice device, UUID uuidService, UUID uuidCharacteristic, byte[] data ){
        // This passes straight through without changing any listener. The boolean comes directly
        // from the device implementation.
        return device.write(uuidService, uuidCharacteristic, data);
    }

    private LDBleListenerMgrState mProxyListenerMgrState = new LDBleListenerMgrState() {
        @Override
        public void onEvent(LDBleEventMgrState event) {
            // This iterates the live ArrayList, so adding a listener from inside a callback throws
            // ConcurrentModificationException.
            for(LDBleListenerMgrState lis : mListenerMgrStateList){
                lis.onEvent(event);
            }
        }
    };
    /**
     * Scan and connection events share this listener, so subscribers must check event.device() to
     * tell devices apart.
     */
    private LDBleListenerDeviceState mProxyListenerDeviceState = new LDBleListenerDeviceState() {
        @Override
        public void onEvent(LDBleEventDeviceState event) {
            for(LDBleListenerDeviceState lis : mListenerDeviceStateList){
                lis.onEvent(event);
            }
        }
    };
    private LDBleListenerDeviceData mProxyListenerDeviceData = new LDBleListenerDeviceData() {
        @Override
        public void onEvent(LDBleEventDeviceData event) {
            // Every data subscriber gets every device's data. The characteristic UUID and device
            // in the event are the only way to filter.
            for(LDBleListenerDeviceData lis : mListenerDeviceDataList){
                lis.onEvent(event);
            }
        }
    };
}
