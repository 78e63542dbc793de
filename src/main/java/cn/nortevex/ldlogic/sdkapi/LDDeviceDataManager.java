/*
 * Provides one shared entry point to the ECG device: init builds the device manager and its
 * helpers (task query/set, firmware update, real-time ECG, heart-rate history, breath training)
 * and registers each helper's Bluetooth listeners with LDBleProxy, plus one data listener of its
 * own that stores per-device values from some frames through SPUtil. Most public methods forward
 * straight to those helpers, so init must run before them; methods that dereference a helper
 * without a null check throw NullPointerException otherwise. The callback given to
 * setCallback_DeviceDataManager reaches only the helpers that exist at that moment, so it has to
 * be set again after each init. Analysis results, either an LDServerAnalyseDto or a doctor result
 * string, are written to the local database first and then reported through the callback or the
 * real-time helper.
 */
package cn.nortevex.ldlogic.sdkapi;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.nortevex.ldlogic.BusinessLogicLayer.BreathTrain.LDBreathTrain;
import cn.nortevex.ldlogic.BusinessLogicLayer.Device.LDDeviceEcgCmd;
import cn.nortevex.ldlogic.BusinessLogicLayer.Device.LDDeviceEcgFirmwareUpdate;
import cn.nortevex.ldlogic.BusinessLogicLayer.Device.LDDeviceEcgMgr;
import cn.nortevex.ldlogic.BusinessLogicLayer.Device.LDDeviceEcgTaskQuerySet;
import cn.nortevex.ldlogic.BusinessLogicLayer.Device.LDDeviceEcgUpdateCallback;
import cn.nortevex.ldlogic.BusinessLogicLayer.Device.LDEcgRealtime;
import cn.nortevex.ldlogic.BusinessLogicLayer.Device.LDHrHistory;
import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.LLEcgArrhythmiaResult;
import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.LLEcgRealTimeResult;
import cn.nortevex.ldlogic.BusinessLogicLayer.Server.analyse.LDServerAnalyseDto;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.AbnormalType;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataBreathPace;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataBreathTrainResult;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataHistoryEcgItem;
import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleEventDeviceData;
import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleListenerDeviceData;
import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleListenerEnableBle;
import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleProxy;
import cn.nortevex.ldlogic.DataAccessLayer.Database.LLDatabaseHelper;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.DoctorResult;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgItem;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgItemResultArrhythmia;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgResult;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Device.LLModelDevice;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Device.LLModelFirmware;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Device.LLModelHardware;
import cn.nortevex.ldlogic.Util.SPUtil;
import cn.nortevex.ldlogic.Util.UtilString;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class LDDeviceDataManager {

    private static final String TAG = LDDeviceDataManager.class.getSimpleName();
    /**
     * Created eagerly when the class loads, but none of the helpers exist until init is called on
     * it.
     */
    private static LDDeviceDataManager instance = new LDDeviceDataManager();

    private Timer mTestTimer = new Timer();

    private Context mCtx;

    private LDDeviceEcgMgr mDeviceEcgMgr;
    private LDDeviceEcgTaskQuerySet mDeviceEcgTaskQuerySet;
    private LDDeviceEcgFirmwareUpdate mDeviceEcgFirmwareUpdate;
    private LDDeviceDataManagerCallback mDeviceDataMgrCallback;
    private LDEcgRealtime mEcgRealtime;
    private LDHrHistory mHrHistory;
    private LDBreathTrain mBreathTrain;

    /**
     * Forwards connect, disconnect and discover events from the device manager to the current
     * callback; while no callback is set, these events are dropped.
     */
    private LDDeviceEcgMgr.LDDeviceEcgListener mDeviceEcgListener = new LDDeviceEcgMgr.LDDeviceEcgListener() {
        @Override
        public void onConnectedDevice(LLModelDevice device) {
            if (null != mDeviceDataMgrCallback) {
                mDeviceDataMgrCallback.didConnectDevice(device);
            }
        }

        @Override
        public void onDisconnectDevice(LLModelDevice device) {
            if (null != mDeviceDataMgrCallback) {
                mDeviceDataMgrCallback.didDisconnectDevice(device);
            }
        }

        @Override
        public void onDiscoverDevice(LLModelDevice device) {
            if (null != mDeviceDataMgrCallback) {
                mDeviceDataMgrCallback.didDiscoverDevice(device);
            }
        }
    };

    //region test timer
    private void createTestTimer() {
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
            }
        };
        mTestTimer.schedule(timerTask, 60 * 1000, 65 * 1000);
    }
    //endregion

    public static LDDeviceDataManager sharedInstance() {
        return instance;
    }

    public void init(Context ctx) {
        Log.i(TAG, "[init]");
        // Stops any previous manager, task helper and firmware updater first, so a second init
        // does not leave the old ones running beside the new ones.
        destory();
        mCtx = ctx;
        LDBleProxy.init(ctx);


        // Created before the helpers because each helper below except the breath trainer takes
        // this manager in its constructor.
        mDeviceEcgMgr = new LDDeviceEcgMgr(mCtx);
        mDeviceEcgMgr.setListener_ldDeviceEcg(mDeviceEcgListener);
        LDBleProxy.sharedInstance().addListenerMgrState(mDeviceEcgMgr.bleMgrStateListener());
        LDBleProxy.sharedInstance().addListenerDeviceState(mDeviceEcgMgr.bleDeviceStateListener());
        LDBleProxy.sharedInstance().addListenerDeviceData(mDeviceEcgMgr.bleDeviceDataListener());

        mDeviceEcgTaskQuerySet = new LDDeviceEcgTaskQuerySet(mCtx, mDeviceEcgMgr);
        LDBleProxy.sharedInstance().addListenerDeviceData(mDeviceEcgTaskQuerySet.bleDeviceDataListener());
        // start() is called here only for the task query/set helper; the other helpers are just
        // constructed and registered.
        mDeviceEcgTaskQuerySet.start();

        mDeviceEcgFirmwareUpdate = new LDDeviceEcgFirmwareUpdate(mCtx, mDeviceEcgMgr);
        LDBleProxy.sharedInstance().addListenerDeviceState(mDeviceEcgFirmwareUpdate.bleDeviceStateListener());
        LDBleProxy.sharedInstance().addListenerDeviceData(mDeviceEcgFirmwareUpdate.bleDeviceDataListener());

        mEcgRealtime = new LDEcgRealtime(mCtx, mDeviceEcgMgr);
        LDBleProxy.sharedInstance().addListenerDeviceState(mEcgRealtime.ldBleDeviceStateListener());
        LDBleProxy.sharedInstance().addListenerDeviceData(mEcgRealtime.ldBleDeviceDataListener());

        mHrHistory = new LDHrHistory(mCtx, mDeviceEcgMgr);
        LDBleProxy.sharedInstance().addListenerDeviceData(mHrHistory.ldBleDeviceDataListener());
        LDBleProxy.sharedInstance().addListenerDeviceState(mHrHistory.ldBleListenerDeviceState());

        // The breath trainer is built without a context or device manager and registers a data
        // listener only.
        mBreathTrain = new LDBreathTrain();
        LDBleProxy.sharedInstance().addListenerDeviceData(mBreathTrain.ldBleDeviceDataListener());


        // Only frames accepted by LDDeviceEcgCmd.checkCmd are decoded, and the byte at index 0
        // picks the case.
        LDBleProxy.sharedInstance().addListenerDeviceData(new LDBleListenerDeviceData() {
            @Override
            public void onEvent(LDBleEventDeviceData event) {
                if (LDDeviceEcgCmd.checkCmd(event.data())) {
                    byte cmd = event.data()[0];
                    ByteBuffer bufferWrap = ByteBuffer.wrap(event.data());
                    bufferWrap.order(ByteOrder.LITTLE_ENDIAN);
                    switch (cmd) {
                        case 26: {
                            bufferWrap.get();
                            bufferWrap.get();
                            bufferWrap.get();
                            bufferWrap.get();
                        }
                        break;
                        case 27: {
                            bufferWrap.get();
                            // The get() above consumed the command byte at index 0, so this reads
                            // index 1; being a signed byte, values above 127 become negative (0xC8
                            // gives -56).
                            int electricity = bufferWrap.get();
                            // Stored with the connected device's id as the key.
                            SPUtil.saveInt(mCtx, event.device().deviceId(), electricity);

                        }
                        break;
                        case 28: {
                            // Absolute read of index 5, which leaves the buffer position
                            // unchanged.
                            byte state = bufferWrap.get(5);
                            // Writes 1 under the same device-id key that case 27 uses, replacing
                            // whatever value that case stored.
                            if (state != 0x01) SPUtil.saveInt(mCtx, event.device().deviceId(), 1);
                        }
                        break;
                    }
                }
            }
        });
    }

    public void setBreathTrainPhase(int phase) {
    }

    //--- notification
    public void setCallback_DeviceDataManager(LDDeviceDataManagerCallback callback) {
        // Kept even before init so the connection listener can use it, but each helper below
        // receives it only if it has already been created.
        mDeviceDataMgrCallback = callback;
        if (null != mDeviceEcgTaskQuerySet) {
            mDeviceEcgTaskQuerySet.setCalback_DeviceDataMgrCallback(callback);
        }
        if (null != mEcgRealtime) {
            mEcgRealtime.setCallback_DeviceDataMgr(callback);
        }
        if (null != mHrHistory) {
            mHrHistory.setCallback_DeviceDataMgr(callback);
        }
        if (null != mBreathTrain) {
            mBreathTrain.setCallback_DeviceDataMgr(mDeviceDataMgrCallback);
        }
    }

    public void destory() {
        // Only these three helpers are torn down; mEcgRealtime, mHrHistory and mBreathTrain keep
        // their references until the next init replaces them.
        if (null != mDeviceEcgMgr) {
            mDeviceEcgMgr.disconnect();
            mDeviceEcgMgr = null;
        }
        if (null != mDeviceEcgTaskQuerySet) {
            mDeviceEcgTaskQuerySet.stop();
            mDeviceEcgTaskQuerySet = null;
        }
        if (null != mDeviceEcgFirmwareUpdate) {
            mDeviceEcgFirmwareUpdate.destory();
            mDeviceEcgFirmwareUpdate = null;
        }
    }

    //---ble
    public void enableBle(Activity ctx, int requestCode) {
        LDBleProxy.sharedInstance().enableBle(ctx, requestCode);
    }

    public boolean isBleEnable() {
        return LDBleProxy.sharedInstance().isBleEnable();
    }

    public void enableBle(Activity ctx, LDBleListenerEnableBle listener) {
        LDBleProxy.sharedInstance().enableBle(ctx, listener);
    }

    public void rebootBle(Activity ctx) {
        LDBleProxy.sharedInstance().rebootBle(ctx);
    }

    public boolean isLocationEnabledForScanning() {
        return LDBleProxy.sharedInstance().isLocationEnabledForScanning();
    }

    public void turnOnLocation(Activity ctx, int requestCode){
        LDBleProxy.sharedInstance().turnOnLocation(ctx, requestCode);
    }

    //--- device connection
    public void startScanDevice() {
        // Like most device methods here, this dereferences mDeviceEcgMgr without a null check, so
        // it throws before init or after destory.
        mDeviceEcgMgr.startScan();
    }

    public void stopScanDevice() {
        mDeviceEcgMgr.stopScan();
    }

    public void connectDevice(LLModelDevice device) {
        mDeviceEcgMgr.connect(device);
    }

    public void disconnectDevice() {
        // The one connection method that does nothing instead of throwing when the manager is
        // missing.
        if (null != mDeviceEcgMgr) mDeviceEcgMgr.disconnect();
    }

    public LLModelDevice curLoginUserConnectedDevice() {
        return mDeviceEcgMgr.curDeviceConnected();
    }

    public boolean isDeviceConnected() {
        return mDeviceEcgMgr.isConnected();
    }

    // --- send cmd 4 app
    public void sendCtrlCmd(byte[] cmd) {
        mDeviceEcgMgr.sendCtrlCmd(cmd);
    }

    public void sendDataCmd(byte[] cmd) {
        mDeviceEcgMgr.sendDataCmd(cmd);
    }

    //--- battery
    public int queryCurConnectDeviceBat() {

        // Returns electricQuantity only while connected with a current device; otherwise 0, which
        // looks the same as a reading of 0.
        if (mDeviceEcgMgr.isConnected() && null != mDeviceEcgMgr.curDeviceConnected())
            return mDeviceEcgMgr.curDeviceConnected().electricQuantity;
        return 0;
    }

    //---live ecg
    public void cleanUnderlyingData() {
        if (null != mEcgRealtime) mEcgRealtime.cleanUnderlyingData();
    }

    public LLViewDataHistoryEcgItem getCurRealTimeEcgAnalysedResult() {
        return mEcgRealtime.curEcgRealtimeSumup();
    }

    public LLViewDataBreathPace getCurBreathPaceData() {
        return mEcgRealtime.curBreathPaceData();
    }

    public void addSeverAnalyseResult(LDServerAnalyseDto analyseDto, boolean sendNotification) {

        // Items of type 1 are dropped with nothing saved and nothing sent.
        if (analyseDto.getItemType() == 1) {
            return;
        }

        LLEcgRealTimeResult realTimeResult = new LLEcgRealTimeResult();
        realTimeResult.ecgResult.dataItemId = LLModelEcgItem.getEcgItemByEcgItemId(mCtx, analyseDto.getItemId());
        realTimeResult.ecgItemId = analyseDto.getItemId();
        // No matching local ECG item means the report is discarded, so results are saved only for
        // recordings already in the local store.
        if (TextUtils.isEmpty(realTimeResult.ecgResult.dataItemId)) {
            return;
        }

        LDServerAnalyseDto.Report analyseResult = analyseDto.getReport();

        if (null != analyseResult) {
            Map<String, List<Integer>> label2Id = analyseResult.getLabelIdxList();
            ArrayList<LLEcgArrhythmiaResult> arrhythmiaResultArrayList = new ArrayList<>();
            //求出label对应的id
            Iterator iter = label2Id.keySet().iterator();
            while (iter.hasNext()) {
                String type = (String) iter.next();
                List<Integer> ids = label2Id.get(type);

                for (Integer id : ids) {
                    // The type depends only on the label, so every index listed under one label
                    // gets the same type value.
                    int typeValue = AbnormalType.getAbnormalValue(type);
                    // Labels that map to N or SN create no arrhythmia entry.
                    if (typeValue == AbnormalType.N.abnormalValue || typeValue == AbnormalType.SN.abnormalValue)
                        continue;
                    // window from 500 samples before to 2000 samples after the label index
                    int indexStart = id - 500;
                    int indexEnd = id + 2000;
                    // For index 300 the window becomes 0 to 2300 after clamping; for 1000 it is
                    // 500 to 3000. The end is not limited to the recording length.
                    if (indexStart < 0) indexStart = 0;

                    LLEcgArrhythmiaResult arrhythmiaResult = new LLEcgArrhythmiaResult(analyseDto.getItemId(), typeValue, indexStart, indexEnd);
                    arrhythmiaResultArrayList.add(arrhythmiaResult);
                }
            }
            // When the report is null this step is skipped and the list keeps whatever value
            // LLEcgRealTimeResult gave it.
            realTimeResult.arrhythmiaResultArrayList = arrhythmiaResultArrayList;
        }
        // A failure while copying report fields is logged, and the result is still saved with
        // whatever fields were filled, so the arrhythmia entries above are kept.
        try {
            LLModelEcgResult.getEcgResultFromReport(analyseDto, realTimeResult.ecgResult);
        } catch (Exception ex) {
            Log.e(TAG, "[addSeverAnalyseResult] report copy failed", ex);
        }
        // Saving happens before the notification step and whether or not a notification is
        // requested.
        ecgSaveResult(realTimeResult);
        if (sendNotification) {
            // Without a real-time helper the result stays saved but no notification goes out.
            if (null == mEcgRealtime) return;
            mEcgRealtime.addEcgRealtimeResult(realTimeResult);
        }
    }

    public void ecgSaveResult(LLEcgRealTimeResult ecgRealTimeResult) {
        // A new database helper is created on every call.
        LLDatabaseHelper databaseHelper = new LLDatabaseHelper(mCtx);
        for (LLEcgArrhythmiaResult arrhythmiaResult : ecgRealTimeResult.arrhythmiaResultArrayList) {
            LLModelEcgItemResultArrhythmia ecgItemResultArrhythmia = new LLModelEcgItemResultArrhythmia();
            ecgItemResultArrhythmia.arrhythmiaType = arrhythmiaResult.arrhythmiaType;
            ecgItemResultArrhythmia.indexStart = arrhythmiaResult.indexStart;
            ecgItemResultArrhythmia.indexEnd = arrhythmiaResult.indexEnd;
            ecgItemResultArrhythmia.ecgItemId = arrhythmiaResult.ecgItemId;
            // Each row gets a fresh random id, so saving the same result twice writes its
            // arrhythmia rows under new ids.
            ecgItemResultArrhythmia.resultId = UtilString.randomUUIDUpperCase();
            databaseHelper.insertOrUpdateEcgItemResultArrhythmia(ecgItemResultArrhythmia);
        }
        // The flag is only ever set to true here; an empty list leaves whatever value ecgResult
        // already carried.
        if (ecgRealTimeResult.arrhythmiaResultArrayList.size() > 0) {
            ecgRealTimeResult.ecgResult.isArrhythmiaFound = true;
        }

        // The summary is written after all arrhythmia rows.
        databaseHelper.insertOrUpdateEcgResultSumup(ecgRealTimeResult.ecgResult);
    }

    public void ecgHasAnalyse(String ecgItemId) {
        // Null or empty ids are ignored before any database or callback work.
        if (TextUtils.isEmpty(ecgItemId)) return;
        LLDatabaseHelper databaseHelper = new LLDatabaseHelper(mCtx);
        // The upload state is updated in the database whether or not a callback is set.
        databaseHelper.updateEcgUpload(ecgItemId);

        if (null != mDeviceDataMgrCallback) {
            mDeviceDataMgrCallback.didEcgHasAnalyse(ecgItemId);
        }
    }

    public void addDoctorAnalyseResult(String ecgItemId, String doctorResultStr) {
        LLDatabaseHelper databaseHelper = new LLDatabaseHelper(mCtx);
        // No empty-id check here; the doctor result is written even when no callback is set.
        databaseHelper.updateEcgResult(ecgItemId, doctorResultStr);

        if (null != mDeviceDataMgrCallback) {
            // The callback receives the doctor string and item id wrapped together in one
            // DoctorResult.
            DoctorResult doctorResult = new DoctorResult();
            doctorResult.doctorResult = doctorResultStr;
            doctorResult.dataItemId = ecgItemId;
            mDeviceDataMgrCallback.didAnalyseServerResult(doctorResult);
        }
    }

    // -- breath train
    public void startBreathTrain(int target, int continueTime) {
        // Only continueTime is passed on to the trainer; target is not forwarded.
        mBreathTrain.startTrain(continueTime);

    }

    public void pauseBreathTrain() {
        mBreathTrain.pauseTrain();
    }

    public void continueBreathTrain() {
        mBreathTrain.continueTrain();
    }

    public void cancelBreathTrain() {
        mBreathTrain.cancelTrain();
    }

    public LLViewDataBreathTrainResult stopBreathTrain() {
        // The trainer's result is returned unchanged.
        LLViewDataBreathTrainResult result = mBreathTrain.stopTrain();
        return result;
    }

    //---update firmware
    public void sendQueryFirmware() {
        // When no device is connected, the query is skipped without any notice.
        if (isDeviceConnected()) {
            mDeviceEcgTaskQuerySet.sendQueryFirmware();
        }
    }

    public LLModelFirmware getUpdateFirmware(LLModelDevice device) {
        // Hardware is matched by the device's major and minor hardware version; when none matches,
        // there is no firmware to look up and null is returned.
        LLModelHardware hardware = LLModelHardware.getEcgHardware(mCtx, device.hdVersionMajor, device.hdVersionMinor);
        if (null == hardware) {
            return null;
        }
        return LLModelFirmware.getLatestFirmware(mCtx, hardware);
    }

    public void updateCurConnectDeviceFirmware(LLModelDevice device, LDDeviceEcgUpdateCallback updateCallback) {
        // Throws NullPointerException after destory, which clears the firmware updater until the
        // next init.
        mDeviceEcgFirmwareUpdate.updateFirmware(device, updateCallback);
    }

    public void updateCurConnectDeviceMedTestFirmware(LLModelFirmware modelFirmware, LDDeviceEcgUpdateCallback updateCallback) {
        // Uses the same firmware updater as the method above, so it carries the same init
        // requirement.
        mDeviceEcgFirmwareUpdate.updateMedTestFirmware(modelFirmware, updateCallback);
    }

}
