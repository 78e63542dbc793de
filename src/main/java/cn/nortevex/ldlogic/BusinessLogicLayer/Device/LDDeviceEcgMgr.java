/*
 * Keeps one ECG heart-rate device connected over BLE and keeps its stored record in sync with what
 * the device reports. The BLE proxy delivers manager-state, device-state and data events through
 * three listener objects, which forward them to private handlers. The state handlers cache native
 * devices by address, move between DISCONNECTED and CONNECTED, and scan or reconnect to the
 * default device depending on whether the app is in the foreground. Once a device is initialized,
 * a background thread enables notifications and sends a timed series of control commands. Replies
 * on the control characteristic update the stored type, serial number and name and are announced
 * on RxBus, while RxBus messages and foreground changes feed back into the same default-device and
 * reconnect state.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.Device;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import cn.nortevex.ldlogic.BusinessLogicLayer.Device.LDDeviceEcgCmd.LLCmdCtrl;
import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataHrAera;
import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleDevice;
import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleDevice.LDBleDeviceState;
import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleEventDeviceData;
import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleEventDeviceState;
import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleEventMgrState;
import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleListenerDeviceData;
import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleListenerDeviceState;
import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleListenerMgrState;
import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleProxy;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Device.LLModelDevice;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelHrAlertConfig;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelLogin;
import cn.nortevex.ldlogic.R;
import cn.nortevex.ldlogic.Util.SPUtil;
import cn.nortevex.ldlogic.Util.rxbus.RxBus;

import app.lifecycle.state.foreground.AppForegroundMonitor;
import app.lifecycle.state.foreground.AppForegroundMonitor.ApplicationLifecycleListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Registers itself with AppForegroundMonitor in the constructor, so foreground and background
 * switches reach the two lifecycle callbacks below.
 */
public class LDDeviceEcgMgr implements LDDeviceEcgInterface, ApplicationLifecycleListener{

    private final static String TAG = LDDeviceEcgMgr.class.getSimpleName();


    /**
     * Only two states are tracked. CONNECTED is entered at the end of onConnectedDevice and
     * DISCONNECTED at the start of onDisconnectDevice, so isConnected() stays false through
     * connecting and initialization.
     */
    private enum LDDeviceEcgState{
        DISCONNECTED,
        CONNECTED,
    };

    /**
     * The three listeners are created here but not registered with the proxy; the getters below
     * hand them out. setDeviceDefault runs while the state is still DISCONNECTED, so its
     * disconnect branch cannot fire during construction.
     */
    public LDDeviceEcgMgr(Context context) {
        this.mCtx = context;
        mBleMgrStateListener = new LDDeviceEcgBleMgrStateListener();
        mBleDeviceStateListener = new LDDeviceEcgBleDeviceStateListener();
        mBleDeviceDataListener = new LDDeviceEcgBleDeviceDataListener();
        // With no login, or no stored default for the current user, mDeviceDefault stays null.
        // doScanOrConnectDefault can then only scan in the foreground and does nothing in the
        // background.
        if(LLModelLogin.isLogin(context)) {
            LLModelDevice device = LLModelDevice.getDeviceDefault(context, LDUser.sharedInstance().curLoginUserId());
            if (device != null) {
                setDeviceDefault(device);
            }
        }
        initSubs();
        AppForegroundMonitor.registerListener(this);
    }
    /**
     * This is a LDBleProxy manager state event listener
     */
    public LDDeviceEcgBleMgrStateListener bleMgrStateListener(){
        return mBleMgrStateListener;
    }
    /**
     * This is a LDBleDevice state event listener
     */
    public LDDeviceEcgBleDeviceStateListener bleDeviceStateListener(){
        return mBleDeviceStateListener;
    }
    /**
     * This is a LDBleDevice data event listener
     */
    public LDDeviceEcgBleDeviceDataListener bleDeviceDataListener(){
        return mBleDeviceDataListener;
    }

    /**
     * Stops any running scan first and then passes the advertised ECG service UUID to the proxy,
     * so calling this twice restarts the scan instead of starting a second one.
     */
    public void startScan(){
        stopScan();
        Log.i(TAG, "[startScan]");
        LDBleProxy.sharedInstance().startScan(LDDeviceEcgCmd.uuidServiceAdv);
    }

    public void stopScan(){
        Log.i(TAG, "[stopScan]");
        LDBleProxy.sharedInstance().stopScan();
    }

    /**
     * Cancels a pending connect on the cached native device for the default MAC. It does nothing
     * when there is no default or no native device is cached under that address.
     */
    private void  cancelConnectDefault(){
        Log.i(TAG, "[cancelConnectDefault] default device " + (mDeviceDefault == null ? "null": mDeviceDefault.mac));
        if (mDeviceDefault == null){
            return;
        }

        LDBleDevice ldBleDevice = getCurrentNativeDevice(mDeviceDefault.mac);
        if (ldBleDevice == null){
            Log.i(TAG, "[cancelConnectDefault] cannot find native device");
            return;
        }
        ldBleDevice.cancelConnect();
    }

    /**
     * Holding mLockConnect means the timer thread and the main thread cannot both create and cache
     * a native device for the same MAC. A cached native device is reused. Otherwise the proxy
     * creates one, and an exception from newDevice is treated the same as a null result.
     */
    public void connect(LLModelDevice device){
        synchronized (mLockConnect) {
            // Both checks must hold to refuse. A CONNECTED state whose connected model has already
            // been cleared still lets the connect go ahead.
            if (isConnected() && curDeviceConnected() != null) {
                Log.w(TAG, "[connect] connect not allow due to current state is connected");
                return;
            }
            LDBleDevice ldBleDevice = getCurrentNativeDevice(device.mac);
            if (ldBleDevice == null){
                try {
                    ldBleDevice = LDBleProxy.sharedInstance().newDevice(device.mac, device.name);
                }catch (Exception e){
                    ldBleDevice = null;
                }
                if (ldBleDevice == null){
                    Log.w(TAG, "[connect] cannot find native device");
                    return;
                }
                setCurrentNativeDevice(device.mac, ldBleDevice);
            }
            // The private overload checks that the device is connectable, sets the reconnect flag
            // and picks a direct or auto connect.
            connect(ldBleDevice);
        }

    }

    /**
     * Unlike connect, a native device created here is not put into the cache. The reconnect flag
     * is cleared first so that the DISCONNECTED event this causes does not start a scan or
     * reconnect in onDisconnectDevice.
     */
    public void disconnect(LLModelDevice device){
        LDBleDevice ldBleDevice = getCurrentNativeDevice(device.mac);
        if (ldBleDevice == null){
            try {
                ldBleDevice = LDBleProxy.sharedInstance().newDevice(device.mac, device.name);
            }catch (Exception e){
                ldBleDevice = null;
            }
            if (ldBleDevice == null){
                Log.w(TAG, "[disconnect] cannot find native device");
                return;
            }
        }
        setNeedReconnect(false);
        disconnect(ldBleDevice);
    }

    /**
     * Clears the reconnect flag and disconnects every distinct cached native device, including
     * ones that were only discovered.
     */
    public void disconnect(){
        Log.i(TAG, "[disconnect]");
        setNeedReconnect(false);
        List<LDBleDevice> ldBleDevices = getCurrentNativeDevices();
        for (LDBleDevice ldBleDevice: ldBleDevices){
            disconnect(ldBleDevice);
        }
    }

    public boolean isConnected(){
        return LDDeviceEcgState.CONNECTED == mDeviceEcgState;
    }

    /**
     * Returns false when the state is not CONNECTED, when there is no connected model, or when no
     * native device is cached for its MAC. Otherwise it returns the proxy's write result. The
     * initialization commands therefore only go out if the CONNECTED event has already been
     * handled.
     */
    public boolean sendCtrlCmd(byte data[]){
        LLModelDevice device = curDeviceConnected();
        if(!is(LDDeviceEcgState.CONNECTED) || device == null){
            return false;
        }
        LDBleDevice ldBleDevice = getCurrentNativeDevice(device.mac);
        if(ldBleDevice == null) return false;
        return LDBleProxy.sharedInstance().write(ldBleDevice, LDDeviceEcgCmd.uuidServiceEcg, LDDeviceEcgCmd.uuidCharacteristicCtrl, data);
    }

    /**
     * Same guards as sendCtrlCmd, but the write goes to the data characteristic instead of the
     * control one.
     */
    public boolean sendDataCmd(byte data[]){
        LLModelDevice device = curDeviceConnected();
        if(!is(LDDeviceEcgState.CONNECTED) || device == null){
            return false;
        }
        LDBleDevice ldBleDevice = getCurrentNativeDevice(device.mac);
        if(ldBleDevice == null) return false;
        return LDBleProxy.sharedInstance().write(ldBleDevice, LDDeviceEcgCmd.uuidServiceEcg, LDDeviceEcgCmd.uuidCharacteristicData, data);
    }

    /**
     * Synchronized on this, the same monitor used by setDeviceConnected and the native-device map
     * accessors.
     */
    public synchronized LLModelDevice curDeviceConnected(){
        return mDeviceConnected;
    }
    /**
     * onConnectedDevice receives the stored record when one exists for the user and MAC. The other
     * two callbacks receive a model built fresh from the native device.
     */
    public interface LDDeviceEcgListener {
        void onDiscoverDevice(LLModelDevice device);
        void onConnectedDevice(LLModelDevice device);
        void onDisconnectDevice(LLModelDevice device);
    }
    /**
     * Only one listener is held. A new call replaces the previous one, and null turns the
     * callbacks off.
     */
    public void setListener_ldDeviceEcg(LDDeviceEcgListener listener){
        mLdDeviceEcgListener = listener;
    }
    /**
     * When the object is collected, it unregisters from the foreground monitor and drops the four
     * RxBus subscriptions made in initSubs.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        AppForegroundMonitor.unregisterListener(this);
        RxBus.unSubscribe(mSubAddDevice, mSubSetDeviceDefalut, mSubSetDeviceName, mSubDeleteDevice);
    }
    /**
     * In the foreground, a disconnected manager with a default device cancels that device's
     * pending connect and scans instead. When the default is then discovered, onDiscoverDevice
     * connects to it, and the connect is direct because the app is in the foreground.
     */
    @Override
    public void onApplicationEnterForeground(Activity activity) {
        boolean isConnect = isConnected();
        Log.i(TAG, "[onApplicationEnterForeground] default device "+ (mDeviceDefault != null ? mDeviceDefault.mac : "null")+ " isConnected " + isConnect);
        if(isConnect || mDeviceDefault == null){
            return;
        }
        cancelConnectDefault();
        startScan();
    }

    /**
     * If isForeground() already reports background at this point, doScanOrConnectDefault connects
     * straight to the default device, using auto connect, instead of scanning.
     */
    @Override
    public void onApplicationEnterBackground(Activity activity) {
        stopScan();
        doScanOrConnectDefault();
    }

    /**
     * These are non-static inner classes, so each holds the manager and simply forwards its event
     * to the matching private handler.
     */
    public class LDDeviceEcgBleMgrStateListener implements LDBleListenerMgrState {
        @Override
        public void onEvent(LDBleEventMgrState event) {
            onEvent_LDBleMgrState(event);
        }
    };

    public class LDDeviceEcgBleDeviceStateListener implements LDBleListenerDeviceState {
        @Override
        public void onEvent(LDBleEventDeviceState event) {
            onEvent_LDBleDeviceState(event);
        }
    }

    public class LDDeviceEcgBleDeviceDataListener implements LDBleListenerDeviceData {
        @Override
        public void onEvent(LDBleEventDeviceData event) {
            onEvent_LDBleDeviceData(event);
        }
    }

    /**
     * ON resumes scanning or reconnecting. OFF disconnects everything, which also clears the
     * reconnect flag, stops scanning and empties the cache, so later connects get new native
     * devices from the proxy.
     */
    private void onEvent_LDBleMgrState(LDBleEventMgrState event){
        switch (event.managerState()){
            case ON:
                doScanOrConnectDefault();
                break;
            case OFF:
                disconnect();
                stopScan();
                clearNativeDevice();
                break;
        }
    }

    /**
     * Only control-characteristic packets that pass checkCmd are handled. The first byte selects
     * the handler, and opcodes other than these four are ignored here.
     */
    private void onEvent_LDBleDeviceData(LDBleEventDeviceData event){
        if(LDDeviceEcgCmd.isCharCtrl(event.charUuid()) &&
                LDDeviceEcgCmd.checkCmd(event.data())){

            byte op = event.data()[0];
            switch (op){
                case LDDeviceEcgCmd.LL_CMD_TYPE_CTL_QUERY_DEVICE_TYPE:
                    handleCtrlQueryDeviceType(event.device(), event.data());
                    break;
                case LDDeviceEcgCmd.LL_CMD_TYPE_CTL_QUERY_DEVICE_NAME:
                    handleCtrlQueryDeviceName(event.device(), event.data());
                    break;
                case LDDeviceEcgCmd.LL_CMD_TYPE_CTL_QUERY_BLE_CONN_PARAM:
                    handleCtrlQueryBleParam(event.device(), event.data());
                    break;
                case LDDeviceEcgCmd.LL_CMD_TYPE_CTL_QUERY_DEVICE_SERIAL:
                    handleCtrlQueryDeviceSerialNum(event.device(), event.data());
                    break;
            }

        }
    }

    /**
     * The cache is updated before the switch so that the handlers, and any command sent from them,
     * look up the latest native device for this address.
     */
    private void onEvent_LDBleDeviceState(LDBleEventDeviceState event){
        Log.d(TAG, "device " + event.device().address()+ " state " + event.deviceState());
        add_current_native_device(event.deviceState(), event.device());
        switch(event.deviceState()){
            case DISCOVER:
                onDiscoverDevice(event.device());
                break;
            case UNDISCOVER:
                break;
            case CONNECTING:
                break;
            case CONNECTED:
                onConnectedDevice(event.device());
                break;
            case CONNECT_FAILED:
                onConnectFailed(event.device());
                break;
            case CONNECTED_INITIALIZE:
                onInitializeDevice(event.device());
                break;
            case DISCONNECTING:
                break;
            case DISCONNECTED:
                onDisconnectDevice(event.device());
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing while connected. In the foreground it only scans, and connecting is left to
     * onDiscoverDevice when the default shows up. In the background it connects to the default
     * directly, or does nothing when there is none.
     */
    private void  doScanOrConnectDefault(){
        boolean isConnect = isConnected();
        Log.i(TAG, "[doScanOrConnectDefault] isFore " + AppForegroundMonitor.isForeground() + " isConnect " + isConnect + " default device is " + (mDeviceDefault != null ? mDeviceDefault.mac : "null"));
        if(isConnect){
            return;
        }
        if(AppForegroundMonitor.isForeground()){
            startScan();
        }else{
            if(mDeviceDefault != null){
                connect(mDeviceDefault);
            }
        }
    }

    /**
     * Every discovery is reported to the listener. A connect follows only when the MAC matches the
     * default case-insensitively and the state is DISCONNECTED.
     */
    private void onDiscoverDevice(LDBleDevice ldBleDevice){
        LLModelDevice  device = createModelDevice(ldBleDevice);
        Log.i(TAG, "[onDiscoverDevice] discover device " + device.mac);
        if(mLdDeviceEcgListener != null){
            mLdDeviceEcgListener.onDiscoverDevice(device);
        }
        if(mDeviceDefault != null && mDeviceDefault.mac.equalsIgnoreCase(device.mac) == true && is(LDDeviceEcgState.DISCONNECTED)){
            connect(device);
        }
    }

    /**
     * The stored record for the current user and MAC is preferred, so the stored name, type and
     * serial number are kept. If there is no default yet, the first connected device becomes the
     * default and is saved with isDefault set.
     */
    private void onConnectedDevice(LDBleDevice ldBleDevice){
        LLModelDevice model = createModelDevice(ldBleDevice);
        LLModelDevice modelOne = LLModelDevice.getOne(mCtx, model.userId, model.mac);
        if(modelOne != null){
            model = modelOne;
        }
        Log.i(TAG, "[onConnectedDevice] connected device " + model.mac);

        // The connected model is set before setDeviceDefault runs, but CONNECTED is entered only
        // at the end. So isConnected() is still false inside setDeviceDefault and its disconnect
        // branch is not taken.
        setDeviceConnected(model);
        if(mDeviceDefault == null){
            model.isDefault = true;
            setDeviceDefault(model);
            LLModelDevice.replace(mCtx, model);
        }
        if(mLdDeviceEcgListener != null){
            mLdDeviceEcgListener.onConnectedDevice(model);
        }
        stopScan();
        enter(LDDeviceEcgState.CONNECTED);
    }

    /**
     * DISCONNECTED is entered first so that doScanOrConnectDefault does not return early. It only
     * runs when the reconnect flag is set and Bluetooth is enabled, so an explicit disconnect,
     * which clears the flag, ends here.
     */
    private void onDisconnectDevice(LDBleDevice ldBleDevice){
        enter(LDDeviceEcgState.DISCONNECTED);
        LLModelDevice model = createModelDevice(ldBleDevice);
        Log.i(TAG, "[onDisconnectDevice] disconnect device " + model.mac);
        setDeviceConnected(null);
        if(mLdDeviceEcgListener != null){
            mLdDeviceEcgListener.onDisconnectDevice(model);
        }
        if(needReconnect() && LDBleProxy.sharedInstance().isBleEnable()){
            doScanOrConnectDefault();
        }
    }

    /**
     * A failed connect is retried the same way as a drop. The tracked state and the connected
     * model are left unchanged.
     */
    private void onConnectFailed(LDBleDevice ldBleDevice){
        if(needReconnect() && LDBleProxy.sharedInstance().isBleEnable()){
            doScanOrConnectDefault();
        }
    }

    /**
     * Runs on its own thread because of the sleeps. Each notification enable is followed by 300
     * ms, and each of the 11 commands from handshake to vibrate setting by 100 ms, so the
     * heart-rate alert goes out about 600 + 1100 = 1700 ms after the start.
     */
    private void onInitializeDevice(final LDBleDevice ldBleDevice){
        final LLModelDevice device = createModelDevice(ldBleDevice);
        Log.i(TAG, "[onInitializeDevice] initialized device " + device.mac);
        new Thread(new Runnable() {
            @Override
            public void run() {
                LDBleProxy.sharedInstance().enableNotification(ldBleDevice, LDDeviceEcgCmd.uuidServiceEcg, LDDeviceEcgCmd.uuidCharacteristicCtrl);
                thread_sleep(300, 0);
                LDBleProxy.sharedInstance().enableNotification(ldBleDevice, LDDeviceEcgCmd.uuidServiceEcg, LDDeviceEcgCmd.uuidCharacteristicData);
                thread_sleep(300, 0);

                sendCtrlCmd(LDDeviceEcgCmd.createCtrlHandShake());
                Log.d(TAG, "send handshake");
                thread_sleep(100, 0);

                sendCtrlCmd(LDDeviceEcgCmd.createCtrlQueryBleConnParam());
                thread_sleep(100, 0);

                sendCtrlCmd(LDDeviceEcgCmd.createCtrlQueryBat());
                thread_sleep(100, 0);

                sendCtrlCmd(LDDeviceEcgCmd.createCtrlQueryFirmware());
                thread_sleep(100, 0);

                sendCtrlCmd(LDDeviceEcgCmd.createCtrlQueryDeviceType());
                thread_sleep(100, 0);

                sendCtrlCmd(LDDeviceEcgCmd.createCtrlQueryDeviceSerialNum());
                thread_sleep(100, 0);

                sendCtrlCmd(LDDeviceEcgCmd.createCtrlQueryDeviceName());
                thread_sleep(100, 0);

                sendCtrlCmd(LDDeviceEcgCmd.createCtrlQueryStandbyTime());
                thread_sleep(100, 0);

                // Milliseconds since the epoch are divided by 1000 and truncated to an int, so
                // 5,250 ms becomes 5 seconds.
                int second = (int)(new Date().getTime()/1000);
                sendCtrlCmd(LDDeviceEcgCmd.createCtrlSetDeviceTime(second));
                thread_sleep(100, 0);

                sendCtrlCmd(LDDeviceEcgCmd.createCtrlQueryDeviceTimeOfFirstUse());
                thread_sleep(100, 0);

                // The setting is read per logged-in user. A stored value of 0 sends true, and any
                // other value sends false.
                sendCtrlCmd(LDDeviceEcgCmd.createCtrlSetDeviceVibrateWhenLink(SPUtil.getInt(mCtx, "ecg_vibrate_hint_mode_" +  LDUser.sharedInstance().curLoginUserId()) == 0));
                thread_sleep(100, 0);

                // The six values are cast to byte, which keeps the low 8 bits, so a zone threshold
                // of 180 is sent as the byte 0xB4, or -76 in Java. When device alerts are off, six
                // zeros are sent instead.
                LLModelHrAlertConfig config = LDUser.sharedInstance().getHrAlertConfig();
                if(config.hrAlertEnableDevice){
                    LLViewDataHrAera hrArea = LDUser.sharedInstance().getHrAreaValues();
                    sendCtrlCmd(LDDeviceEcgCmd.createCtrlSetHrAlert((byte) hrArea.anaerobic,
                            (byte) config.deviceShakeGroupPerHalfMinAnaerobic,
                            (byte) config.deviceShakeTimesPerGroupAnaerobic,
                            (byte) hrArea.aerobicEnhance,
                            (byte) config.deviceShakeGroupPerMinAerobicEnhance,
                            (byte) config.deviceShakeTimesPerGroupAerobicEnhance));
                }else{
                    sendCtrlCmd(LDDeviceEcgCmd.createCtrlSetHrAlert((byte)0, (byte)0, (byte)0, (byte)0, (byte)0, (byte)0));
                }

            }
        }).start();
    }

    /**
     * Only parses and logs the connection parameters; nothing is stored or sent.
     */
    private void handleCtrlQueryBleParam(LDBleDevice ldBleDevice, byte data[]){
        LLCmdCtrl.QueryBleConnParam param = new LLCmdCtrl.QueryBleConnParam(data);
        Log.i(TAG, "[handleCtrlQueryBleParam] device " + ldBleDevice.address() + " conn_fast " + (int) param.conn_fast + " min_conn_interval " + (int) param.min_conn_interval + " max_conn_interval " + (int) param.max_conn_interval + " conn_sup_timeout " + (int) param.conn_sup_timeout + " slave_latency " + (int) param.slave_latency);
    }

    /**
     * A reported name starting with "ECG_" is replaced by a name built from a string resource and
     * the user name. The device is renamed and the change broadcast only if the stored name was
     * saved. Any other reported name that differs from the connected model's name is overwritten
     * on the device with the local name.
     */
    private void handleCtrlQueryDeviceName(LDBleDevice ldBleDevice, byte data[]){
        LLCmdCtrl.QueryDeviceName cmd = new LLCmdCtrl.QueryDeviceName(data);

        Log.i(TAG, "[handleCtrlDeviceName] device " + ldBleDevice.address() + " name " + cmd.device_name);

        LLModelDevice device = curDeviceConnected();
        if(device == null){
            Log.w(TAG, "[handleCtrlDeviceName] current connected device is null");
            return;
        }

        if(cmd.device_name.startsWith("ECG_")){
            String dstUserName = LDUser.sharedInstance().curLoginUserName();
            // keep the user name within 9 bytes, cutting whole characters only
            if(dstUserName.getBytes().length > 9){
                // For example, a name of five 3-byte characters is 15 bytes. The loop keeps the
                // first three characters, 9 bytes, and stops because a fourth would make 12.
                char[] bytes = dstUserName.toCharArray();
                dstUserName = "";
                for(char c: bytes){
                    String temp = dstUserName + c;
                    if(temp.getBytes().length > 9) break;
                    dstUserName = temp;
                }
            }
            // This changes the shared connected model in place, so later calls to
            // curDeviceConnected() see the new name.
            device.name = mCtx.getResources().getString(R.string.user_device_name, dstUserName);
            if(LLModelDevice.setDeviceName(mCtx, device.userId, device.mac, device.name)){
                sendCtrlCmd(LDDeviceEcgCmd.createCtrlSetDeviceName(device.name));
                RxBus.getDefault().send(device, "msg_set_device_upload");
            }
        }else{
            if(!cmd.device_name.equals(device.name)){
                sendCtrlCmd(LDDeviceEcgCmd.createCtrlSetDeviceName(device.name));
            }
        }

    }

    /**
     * The serial number is compared as a decimal string, ignoring case. It is stored when it was
     * missing or different, and the upload message is sent only if saving succeeded.
     */
    private void handleCtrlQueryDeviceSerialNum(LDBleDevice ldBleDevice, byte data[]){
        LLCmdCtrl.QueryDeviceSerialNum cmd = new LLCmdCtrl.QueryDeviceSerialNum(data);

        Log.i(TAG, "[handleCtrlQueryDeviceSerialNum] device serial num " + cmd.serial_num);

        LLModelDevice device = curDeviceConnected();
        if(device == null){
            Log.w(TAG, "[handleCtrlQueryDeviceSerialNum] current connected device is null");
            return;
        }
        String deviceSerialNum = String.valueOf(cmd.serial_num);
        if(device.serialnum == null || device.serialnum.equalsIgnoreCase(deviceSerialNum) == false){
            device.serialnum = deviceSerialNum;
            if(LLModelDevice.setDeviceSerialNum(mCtx, device.userId, device.mac, device.serialnum)){
                RxBus.getDefault().send(device, "msg_set_device_upload");
            }
        }
    }

    /**
     * Same pattern as the serial number: the type is stored when missing or different, and the
     * upload message is sent only after a successful save.
     */
    private void handleCtrlQueryDeviceType(LDBleDevice ldBleDevice, byte data[]){
        LLCmdCtrl.QueryDeviceType cmd = new LLCmdCtrl.QueryDeviceType(data);

        Log.i(TAG, "[handleCtrlQueryDeviceType] device " + ldBleDevice.address() + " type " + cmd.device_type);

        LLModelDevice device = curDeviceConnected();
        if(device == null){
            Log.w(TAG, "[handleCtrlQueryDeviceType] current connected device is null");
            return;
        }
        if(device.type == null || device.type.equalsIgnoreCase(cmd.device_type) == false){
            device.type = cmd.device_type;
            if(LLModelDevice.setDeviceType(mCtx, device.userId, device.mac, device.type)){
                RxBus.getDefault().send(device, "msg_set_device_upload");
            }
        }

    }

    /**
     * An interrupt is caught and printed, so it only shortens one pause and the command sequence
     * carries on.
     */
    private void thread_sleep(long defaultSleep, int nanos){
        try {
            Thread.sleep(defaultSleep, nanos);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Sets the reconnect flag so that a later drop or failure retries. The connect is direct in
     * the foreground and auto in the background, with scanning stopped first in both cases.
     */
    private void connect(LDBleDevice ldBleDevice){
        if(!ldBleDevice.is_connectable()){
            Log.w(TAG, "[connect] connect not allow due to device state " + ldBleDevice.state());
            return;
        }
        Log.i(TAG, "[connect] connecting device " + ldBleDevice.address());
        stopScan();
        setNeedReconnect(true);
        if(AppForegroundMonitor.isForeground()){
            LDBleProxy.sharedInstance().connectDirect(ldBleDevice);
        }else{
            LDBleProxy.sharedInstance().connectAuto(ldBleDevice);
        }
    }

    private void disconnect(LDBleDevice ldBleDevice){
        Log.i(TAG, "[disconnect] ldBleDevice("+ldBleDevice.hashCode()+") " + ldBleDevice.address());
        LDBleProxy.sharedInstance().disconnect(ldBleDevice);
    }

    /**
     * Builds a model from the native device that is never stored. Only the id, MAC, normalized
     * name and the logged-in user id are filled in.
     */
    private LLModelDevice createModelDevice(LDBleDevice ldBleDevice){
        LLModelDevice device = new LLModelDevice();
        device.deviceId = ldBleDevice.deviceId();
        device.mac = ldBleDevice.address();
        device.name = ldBleDevice.nameNormalized();
        device.userId = LLModelLogin.getCurLoginUserId(mCtx);
        return device;
    }

    /**
     * The state field is read and written without locking, unlike the connected model and the
     * cache.
     */
    private boolean is(LDDeviceEcgState deviceEcgState){
        return deviceEcgState == mDeviceEcgState;
    }

    private void enter(LDDeviceEcgState deviceEcgState){
        mDeviceEcgState = deviceEcgState;
    }

    private boolean needReconnect(){
        return mIsNeedReconnect;
    }

    /**
     * Set to true by the private connect and by the default-change and delete paths. Cleared by
     * both public disconnect methods.
     */
    private void setNeedReconnect(boolean needReconnect){
        mIsNeedReconnect = needReconnect;
    }

    private synchronized void setDeviceConnected(LLModelDevice device){
        if(device != null){
            Log.i(TAG, "[setDeviceConnected] set connected device " + device.mac);
        }else{
            Log.i(TAG, "[setDeviceConnected] set connected device null");
        }
        mDeviceConnected = device;
    }

    /**
     * A null value clears the default. The connected device is compared with the new default by
     * case-insensitive MAC.
     */
    private void setDeviceDefault(LLModelDevice defaultDevice){
        mDeviceDefault = defaultDevice;
        if(mDeviceDefault == null){
            Log.i(TAG, "[setDeviceDefault] set default device null");
            return;
        }
        Log.i(TAG, "[setDeviceDefault] set default device " + mDeviceDefault.mac);
        LLModelDevice device = curDeviceConnected();
        // Changing the default while another device is connected disconnects that device. The
        // reconnect flag is then set again, so a scan or connect toward the new default starts.
        if(isConnected() && device != null && mDeviceDefault.mac.equalsIgnoreCase(device.mac) == false){
            Log.i(TAG, "current connected device is not the default device, disconnect it");
            disconnect(device);
            setNeedReconnect(true);
            // Unless the DISCONNECTED event has already been handled, isConnected() is still true
            // here, so this call returns early. The actual scan or connect then comes from
            // onDisconnectDevice, because the flag was set just above.
            doScanOrConnectDefault();
        }
    }
    /**
     * Replaces any existing timer. The task first runs after 1 s and then every 15 s on the
     * timer's own thread. It connects to the default only when there is no connected model and
     * Bluetooth is enabled, and connect's lock and connected check stop duplicate attempts.
     */
    private void createTimerConnectDefaultTask(){
        destoryTimerConnectDefaultTask();
        mTimerConnectDefaultTask  = new Timer();
        mTimerConnectDefaultTask.schedule(new TimerTask() {
            @Override
            public void run() {
                LLModelDevice device = curDeviceConnected();
                if(device == null && mDeviceDefault != null && LDBleProxy.sharedInstance().isBleEnable()){

                    connect(mDeviceDefault);
                }

            }
        }, 1000, 15000);
    }
    /**
     * The field is nulled so that a later create starts from a clean state.
     */
    private void destoryTimerConnectDefaultTask(){
        if(mTimerConnectDefaultTask != null){
            mTimerConnectDefaultTask.cancel();
            mTimerConnectDefaultTask = null;
        }
    }

    /**
     * Each subscription delivers on the main thread, and its errors are only logged. A new default
     * goes through setDeviceDefault, while a new device triggers no action.
     */
    private void initSubs(){
        mSubSetDeviceDefalut  = RxBus.getDefault().receiveEvent(LLModelDevice.class, "msg_set_device_default").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<LLModelDevice>() {
            @Override
            public void call(LLModelDevice model) {
                setDeviceDefault(model);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Log.w(TAG, "[mSubSetDeviceDefalut] " + throwable.getLocalizedMessage());
            }
        });

        mSubAddDevice = RxBus.getDefault().receiveEvent(LLModelDevice.class, "msg_add_device").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<LLModelDevice>() {
            @Override
            public void call(LLModelDevice device) {
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Log.w(TAG, "[mSubAddDevice] " + throwable.getLocalizedMessage());
            }
        });

        // The in-memory connected model is renamed and the name written to the device only when
        // the renamed device is the one currently connected.
        mSubSetDeviceName = RxBus.getDefault().receiveEvent(LLModelDevice.class, "msg_set_device_name").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<LLModelDevice>() {
            @Override
            public void call(LLModelDevice device) {
                LLModelDevice currentDevice = curDeviceConnected();
                if(isConnected() && currentDevice != null && currentDevice.mac.equalsIgnoreCase(device.mac)){
                    currentDevice.name = device.name;
                    sendCtrlCmd(LDDeviceEcgCmd.createCtrlSetDeviceName(device.name));
                }

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Log.w(TAG, "[mSubSetDeviceName] " + throwable.getLocalizedMessage());
            }
        });

        // Only the currently connected device is acted on. Deleting any other device changes
        // nothing here.
        mSubDeleteDevice = RxBus.getDefault().receiveEvent(LLModelDevice.class, "msg_delete_device").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<LLModelDevice>() {
            @Override
            public void call(LLModelDevice device) {
                if(isConnected() && curDeviceConnected() != null
                        && curDeviceConnected().mac.equalsIgnoreCase(device.mac)){
                    disconnect(device);
                    // The public disconnect cleared the flag, so it is set again here. The
                    // DISCONNECTED event then triggers a scan or connect, because this immediate
                    // call usually returns early while the state is still CONNECTED.
                    setNeedReconnect(true);
                    doScanOrConnectDefault();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Log.w(TAG, "[mSubDeleteDevice] " + throwable.getLocalizedMessage());
            }
        });
    }

    /**
     * Emptied when Bluetooth turns off.
     */
    private synchronized void clearNativeDevice(){
        mCurrectNativeDevices.clear();
    }

    /**
     * Lookups use the address string exactly as given, because HashMap keys are case-sensitive.
     */
    private synchronized LDBleDevice getCurrentNativeDevice(String deviceAddr){
        return mCurrectNativeDevices.get(deviceAddr);
    }

    private synchronized LDBleDevice setCurrentNativeDevice(String deviceAddr, LDBleDevice device){
        return mCurrectNativeDevices.put(deviceAddr, device);
    }

    /**
     * The same native device stored under two addresses appears only once. Null values are
     * skipped.
     */
    private synchronized List<LDBleDevice> getCurrentNativeDevices(){
        List<LDBleDevice> list = new ArrayList<LDBleDevice>();
        for(Map.Entry<String, LDBleDevice> value: mCurrectNativeDevices.entrySet()){
            LDBleDevice device = value.getValue();
            if(device != null && list.contains(device) == false){
                list.add(device);
            }
        }
        return list;
    }

    /**
     * The first event for an address always stores the device. A rediscovery replaces the cached
     * device only when it is idle (discovered, undiscovered or disconnected), so the native device
     * of a connection in progress is not swapped out. Connection-state events always replace it,
     * and UNDISCOVER leaves an existing entry as it is.
     */
    private void add_current_native_device(LDBleDeviceState bleDeviceState, LDBleDevice sourceDevice){
        LDBleDevice device = getCurrentNativeDevice(sourceDevice.address());
        if(device == null){
            setCurrentNativeDevice(sourceDevice.address(), sourceDevice);
            return;
        }
        switch (bleDeviceState){
            case DISCOVER:
                if(device.is_state(LDBleDeviceState.DISCOVER) ||
                        device.is_state(LDBleDeviceState.UNDISCOVER) ||
                        device.is_state(LDBleDeviceState.DISCONNECTED)
                        ){
                    setCurrentNativeDevice(sourceDevice.address(), sourceDevice);
                }
                break;
            case CONNECTED:
            case CONNECTING:
            case CONNECTED_INITIALIZE:
            case CONNECT_FAILED:
            case DISCONNECTING:
            case DISCONNECTED:
                setCurrentNativeDevice(sourceDevice.address(), sourceDevice);
                break;
        }
    }

    /**
     * Guards only the public connect and is separate from the monitor on this.
     */
    private Object mLockConnect = new Object();

    private Context mCtx;
    private LDDeviceEcgBleMgrStateListener mBleMgrStateListener;
    private LDDeviceEcgBleDeviceStateListener mBleDeviceStateListener;
    private LDDeviceEcgBleDeviceDataListener mBleDeviceDataListener;
    private LDDeviceEcgListener mLdDeviceEcgListener;

    private Subscription mSubSetDeviceDefalut;
    private Subscription mSubAddDevice;
    private Subscription mSubSetDeviceName;
    private Subscription mSubDeleteDevice;

    private LDDeviceEcgState mDeviceEcgState = LDDeviceEcgState.DISCONNECTED;
    /**
     * The device that discovery, backgrounding and the retry timer try to connect to.
     */
    private LLModelDevice mDeviceDefault;
    /**
     * Set on connect and cleared on disconnect through the synchronized setter. The command
     * handlers update this object directly.
     */
    private LLModelDevice mDeviceConnected;
    private Timer mTimerConnectDefaultTask;
    private boolean mIsNeedReconnect = false;
    /**
     * Maps each address to the latest native device reported or created for it.
     */
    private Map<String, LDBleDevice> mCurrectNativeDevices = new HashMap<String, LDBleDevice>();
}
