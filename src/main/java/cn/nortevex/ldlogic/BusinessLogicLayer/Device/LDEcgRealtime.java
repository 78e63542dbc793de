/*
 * Turns notifications from a Bluetooth ECG device into a live measurement that is analysed,
 * reported through the data manager callback and saved in segments. The data listener routes each
 * packet by its first byte. A five-state machine then decides whether ECG and sport bytes go
 * straight into the measurement or wait in SyncData while the device replays what it recorded
 * during a disconnect. Samples in millivolts go to one handler thread for beat and long-term
 * analysis, which drives zone alerts, sport reports and a running summary. ecgStart builds the
 * per-measurement objects first, a timer saves segments, and ecgStop saves on its own thread and
 * then clears.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.Device;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.HRR.LDHRRecoveryHRItem;
import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.HRR.LDHRRecoveryLib;
import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.HRR.LDHRRecoveryResult;
import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.Hrv.LDHrvEctopicItem;
import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.Hrv.LDHrvRriItem;
import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.Hrv.LDHrvSubhealthLib;
import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.Hrv.LDHrvSubhealthResult;
import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.LLBeatResult;
import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.LLEcgAnalysis;
import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.LLEcgArrhythmiaResult;
import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.LLEcgRealTimeResult;
import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.LLEcgResult;
import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.LLEcgStResult;
import cn.nortevex.ldlogic.BusinessLogicLayer.Server.User.LDServerFriendAlertEcg;
import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLRealEcgStartInfo;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLRealSportData;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataAbnormalEcgAlert;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataBreathPace;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataHistoryEcgItem;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataHistoryEcgItemResult;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataHrAera;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataRealAbnormalEcg;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataRealtimeHr;
import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleDevice;
import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleEventDeviceData;
import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleEventDeviceState;
import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleListenerDeviceData;
import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleListenerDeviceState;
import cn.nortevex.ldlogic.DataAccessLayer.Database.LLDatabaseHelper;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LDModelSportReport;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelDataItem;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelDataItemInfo;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelDataUploadRecord;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgAlertRecordFriend;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgItem;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgItemResultArrhythmia;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgItemResultBreath;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgItemResultHr;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgItemResultSt;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgItemResultSubHealth;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgResult;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelHrrItem;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelHrAlertConfig;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelLogin;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelMAFHrArea;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelUser;
import cn.nortevex.ldlogic.R;
import cn.nortevex.ldlogic.Util.MathUtils;
import cn.nortevex.ldlogic.Util.SPUtil;
import cn.nortevex.ldlogic.Util.UtilDate;
import cn.nortevex.ldlogic.Util.UtilString;
import cn.nortevex.ldlogic.sdkapi.LDDeviceDataManager;
import cn.nortevex.ldlogic.sdkapi.LDDeviceDataManagerCallback;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One measurement at a time is held in mCurRealData, mCurEcgSumup, mEcgRealtimeAnalysis,
 * mMAFAnalysis, mSportReport and mCurSyncData. ecgStart creates them together and ecgClear nulls
 * them together, so code on the BLE, timer and analysis threads tests each one for null rather
 * than relying on the state enum.
 */
public class LDEcgRealtime {

    private static final String TAG = "LDEcgRealtime";

    private long lastAlertTime;
    /**
     * Channel back to the device: lead acknowledgements, the sync begin, end and segment
     * responses, and vibration alerts are all sent through it.
     */
    private LDDeviceEcgInterface mDeviceEcg;
    /**
     * Every use is null-checked, so events that arrive before setCallback_DeviceDataMgr is called
     * are still analysed and stored but not reported.
     */
    private LDDeviceDataManagerCallback mLdDeviceDataManagerCallback;
    /**
     * Collects packets only while in ECG_SYNC. It is replaced with a fresh instance at ecgStart
     * and after each sync end, and nulled by ecgClear.
     */
    private SyncData mCurSyncData;
    /**
     * Raw data of the running measurement. It is null when no measurement is running, and then the
     * ECG and sport handlers skip storing.
     */
    private RealData mCurRealData;
    private MAFAnalysis mMAFAnalysis;
    private HRRecoveryAnalysis mHRRecoveryAnalysis;
    /**
     * Public so other code can read the running summary; curEcgRealtimeSumup is the null-safe
     * accessor for its view data.
     */
    public EcgSumup mCurEcgSumup;
    private SportReport mSportReport;
    /**
     * Non-null exactly between ecgStart and ecgClear. addEcgRealtimeResult uses this to tell a
     * live measurement from a history lookup.
     */
    private EcgRealtimeAnalysis mEcgRealtimeAnalysis;

    /**
     * Only DISCONNECTED and CONNECTED events move the state machine; any other device state is
     * ignored here.
     */
    private LDBleListenerDeviceState mLdBleDeviceStateListener = new LDBleListenerDeviceState() {
        @Override
        public void onEvent(LDBleEventDeviceState event) {
            if (event.is(LDBleDevice.LDBleDeviceState.DISCONNECTED)) {
                handleDeviceDisconnect();
            } else if (event.is(LDBleDevice.LDBleDeviceState.CONNECTED)) {
                handleDeviceConnect();
            }
        }
    };

    /**
     * Dispatch happens only after the characteristic is matched and checkCmd accepts the bytes.
     * The data and control characteristics use separate command sets, and unknown commands are
     * dropped without a reply.
     */
    private LDBleListenerDeviceData mLdBleDeviceDataListener = new LDBleListenerDeviceData() {
        @Override
        public void onEvent(LDBleEventDeviceData event) {
            byte cmdNum = event.data()[0];

            if (LDDeviceEcgCmd.isCharData(event.charUuid()) && LDDeviceEcgCmd.checkCmd(event.data())) {
                switch (cmdNum) {
                    case LDDeviceEcgCmd.LL_CMD_TYPE_DATA_REALTIME_ECG_DATA:
                        handleDataRealtimeEcgData(event.data());
                        break;
                    case LDDeviceEcgCmd.LL_CMD_TYPE_DATA_REALTIME_SPORT_ANALYSIS:
                        handleDataRealtimeSportAnalysis(event.data());
                        break;
                    case LDDeviceEcgCmd.LL_CMD_TYPE_DATA_REALTIME_ECG_SYNC_BEGIN:
                        handleDataRealtimeSyncBegin(event.data());
                        break;
                    case LDDeviceEcgCmd.LL_CMD_TYPE_DATA_REALTIME_ECG_SYNC_END:
                        handleDataRealtimeSyncEnd(event.data());
                        break;
                    case LDDeviceEcgCmd.LL_CMD_TYPE_DATA_REALTIME_SYNC_ECG:
                        handleDataRealtimeSyncEcg(event.data());
                        break;
                    case LDDeviceEcgCmd.LL_CMD_TYPE_DATA_REALTIME_SYNC_SPORT_ANALYSIS:
                        handleDataRealtimeSyncSportAnalysis(event.data());
                        break;
                    case LDDeviceEcgCmd.LL_CMD_TYPE_DATA_REALTIME_SYNC_SEG:
                        handleDataRealtimeSyncSeg(event.data());
                        break;
                    case LDDeviceEcgCmd.LL_CMD_TYPE_DATA_REALTIME_PACE_DATA:
                        handleDataRealtimePaceData(event.data());
                        break;
                    default:
                        break;
                }
            } else if(LDDeviceEcgCmd.isCharCtrl(event.charUuid()) && LDDeviceEcgCmd.checkCmd(event.data())){
                switch (cmdNum) {
                    case LDDeviceEcgCmd.LL_CMD_TYPE_CTL_HANDSHAKE:
                        handleCtrlHandshake(event.data());
                        break;
                    case LDDeviceEcgCmd.LL_CMD_TYPE_CTL_NOTIFY_LEAD:
                        handleCtrlNotifyLead(event.data());
                        break;
                    default:
                        break;
                }
            }
        }
    };


    private Context mCtx;

    /**
     * Running summary of one measurement: the view data shown to the UI, the model result that
     * ecgSave writes to the database, and the whole-segment analysis of every segment saved so
     * far.
     */
    public class EcgSumup {
        private LLViewDataHistoryEcgItem mViewData;
        private LLModelEcgResult mModelEcgResult;

        public EcgSumup(LLModelDataItem dataItem) {
            createViewData(dataItem);
            createEcgResult(dataItem);
        }

        /**
         * Both dates come from the data item, and the end date moves forward only when ecgSave
         * runs. The description starts as the normal text until analyseEcgRealtimeResult finds an
         * arrhythmia.
         */
        private void createViewData(LLModelDataItem dataItem) {
            mViewData = new LLViewDataHistoryEcgItem();
            mViewData.dataItemId = dataItem.dataItemId;
            mViewData.dateStart = new Date(dataItem.totalDateStart);
            mViewData.dateEnd = new Date(dataItem.totalDateEnd);
            mViewData.des = mCtx.getResources().getString(R.string.LLDeviceDataManager_Normal_Des);
        }

        /**
         * A new random result id is made for each measurement. ecgSave fills in the end date, and
         * getEcgResultSumup computes the remaining fields at each save.
         */
        private void createEcgResult(LLModelDataItem dataItem) {
            mModelEcgResult = new LLModelEcgResult();
            mModelEcgResult.dataItemId = dataItem.dataItemId;
            mModelEcgResult.resultId = UtilString.randomUUIDUpperCase();
            mModelEcgResult.dateStart = dataItem.totalDateStart;
        }

        public LLViewDataHistoryEcgItem viewData() {
            return mViewData;
        }

        public LLModelEcgResult ecgResult() {
            return mModelEcgResult;
        }

        public ArrayList<LLEcgResult> ecgSegResults() {
            return mEcgSegResults;
        }

        /**
         * Holds one entry per segment that ecgSave completed. A failed save removes the entry it
         * added, so the summary is never built from a segment that was not stored.
         */
        private ArrayList<LLEcgResult> mEcgSegResults = new ArrayList<LLEcgResult>();
    }

    /**
     * Serialises all beat and long-term analysis on one HandlerThread, so chunks are analysed in
     * the order their packets arrived. Two analysis instances are kept: one for the measurement,
     * and one used only to preview heart rate during ECG_SYNC.
     */
    private class EcgAnalysisHandler {

        private HandlerThread mAnalysisThread;
        private Handler mAnalysisHandler;
        private LLEcgAnalysis mEcgAnalysis;
        private LLEcgAnalysis mEcgAnalysisSync;

        public void init() {
            // Called once, from the constructor through initEcgAnalysisHandler.
            mAnalysisThread = new HandlerThread("ecg_analysis_thread");
            mAnalysisThread.start();
            // Returning true tells Handler that the message has been consumed.
            mAnalysisHandler = new Handler(mAnalysisThread.getLooper(), new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    double[] ecg;
                    switch (msg.what) {
                        case MSG_ANALYSE_REAL_HR:
                            ecg = (double[])msg.obj;
                            handleMsgAnalyseRealHr(ecg);
                            break;
                        case MSG_ANALYSE_REAL_LONG_TERM:
                            // Message carries a single object, so the samples and the sport values
                            // travel in a map under the keys "ecg" and "si".
                            HashMap map = (HashMap)msg.obj;
                            // Lock order is this outer object first and the handler second.
                            // ecgClear uses the same order when it calls stopAnalysis, so the two
                            // cannot deadlock each other.
                            synchronized (LDEcgRealtime.this){
                            handleMsgAnalyseRealLongTerm((double[])map.get("ecg"),(int[])map.get("si"));
                            }
                            break;
                        case MSG_ANALYSE_SYNC_REAL_HR:
                            ecg = (double[])msg.obj;
                            handleMsgAnalyseSyncRealHr(ecg);
                            break;
                        default:
                            break;
                    }
                    return true;
                }
            });
        }

        /**
         * Posts the chunk to the analysis thread, which reads the array later. Callers must not
         * reuse or change the array after handing it over.
         */
        public void analyseRealHr(double[] ecg) {
            Message msg = Message.obtain(mAnalysisHandler, MSG_ANALYSE_REAL_HR, ecg);
            msg.sendToTarget();
        }

        public void analyseSyncRealHr(double[] ecg) {
            Message msg = Message.obtain(mAnalysisHandler, MSG_ANALYSE_SYNC_REAL_HR, ecg);
            msg.sendToTarget();
        }

        /**
         * Uses the same thread and queue as analyseRealHr, so for one packet the beat analysis
         * always runs before the long-term analysis.
         */
        public void analyseRealLongTerm(double[] ecg, int[] si) {
            HashMap map = new HashMap();
            map.put("ecg",ecg);
            map.put("si",si);
            Message msg = Message.obtain(mAnalysisHandler, MSG_ANALYSE_REAL_LONG_TERM, map);
            msg.sendToTarget();
        }

        /**
         * Holding the handler monitor keeps stopAnalysis from destroying mEcgAnalysis mid-call.
         * Each beat's rriMeanIn5, in ms, becomes a rate as 60000 / rri, so 750 ms gives 80. The
         * beat then feeds the heart-zone alerts, the sport report's heart-rate list and the chart
         * callback.
         */
        private void handleMsgAnalyseRealHr(double[] ecg) {
            synchronized (this) {
                if (mEcgAnalysis == null) {
                    return;
                }
                for (LLBeatResult beatResult : mEcgAnalysis.analyseBeatRealTime(ecg)) {
                    byte[] b2 = new byte[2];
                    byte[] b4 = new byte[4];
                    MathUtils.short2bytes((short) beatResult.rriMeanIn5, b2, 0, true);
                    MathUtils.int2bytes(beatResult.rTimestamp, b4, 0, true);
                    if (mMAFAnalysis != null) {
                        mMAFAnalysis.addBeat(beatResult);
                    }
                    if (mSportReport != null) {
                        mSportReport.addHr((int) (60000.0 / (double) beatResult.rriMeanIn5));
                    }
                    if (mLdDeviceDataManagerCallback != null) {
                        mLdDeviceDataManagerCallback.didAnalysedRealHrForEcgChart((short) (60000.0 / (double) beatResult.rriMeanIn5), beatResult.rTimestamp);
                    }
                }
            }
        }

        /**
         * Runs only during ECG_SYNC, against the separate sync instance. The rate goes to the
         * display callback and nothing is stored.
         */
        private void handleMsgAnalyseSyncRealHr(double[] ecg) {
            synchronized (this) {
                if (mEcgAnalysisSync == null) {
                    return;
                }
                for (LLBeatResult beatResult : mEcgAnalysisSync.analyseBeatRealTime(ecg)) {
                    if (mLdDeviceDataManagerCallback != null) {
                        mLdDeviceDataManagerCallback.didAnalysedSyncRealHrForEcgChartToDisplay((short) (60000.0 / (double) beatResult.rriMeanIn5));
                    }
                }
            }
        }

        /**
         * Returns early when either the analysis or the measurement is gone. The result's
         * arrhythmia and ST lists are emptied before use, so results from this path reach
         * EcgRealtimeAnalysis with beats and breath only. Arrhythmia and ST entries can arrive
         * only through the public addEcgRealtimeResult.
         */
        private synchronized void handleMsgAnalyseRealLongTerm(double[] ecg, int[] sport) {
            if (mEcgAnalysis == null) {
                return;
            }
            if (mCurRealData == null) {
                return;
            }
            LLEcgRealTimeResult result = mEcgAnalysis.analyseLongTermMeasureRealTime(ecg);
            if (result == null) {
                return;
            } else {
                if (result.arrhythmiaResultArrayList != null) {
                    result.arrhythmiaResultArrayList.clear();
                }
                if (result.stResultArrayList != null) {
                    result.stResultArrayList.clear();
                }
            }

            if (mEcgRealtimeAnalysis != null) {
                // Each chunk's instantaneous breath value joins the short breath queue that
                // getBreathPace averages.
                mEcgRealtimeAnalysis.addBreath(result.breathResult.breathRealtime);
            }
            analyseEcgRealTimeResult(result);
        }

        private void analyseEcgRealTimeResult(LLEcgRealTimeResult result) {
            if (mEcgRealtimeAnalysis != null) {
                mEcgRealtimeAnalysis.addEcgRealtimeResult(result, false);
            }
        }

        /**
         * Replaces any earlier instance, destroying it first. The sample rate is read from the
         * config at this moment, so a handshake arriving after ecgStart does not change the
         * running analysis.
         */
        public synchronized void startAnalysis(EcgRealtimeConfig cfg) {
            if (mEcgAnalysis != null) {
                mEcgAnalysis.destory();
                mEcgAnalysis = null;
            }
            mEcgAnalysis = new LLEcgAnalysis();
            mEcgAnalysis.init(cfg.ecgRate());
        }

        /**
         * Called when ECG_SYNC is entered, so each sync period starts with a fresh preview
         * analysis.
         */
        public synchronized void startAnalysisForSync(EcgRealtimeConfig cfg) {
            if (mEcgAnalysisSync != null) {
                mEcgAnalysisSync.destory();
                mEcgAnalysisSync = null;
            }
            mEcgAnalysisSync = new LLEcgAnalysis();
            mEcgAnalysisSync.init(cfg.ecgRate());
        }

        /**
         * Called by ecgClear. Afterwards, queued beat and long-term messages find the field null
         * and return without work.
         */
        public synchronized void stopAnalysis() {
            if (mEcgAnalysis != null) {
                mEcgAnalysis.destory();
                mEcgAnalysis = null;
            }
        }

        public synchronized void stopAnalysisForSync() {
            if (mEcgAnalysisSync != null) {
                mEcgAnalysisSync.destory();
                mEcgAnalysisSync = null;
            }
        }

        /**
         * Message codes matched by the switch in init.
         */
        private static final int MSG_ANALYSE_REAL_HR = 100;
        private static final int MSG_ANALYSE_REAL_LONG_TERM = 101;
        private static final int MSG_ANALYSE_SYNC_REAL_HR = 102;
    }

    /**
     * Raw data of one measurement: the data item for the whole measurement, a snapshot of the
     * user's profile, the current segment's ecg item with its byte buffers, and sample counters
     * with gap positions. Segment values restart at each save, while measurement values run for
     * the whole measurement.
     */
    private class RealData {
        private LLModelDataItem mDataItem;
        private LLModelDataItemInfo mDataItemInfo;
        private LLModelEcgItem mEcgItemSeg;
        private EcgItemSegDataBuf mEcgItemSegDataBuf;

        public LLModelEcgItem ecgItemSegPrev() {
            return mEcgItemSegPrev;
        }

        /**
         * The segment saved before the current one. After the first createEcgItemSeg call it
         * points at the current segment itself.
         */
        private LLModelEcgItem mEcgItemSegPrev;
        /**
         * True until the first segment is saved. ecgSave uses it to refuse a first segment shorter
         * than 30 seconds.
         */
        private boolean mIsFirstEcgSeg = true;
        /**
         * The first packet has no predecessor, so its serial number is stored without a gap check.
         */
        private boolean mIsFirstEcgPacket = true;
        private boolean mIsLossEcgPacket = false;
        /**
         * Last serial number seen. It is kept as a byte, so adding one wraps from 127 to -128.
         */
        private byte mEcgPacketSerialNum = 0;
        /**
         * Samples in the current segment, zero fill included. It is reset to 0 whenever a new
         * segment is started.
         */
        private int mEcgItemDataNum = 0;
        /**
         * Samples since the measurement started. It only grows, so loss indexes based on it stay
         * valid across segment changes.
         */
        private int mDataItemDataNum = 0;
        /**
         * Sample positions where a serial gap was found. This list uses segment coordinates and is
         * cleared with each new segment; the next list uses measurement coordinates.
         */
        private ArrayList<Integer> mEcgItemLossPacketIndexes = new ArrayList<>();
        private ArrayList<Integer> mDataItemLossPacketIndexes = new ArrayList<>();
        /**
         * Sport values not yet handed to long-term analysis. The ECG handler drains the list under
         * its own monitor on each packet, so a chunk carries the sport values received since the
         * previous chunk.
         */
        public final ArrayList<Integer> mSportIntensities = new ArrayList<>();
        /**
         * Total samples of all saved segments. The Prev field holds the total before the latest
         * save and is used to shift the indexes of results that arrive through the public path.
         */
        private int mEcgItemAlreadySaveDataNum = 0;
        private int mEcgItemAlreadySaveDataNumPrev = 0;
        /**
         * When false, the next serial gap is recorded but not zero-filled, and the flag turns true
         * again. Entering RECONNECTING sets it false, so the gap across the disconnect itself is
         * not padded.
         */
        private boolean mIsNeedFillLossPacket = true;

        /**
         * Order matters: the info and the segment read fields of the data item that createDataItem
         * has just set.
         */
        public RealData(Context context, EcgRealtimeConfig cfg) {
            createDataItem(context);
            createDataItemInfo(context, mDataItem);
            createEcgItemSeg(mDataItem, cfg);
            createEcgItemSegDataBuf();
        }

        /**
         * Start and end get the same timestamp; each save moves the end forward.
         */
        public LLModelDataItem createDataItem(Context context) {
            long curTimestamp = (new Date()).getTime();
            LLModelDataItem dataItem = new LLModelDataItem();
            dataItem.userId = LLModelLogin.getCurLoginUserId(context);
            dataItem.dataItemId = UtilString.randomUUIDUpperCase();
            dataItem.dataItemType = LLModelDataItem.DataItemType.LLMeasureDataTypeEcg;
            dataItem.totalDateStart = curTimestamp;
            dataItem.totalDateEnd = curTimestamp;
            mDataItem = dataItem;
            return dataItem;
        }

        /**
         * Age and heart-zone bounds are copied at measurement start, so later profile edits do not
         * change this measurement's stored info.
         */
        public LLModelDataItemInfo createDataItemInfo(Context context, LLModelDataItem dataItem) {
            LLModelDataItemInfo dataItemInfo = new LLModelDataItemInfo();
            LLModelMAFHrArea hrArea = LLModelMAFHrArea.getHrAera(context, dataItem.userId);
            LLModelUser user = LLModelLogin.getCurLoginUser(context);
            dataItemInfo.dataItemId = dataItem.dataItemId;
            dataItemInfo.gender = user.gender;
            dataItemInfo.weight = user.weight;
            dataItemInfo.height = user.height;
            dataItemInfo.birthday = user.birthday;
            dataItemInfo.age = UtilDate.ageWithDateWithBirth(dataItemInfo.birthday);
            dataItemInfo.hrAnaerobic = hrArea.anaerobic;
            dataItemInfo.hrAerobicEnhance = hrArea.aerobicEnhance;
            mDataItemInfo = dataItemInfo;
            return dataItemInfo;
        }

        /**
         * Each call makes a new segment id and shifts the old segment into mEcgItemSegPrev. On the
         * first call mEcgItemSeg is null, so the previous segment is the new one. On the second
         * call the first segment becomes the previous one.
         */
        public LLModelEcgItem createEcgItemSeg(LLModelDataItem dataItem, EcgRealtimeConfig cfg) {
            long curTimestamp = (new Date()).getTime();
            LLModelEcgItem ecgItemSeg = new LLModelEcgItem();

            ecgItemSeg.dataItemId = dataItem.dataItemId;
            ecgItemSeg.ecgItemId = UtilString.randomUUIDUpperCase();
            ecgItemSeg.channelType = 0;
            ecgItemSeg.leadDirection = cfg.leadDirection();
            ecgItemSeg.ecgItemType = 0;
            ecgItemSeg.dateStart = curTimestamp;
            ecgItemSeg.dateEnd = curTimestamp;

            ecgItemSeg.ecgCoefficientToMv = cfg.coefficientToMv();
            ecgItemSeg.ecgSampleRate = cfg.ecgRate();
            ecgItemSeg.sportIntensityRate = cfg.sportRate();

            ecgItemSeg.resultHr = new LLModelEcgItemResultHr();
            ecgItemSeg.resultBreath = new LLModelEcgItemResultBreath();
            ecgItemSeg.resultSubHealth = new LLModelEcgItemResultSubHealth();
            ecgItemSeg.resultArrhythmiaArrayList = new ArrayList<>();
            ecgItemSeg.resultStArrayList = new ArrayList<>();
            mEcgItemSegPrev = (null == mEcgItemSeg) ? ecgItemSeg : mEcgItemSeg;
            mEcgItemSeg = ecgItemSeg;

            return ecgItemSeg;
        }

        /**
         * The old buffers are dropped, so callers must read them first; ecgSave does so under
         * mLockRealDataBuf.
         */
        public EcgItemSegDataBuf createEcgItemSegDataBuf() {
            mEcgItemSegDataBuf = new EcgItemSegDataBuf();
            return mEcgItemSegDataBuf;
        }

        public LLModelDataItem dataItem() {
            return mDataItem;
        }

        public LLModelDataItemInfo dataItemInfo() {
            return mDataItemInfo;
        }

        public LLModelEcgItem ecgItemSeg() {
            return mEcgItemSeg;
        }

        public boolean isFirstEcgSeg() {
            return mIsFirstEcgSeg;
        }

        public void setIsFirstEcgSeg(boolean isFirstEcgSeg) {
            mIsFirstEcgSeg = isFirstEcgSeg;
        }

        public boolean isFirstEcgPacket() {
            return mIsFirstEcgPacket;
        }

        public void setIsFirstEcgPacket(boolean isFirstEcgPacket) {
            mIsFirstEcgPacket = isFirstEcgPacket;
        }

        public boolean isLossEcgPacket() {
            return mIsLossEcgPacket;
        }

        public void setIsLossEcgPacket(boolean isLossEcgPacket) {
            mIsLossEcgPacket = isLossEcgPacket;
        }

        public byte ecgPacketSerialNum() {
            return mEcgPacketSerialNum;
        }

        public byte setEcgPacketSerialNum(byte id) {
            mEcgPacketSerialNum = id;
            return mEcgPacketSerialNum;
        }

        public int ecgItemDataNum() {
            return mEcgItemDataNum;
        }

        public void setEcgItemDataNum(int ecgItemDataNum) {
            mEcgItemDataNum = ecgItemDataNum;
        }

        public int dataItemDataNum() {
            return mDataItemDataNum;
        }

        public void setDataItemDataNum(int dataItemDataNum) {
            mDataItemDataNum = dataItemDataNum;
        }

        public ArrayList<Integer> ecgItemLossPacketIndexes() {
            return mEcgItemLossPacketIndexes;
        }

        public ArrayList<Integer> dataItemLossPacketIndexes() {
            return mDataItemLossPacketIndexes;
        }

        public void addEcgItemLossPacketIndex(int index) {
            mEcgItemLossPacketIndexes.add(index);
        }

        public void addDataItemLossPacketIndex(int index) {
            mDataItemLossPacketIndexes.add(index);
        }
        public void clearEcgItemLossPacketIndexes(){
            mEcgItemLossPacketIndexes.clear();
        }
        public int ecgItemAlreadySaveDataNum() {
            return mEcgItemAlreadySaveDataNum;
        }

        public int ecgItemAlreadySaveDataNumPrev() {
            return mEcgItemAlreadySaveDataNumPrev;
        }

        /**
         * Shifts the old total into Prev. After saving segments of 75000 and then 75000 samples,
         * Prev is 75000 and the total is 150000.
         */
        public void setEcgItemAlreadySaveDataNum(int num) {
            mEcgItemAlreadySaveDataNumPrev = mEcgItemAlreadySaveDataNum;
            mEcgItemAlreadySaveDataNum = num;
        }

        public boolean isNeedFillLossPacket() {
            return mIsNeedFillLossPacket;
        }

        public void setIsNeedFillLossPacket(boolean isNeedFillLossPacket) {
            mIsNeedFillLossPacket = isNeedFillLossPacket;
        }

        /**
         * Uses the lock that ecgSave holds while it takes and replaces the buffers. Bytes written
         * during a save therefore go wholly to the old buffer or wholly to the new one.
         */
        public void writeEcg(byte[] ecg) {
            synchronized (mLockRealDataBuf) {
                writeStream(mEcgItemSegDataBuf.mEcgBuf, ecg);
            }
        }

        /**
         * Writes to the segment buffer and to the pending list under two separate monitors. Each
         * byte is widened to a signed int, so bytes with the top bit set become negative values.
         */
        public void writeSport(byte[] sport) {
            synchronized (mLockRealDataBuf) {
                writeStream(mEcgItemSegDataBuf.mSportBuf, sport);
            }
            synchronized (mSportIntensities) {
                for (byte s: sport) {
                    mSportIntensities.add((int)s);
                }
            }
        }

        /**
         * ByteArrayOutputStream grows in memory. Its write(byte[]) is declared through
         * OutputStream to throw IOException, which is why the call is wrapped; any failure is only
         * printed.
         */
        private void writeStream(ByteArrayOutputStream bas, byte[] data) {
            try {
                bas.write(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * A pair of growing buffers for one segment, replaced rather than cleared when a segment
         * is saved.
         */
        private class EcgItemSegDataBuf {
            public ByteArrayOutputStream mEcgBuf = new ByteArrayOutputStream();
            public ByteArrayOutputStream mSportBuf = new ByteArrayOutputStream();
        }
    }

    /**
     * Keeps every long-term result of the measurement and recomputes the whole summary from all of
     * them each time one more arrives, so each pass costs more as the measurement grows. It also
     * holds the short pace and breath queues and the 72-second arrhythmia window used for alerts.
     */
    private class EcgRealtimeAnalysis {

        private List<LLEcgRealTimeResult> mTotalEcgRealtimeResults = new ArrayList<>();
        /**
         * Arrhythmias from the last 72 seconds, trimmed in notifyEcgRealTimeResult.
         */
        private List<LLEcgArrhythmiaResult> mQueueArrhythmiaAlert = new LinkedList<>();
        /**
         * The pace queue keeps the 10 newest values and the breath queue the 3 newest.
         */
        private Queue<Integer> mQueuePace = new LinkedList<>();
        private Queue<Integer> mQueueBreath = new LinkedList<>();
        private Date mDateAlertArrhythmiaFrequent;
        private Date mDateAlertArrhythmiaSerious;
        /**
         * The friend alert record is written at most once per measurement, because each ecgStart
         * makes a new instance.
         */
        private boolean mIsAlreadySavedAlertFriend = false;

        public EcgRealtimeAnalysis() {
        }

        /**
         * isSave is true for results from the public addEcgRealtimeResult and false for the live
         * analysis. It decides whether indexes are shifted and which callback receives the
         * abnormal segments.
         */
        public void addEcgRealtimeResult(LLEcgRealTimeResult ecgRealtimeResult, boolean isSave) {
            RealData real = mCurRealData;
            if (null == real) {
                return;
            }
            if (null == mCurEcgSumup) {
                return;
            }

            // Checks the outer field rather than this object, so an instance left behind by
            // ecgClear stops reporting.
            if (null == mEcgRealtimeAnalysis) {
                return;
            } else {
                analyseEcgRealtimeResult(ecgRealtimeResult, real);
                notifyEcgRealTimeResult(ecgRealtimeResult, real, isSave);
            }
        }

        /**
         * Rebuilds every statistic from all stored results: heart-rate mean and extremes, breath
         * mean, arrhythmia counts and durations, ST time, the densest arrhythmia window, an HRV
         * sub-health result and a heart score. It then writes these into the summary's view data.
         * When a sport report exists, it also appends one report covering the period since the
         * report's start date.
         */
        private void analyseEcgRealtimeResult(LLEcgRealTimeResult ecgRealtimeResult, RealData real) {
            mTotalEcgRealtimeResults.add(ecgRealtimeResult);

            final LLModelDataItem dataItem = mCurRealData.dataItem();
            // Both durations round up by one whole unit, so 90 seconds counts as 2 minutes and 65
            // minutes as 2 hours, and the divisors used later are never zero.
            final long measureDuration = (new Date()).getTime() - dataItem.totalDateStart;
            final int measureDurationInMinutes = (int) ((double) measureDuration / 60000.0) + 1;
            final int measureDurationInHours = (int) ((double) measureDuration / 3600000.0) + 1;
            // Converts a sample index to ms. At 250 Hz this gives 4 ms per sample, so index 2500
            // is 10000 ms.
            final double msPerSample = 1000.0 / mCurRealData.ecgItemSeg().ecgSampleRate;

            // Arrhythmias are de-duplicated twice. Here they are keyed by start in ms for counts,
            // durations and the summary text. arrhythmiaIndexStartStrings keys them by start
            // sample for the ectopic list, the window and the total count used in the score.
            ArrayList<Integer> arrhythmiaIndexStartsInMs = new ArrayList<>();
            // sliding window (15000 samples) of arrhythmias and the densest window seen so far
            List<LLEcgArrhythmiaResult> candidateWindow = new ArrayList<>();
            List<LLEcgArrhythmiaResult> highArrhythmiaIndexStarts = new ArrayList<>();
            List<String> arrhythmiaIndexStartStrings = new ArrayList<>();
            ArrayList<LDHrvRriItem> rriItemList = new ArrayList<>();
            ArrayList<LDHrvEctopicItem> ectopicItemList = new ArrayList<>();

            long tachycardiaSinusTime = 0L;
            long tachycardiaVentricularTime = 0L;
            long tachycardiaSupraventricularTime = 0L;
            long bradycardiaSinusTime = 0L;
            long atrialFlutterTime = 0L;
            long atrialFibrillationTime = 0L;
            long ventricularFibrillationTime = 0L;
            long stDownTime = 0L;
            long stUpTime = 0L;
            int pacCount = 0;
            int pncCount = 0;
            int pvcCount = 0;
            int totalRRcount = 0;
            float totalRRSum = 0.0F;
            float heartRateMax = Float.MIN_VALUE;
            float heartRateMin = Float.MAX_VALUE;
            float breathTotal = 0.0F;
            int stUpIndexCount = 0;
            int stDownIndexCount = 0;
            boolean isArrhythmiaFound = false;
            boolean isMyocardialIschemiaFound = false;

            // The same arrhythmia can appear in several results, so each pass starts from empty
            // accumulators and the de-duplication lists decide what counts.
            for (LLEcgRealTimeResult result : mTotalEcgRealtimeResults) {
                totalRRcount += result.beatResultArrayList.size();
                for (LLBeatResult beatResult : result.beatResultArrayList) {
                    int rriRealTime = beatResult.rriRealTime;
                    totalRRSum += (float) rriRealTime;
                    float hrMeanIn5 = beatResult.hrMeanIn5;
                    if (hrMeanIn5 > heartRateMax) {
                        heartRateMax = hrMeanIn5;
                    }
                    if (hrMeanIn5 < heartRateMin) {
                        heartRateMin = hrMeanIn5;
                    }
                    // Every beat becomes an RR item carrying its R-peak time, for the HRV
                    // sub-health analysis.
                    rriItemList.add(new LDHrvRriItem(rriRealTime, beatResult.rTimestamp));
                }

                breathTotal += (float) result.breathResult.breathRealtime;

                for (LLEcgArrhythmiaResult arrhythmiaResult : result.arrhythmiaResultArrayList) {
                    if (!arrhythmiaIndexStartStrings.contains(String.valueOf(arrhythmiaResult.indexStart))) { //avoid the duplicated arrhythmia
                        LDHrvEctopicItem ectopicItem = new LDHrvEctopicItem();
                        ectopicItem.timestamp = (int) ((double) arrhythmiaResult.indexStart * msPerSample);
                        ectopicItemList.add(ectopicItem);
                        arrhythmiaIndexStartStrings.add(String.valueOf(arrhythmiaResult.indexStart));
                        candidateWindow.add(arrhythmiaResult);

                        // Once the window spans more than 15000 samples, one oldest entry is
                        // dropped per added arrhythmia. The best window is never empty here,
                        // because the else branch copies the candidate while it fits. Example:
                        // with starts 0, 5000, 12000 and then 20000, entry 0 is dropped. The
                        // candidate then has 3 over 15000 samples and the best has 3 over 12000,
                        // so the best stays.
                        if (candidateWindow.size() > 1 && candidateWindow.get(candidateWindow.size() - 1).indexStart
                                - candidateWindow.get(0).indexStart > 15000) {
                            candidateWindow.remove(0);
                            int candidateSpan = candidateWindow.get(candidateWindow.size() - 1).indexStart
                                    - candidateWindow.get(0).indexStart;
                            int highSpan = highArrhythmiaIndexStarts.get(highArrhythmiaIndexStarts.size() - 1).indexStart
                                    - highArrhythmiaIndexStarts.get(0).indexStart;
                            // Compares count divided by index span, in floating-point arithmetic.
                            // The best window is replaced only when both spans are non-zero and the
                            // candidate's quotient is larger.
                            if (candidateSpan != 0 && highSpan != 0 && candidateWindow.size() > 1
                                    && (double) candidateWindow.size() / candidateSpan > (double) highArrhythmiaIndexStarts.size() / highSpan) {
                                highArrhythmiaIndexStarts.clear();
                                highArrhythmiaIndexStarts.addAll(candidateWindow);
                            }
                        } else {
                            highArrhythmiaIndexStarts.clear();
                            highArrhythmiaIndexStarts.addAll(candidateWindow);
                        }
                    }

                    // Durations are sample spans times ms per sample, so 500 samples at 250 Hz add
                    // 2000 ms. The compound assignment narrows the double back to long.
                    int arrhythmiaIndexInMs = (int) ((double) arrhythmiaResult.indexStart * msPerSample);
                    if (!arrhythmiaIndexStartsInMs.contains(arrhythmiaIndexInMs)) {
                        arrhythmiaIndexStartsInMs.add(arrhythmiaIndexInMs);
                        int arrhythmiaType = arrhythmiaResult.arrhythmiaType;
                        if (arrhythmiaType == LLEcgArrhythmiaResult.ARRHYTHMIA_TYPE_PVC) {
                            ++pvcCount;
                        } else if (arrhythmiaType == LLEcgArrhythmiaResult.ARRHYTHMIA_TYPE_PAC) {
                            ++pacCount;
                        } else if (arrhythmiaType == LLEcgArrhythmiaResult.ARRHYTHMIA_TYPE_PNC) {
                            ++pncCount;
                        } else if (arrhythmiaType == LLEcgArrhythmiaResult.ARRHYTHMIA_TYPE_TACHYCARDIA_SINUS) {
                            tachycardiaSinusTime += (arrhythmiaResult.indexEnd - arrhythmiaResult.indexStart) * msPerSample;
                        } else if (arrhythmiaType == LLEcgArrhythmiaResult.ARRHYTHMIA_TYPE_TACHYCARDIA_VENTRICULAR) {
                            tachycardiaVentricularTime += (arrhythmiaResult.indexEnd - arrhythmiaResult.indexStart) * msPerSample;
                        } else if (arrhythmiaType == LLEcgArrhythmiaResult.ARRHYTHMIA_TYPE_TACHYCARDIA_SUPRAVENTRICULAR) {
                            tachycardiaSupraventricularTime += (arrhythmiaResult.indexEnd - arrhythmiaResult.indexStart) * msPerSample;
                        } else if (arrhythmiaType == LLEcgArrhythmiaResult.ARRHYTHMIA_TYPE_BRADYCARDIA_SINUS) {
                            bradycardiaSinusTime += (arrhythmiaResult.indexEnd - arrhythmiaResult.indexStart) * msPerSample;
                        } else if (arrhythmiaType == LLEcgArrhythmiaResult.ARRHYTHMIA_TYPE_ATRIAL_FLUTTER) {
                            atrialFlutterTime += (arrhythmiaResult.indexEnd - arrhythmiaResult.indexStart) * msPerSample;
                        } else if (arrhythmiaType == LLEcgArrhythmiaResult.ARRHYTHMIA_TYPE_ATRIAL_FIBRILLATION) {
                            atrialFibrillationTime += (arrhythmiaResult.indexEnd - arrhythmiaResult.indexStart) * msPerSample;
                        } else if (arrhythmiaType == LLEcgArrhythmiaResult.ARRHYTHMIA_TYPE_VENTRICULAR_FIBRILLATION) {
                            ventricularFibrillationTime += (arrhythmiaResult.indexEnd - arrhythmiaResult.indexStart) * msPerSample;
                        }
                    }

                    // Set for every arrhythmia entry, duplicates included.
                    isArrhythmiaFound = true;
                }

                for (LLEcgStResult stResult : result.stResultArrayList) {
                    if (stResult.stType == LLModelEcgItemResultSt.LLStTypeDown) {
                        stDownIndexCount += stResult.indexEnd - stResult.indexStart;
                    } else if (stResult.stType == LLModelEcgItemResultSt.LLStTypeUp) {
                        stUpIndexCount += stResult.indexEnd - stResult.indexStart;
                    }

                    isMyocardialIschemiaFound = true;
                }

                // Recomputed after each result from running totals, so after the loop these hold
                // the totals for the whole measurement.
                stUpTime = (long) ((double) stUpIndexCount * msPerSample);
                stDownTime = (long) ((double) stDownIndexCount * msPerSample);
            }

            // Span between the view data's start and end. The end moves only when ecgSave runs, so
            // before the first save this is 0.
            double timeMin = (double) (mCurEcgSumup.viewData().dateEnd.getTime() - mCurEcgSumup.viewData().dateStart.getTime()) / 1000.0 / 60.0;
            double timeMinTachycardia = (double) (tachycardiaSinusTime + tachycardiaVentricularTime + tachycardiaSupraventricularTime + bradycardiaSinusTime) / 1000.0 / 60.0;
            double timeMinFibrillation = (double) (atrialFlutterTime + atrialFibrillationTime + ventricularFibrillationTime) / 1000.0 / 60.0;
            double timeMinSt = (double) (stDownTime + stUpTime) / 1000.0 / 60.0;
            int arrhythmiaCount = arrhythmiaIndexStartStrings.size();

            // 8 or more arrhythmias in the densest window score 15, 5 to 7 score 10, 1 to 4 score
            // 5, and none scores 0.
            int score_high_freq;
            if (highArrhythmiaIndexStarts.size() >= 8 ) {
                score_high_freq = 15;
            } else if (highArrhythmiaIndexStarts.size() >= 5) {
                score_high_freq = 10;
            } else {
                score_high_freq = highArrhythmiaIndexStarts.size() > 0 ? 5 : 0;
            }

            // Each base is larger once that kind of finding lasts over a minute. Each weight is
            // larger once the saved span exceeds 5 minutes.
            int score_tachycardia_base = timeMinTachycardia > 1.0 ? 10 : 5;

            int score_tachycardia_weight = timeMin > 5.0 ? 10 : 5;

            int score_fibrillation_base = timeMinFibrillation > 1.0 ? 15 : 10;

            int score_fibrillation_weight = timeMin > 5.0 ? 10 : 5;

            int score_st_base = timeMinSt > 1.0 ? 10 : 5;

            int score_st_weight = timeMin > 5.0 ? 10 : 5;

            // Receives every beat and every distinct ectopic time. Its stress and recovery scores
            // affect the heart score only for measurements longer than 5 minutes.
            LDHrvSubhealthResult subhealthResult = LDHrvSubhealthLib.analyse(rriItemList, ectopicItemList);
            double emotionHealthyScore = getHeartScore(timeMin, arrhythmiaCount, timeMinTachycardia, timeMinFibrillation, timeMinSt,
                    score_high_freq, score_tachycardia_base, score_tachycardia_weight, score_fibrillation_base,
                    score_fibrillation_weight, score_st_base, score_st_weight,
                    subhealthResult.score_stress, subhealthResult.score_recovery);

            // The window's end is the start index of its last arrhythmia, so a window of one entry
            // has equal start and end.
            int highArrhythmiaIndexStart = 0;
            int highArrhythmiaIndexEnd = 0;
            int highArrhythmiaCount = 0;

            if (highArrhythmiaIndexStarts.size() > 0) {
                highArrhythmiaCount = highArrhythmiaIndexStarts.size();
                highArrhythmiaIndexStart = highArrhythmiaIndexStarts.get(0).indexStart;
                highArrhythmiaIndexEnd = highArrhythmiaIndexStarts.get(highArrhythmiaIndexStarts.size() - 1).indexStart;
                Log.d("maxList", new Gson().toJson(highArrhythmiaIndexStarts));
                // Logs the window's first and last start index and its arrhythmia count.
                Log.d("maxList", "从" + highArrhythmiaIndexStarts.get(0).indexStart + "到" + highArrhythmiaIndexStarts.get(highArrhythmiaIndexStarts.size() - 1).indexStart + "总共出现了" + highArrhythmiaIndexStarts.size() + "次心率异常");
            }

            // The mean of the real-time RR intervals is converted to a rate. A sum of 3000 ms over
            // 4 beats gives 750 ms, which is 80 bpm; no beats gives 0.
            float heartRateMean;
            if (totalRRcount > 0) {
                double rrMean = totalRRSum / totalRRcount;
                heartRateMean = (float) (60000.0D / rrMean);
            } else {
                heartRateMean = 0.0F;
            }

            // One breath value per stored result, averaged; with no results the total of 0 is
            // used.
            float breathMean = mTotalEcgRealtimeResults.size() > 0 ? breathTotal / mTotalEcgRealtimeResults.size() : breathTotal;

            // The sport report averages the heart-rate and intensity lists, which only saveSeg
            // clears. It counts the arrhythmias first seen in the newest result, and its period
            // runs from the report's start date to now.
            if (null != mSportReport) {
                float hrAvg;
                List<Integer> hrValuess = mSportReport.curHrQueue();
                if (hrValuess.size() > 0) {
                    float hrTotal = 0;
                    for (int hr : hrValuess) {
                        hrTotal += hr;
                    }
                    hrAvg = hrTotal / hrValuess.size();
                } else {
                    hrAvg = 0;
                }
                float siLevel;
                List<Integer> siValuess = mSportReport.curSiQueue();
                if (siValuess.size() > 0) {
                    float siTotal = 0;
                    for (int si : siValuess) {
                        siTotal += si;
                    }
                    siLevel = siTotal / siValuess.size();
                } else {
                    siLevel = 0;
                }

                // arrhythmias already counted in previous results
                ArrayList<Integer> seenIndexStartsInMs = new ArrayList<>();

                // The newest result was added to the list at the top of the method, so this loop
                // stops one short and marks what earlier results reported. The newest result's
                // entries then count only if their start in ms is new.
                for (int i = 0; i < mTotalEcgRealtimeResults.size() - 1; ++i) {
                    for (LLEcgArrhythmiaResult arrhythmiaResult : mTotalEcgRealtimeResults.get(i).arrhythmiaResultArrayList) {
                        int arrhythmiaIndexInMs = (int) ((double) arrhythmiaResult.indexStart * msPerSample);
                        if (!seenIndexStartsInMs.contains(arrhythmiaIndexInMs)) {
                            seenIndexStartsInMs.add(arrhythmiaIndexInMs);
                        }
                    }
                }

                long tachycardia_supraventricular_duration = 0L, tachycardia_ventricular = 0L, tachycardia_sinus = 0L;
                long bradycardia_sinus = 0L, atrialflutter_time = 0L, atrial_fibrillationtime = 0L, ventricular_fibrillation = 0L;
                int sportPacCount = 0;
                int sportPncCount = 0;
                int sportPvcCount = 0;

                for (LLEcgArrhythmiaResult arrhythmiaResult : ecgRealtimeResult.arrhythmiaResultArrayList) {
                    int arrhythmiaIndexInMs = (int) ((double) arrhythmiaResult.indexStart * msPerSample);
                    if (!seenIndexStartsInMs.contains(arrhythmiaIndexInMs)) {
                        seenIndexStartsInMs.add(arrhythmiaIndexInMs);
                        int arrhythmiaType = arrhythmiaResult.arrhythmiaType;
                        if (arrhythmiaType == LLEcgArrhythmiaResult.ARRHYTHMIA_TYPE_PVC) {
                            ++sportPvcCount;
                        } else if (arrhythmiaType == LLEcgArrhythmiaResult.ARRHYTHMIA_TYPE_PAC) {
                            ++sportPacCount;
                        } else if (arrhythmiaType == LLEcgArrhythmiaResult.ARRHYTHMIA_TYPE_PNC) {
                            ++sportPncCount;
                        } else if (arrhythmiaType == LLEcgArrhythmiaResult.ARRHYTHMIA_TYPE_TACHYCARDIA_SINUS) {
                            tachycardia_sinus += (arrhythmiaResult.indexEnd - arrhythmiaResult.indexStart) * msPerSample;
                        } else if (arrhythmiaType == LLEcgArrhythmiaResult.ARRHYTHMIA_TYPE_TACHYCARDIA_VENTRICULAR) {
                            tachycardia_ventricular += (arrhythmiaResult.indexEnd - arrhythmiaResult.indexStart) * msPerSample;
                        } else if (arrhythmiaType == LLEcgArrhythmiaResult.ARRHYTHMIA_TYPE_TACHYCARDIA_SUPRAVENTRICULAR) {
                            tachycardia_supraventricular_duration += (arrhythmiaResult.indexEnd - arrhythmiaResult.indexStart) * msPerSample;
                        } else if (arrhythmiaType == LLEcgArrhythmiaResult.ARRHYTHMIA_TYPE_BRADYCARDIA_SINUS) {
                            bradycardia_sinus += (arrhythmiaResult.indexEnd - arrhythmiaResult.indexStart) * msPerSample;
                        } else if (arrhythmiaType == LLEcgArrhythmiaResult.ARRHYTHMIA_TYPE_ATRIAL_FLUTTER) {
                            atrialflutter_time += (arrhythmiaResult.indexEnd - arrhythmiaResult.indexStart) * msPerSample;
                        } else if (arrhythmiaType == LLEcgArrhythmiaResult.ARRHYTHMIA_TYPE_ATRIAL_FIBRILLATION) {
                            atrial_fibrillationtime += (arrhythmiaResult.indexEnd - arrhythmiaResult.indexStart) * msPerSample;
                        } else if (arrhythmiaType == LLEcgArrhythmiaResult.ARRHYTHMIA_TYPE_VENTRICULAR_FIBRILLATION) {
                            ventricular_fibrillation += (arrhythmiaResult.indexEnd - arrhythmiaResult.indexStart) * msPerSample;
                        }
                    }
                }

                LDModelSportReport report = new LDModelSportReport();
                report.dateStart = mSportReport.dateStart().getTime();
                report.dateEnd = (new Date()).getTime();
                report.ecgItemId = mCurRealData.ecgItemSeg().ecgItemId;
                report.hr = (int) hrAvg;
                report.siLevel = (int) siLevel;
                report.br = (int) breathMean;
                report.pvcCount = sportPvcCount;
                report.pacCount = sportPacCount;
                report.pncCount = sportPncCount;
                report.tachycardiaSinusTime = tachycardia_sinus;
                report.tachycardiaVentricularTime = tachycardia_ventricular;
                report.tachycardiaSupraventricularTime = tachycardia_supraventricular_duration;
                report.bradycardiaSinusTime = bradycardia_sinus;
                report.atrialFlutterTime = atrialflutter_time;
                report.atrialFibrillationTime = atrial_fibrillationtime;
                report.ventricularFibrillationTime = ventricular_fibrillation;
                // Each ST entry overwrites both index counts, so the report keeps the last entry's
                // value with the other type set to 0. The durations, by contrast, add up over all
                // entries.
                report.stDownIndexCount = 0;
                report.stUpIndexCount = 0;

                long stDownDuration = 0L, stUpDuration = 0L;
                for (LLEcgStResult stResult : ecgRealtimeResult.stResultArrayList) {
                    if (stResult.stType == LLModelEcgItemResultSt.LLStTypeDown) {
                        report.stDownIndexCount = (int) ((double) (stResult.indexEnd - stResult.indexStart) / msPerSample);
                        report.stUpIndexCount = 0;
                        stDownDuration += (stResult.indexEnd - stResult.indexStart) * msPerSample;
                    } else if (stResult.stType == LLModelEcgItemResultSt.LLStTypeUp) {
                        report.stUpIndexCount = (int) ((double) (stResult.indexEnd - stResult.indexStart) / msPerSample);
                        report.stDownIndexCount = 0;
                        stUpDuration += (stResult.indexEnd - stResult.indexStart) * msPerSample;
                    }
                }

                report.stDownTime = stDownDuration;
                report.stUpTime = stUpDuration;

                mSportReport.addSportReport(report);
                // The next report's period starts now.
                mSportReport.setDateStart(new Date());
            }

            // When the summary has been cleared, the method returns without writing anything into
            // it.
            EcgSumup sumup = mCurEcgSumup;
            if (null == sumup) {
                return;
            }
            LLViewDataHistoryEcgItem viewData = sumup.viewData();
            if (null == viewData) {
                return;
            }

            // Rates use the rounded-up minutes, so 3 PVCs in 90 seconds give 3 / 2 = 1.5 per
            // minute.
            float durationInMinutes = measureDurationInMinutes;
            float pvcRatePerMin = pvcCount / durationInMinutes;
            float pacRatePerMin = pacCount / durationInMinutes;
            float pncRatePerMin = pncCount / durationInMinutes;

            mCurEcgSumup.viewData().historyEcgItemResult.hrMean = (int) heartRateMean;
            mCurEcgSumup.viewData().historyEcgItemResult.hrMeanType = 0;
            mCurEcgSumup.viewData().historyEcgItemResult.breathMean = (int) breathMean;
            mCurEcgSumup.viewData().historyEcgItemResult.breathMeanType = 0;
            mCurEcgSumup.viewData().historyEcgItemResult.maxHr = (int) heartRateMax;
            mCurEcgSumup.viewData().historyEcgItemResult.minHr = (int) heartRateMin;

            mCurEcgSumup.viewData().historyEcgItemResult.isArrhythmiaFound = isArrhythmiaFound;
            mCurEcgSumup.viewData().historyEcgItemResult.pvcCount = pvcCount;
            mCurEcgSumup.viewData().historyEcgItemResult.pvcRatePerMin = pvcRatePerMin;
            mCurEcgSumup.viewData().historyEcgItemResult.pacCount = pacCount;
            mCurEcgSumup.viewData().historyEcgItemResult.pacRatePerMin = pacRatePerMin;
            mCurEcgSumup.viewData().historyEcgItemResult.pncCount = pncCount;
            mCurEcgSumup.viewData().historyEcgItemResult.pncRatePerMin = pncRatePerMin;

            mCurEcgSumup.viewData().historyEcgItemResult.highFreqArrhythmiaCount = highArrhythmiaCount;
            mCurEcgSumup.viewData().historyEcgItemResult.highFreqArrhythmiaIndexStart = highArrhythmiaIndexStart;
            mCurEcgSumup.viewData().historyEcgItemResult.highFreqArrhythmiaIndexEnd = highArrhythmiaIndexEnd;
            mCurEcgSumup.viewData().historyEcgItemResult.tachycardiaSinusTime = tachycardiaSinusTime;
            mCurEcgSumup.viewData().historyEcgItemResult.tachycardiaVentricularTime = tachycardiaVentricularTime;
            mCurEcgSumup.viewData().historyEcgItemResult.tachycardiaSupraventricularTime = tachycardiaSupraventricularTime;
            mCurEcgSumup.viewData().historyEcgItemResult.bradycardiaSinusTime = bradycardiaSinusTime;
            mCurEcgSumup.viewData().historyEcgItemResult.atrialFlutterTime = atrialFlutterTime;
            mCurEcgSumup.viewData().historyEcgItemResult.atrialFibrillationTime = atrialFibrillationTime;
            mCurEcgSumup.viewData().historyEcgItemResult.ventricularFibrillationTime = ventricularFibrillationTime;
            mCurEcgSumup.viewData().historyEcgItemResult.stDownTime = stDownTime;
            mCurEcgSumup.viewData().historyEcgItemResult.stUpTime = stUpTime;
            // The score is truncated toward zero, so 69.9 is stored as 69.
            mCurEcgSumup.viewData().historyEcgItemResult.heartScore = (int) emotionHealthyScore;


            // getArrhythmiaLevel values 0, 1 and 2 map to accidental, frequent and serious. Any
            // other value, and no arrhythmia at all, both mean normal.
            if (isArrhythmiaFound) {

                viewData.historyEcgItemResult.arrhythmiaSumup = LLModelEcgItemResultArrhythmia.getArrhythmiaSumup(mCtx, measureDuration, arrhythmiaIndexStartsInMs);
                int level = LLModelEcgItemResultArrhythmia.getArrhythmiaLevel(measureDuration, arrhythmiaIndexStartsInMs);
                if (level == 0) {
                    viewData.historyEcgItemResult.alertLevel = LLViewDataHistoryEcgItemResult.ALERT_LEVEL_ACCIDENTAL;
                } else if (level == 1) {
                    viewData.historyEcgItemResult.alertLevel = LLViewDataHistoryEcgItemResult.ALERT_LEVEL_FREQUENT;
                } else if (level == 2) {
                    viewData.historyEcgItemResult.alertLevel = LLViewDataHistoryEcgItemResult.ALERT_LEVEL_SERIOUS;
                } else {
                    viewData.historyEcgItemResult.alertLevel = LLViewDataHistoryEcgItemResult.ALERT_LEVEL_NORMAL;
                }
            } else {
                viewData.historyEcgItemResult.arrhythmiaSumup = "";
                viewData.historyEcgItemResult.alertLevel = LLViewDataHistoryEcgItemResult.ALERT_LEVEL_NORMAL;
            }

            viewData.historyEcgItemResult.isMyocardialIschemiaFound = isMyocardialIschemiaFound;
            // ST samples are converted to minutes per started hour. 7500 samples at 4 ms are 30000
            // ms, or 0.5 minutes; in the first hour the divisor is 1, giving 0.5.
            viewData.historyEcgItemResult.stDownMinRatePerHour = (float)((double) stDownIndexCount * msPerSample/60000.0/(double)measureDurationInHours);
            viewData.historyEcgItemResult.stUpMinRatePerHour = (float)((double)stUpIndexCount * msPerSample/60000.0/(double)measureDurationInHours);

            if (isMyocardialIschemiaFound) {
                viewData.historyEcgItemResult.myocardialIschemiaSumup = LLModelEcgItemResultSt.getMISumup(mCtx, viewData.historyEcgItemResult.stUpMinRatePerHour, viewData.historyEcgItemResult.stDownMinRatePerHour);
            } else {
                viewData.historyEcgItemResult.myocardialIschemiaSumup = "";
            }

            // viewData was read from the same summary, so both assignments normally set one field
            // of one object.
            if (isArrhythmiaFound) {
                viewData.des = mCtx.getResources().getString(R.string.LLDeviceDataManager_Arrhythmia_Des);
                mCurEcgSumup.viewData().des = mCtx.getResources().getString(R.string.LLDeviceDataManager_Arrhythmia_Des);
            } else {
                viewData.des = mCtx.getResources().getString(R.string.LLDeviceDataManager_Normal_Des);
                mCurEcgSumup.viewData().des = mCtx.getResources().getString(R.string.LLDeviceDataManager_Normal_Des);
            }
        }

        /**
         * Turns the newest result into view items for the chart, keeps the 72-second arrhythmia
         * window up to date, and handles the emergency flag.
         */
        private void notifyEcgRealTimeResult(LLEcgRealTimeResult ecgRealtimeResult, RealData real, boolean isSave) {
            LLModelDataItem dataItem = real.dataItem();
            LLModelEcgItem ecgItem = real.ecgItemSeg();
            boolean hasArrhythmia = false;
            boolean hasSt = false;
            ArrayList<LLViewDataRealAbnormalEcg> viewDatas = new ArrayList<>();

            for (LLEcgArrhythmiaResult arrhythmiaResult : ecgRealtimeResult.arrhythmiaResultArrayList) {
                // Results from the public path are shifted by the samples saved before the latest
                // save; live results keep their own indexes.
                int indexOffset = real.ecgItemAlreadySaveDataNumPrev();

                hasArrhythmia = true;
                mQueueArrhythmiaAlert.add(arrhythmiaResult);

                LLViewDataRealAbnormalEcg viewData = new LLViewDataRealAbnormalEcg();
                int indexStart = arrhythmiaResult.indexStart;
                if (isSave) {
                    indexStart += indexOffset;
                }
                int indexEnd = arrhythmiaResult.indexEnd;
                if (isSave) {
                    indexEnd += indexOffset;
                }

                // With Prev at 75000, a start of 1000 becomes 76000, which at 250 Hz is 304000 ms.
                viewData.indexStart = indexStart;
                viewData.indexEnd = indexEnd;
                // Index times 1000 / rate in floating point, then truncated: 4 ms per sample at
                // 250 Hz and 3.33 ms at 300 Hz.
                viewData.timestampStart = (int) (indexStart * 1000.0 / mCurEcgRealtimeCfg.ecgRate());
                viewData.timestampEnd = (int) (indexEnd * 1000.0 / mCurEcgRealtimeCfg.ecgRate());
                viewData.abnormalEcgType = arrhythmiaResult.arrhythmiaType;

                viewDatas.add(viewData);
            }

            Log.d(TAG, "notifyEcgRealTimeResult: " + hasArrhythmia);

            for (LLEcgStResult stResult : ecgRealtimeResult.stResultArrayList) {
                hasSt = true;
                LLViewDataRealAbnormalEcg viewData = new LLViewDataRealAbnormalEcg();
                viewData.indexStart = stResult.indexStart;
                viewData.indexEnd = stResult.indexEnd;
                viewData.timestampStart = (int) (stResult.indexStart * 1000.0 / mCurEcgRealtimeCfg.ecgRate());
                viewData.timestampEnd = (int) (stResult.indexEnd * 1000.0 / mCurEcgRealtimeCfg.ecgRate());
                if (stResult.stType == LLModelEcgItemResultSt.LLStTypeDown) {
                    // ST segments share the type field with arrhythmias: 101 marks ST down and 100
                    // marks ST up.
                    viewData.abnormalEcgType = 101;
                } else if (stResult.stType == LLModelEcgItemResultSt.LLStTypeUp) {
                    viewData.abnormalEcgType = 100;
                }
                viewDatas.add(viewData);
            }

            Date now = new Date();
            final double dataNumTimeInMs = 1000.0/ecgItem.ecgSampleRate;
            ArrayList<Integer> arrhythmiaIndexStartsInMs = new ArrayList<Integer>();
            for (LLEcgArrhythmiaResult arrhythmiaResult : mQueueArrhythmiaAlert) {
                arrhythmiaIndexStartsInMs.add((int)((double)(arrhythmiaResult.indexStart)*dataNumTimeInMs));
            }

            if (null == mDateAlertArrhythmiaFrequent || (now.getTime() - mDateAlertArrhythmiaFrequent.getTime()) >= 60000L) {
                LLViewDataAbnormalEcgAlert alert = new LLViewDataAbnormalEcgAlert();
                alert.alert_type = 1;
                mDateAlertArrhythmiaFrequent = now;
            }

            // Drops the oldest entries while the newest start minus the oldest start exceeds 72000
            // ms. At 250 Hz, starts 0 and 20000 are 80000 ms apart, so entry 0 goes.
            while (mQueueArrhythmiaAlert.size() > 0) {
                double start = (double)mQueueArrhythmiaAlert.get(mQueueArrhythmiaAlert.size()-1).indexStart;
                double end = (double)mQueueArrhythmiaAlert.get(0).indexStart;
                int durationTimeInMs = (int)(start*dataNumTimeInMs)-(int)(end*dataNumTimeInMs);
                if (durationTimeInMs <= 72000.0) {
                    break;
                }
                mQueueArrhythmiaAlert.remove(0);
            }

            final long curTimestamp = now.getTime();
            final long measureDuration = curTimestamp - dataItem.totalDateStart;
            // Then drops entries that began more than 72000 ms before now, measured on the wall
            // clock from the measurement's start. After 100 s, an entry at 20000 ms is 80000 ms
            // old and goes.
            while (mQueueArrhythmiaAlert.size() > 0) {
                double arrhythmiaIndexStart = (double)mQueueArrhythmiaAlert.get(0).indexStart;
                long arrhythmiaDuration = measureDuration - (int)(arrhythmiaIndexStart*dataNumTimeInMs);
                if (arrhythmiaDuration <= 72000.0) {
                    break;
                }
                mQueueArrhythmiaAlert.remove(0);
            }

            // Public-path results go to the server callback and live ones to the real-time
            // callback. Nothing is sent when the result holds neither arrhythmias nor ST entries.
            if ((hasArrhythmia||hasSt) && mLdDeviceDataManagerCallback!=null) {
                if (isSave) {
                    mLdDeviceDataManagerCallback.didAnalysedServerAbnormalEcg(viewDatas);
                }else{
                    mLdDeviceDataManagerCallback.didAnalysedRealAbnormalEcg(viewDatas);
                }
            }

            // The emergency callback fires for every flagged result, not only the first.
            if (ecgRealtimeResult.isNeedAlert) {
                if (null != mLdDeviceDataManagerCallback) {
                    mLdDeviceDataManagerCallback.didRecvEmergencyAlert();
                }
                // 紧急情况每次测量只通知亲友一次；记录留在库中，发送失败时由 LDServerFriendAlertEcg 定时重发
                if (!mIsAlreadySavedAlertFriend) {
                    // The flag is set first, so later flagged results in the same measurement skip
                    // this block.
                    mIsAlreadySavedAlertFriend = true;
                    LLModelEcgAlertRecordFriend record = new LLModelEcgAlertRecordFriend();
                    record.dataItemId = dataItem.dataItemId;
                    record.userId = dataItem.userId;
                    record.alertType = LLModelEcgAlertRecordFriend.LLEcgAlertTypeArrhythmiaSerious;
                    record.dateStart = dataItem.totalDateStart;
                    record.dateEnd = curTimestamp;
                    LLModelEcgAlertRecordFriend.insert(mCtx, record);
                    LDServerFriendAlertEcg.realTimeEcgAlertFriend(mCtx, mCurEcgSumup, dataItem, record);
                }
            }
        }

        private void sendDeviceAlertShake(int shakeTimesPerGroup, int groupPerMin) {
            mDeviceEcg.sendCtrlCmd(LDDeviceEcgCmd.createCtrlAlertShake((byte) shakeTimesPerGroup, (byte) groupPerMin));
        }

        /**
         * offer appends at the tail, and polling from the head drops the oldest values until 10
         * remain.
         */
        public void addPace(int pace) {
            mQueuePace.offer(pace);
            while (mQueuePace.size() > 10) {
                mQueuePace.poll();
            }
        }

        public void addBreath(int breath) {
            mQueueBreath.offer(breath);
            while (mQueueBreath.size() > 3) {
                mQueueBreath.poll();
            }
        }

        /**
         * Returns 60000 / mean breath / mean pace. It returns 0 when either queue is empty or the
         * mean breath is 0. With a mean breath of 15 and a mean pace of 500, the result is 60000 /
         * 15 / 500 = 8.
         */
        public float getBreathPace() {
            if (mQueueBreath.size() == 0) {
                return 0;
            }
            if (mQueuePace.size() == 0) {
                return 0;
            }

            float totalPace = 0;
            float avgPace = 0;
            for (int pace : mQueuePace) {
                totalPace += (float) pace;
            }
            avgPace = totalPace / (float) mQueuePace.size();

            float totalBreath = 0;
            float avgBreath = 0;
            for (int breath : mQueueBreath) {
                totalBreath += (float) breath;
            }
            avgBreath = totalBreath / (float) mQueueBreath.size();

            if (avgBreath == 0) {
                return 0;
            }
            return 60000.0f / avgBreath / avgPace;
        }

        /**
         * Uses a separate short-lived instance, so whole-segment analysis never touches the live
         * instance's state; the instance is destroyed before returning.
         */
        public LLEcgResult analyseEcgInTotal(double[] ecg, float ecgSampleRate) {
            LLEcgAnalysis ecgAnalysis = new LLEcgAnalysis();
            ecgAnalysis.init(ecgSampleRate);
            LLEcgResult ecgResult = ecgAnalysis.analyseInTotal(ecg);
            ecgAnalysis.destory();
            return ecgResult;
        }

        /**
         * Returns the live list, not a copy; ecgSave passes it to the result summary.
         */
        public List<LLEcgRealTimeResult> ecgRealtimeResults() {
            return mTotalEcgRealtimeResults;
        }

        private void saveRealtimeArrhythmiaResult(LLEcgRealTimeResult ecgRealtimeResult, RealData real) {
            int ecgItemAlreadySaveDataNum = real.ecgItemAlreadySaveDataNum();
            int ecgItemAlreadySaveDataNumPrev = real.ecgItemAlreadySaveDataNumPrev();
            String ecgItemId = real.ecgItemSeg().ecgItemId;
            String ecgItemIdPrev = real.ecgItemSegPrev().ecgItemId;
            for (LLEcgArrhythmiaResult arrhythmiaResult : ecgRealtimeResult.arrhythmiaResultArrayList) {
                LLModelEcgItemResultArrhythmia arrhythmiaModel = new LLModelEcgItemResultArrhythmia();
                if (arrhythmiaResult.indexStart > ecgItemAlreadySaveDataNum) {
                    arrhythmiaModel.ecgItemId = ecgItemId;
                    arrhythmiaModel.indexStart = arrhythmiaResult.indexStart - ecgItemAlreadySaveDataNum;
                    arrhythmiaModel.indexEnd = arrhythmiaResult.indexEnd - ecgItemAlreadySaveDataNum;
                } else {
                    arrhythmiaModel.ecgItemId = ecgItemIdPrev;
                    arrhythmiaModel.indexStart = arrhythmiaResult.indexStart - ecgItemAlreadySaveDataNumPrev;
                    arrhythmiaModel.indexEnd = arrhythmiaResult.indexEnd - ecgItemAlreadySaveDataNumPrev;
                }
                arrhythmiaModel.resultId = UtilString.randomUUIDUpperCase();
                arrhythmiaModel.arrhythmiaType = arrhythmiaResult.arrhythmiaType;
                boolean ret = LLModelEcgItemResultArrhythmia.insertOrUpdate(mCtx, arrhythmiaModel);
                Log.i(TAG, "[analyseEcgRealtimeResult] add arrhythmia ret=" + ret + " ecgItemId=" + arrhythmiaModel.ecgItemId +
                        " type=" + arrhythmiaModel.arrhythmiaType + " indexStart=" + arrhythmiaModel.indexStart + " indexEnd=" + arrhythmiaModel.indexEnd);
            }
        }
    }

    /**
     * Starts at 90, then subtracts a tenth of the user's age and a deduction; the result never
     * goes below 20. Each finding adds its base plus its share of the measurement times its
     * weight, and a high-frequency score adds itself plus 0.1 per arrhythmia. Example: 10 minutes
     * with 2 of tachycardia, base 10, weight 10, stress 40, recovery 70. That gives 10 + 2 / 10 ×
     * 10 = 12, plus 3.2 + 2.4 = 17.6; at age 30 the score is 90 − 3 − 17.6 = 69.4.
     */
    public static double getHeartScore(double measureMinutes, int arrhythmiaCount, double tachycardiaMinutes,
            double fibrillationMinutes, double stMinutes, int highFreqScore, int tachycardiaBase, int tachycardiaWeight,
            int fibrillationBase, int fibrillationWeight, int stBase, int stWeight, int stressScore, int recoveryScore) {
        double deduction;
        if (tachycardiaMinutes > 0.0) {
            deduction = (double) tachycardiaBase + tachycardiaMinutes / measureMinutes * tachycardiaWeight;
        } else {
            deduction = 0.0;
        }
        if (fibrillationMinutes > 0.0) {
            deduction = deduction + fibrillationBase + fibrillationMinutes / measureMinutes * fibrillationWeight;
        }
        if (stMinutes > 0.0) {
            deduction = deduction + stBase + stMinutes / measureMinutes * stWeight;
        }
        if (highFreqScore > 0) {
            deduction = deduction + highFreqScore + arrhythmiaCount * 0.1;
        }
        double baseScore = 90.0;
        // Past 5 minutes, the stress score and the shortfall of recovery from 100 each cost 0.08
        // per point. Shorter measurements skip these and start from 90 minus two random draws of 0
        // to 2, so between 86 and 90.
        if (measureMinutes > 5.0) {
            deduction = deduction + stressScore * 0.08 + (100 - recoveryScore) * 0.08;
        } else {
            // short measurements get a slightly randomised base score
            baseScore = 90.0 - new Random().nextInt(3) - new Random().nextInt(3);
        }
        // Age comes from the logged-in user held by LDUser, not from the measurement's stored
        // info.
        double age = UtilDate.ageWithDateWithBirth(LDUser.sharedInstance().curLoginUser().birthday);
        double score = baseScore - age * 0.1 - deduction;
        return score > 20.0 ? score : 20.0;
    }

    /**
     * During ECG_SYNC the device sends replayed (sync) packets and live (real) packets side by
     * side, and each kind is collected in a current list. The current lists are closed into
     * per-segment lists when the device changes segment, on sync end, or on a disconnect during
     * sync. handleDataRealtimeSyncEnd then merges segment i as its replayed part followed by its
     * live part.
     */
    private class SyncData {
        /**
         * Segment number last announced by the device; it starts at 0.
         */
        private short mSyncSeg;
        private List<LDDeviceEcgCmd.LLCmdData.RealEcgData> mRealEcg;
        private List<LDDeviceEcgCmd.LLCmdData.RealSyncEcg> mSyncEcg;
        private List<LDDeviceEcgCmd.LLCmdData.RealSportAnalysis> mRealSport;
        private List<LDDeviceEcgCmd.LLCmdData.RealSyncSportAnalysis> mSyncSport;
        private List<List<LDDeviceEcgCmd.LLCmdData.RealEcgData>> mRealEcgSegs;
        private List<List<LDDeviceEcgCmd.LLCmdData.RealSyncEcg>> mSyncEcgSegs;
        private List<List<LDDeviceEcgCmd.LLCmdData.RealSportAnalysis>> mRealSportSegs;
        private List<List<LDDeviceEcgCmd.LLCmdData.RealSyncSportAnalysis>> mSyncSportSegs;


        public SyncData() {
            mSyncSeg = 0;
            mRealEcg = new ArrayList<>();
            mSyncEcg = new ArrayList<>();
            mRealSport = new ArrayList<>();
            mSyncSport = new ArrayList<>();

            mRealEcgSegs = new ArrayList<>();
            mRealSportSegs = new ArrayList<>();
            mSyncEcgSegs = new ArrayList<>();
            mSyncSportSegs = new ArrayList<>();
        }

        public List<List<LDDeviceEcgCmd.LLCmdData.RealSportAnalysis>> curRealSportSegs() {
            return mRealSportSegs;
        }

        public List<List<LDDeviceEcgCmd.LLCmdData.RealSyncEcg>> curSyncEcgSegs() {
            return mSyncEcgSegs;
        }

        public List<List<LDDeviceEcgCmd.LLCmdData.RealEcgData>> curRealEcgSegs() {
            return mRealEcgSegs;
        }

        public List<List<LDDeviceEcgCmd.LLCmdData.RealSyncSportAnalysis>> curSyncSportSegs() {
            return mSyncSportSegs;
        }

        public short curSyncSeg() {
            return mSyncSeg;
        }

        public void setCurSyncSeg(short seg) {
            mSyncSeg = seg;
        }

        public List<LDDeviceEcgCmd.LLCmdData.RealEcgData> curRealEcg() {
            return mRealEcg;
        }

        public synchronized void addRealEcg(LDDeviceEcgCmd.LLCmdData.RealEcgData ecgData) {
            mRealEcg.add(ecgData);
        }

        public List<LDDeviceEcgCmd.LLCmdData.RealSyncEcg> curSyncEcg() {
            return mSyncEcg;
        }

        public synchronized void addSyncEcg(LDDeviceEcgCmd.LLCmdData.RealSyncEcg syncEcg) {
            mSyncEcg.add(syncEcg);
        }

        public List<LDDeviceEcgCmd.LLCmdData.RealSportAnalysis> curRealSport() {
            return mRealSport;
        }

        public void addRealSportSeg(List<LDDeviceEcgCmd.LLCmdData.RealSportAnalysis> sport) {
            mRealSportSegs.add(sport);
        }

        public void addRealEcgSeg(List<LDDeviceEcgCmd.LLCmdData.RealEcgData> realEcgData) {
            mRealEcgSegs.add(realEcgData);
        }

        public void addSyncEcgSeg(List<LDDeviceEcgCmd.LLCmdData.RealSyncEcg> realSyncEcg) {
            mSyncEcgSegs.add(realSyncEcg);
        }

        public void addSyncSportSeg(List<LDDeviceEcgCmd.LLCmdData.RealSyncSportAnalysis> realSportAnalysis) {
            mSyncSportSegs.add(realSportAnalysis);
        }

        public synchronized void addRealSport(LDDeviceEcgCmd.LLCmdData.RealSportAnalysis sport) {
            mRealSport.add(sport);
        }

        public List<LDDeviceEcgCmd.LLCmdData.RealSyncSportAnalysis> curSyncSport() {
            return mSyncSport;
        }

        public synchronized void addSyncSport(LDDeviceEcgCmd.LLCmdData.RealSyncSportAnalysis sport) {
            mSyncSport.add(sport);
        }

        /**
         * The clear methods replace the list rather than emptying it, because the old list object
         * has just been stored in a segment list and must keep its contents.
         */
        public synchronized void clearSyncSport() {
            mSyncSport = new ArrayList<>();
        }

        public synchronized void clearSyncEcg() {
            mSyncEcg = new ArrayList<>();
        }

        public synchronized void clearRealSport() {
            mRealSport = new ArrayList<>();
        }

        public synchronized void clearRealEcg() {
            mRealEcg = new ArrayList<>();
        }
    }

    /**
     * Same swallow-and-print write as RealData's; used by the sync-end merge.
     */
    private void writeStream(ByteArrayOutputStream bas, byte[] data) {
        try {
            bas.write(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Per-beat heart-zone tracking. It shows each beat on the heart-rate chart with the sport
     * intensity at that moment, and averages about 30 seconds of RR intervals. It compares that
     * average with the user's zone bounds to send zone text and throttled phone or device alerts.
     */
    private class MAFAnalysis {
        private List<Integer> mRriQueue;
        private Date mDateAerobicEnhance;
        private Date mDateAnaerobic;
        /**
         * Sport values per second, used to find the sport byte for a beat's time; the caller
         * passes the config value.
         */
        private short mSportRate = 2;
        /**
         * Every sport byte of the measurement, never reset, so beat times counted from the
         * measurement start index into it directly.
         */
        private ByteArrayOutputStream mTotalSportBuf = new ByteArrayOutputStream();

        public MAFAnalysis(short sportRate) {
            mSportRate = sportRate;
            mRriQueue = new ArrayList<Integer>();
            // Both alert clocks start when the measurement starts.
            mDateAerobicEnhance = new Date();
            mDateAnaerobic = new Date();
        }

        public void writeSport(byte[] sport) {
            try {
                if (null != mTotalSportBuf) {
                    mTotalSportBuf.write(sport);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void addBeat(LLBeatResult beat) {
            LLViewDataRealtimeHr hr = new LLViewDataRealtimeHr();
            hr.rri = (short) beat.rriMeanIn5;
            hr.hr = (short) (int) beat.hrMeanIn5;
            hr.rTimestamp = beat.rTimestamp;
            // Converts beat time in ms to a sport index: 12500 ms at 2 per second is index 25. An
            // index past the end is clamped to the last byte, and with no bytes the intensity is
            // 0.
            int sportIndex = (int) (((double) hr.rTimestamp / (double) 1000) * (double) mSportRate);
            if (sportIndex >= mTotalSportBuf.size()) {
                sportIndex = mTotalSportBuf.size() - 1;
            }
            if (mTotalSportBuf.size() > 0 && sportIndex >= 0) {
                hr.sportIntensity = mTotalSportBuf.toByteArray()[sportIndex];
            } else {
                hr.sportIntensity = 0;
            }

            if (mLdDeviceDataManagerCallback != null) {
                mLdDeviceDataManagerCallback.didAnalysedRealHrForHrChart(hr);
            }

            // Holds the 300 newest RR values; the average below uses only as many of the newest as
            // it needs.
            mRriQueue.add(beat.rriMeanIn5);
            while (mRriQueue.size() > 300) {
                mRriQueue.remove(0);
            }

            // average the latest rri values covering about 30 s
            int count = 0;
            float totalRri = 0;
            float avgRri = 0;
            // Walks from newest to oldest until the sum passes 30000 ms. With a constant 800 ms,
            // 37 values total 29600 and the 38th brings the sum to 30400 and stops the walk; the
            // mean of 800 gives 75 bpm. With fewer beats, all of them are averaged.
            for (int i = mRriQueue.size() - 1; i >= 0; --i) {
                totalRri += (float) mRriQueue.get(i);
                ++count;
                if (totalRri > 30000.0F) {
                    break;
                }
            }

            avgRri = totalRri / (float) count;
            float hrAnalyse = 60000.0f / avgRri;
            // Alert settings and zone bounds are read from LDUser on every beat, so changes take
            // effect at once.
            LLModelHrAlertConfig hrAlertConfig = LDUser.sharedInstance().getHrAlertConfig();

            final Date now = new Date();
            double durationAerobicEnhance = 0;
            double durationAnaerobic = 0;

            if (null != mDateAerobicEnhance) {
                durationAerobicEnhance = ((double) (now.getTime() - mDateAerobicEnhance.getTime())) / (double) 1000;
            }
            if (null != mDateAnaerobic) {
                durationAnaerobic = ((double) (now.getTime() - mDateAnaerobic.getTime())) / (double) 1000;
            }

            LLViewDataHrAera hrArea = LDUser.sharedInstance().getHrAreaValues();
            // The bounds are inclusive for the aerobic enhance zone; anything above the anaerobic
            // bound is anaerobic. Alert clocks reset only when an alert is sent. So the first beat
            // in a zone after a quiet stretch alerts at once, and further alerts follow at most
            // every 60 seconds (aerobic enhance) or 30 seconds (anaerobic).
            if (hrAnalyse >= hrArea.aerobicEnhance && hrAnalyse <= hrArea.anaerobic) {
                // hr is in aerobic enhance zone
                if (durationAerobicEnhance >= HR_ALERT_PERIOD_AEROBIC_ENHANCE) {
                    // Phone and device alerts are independent, and either one resets the clock.
                    if (hrAlertConfig.hrAlertEnablePhone
                            && (hrAlertConfig.phoneShakeAerobicEnhance || hrAlertConfig.phoneSoundAerobicEnhance)) {
                        if (null != mLdDeviceDataManagerCallback) {
                            mLdDeviceDataManagerCallback.didRecvHrAlertAerobicEnhance(hrAlertConfig);
                        }
                        mDateAerobicEnhance = now;
                    }
                    if (hrAlertConfig.hrAlertEnableDevice) {
                        sendHrAlertAerobicEnhance(hrAlertConfig);
                        mDateAerobicEnhance = now;
                    }
                }
                // Zone text is sent with every beat, not only when the zone changes.
                if (null != mLdDeviceDataManagerCallback) {
                    mLdDeviceDataManagerCallback.didRecvHrSumupDes(mCtx.getResources().getString(R.string.LLDeviceDataManager_Hr_Sumup_AEROBIC_ENHANCE));
                }
            } else if (hrAnalyse > hrArea.anaerobic) {
                // hr is in anaerobic zone
                if (durationAnaerobic >= HR_ALERT_PERIOD_ANAEROBIC) {
                    if (hrAlertConfig.hrAlertEnablePhone
                            && (hrAlertConfig.phoneShakeAnaerobic || hrAlertConfig.phoneSoundAnaerobic)) {
                        if (null != mLdDeviceDataManagerCallback) {
                            mLdDeviceDataManagerCallback.didRecvHrAlertAnaerobic(hrAlertConfig);
                        }
                        mDateAnaerobic = now;
                    }
                    if (hrAlertConfig.hrAlertEnableDevice) {
                        sendHrAlertAnaerobic(hrAlertConfig);
                        mDateAnaerobic = now;
                    }
                }
                if (null != mLdDeviceDataManagerCallback) {
                    mLdDeviceDataManagerCallback.didRecvHrSumupDes(mCtx.getResources().getString(R.string.LLDeviceDataManager_Hr_Sumup_ANAEROBIC));
                }
            } else {
                // hr is below the aerobic enhance zone
                if (null != mLdDeviceDataManagerCallback) {
                    mLdDeviceDataManagerCallback.didRecvHrSumupDes(mCtx.getResources().getString(R.string.LLDeviceDataManager_Hr_Sumup_AEROBIC));
                }
            }
        }

        private void sendHrAlertAerobicEnhance(LLModelHrAlertConfig hrAlertConfig) {
            mDeviceEcg.sendCtrlCmd(LDDeviceEcgCmd.
                    createCtrlAlertShake((byte) hrAlertConfig.deviceShakeGroupPerMinAerobicEnhance,
                            (byte) hrAlertConfig.deviceShakeTimesPerGroupAerobicEnhance));
        }

        private void sendHrAlertAnaerobic(LLModelHrAlertConfig hrAlertConfig) {
            mDeviceEcg.sendCtrlCmd(LDDeviceEcgCmd.
                    createCtrlAlertShake((byte) hrAlertConfig.deviceShakeGroupPerHalfMinAnaerobic,
                            (byte) hrAlertConfig.deviceShakeTimesPerGroupAnaerobic));
        }

        /**
         * Periods in seconds, compared with the seconds elapsed since the last alert of that zone.
         */
        private static final int HR_ALERT_PERIOD_ANAEROBIC = 30;
        private static final int HR_ALERT_PERIOD_AEROBIC_ENHANCE = 60;
    }

    /**
     * Collects RR intervals, timestamps and the sport intensity at each beat, and every 10 seconds
     * runs the heart-rate recovery analysis on them. Each recovery found is written as three files
     * plus a database row.
     */
    private class HRRecoveryAnalysis {
        private Timer mTimerAnalyse;
        private ArrayList<Short> rris = new ArrayList<>();
        private ArrayList<Integer> rTimestamps = new ArrayList<>();
        private ArrayList<Byte> sis = new ArrayList<>();
        /**
         * Copied into each beat as it is added, so setCurrentSi affects later beats only.
         */
        private byte currentSi = 0;
        private LLModelDataItem dataItem;

        public HRRecoveryAnalysis(LLModelDataItem dataItem) {
            this.dataItem = dataItem;
            createTimer();
        }

        private void createTimer() {
            mTimerAnalyse = new Timer();
            // First run after 5 s, then every 10 s on the Timer's own thread. add and
            // analyseAndSave share this object's monitor, so the lists do not change during a run.
            mTimerAnalyse.schedule(new TimerTask() {
                @Override
                public void run() {
                    analyseAndSave();
                }
            }, 5000, 10000);
        }

        private void destoryTimer() {
            if (null != mTimerAnalyse) {
                mTimerAnalyse.cancel();
                mTimerAnalyse = null;
            }
        }

        public synchronized void add(short rri, int rTimestamp) {
            rris.add(rri);
            rTimestamps.add(rTimestamp);
            sis.add(currentSi);
        }

        /**
         * RR in ms becomes bpm, so 800 gives 75. The lower limit passed on is the aerobic enhance
         * bound capped at 130, and the upper limit is the anaerobic bound capped at 140.
         */
        public synchronized void analyseAndSave() {
            ArrayList<LDHRRecoveryHRItem> hrItems = new ArrayList<>();
            int size = rris.size();
            for (int i = 0; i < size; i++) {
                short rri = rris.get(i);
                int rTimestamp = rTimestamps.get(i);
                byte si = sis.get(i);
                hrItems.add(new LDHRRecoveryHRItem((int) (60000.0 / (double) rri), si, rTimestamp));
            }

            int aerobicEnhance = LDUser.sharedInstance().getHrAreaValues().aerobicEnhance;
            int hrLow = aerobicEnhance > 130 ? 130 : aerobicEnhance;
            int anaerobic = LDUser.sharedInstance().getHrAreaValues().anaerobic;
            ArrayList<LDHRRecoveryResult> hrrResults = LDHRRecoveryLib.analyseHRR(hrItems, hrLow,
                    anaerobic > 140 ? 140 : anaerobic);

            for (LDHRRecoveryResult hrrResult : hrrResults) {
                LLModelHrrItem hrrItem = new LLModelHrrItem();
                hrrItem.dataItemId = dataItem.dataItemId;
                hrrItem.hrrItemId = UtilString.randomUUIDUpperCase();
                hrrItem.userId = dataItem.userId;
                hrrItem.dateStart = dataItem.totalDateStart;
                int indexHRMax = hrrResult.indexHRMax;
                int indexHRMin = hrrResult.indexHRMin;
                // Max and min may come in either order, so the smaller index becomes the start.
                hrrItem.hrIndexStart = indexHRMax < indexHRMin ? indexHRMax : indexHRMin;
                hrrItem.hrIndexEnd = indexHRMax > indexHRMin ? indexHRMax : indexHRMin;
                hrrItem.hrValueMax = hrrResult.hrItems.get(indexHRMax).hr;
                hrrItem.hrValueMin = hrrResult.hrItems.get(hrrResult.indexHRMin).hr;
                hrrItem.hrrLevel = hrrResult.level;
                hrrItem.siRate = 2.0;
                hrrItem.dateHrIndexStart = dataItem.totalDateStart + hrrResult.hrItems.get(hrrItem.hrIndexStart).timestamp;

                ByteArrayOutputStream rriStream = new ByteArrayOutputStream();
                ByteArrayOutputStream rTimestampStream = new ByteArrayOutputStream();
                ByteArrayOutputStream siStream = new ByteArrayOutputStream();
                byte[] b2 = new byte[2];
                byte[] b4 = new byte[4];
                for (LDHRRecoveryHRItem hrItem : hrrResult.hrItems) {
                    // Stored rates go back to RR in ms, so 75 bpm gives 800.
                    short rri = (short) (int) (60000.0 / (double) hrItem.hr);
                    MathUtils.short2bytes(rri, b2, 0, true);
                    MathUtils.int2bytes(hrItem.timestamp, b4, 0, true);
                    try {
                        rriStream.write(b2);
                        rTimestampStream.write(b4);
                        siStream.write(hrItem.si);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // A failed file write skips the rest of this result with continue, so no row is
                // written for it; files already written are left in place.
                try {
                    File fileRTimestamp = hrrItem.getFileRTimestamp(mCtx);
                    FileOutputStream fos = new FileOutputStream(fileRTimestamp);
                    fos.write(rTimestampStream.toByteArray());
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    continue;
                }
                try {
                    File fileSportIntensity = hrrItem.getFileSportIntensity(mCtx);
                    FileOutputStream fos = new FileOutputStream(fileSportIntensity);
                    fos.write(siStream.toByteArray());
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    continue;
                }
                try {
                    File fileRRI = hrrItem.getFileRRI(mCtx);
                    FileOutputStream fos = new FileOutputStream(fileRRI);
                    fos.write(rriStream.toByteArray());
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    continue;
                }

                boolean replace = LLModelHrrItem.replace(mCtx, hrrItem);
                Log.i(TAG, "save hrr item " + hrrItem.hrrItemId + replace);
            }

            // Beats are dropped after any recovery is found or once more than 1200 are held.
            // Otherwise they stay, and the next run analyses them again together with newer beats.
            if (hrrResults.size() > 0 || rris.size() > 1200) {
                rris.clear();
                rTimestamps.clear();
                sis.clear();
            }
        }

        /**
         * Cancels the timer when the garbage collector finalizes the object.
         */
        @Override
        protected void finalize() throws Throwable {
            super.finalize();
            destoryTimer();
        }

        public void setCurrentSi(byte currentSi) {
            this.currentSi = currentSi;
        }
    }

    /**
     * Collects heart rates and sport intensities since the last save, plus one report per
     * long-term result; ecgSave writes the reports and empties all three lists.
     */
    private class SportReport {
        private Date mDateStart = new Date();
        /**
         * Copy-on-write lists let the analysis thread iterate while the BLE thread adds values and
         * a save clears them.
         */
        private List<LDModelSportReport> mSportReportList = new CopyOnWriteArrayList<LDModelSportReport>();
        private List<Integer> mHrList = new CopyOnWriteArrayList<Integer>();
        private List<Integer> mSiList = new CopyOnWriteArrayList<Integer>();

        public void addSi(int si) {
            mSiList.add(si);
        }

        public void addHr(int hr) {
            mHrList.add(hr);
        }

        public List<Integer> curHrQueue() {
            return mHrList;
        }

        public List<Integer> curSiQueue() {
            return mSiList;
        }

        public void setDateStart(Date now) {
            mDateStart = now;
        }

        /**
         * Also empties the heart-rate and intensity lists, so report averages start fresh after
         * each save.
         */
        public void saveSeg() {
            LDModelSportReport.insert(mCtx, mSportReportList);

            mSportReportList.clear();
            mHrList.clear();
            mSiList.clear();
        }

        public void addSportReport(LDModelSportReport report) {
            mSportReportList.add(report);
        }

        public Date dateStart() {
            return mDateStart;
        }
    }

    /**
     * DISCONNECT: no device. READY: connected but not measuring. ECG_ONLY: measuring from live
     * packets. ECG_SYNC: measuring while the device replays data recorded during a disconnect.
     * RECONNECTING: the measurement is kept while waiting up to 5 minutes for the device.
     */
    enum EcgRealtimeState {
        DISCONNECT,
        RECONNECTING,
        READY,
        ECG_ONLY,
        ECG_SYNC
    }

    /**
     * Starts the analysis thread right away; the state machine starts at DISCONNECT.
     */
    public LDEcgRealtime(Context ctx, LDDeviceEcgInterface deviceEcg) {
        mCtx = ctx;
        mDeviceEcg = deviceEcg;
        initEcgAnalysisHandler();
    }

    /**
     * Replaces the callback for all later events.
     */
    public void setCallback_DeviceDataMgr(LDDeviceDataManagerCallback cb) {
        mLdDeviceDataManagerCallback = cb;
    }

    /**
     * The caller registers these listeners with the BLE layer; the same instances are returned
     * each time.
     */
    public LDBleListenerDeviceState ldBleDeviceStateListener() {
        return mLdBleDeviceStateListener;
    }

    public LDBleListenerDeviceData ldBleDeviceDataListener() {
        return mLdBleDeviceDataListener;
    }

    public LLViewDataHistoryEcgItem curEcgRealtimeSumup() {
        return mCurEcgSumup == null ? null : mCurEcgSumup.viewData();
    }

    /**
     * The pace is split 60/40 into expiration and inspiration, rounded half up. A pace of 8 gives
     * 5 and 3 (4.8 + 0.5 and 3.2 + 0.5, truncated).
     */
    public LLViewDataBreathPace curBreathPaceData() {
        LLViewDataBreathPace breathPace = new LLViewDataBreathPace();
        if (isEcgStart() && null != mEcgRealtimeAnalysis) {
            breathPace.isMeasuring = true;
        } else {
            breathPace.isMeasuring = false;
            return breathPace;
        }
        double pace = (double) mEcgRealtimeAnalysis.getBreathPace();
        breathPace.paceExpiration = (int) (pace * 0.6 + 0.5);
        breathPace.paceInspiration = (int) (pace * 0.4 + 0.5);
        return breathPace;
    }

    /**
     * With no analysis object and no measurement running, the result is treated as belonging to a
     * finished measurement. Its saved history item is looked up and reported, possibly as null.
     * During a measurement, the result is merged as a public-path result.
     */
    public void addEcgRealtimeResult(LLEcgRealTimeResult result) {
        EcgRealtimeAnalysis analysis = mEcgRealtimeAnalysis;
        if (null == analysis) {
            if (!isEcgStart() && mLdDeviceDataManagerCallback != null) {
                LLViewDataHistoryEcgItem viewDataHistoryEcgItem = getViewDataHistoryEcgItem(result.ecgResult.dataItemId);
                mLdDeviceDataManagerCallback.didReceivedHistory(viewDataHistoryEcgItem);
            }
            return;
        }
        analysis.addEcgRealtimeResult(result, true);
    }

    /**
     * ecgStop only starts its save thread and returns. DISCONNECT is then entered at once, which
     * cancels the timer of the state being left.
     */
    public void cleanUnderlyingData() {
        ecgStop();
        enterState(EcgRealtimeState.DISCONNECT);
    }

    /**
     * A disconnect while measuring keeps the measurement and waits in RECONNECTING. From READY the
     * machine goes to DISCONNECT, and a repeated disconnect while reconnecting changes nothing.
     */
    private void handleDeviceDisconnect() {
        if (isCurState(EcgRealtimeState.ECG_SYNC)) {
            enterState(EcgRealtimeState.RECONNECTING);
        } else if (isCurState(EcgRealtimeState.ECG_ONLY)) {
            enterState(EcgRealtimeState.RECONNECTING);
        } else if (!isCurState(EcgRealtimeState.RECONNECTING)) {
            enterState(EcgRealtimeState.DISCONNECT);
        }
    }

    /**
     * A reconnect resumes the measurement in ECG_ONLY without restarting it, because
     * handleEnterStateEcgOnly starts a measurement only when coming from READY. The device's sync
     * begin then moves the machine on to ECG_SYNC.
     */
    private void handleDeviceConnect() {
        if (isCurState(EcgRealtimeState.DISCONNECT)) {
            enterState(EcgRealtimeState.READY);
        } else if (isCurState(EcgRealtimeState.RECONNECTING)) {
            enterState(EcgRealtimeState.ECG_ONLY);
        }
    }

    /**
     * Clearing the stopping flag here lets the next measurement be stopped.
     */
    private synchronized void setEcgStart(boolean start) {
        mIsEcgStart = start;
        mIsEcgStopping = false;
    }

    // Returns false when a stop is already running for the current measurement.
    private synchronized boolean beginEcgStop() {
        // Shares the monitor with isEcgStart and setEcgStart, so a second ecgStop cannot start a
        // second save thread.
        if (mIsEcgStopping) {
            return false;
        }
        mIsEcgStopping = true;
        return true;
    }

    private synchronized boolean isEcgStart() {
        return mIsEcgStart;
    }

    /**
     * Read and written only through the synchronized methods above.
     */
    private boolean mIsEcgStart = false;
    private boolean mIsEcgStopping = false;

    /**
     * Device parameters, holding the defaults until a valid handshake arrives. The coefficient has
     * no setter, so it stays fixed.
     */
    private class EcgRealtimeConfig {
        public EcgRealtimeConfig() {

        }

        public void setEcgRate(short rate) {
            mEcgRate = rate;
        }

        public short ecgRate() {
            return mEcgRate;
        }

        public void setSportRate(short rate) {
            mSportRate = rate;
        }

        public short sportRate() {
            return mSportRate;
        }

        public void setLeadDirection(int leadDirection) {
            mLeadDirection = leadDirection;
        }

        public int leadDirection() {
            return mLeadDirection;
        }

        public float coefficientToMv() {
            return mEcgCoefficientToMv;
        }

        private short mEcgRate = 250;
        private short mSportRate = 2;
        private float mEcgCoefficientToMv = 0.0046157227F;
        private int mLeadDirection = 1;
    }

    private boolean isCurState(EcgRealtimeState state) {
        return state == mCurState;
    }

    private boolean isPreState(EcgRealtimeState state) {
        return state == mPreState;
    }

    /**
     * A request for the current state is ignored. Otherwise the old state's leave hook runs first,
     * then both fields move, then the enter hook and the callback run, so enter hooks see where
     * they came from through preState. It is called from the BLE thread and from timer threads
     * alike.
     */
    private void enterState(EcgRealtimeState state) {
        if (state == mCurState) {
            Log.i(TAG, "[enterState] want to enter " + state + " but cur state is already " + mCurState);
            return;
        }

        switch (mCurState) {
            case RECONNECTING:
                handleLeaveStateReconnecting();
                break;
            case ECG_SYNC:
                handleLeaveStateEcgSync();
                break;
            case ECG_ONLY:
                handleLeaveStateEcgOnly();
                break;
            default:
                break;
        }

        mPreState = mCurState;
        mCurState = state;

        Log.i(TAG, "[enterState] cur " + mCurState + " pre " + mPreState);

        switch (mCurState) {
            case ECG_SYNC:
                handleEnterStateEcgSync();
                if (mLdDeviceDataManagerCallback != null) {
                    mLdDeviceDataManagerCallback.didEnterEcgRealtimeStatus(LDDeviceDataManagerCallback.EcgRealtimeStatus.ECG_SYNC);
                }
                break;
            case ECG_ONLY:
                handleEnterStateEcgOnly();
                if (mLdDeviceDataManagerCallback != null) {
                    mLdDeviceDataManagerCallback.didEnterEcgRealtimeStatus(LDDeviceDataManagerCallback.EcgRealtimeStatus.ECG_ONLY);
                }
                break;
            case READY:
                handleEnterStateReady();
                if (mLdDeviceDataManagerCallback != null) {
                    mLdDeviceDataManagerCallback.didEnterEcgRealtimeStatus(LDDeviceDataManagerCallback.EcgRealtimeStatus.READY);
                }
                break;
            case DISCONNECT:
                handleEnterStateDisconnect();
                if (mLdDeviceDataManagerCallback != null) {
                    mLdDeviceDataManagerCallback.didEnterEcgRealtimeStatus(LDDeviceDataManagerCallback.EcgRealtimeStatus.DISCONNECT);
                }
                break;
            case RECONNECTING:
                handleEnterStateReconnecting();
                if (mLdDeviceDataManagerCallback != null) {
                    mLdDeviceDataManagerCallback.didEnterEcgRealtimeStatus(LDDeviceDataManagerCallback.EcgRealtimeStatus.RECONNECTING);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Cancels the 5-minute sync timeout and destroys the preview analysis.
     */
    private void handleLeaveStateEcgSync() {
        Log.i(TAG, "[handleLeaveStateEcgSync]");

        destoryTimerEcgSyncTimeout();

        if (null != mEcgAnalysisHandler) {
            mEcgAnalysisHandler.stopAnalysisForSync();
        }
    }

    /**
     * Stops periodic saving; the measurement itself stays in memory.
     */
    private void handleLeaveStateEcgOnly() {
        Log.i(TAG, "[handleLeaveStateEcgOnly]");
        destoryTimerSaveRealEcg();
    }

    private void handleLeaveStateReconnecting() {
        Log.i(TAG, "[handleLeaveStateReconnecting]");
        destoryTimerReconnectTimeout();
    }

    /**
     * Arriving from RECONNECTING means the reconnect timer ran out or a clean-up forced the move,
     * so the kept measurement is stopped and saved. Arriving from READY, there is nothing to stop.
     */
    private void handleEnterStateDisconnect() {
        Log.i(TAG, "[handleEnterStateDisconnect] cur " + curState() + " pre " + preState());
        if (isPreState(EcgRealtimeState.RECONNECTING)) {
            ecgStop();
        }
    }


    /**
     * Reaching READY from a measuring state, through lead off or the sync timeout, ends the
     * measurement.
     */
    private void handleEnterStateReady() {
        Log.i(TAG, "[handleEnterStateReady] cur " + curState() + " pre " + preState());
        if (isPreState(EcgRealtimeState.ECG_ONLY)) {
            ecgStop();
        } else if (isPreState(EcgRealtimeState.ECG_SYNC)) {
            ecgStop();
        }
    }

    /**
     * Only arriving from READY starts a new measurement; arriving from RECONNECTING or ECG_SYNC
     * continues the current one. Each entry restarts the save timer and resets its reference time.
     */
    private void handleEnterStateEcgOnly() {
        Log.i(TAG, "[handleEnterStateEcgOnly] cur " + curState() + " pre " + preState());
        if (isPreState(EcgRealtimeState.READY)) {
            ecgStart();
        }
        createTimerSaveRealEcg();
    }

    /**
     * The timeout makes a sync that never ends fall back to READY, which ends the measurement.
     */
    private void handleEnterStateEcgSync() {
        Log.i(TAG, "[handleEnterStateEcgSync] cur " + curState() + " pre" + preState());
        createTimerEcgSyncTimeout();
        if (null != mEcgAnalysisHandler) {
            mEcgAnalysisHandler.startAnalysisForSync(mCurEcgRealtimeCfg);
        }
    }

    /**
     * Turning off the fill makes the first serial gap after the reconnect a recorded loss without
     * zero padding.
     */
    private void handleEnterStateReconnecting() {
        Log.i(TAG, "[handleEnterStateReconnecting] cur " + curState() + " pre" + preState());
        RealData real = mCurRealData;
        SyncData sync = mCurSyncData;
        if (null != real) {
            real.setIsNeedFillLossPacket(false);
        }
        // A disconnect in the middle of a sync closes the live packets gathered so far into a
        // segment, so they pair with the replayed data of the same segment index.
        if (isPreState(EcgRealtimeState.ECG_SYNC)) {
            if (null != sync) {
                sync.addRealEcgSeg(sync.curRealEcg());
                sync.clearRealEcg();
                sync.addRealSportSeg(sync.curRealSport());
                sync.clearRealSport();
            }
        }

        createTimerReconnectTimeout();
    }

    /**
     * Accepted only with a sample rate of at least 100 and a positive sport rate; otherwise the
     * previous values stay. The rates are read where used, so a running analysis keeps the rate it
     * started with.
     */
    private void handleCtrlHandshake(byte[] data) {
        LDDeviceEcgCmd.LLCmdCtrl.Handshake handshake = new LDDeviceEcgCmd.LLCmdCtrl.Handshake(data);
        Log.i(TAG, "[handleCtrlHandshake] recv handshake sample_rate=" + handshake.sample_rate + " sport_rate=" + handshake.sport_rate);
        if (handshake.sample_rate >= 100 && handshake.sport_rate > 0) {
            mCurEcgRealtimeCfg.setEcgRate(handshake.sample_rate);
            mCurEcgRealtimeCfg.setSportRate(handshake.sport_rate);
        }
    }

    /**
     * Each handled combination is acknowledged with a notify-lead command, and other combinations
     * get no reply. Lead on in READY, when not measuring, starts a measurement with the lead
     * direction reset to 1. Lead off while measuring moves to READY, which stops the measurement.
     */
    private void handleCtrlNotifyLead(byte[] data) {
        LDDeviceEcgCmd.LLCmdCtrl.NotifyLead notifyLead = new LDDeviceEcgCmd.LLCmdCtrl.NotifyLead(data);
        boolean isEcgStart = isEcgStart();
        Log.i(TAG, "[handleCtrlNotifyLead] recv lead " + notifyLead.lead_status + " lead direction " + (notifyLead.isLeadDirectionNormal() ? 1 : -1)
                + " cur " + curState() + " pre " + preState() + " isEcgStart " + isEcgStart);
        if (notifyLead.isLeadOn() && isCurState(EcgRealtimeState.READY) && !isEcgStart) {
            mCurEcgRealtimeCfg.setLeadDirection(1);
            enterState(EcgRealtimeState.ECG_ONLY);
            mDeviceEcg.sendCtrlCmd(LDDeviceEcgCmd.createCtrlNotifyLead());
        } else if (notifyLead.isLeadOff() && (isCurState(EcgRealtimeState.ECG_ONLY) || isCurState(EcgRealtimeState.ECG_SYNC))) {
            enterState(EcgRealtimeState.READY);
            mDeviceEcg.sendCtrlCmd(LDDeviceEcgCmd.createCtrlNotifyLead());
        } else if (notifyLead.isLeadOn() && isCurState(EcgRealtimeState.ECG_ONLY)) {
            mDeviceEcg.sendCtrlCmd(LDDeviceEcgCmd.createCtrlNotifyLead());
        } else if (notifyLead.isLeadOff() && isCurState(EcgRealtimeState.READY)) {
            mDeviceEcg.sendCtrlCmd(LDDeviceEcgCmd.createCtrlNotifyLead());
        }
    }

    private void handleDataRealtimePaceData(byte[] data) {
        LDDeviceEcgCmd.LLCmdData.RealPaceData paceData = new LDDeviceEcgCmd.LLCmdData.RealPaceData(data);
        Log.d(TAG, "[handleDataRealtimePaceData] recv pace data " + (int) paceData.pace_time);
        if (null != mEcgRealtimeAnalysis) {
            mEcgRealtimeAnalysis.addPace(paceData.pace_time);
        }
    }

    /**
     * In ECG_ONLY the packet is checked for a serial gap, stored, shown and queued for both
     * analyses. In ECG_SYNC it is only buffered and previewed, and other states ignore it.
     */
    private void handleDataRealtimeEcgData(byte[] data) {
        LDDeviceEcgCmd.LLCmdData.RealEcgData realEcgData = new LDDeviceEcgCmd.LLCmdData.RealEcgData(data);

        if (isCurState(EcgRealtimeState.ECG_ONLY)) {
            if (null != mCurRealData) {
                byte id = mCurRealData.ecgPacketSerialNum();
                if (mCurRealData.isFirstEcgPacket()) {
                    mCurRealData.setIsFirstEcgPacket(false);
                } else {
                    // Byte arithmetic wraps, so after 127 the expected id is -128.
                    final byte nextId = (byte) (id + 1);
                    if (nextId != realEcgData.serial_number) {
                        // The gap size is the serial distance modulo 256. With a last id of 10 and
                        // a received id of 13, the expected id is 11, so packets 11 and 12 are lost
                        // and 2 * 15 = 30 zero bytes are written as fill.
                        int lossNum = (realEcgData.serial_number - nextId) & 0xFF;
                        // 15 bytes of ecg data per packet
                        int bytesFill = 15 * lossNum;
                        if (mCurRealData.isNeedFillLossPacket()) {
                            byte[] b = new byte[bytesFill];
                            mCurRealData.writeEcg(b);
                            // Counts are taken from the filled bytes, so sample positions after
                            // the gap stay aligned with time.
                            mCurRealData.setEcgItemDataNum(mCurRealData.ecgItemDataNum() + LLModelEcgItem.dataNumWithEcgOrigin(b));
                            mCurRealData.setDataItemDataNum(mCurRealData.dataItemDataNum() + LLModelEcgItem.dataNumWithEcgOrigin(b));
                            Log.i(TAG, "[handleDataRealtimeEcgData] fill " + lossNum + " packets for loss");
                            if (mLdDeviceDataManagerCallback != null) {
                                short[] ecgData = LLModelEcgItem.parseEcgOriginToShortArray(b, mCurEcgRealtimeCfg.leadDirection());
                                mLdDeviceDataManagerCallback.didRecvRealEcg(ecgData);
                            }
                            if (null != mEcgAnalysisHandler) {
                                double[] ecgDatas = LLModelEcgItem.parseEcgOriginToMv(b, mCurEcgRealtimeCfg.coefficientToMv(), mCurEcgRealtimeCfg.leadDirection());
                                mEcgAnalysisHandler.analyseRealHr(ecgDatas);
                                // The fill goes through the same display and analysis path, with a
                                // single zero as its sport value.
                                mEcgAnalysisHandler.analyseRealLongTerm(ecgDatas, new int[1]);
                            }
                        } else {
                            // Skipping one fill re-arms filling for later gaps.
                            mCurRealData.setIsNeedFillLossPacket(true);
                        }
                        // Recorded after any fill, so the index marks where real data resumes.
                        mCurRealData.addEcgItemLossPacketIndex(mCurRealData.ecgItemDataNum());
                        mCurRealData.addDataItemLossPacketIndex(mCurRealData.dataItemDataNum());

                        Log.i(TAG, "[handleDataRealtimeEcgData] loss ecg packet in " + mCurRealData.ecgItemDataNum() + ", loss packet num " + lossNum);
                    }
                }
                mCurRealData.setEcgPacketSerialNum(realEcgData.serial_number);
                mCurRealData.writeEcg(realEcgData.data);
                mCurRealData.setEcgItemDataNum(mCurRealData.ecgItemDataNum() + LLModelEcgItem.dataNumWithEcgOrigin(realEcgData.data));
                mCurRealData.setDataItemDataNum(mCurRealData.dataItemDataNum() + LLModelEcgItem.dataNumWithEcgOrigin(realEcgData.data));
            }

            if (mLdDeviceDataManagerCallback != null) {
                short[] ecgData = LLModelEcgItem.parseEcgOriginToShortArray(realEcgData.data, mCurEcgRealtimeCfg.leadDirection());
                mLdDeviceDataManagerCallback.didRecvRealEcg(ecgData);
            }

            if (null != mEcgAnalysisHandler) {
                double[] ecgDatas = LLModelEcgItem.parseEcgOriginToMv(realEcgData.data, mCurEcgRealtimeCfg.coefficientToMv(), mCurEcgRealtimeCfg.leadDirection());
                mEcgAnalysisHandler.analyseRealHr(ecgDatas);
                // All sport values received since the previous ECG packet go with this chunk, or a
                // single 0 when none arrived.
                int[] sport = {0};
                synchronized (mCurRealData.mSportIntensities) {
                    if (mCurRealData.mSportIntensities.size() > 0) {
                        sport = new int[mCurRealData.mSportIntensities.size()];
                        for (int i = 0; i < mCurRealData.mSportIntensities.size(); ++i) {
                            sport[i] = mCurRealData.mSportIntensities.get(i);
                        }
                        mCurRealData.mSportIntensities.clear();
                    }
                }

                mEcgAnalysisHandler.analyseRealLongTerm(ecgDatas, sport);
            }
        } else if (isCurState(EcgRealtimeState.ECG_SYNC)) {
            // Live packets during a sync are buffered for the merge at sync end rather than
            // written to the measurement now.
            if (null != mCurSyncData) {
                mCurSyncData.addRealEcg(realEcgData);
            }

            if (mLdDeviceDataManagerCallback != null) {
                short[] ecgData = LLModelEcgItem.parseEcgOriginToShortArray(realEcgData.data, mCurEcgRealtimeCfg.leadDirection());
                mLdDeviceDataManagerCallback.didRecvSyncRealEcgForDisplay(ecgData);
            }

            if (null != mEcgAnalysisHandler) {
                double[] ecgDatas = LLModelEcgItem.parseEcgOriginToMv(realEcgData.data, mCurEcgRealtimeCfg.coefficientToMv(), mCurEcgRealtimeCfg.leadDirection());
                mEcgAnalysisHandler.analyseSyncRealHr(ecgDatas);
            }
        }
    }

    /**
     * Replayed sport values are only buffered here; they reach the measurement at sync end.
     */
    private void handleDataRealtimeSyncSportAnalysis(byte[] data) {
        LDDeviceEcgCmd.LLCmdData.RealSyncSportAnalysis sportAnalysis = new LDDeviceEcgCmd.LLCmdData.RealSyncSportAnalysis(data);
        Log.d(TAG, "[handleDataRealtimeSyncEcg] recv sync sport id " + (int) sportAnalysis.serial_number);
        if (isCurState(EcgRealtimeState.ECG_SYNC)) {
            if (null != mCurSyncData) {
                mCurSyncData.addSyncSport(sportAnalysis);
            }
        }
    }

    /**
     * In ECG_ONLY the byte goes to the segment buffer, the zone analysis buffer and the sport
     * report. In ECG_SYNC it is buffered for the merge and only shown.
     */
    private void handleDataRealtimeSportAnalysis(byte[] data) {
        LDDeviceEcgCmd.LLCmdData.RealSportAnalysis sportAnalysis = new LDDeviceEcgCmd.LLCmdData.RealSportAnalysis(data);
        Log.d(TAG, "[handleDataRealtimeSportAnalysis] data_acc_pro " + (int) sportAnalysis.data_acc_pro + ", serial_number " + (int) sportAnalysis.serial_number + ", cur " + curState());
        byte[] b = {sportAnalysis.data_acc_pro};
        if (isCurState(EcgRealtimeState.ECG_ONLY)) {
            if (null != mCurRealData) {
                mCurRealData.writeSport(b);
            }
            if (null != mMAFAnalysis) {
                mMAFAnalysis.writeSport(b);
            }
            if (null != mSportReport) {
                mSportReport.addSi((int) sportAnalysis.data_acc_pro);
            }

            if (mLdDeviceDataManagerCallback != null) {
                LLRealSportData sport = new LLRealSportData();
                sport.sportIntensity = sportAnalysis.data_acc_pro;
                mLdDeviceDataManagerCallback.didRecvRealSportData(sport);
            }
        } else if (isCurState(EcgRealtimeState.ECG_SYNC)) {
            if (null != mCurSyncData) {
                mCurSyncData.addRealSport(sportAnalysis);
            }

            if (mLdDeviceDataManagerCallback != null) {
                LLRealSportData sport = new LLRealSportData();
                sport.sportIntensity = sportAnalysis.data_acc_pro;
                mLdDeviceDataManagerCallback.didRecvSyncRealSportDataForDisplay(sport);
            }
        }
    }

    /**
     * Only ECG_ONLY reached directly from RECONNECTING may start a sync. The reply is true
     * whenever the machine is in ECG_SYNC, including on a repeated begin.
     */
    private void handleDataRealtimeSyncBegin(byte[] data) {
        Log.i(TAG, "[handleDataRealtimeSyncBegin] cur " + curState() + " pre " + preState());
        if (isCurState(EcgRealtimeState.ECG_ONLY) && isPreState(EcgRealtimeState.RECONNECTING)) {
            enterState(EcgRealtimeState.ECG_SYNC);
        }

        if (isCurState(EcgRealtimeState.ECG_SYNC)) {
            mDeviceEcg.sendDataCmd(LDDeviceEcgCmd.createDataRealTimeEcgSyncBeginResponse(true));
            Log.i(TAG, "[handleDataRealtimeSyncBegin] send sync begin response true");
        } else {
            mDeviceEcg.sendDataCmd(LDDeviceEcgCmd.createDataRealTimeEcgSyncBeginResponse(false));
            Log.i(TAG, "[handleDataRealtimeSyncBegin] send sync begin response false");
        }
    }

    private void handleDataRealtimeSyncEcg(byte[] data) {
        LDDeviceEcgCmd.LLCmdData.RealSyncEcg syncEcg = new LDDeviceEcgCmd.LLCmdData.RealSyncEcg(data);
        Log.d(TAG, "[handleDataRealtimeSyncEcg] recv sync ecg id " + (int) syncEcg.serial_number);
        if (isCurState(EcgRealtimeState.ECG_SYNC)) {
            if (null != mCurSyncData) {
                mCurSyncData.addSyncEcg(syncEcg);
            }
        }
    }

    /**
     * Outside ECG_SYNC only the response is sent. In ECG_SYNC, the open lists become the last
     * segments, and segments are merged index by index, replayed part first, into the measurement.
     * The merged ECG is analysed as one chunk, a fresh SyncData replaces the used one, and the
     * machine returns to ECG_ONLY.
     */
    private void handleDataRealtimeSyncEnd(byte[] data) {
        Log.i(TAG, "[handleDataRealtimeSyncEnd] cur " + curState() + " pre " + preState());
        if (isCurState(EcgRealtimeState.ECG_SYNC)) {
            if (null != mCurSyncData) {
                if (mCurSyncData.curSyncEcg().size() > 0) {
                    mCurSyncData.addSyncEcgSeg(mCurSyncData.curSyncEcg());
                    mCurSyncData.clearSyncEcg();
                }
                if (mCurSyncData.curRealEcg().size() > 0) {
                    mCurSyncData.addRealEcgSeg(mCurSyncData.curRealEcg());
                    mCurSyncData.clearRealEcg();
                }
                if (mCurSyncData.curSyncSport().size() > 0) {
                    mCurSyncData.addSyncSportSeg(mCurSyncData.curSyncSport());
                    mCurSyncData.clearSyncSport();
                }
                if (mCurSyncData.curRealSport().size() > 0) {
                    mCurSyncData.addRealSportSeg(mCurSyncData.curRealSport());
                    mCurSyncData.clearRealSport();
                }

                final byte[] si_sport = new byte[1];
                List<LLRealSportData> list_total_si = new ArrayList<>();
                // The i-th replayed sport segment is followed by the i-th live one when that
                // exists. Every value goes to the same three places as a live sport byte, and the
                // full list is reported once.
                for (int iSeg = 0; iSeg < mCurSyncData.curSyncSportSegs().size(); ++iSeg) {
                    List<LDDeviceEcgCmd.LLCmdData.RealSyncSportAnalysis> realSyncSportSeg = mCurSyncData.curSyncSportSegs().get(iSeg);
                    for (int m = 0; m < realSyncSportSeg.size(); m++) {
                        LDDeviceEcgCmd.LLCmdData.RealSyncSportAnalysis curRealSyncSportSeg = realSyncSportSeg.get(m);
                        si_sport[0] = curRealSyncSportSeg.data_acc_pro;
                        if (null != mCurRealData) {
                            mCurRealData.writeSport(si_sport);
                        }
                        if (null != mMAFAnalysis) {
                            mMAFAnalysis.writeSport(si_sport);
                        }
                        if (null != mSportReport) {
                            mSportReport.addSi((int) curRealSyncSportSeg.data_acc_pro);
                        }
                        LLRealSportData realSport = new LLRealSportData();
                        realSport.sportIntensity = curRealSyncSportSeg.data_acc_pro;
                        list_total_si.add(realSport);
                    }
                    if (mCurSyncData.curRealSportSegs().size() > iSeg) {
                        List<LDDeviceEcgCmd.LLCmdData.RealSportAnalysis> realSportSeg = mCurSyncData.curRealSportSegs().get(iSeg);
                        for (int m = 0; m < realSportSeg.size(); m++) {
                            LDDeviceEcgCmd.LLCmdData.RealSportAnalysis curRealSportSeg = realSportSeg.get(m);
                            si_sport[0] = curRealSportSeg.data_acc_pro;
                            if (null != mCurRealData) {
                                mCurRealData.writeSport(si_sport);
                            }
                            if (null != mMAFAnalysis) {
                                mMAFAnalysis.writeSport(si_sport);
                            }
                            if (null != mSportReport) {
                                mSportReport.addSi((int) curRealSportSeg.data_acc_pro);
                            }
                            LLRealSportData realSport = new LLRealSportData();
                            realSport.sportIntensity = curRealSportSeg.data_acc_pro;
                            list_total_si.add(realSport);
                        }
                    }
                }
                LLRealSportData[] array_si = new LLRealSportData[list_total_si.size()];
                for (int m = 0; m < list_total_si.size(); m++) {
                    array_si[m] = list_total_si.get(m);
                }
                if (mLdDeviceDataManagerCallback != null) {
                    mLdDeviceDataManagerCallback.didRecvSyncTotalSportData(array_si);
                }

                ByteArrayOutputStream bas = new ByteArrayOutputStream();
                // ECG segments are paired the same way. Gaps are found by serial number across
                // both kinds and recorded, but not zero-filled.
                for (int iSeg = 0; iSeg < mCurSyncData.curSyncEcgSegs().size(); ++iSeg) {
                    List<LDDeviceEcgCmd.LLCmdData.RealSyncEcg> curSegRealSyncEcg = mCurSyncData.curSyncEcgSegs().get(iSeg);
                    for (int m = 0; m < curSegRealSyncEcg.size(); m++) {
                        LDDeviceEcgCmd.LLCmdData.RealSyncEcg curRealSyncEcg = curSegRealSyncEcg.get(m);
                        if ((byte) (mCurRealData.ecgPacketSerialNum() + 1) != curRealSyncEcg.serial_number) {
                            mCurRealData.addEcgItemLossPacketIndex(mCurRealData.ecgItemDataNum());
                            mCurRealData.addDataItemLossPacketIndex(mCurRealData.dataItemDataNum());

                            Log.i(TAG, "[handleDataRealtimeSyncEnd] sync loss sync ecg packet in " + mCurRealData.ecgItemDataNum());
                        }
                        writeStream(bas, curRealSyncEcg.data);
                        mCurRealData.setEcgPacketSerialNum(curRealSyncEcg.serial_number);
                        mCurRealData.setEcgItemDataNum(mCurRealData.ecgItemDataNum() + LLModelEcgItem.dataNumWithEcgOrigin(curRealSyncEcg.data));
                        mCurRealData.setDataItemDataNum(mCurRealData.dataItemDataNum() + LLModelEcgItem.dataNumWithEcgOrigin(curRealSyncEcg.data));
                    }

                    if (mCurSyncData.curRealEcgSegs().size() > iSeg) {
                        List<LDDeviceEcgCmd.LLCmdData.RealEcgData> realEcgDataSeg = mCurSyncData.curRealEcgSegs().get(iSeg);
                        for (int m = 0; m < realEcgDataSeg.size(); m++) {
                            LDDeviceEcgCmd.LLCmdData.RealEcgData curRealEcgData = realEcgDataSeg.get(m);
                            if ((byte) (mCurRealData.ecgPacketSerialNum() + 1) != curRealEcgData.serial_number) {
                                mCurRealData.addEcgItemLossPacketIndex(mCurRealData.ecgItemDataNum());
                                mCurRealData.addDataItemLossPacketIndex(mCurRealData.dataItemDataNum());
                                Log.i(TAG, "[handleDataRealtimeSyncEnd] sync loss real ecg packet in " + mCurRealData.ecgItemDataNum());
                            }
                            writeStream(bas, curRealEcgData.data);
                            mCurRealData.setEcgPacketSerialNum(curRealEcgData.serial_number);
                            mCurRealData.setEcgItemDataNum(mCurRealData.ecgItemDataNum() + LLModelEcgItem.dataNumWithEcgOrigin(curRealEcgData.data));
                            mCurRealData.setDataItemDataNum(mCurRealData.dataItemDataNum() + LLModelEcgItem.dataNumWithEcgOrigin(curRealEcgData.data));
                        }
                    }
                }

                // Written in one call under the buffer lock, after all counters have been
                // advanced.
                final byte[] totalBuf = bas.toByteArray();
                if (null != mCurRealData) {
                    mCurRealData.writeEcg(totalBuf);
                }

                if (mLdDeviceDataManagerCallback != null) {
                    short[] ecgData = LLModelEcgItem.parseEcgOriginToShortArray(totalBuf, mCurEcgRealtimeCfg.leadDirection());
                    mLdDeviceDataManagerCallback.didRecvSyncTotalEcg(ecgData);
                }

                if (null != mEcgAnalysisHandler) {
                    double[] ecgDatas = LLModelEcgItem.parseEcgOriginToMv(totalBuf, mCurEcgRealtimeCfg.coefficientToMv(), mCurEcgRealtimeCfg.leadDirection());
                    // The whole merged chunk goes through both analyses with a single zero sport
                    // value.
                    mEcgAnalysisHandler.analyseRealHr(ecgDatas);
                    int[] sport = {0};
                    mEcgAnalysisHandler.analyseRealLongTerm(ecgDatas, sport);
                }

                // The old segment lists go with the old instance, so the next sync starts empty.
                createSyncData();
            }

            // Leaving ECG_SYNC cancels its timeout and preview. Entering ECG_ONLY from ECG_SYNC
            // restarts the save timer without starting a new measurement.
            enterState(EcgRealtimeState.ECG_ONLY);
        }

        mDeviceEcg.sendDataCmd(LDDeviceEcgCmd.createDataRealTimeEcgSyncEndResponse());
    }

    /**
     * A new segment number closes the current lists only when both replayed ECG and replayed sport
     * are non-empty; otherwise the lists run on into the next segment. Every segment message is
     * acknowledged with its number, whatever the state.
     */
    private void handleDataRealtimeSyncSeg(byte[] data) {
        LDDeviceEcgCmd.LLCmdData.RealSyncSeg segData = new LDDeviceEcgCmd.LLCmdData.RealSyncSeg(data);
        Log.i(TAG, "[handleDataRealtimeSyncSeg] seg " + (int) segData.seg + " cur " + curState() + " pre " + preState());
        if (isCurState(EcgRealtimeState.ECG_SYNC)) {
            if (null != mCurSyncData) {
                if (mCurSyncData.curSyncSeg() != segData.seg) {
                    if( mCurSyncData.curSyncEcg().size() >0 && mCurSyncData.curSyncSport().size() >0 ){
                        mCurSyncData.addSyncEcgSeg(mCurSyncData.curSyncEcg());
                        mCurSyncData.clearSyncEcg();
                        mCurSyncData.addSyncSportSeg(mCurSyncData.curSyncSport());
                        mCurSyncData.clearSyncSport();
                    }
                }
                mCurSyncData.setCurSyncSeg(segData.seg);
            }
        }
        mDeviceEcg.sendDataCmd(LDDeviceEcgCmd.createDataRealTimeSyncSegResponse(segData.seg));
    }

    /**
     * Each destroy method cancels and nulls its timer, so calling it twice does nothing the second
     * time.
     */
    private void destoryTimerEcgSyncTimeout() {
        if (null != mTimerEcgSyncTimeout) {
            mTimerEcgSyncTimeout.cancel();
            mTimerEcgSyncTimeout = null;
        }
    }

    private void destoryTimerReconnectTimeout() {
        if (null != mTimerReconnectTimeout) {
            mTimerReconnectTimeout.cancel();
            mTimerReconnectTimeout = null;
        }
    }

    private void destoryTimerSaveRealEcg() {
        if (null != mTimerSaveRealEcg) {
            mTimerSaveRealEcg.cancel();
            mTimerSaveRealEcg = null;
        }
    }

    /**
     * Fires once on its own Timer thread after 300000 ms (5 minutes). It checks the state again
     * because the sync may have ended in the meantime.
     */
    private void createTimerEcgSyncTimeout() {
        destoryTimerEcgSyncTimeout();
        mTimerEcgSyncTimeout = new Timer();
        mTimerEcgSyncTimeout.schedule(new TimerTask() {
            @Override
            public void run() {
                if (isCurState(EcgRealtimeState.ECG_SYNC)) {
                    enterState(EcgRealtimeState.READY);
                }
            }
        }, 300000L);
    }

    /**
     * Same 5-minute pattern; reaching DISCONNECT this way stops and saves the kept measurement.
     */
    private void createTimerReconnectTimeout() {
        destoryTimerReconnectTimeout();
        mTimerReconnectTimeout = new Timer();
        mTimerReconnectTimeout.schedule(new TimerTask() {
            @Override
            public void run() {
                if (isCurState(EcgRealtimeState.RECONNECTING)) {
                    enterState(EcgRealtimeState.DISCONNECT);
                }
            }
        }, 300000L);
    }

    /**
     * Checks every 5 seconds, the first time after 5. A save runs when the hour of day differs
     * from the last save's, as in 09:58 then 10:00, or when 300000 ms have passed. The reference
     * time moves only when a save runs.
     */
    private void createTimerSaveRealEcg() {
        destoryTimerSaveRealEcg();
        mDateSaveRealEcg = new Date();
        mTimerSaveRealEcg = new Timer();
        mTimerSaveRealEcg.schedule(new TimerTask() {
            @Override
            public void run() {
                // save when the hour changes or at least 5 minutes have passed
                Date now = new Date();
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(now);
                final int hourNowRealtime = calendar.get(Calendar.HOUR_OF_DAY);
                calendar.setTime(mDateSaveRealEcg);
                final int hourPrevRealtime = calendar.get(Calendar.HOUR_OF_DAY);

                final long timeDuration = now.getTime() - mDateSaveRealEcg.getTime();
                if (hourNowRealtime != hourPrevRealtime || timeDuration >= 300000L) {
                    ecgSave();
                    mDateSaveRealEcg = now;
                }
            }
        }, 5000, 5000);
    }

    /**
     * Order matters. Old data is cleared first, then the sync buffers and raw data are built. The
     * summary reads the new data item, the zone analysis reads the sport rate, and the live
     * analysis instance is restarted. The started flag is set last, so nothing treats the
     * measurement as running while it is half built.
     */
    private void ecgStart() {
        if (isEcgStart()) {
            Log.i(TAG, "[ecgStart] ecg already started");
            return;
        }

        ecgClear();
        createSyncData();
        createRealData(mCtx, mCurEcgRealtimeCfg);
        createEcgSumup(mCurRealData.dataItem());
        createMAFAnalysis();
        createEcgRealtimeAnalysis();
        mEcgAnalysisHandler.startAnalysis(mCurEcgRealtimeCfg);
        createSportReport();
        mSportReport.setDateStart(new Date());

        if (mLdDeviceDataManagerCallback != null) {
            mLdDeviceDataManagerCallback.didRecvRealEcgStart(createRealEcgStartInfo(
                    mCurEcgRealtimeCfg.ecgRate(), mCurEcgRealtimeCfg.sportRate(), mCurEcgRealtimeCfg.coefficientToMv()));
            // The first-use time command is sent when the stored int under the connected device's
            // id is 0.
            if (0 == SPUtil.getInt(mCtx, LDDeviceDataManager.sharedInstance().curLoginUserConnectedDevice().deviceId)) {
                LDDeviceDataManager.sharedInstance().sendCtrlCmd(LDDeviceEcgCmd.createCtrlSetDeviceTimeOfFirstUse());
            }
            mLdDeviceDataManagerCallback.didRecvHrSumupDes("");
        }

        setEcgStart(true);
        Log.i(TAG, "[ecgStart] ecg started");
    }

    /**
     * The save runs on a new thread, so the calling BLE or timer thread is not held up by analysis
     * and database work. isEcgStart stays true until that thread ends, so ecgStart refuses to
     * begin a new measurement while the old one is still saving.
     */
    private void ecgStop() {
        if (!isEcgStart()) {
            Log.i(TAG, "[ecgStop] do not need stop when ecg not started");
            return;
        }
        if (!beginEcgStop()) {
            Log.i(TAG, "[ecgStop] ecg stop already running");
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ecgSave();
                } catch (Exception e) {
                    Log.w(TAG, "save ecg error");
                }
                notifyUploadData(mCurRealData.dataItem());

                LLViewDataHistoryEcgItem viewDataHistoryEcgItem = getViewDataHistoryEcgItem(mCurRealData.dataItem().dataItemId);
                // Null when nothing reached the database, for example a first segment under 30
                // seconds; the end callback then gets an item marked incomplete.
                if (null == viewDataHistoryEcgItem) {
                    viewDataHistoryEcgItem = new LLViewDataHistoryEcgItem();
                    viewDataHistoryEcgItem.isComplete = false;
                }
                if (mLdDeviceDataManagerCallback != null) {
                    mLdDeviceDataManagerCallback.didRecvRealEcgEnd(viewDataHistoryEcgItem);
                    mLdDeviceDataManagerCallback.didRecvHrSumupDes("");
                }

                // The objects are cleared before the flag drops, so a new ecgStart never meets a
                // half-cleared measurement.
                ecgClear();
                setEcgStart(false);
                Log.i(TAG, "[ecgStop]");
            }
        }).start();
    }

    /**
     * Returns null when either the data item or its result is missing from the database.
     */
    private LLViewDataHistoryEcgItem getViewDataHistoryEcgItem(String dataItemId) {
        LLModelDataItem dataItem = LLModelDataItem.getDataItem(mCtx, dataItemId);
        if (null == dataItem) {
            return null;
        }
        LLViewDataHistoryEcgItem viewDataHistoryEcgItem = new LLViewDataHistoryEcgItem();
        viewDataHistoryEcgItem.dataItemId = dataItem.dataItemId;
        viewDataHistoryEcgItem.historyEcgItemResult = new LLViewDataHistoryEcgItemResult();
        viewDataHistoryEcgItem.dateStart = new Date(dataItem.totalDateStart);
        viewDataHistoryEcgItem.dateEnd = new Date(dataItem.totalDateEnd);

        LLModelEcgResult ecgResult = LLModelEcgResult.getEcgResultForDataItem(mCtx, dataItem);
        if (null == ecgResult) {
            return null;
        }
        viewDataHistoryEcgItem.des = ecgResult.des;
        copyModelEcgResult2ViewDataHistoryEcgItem(ecgResult, viewDataHistoryEcgItem);

        return viewDataHistoryEcgItem;
    }

    private void copyModelEcgResult2ViewDataHistoryEcgItem(LLModelEcgResult ecgResult, LLViewDataHistoryEcgItem viewDataHistoryEcgItem) {
        viewDataHistoryEcgItem.des = ecgResult.des;
        viewDataHistoryEcgItem.historyEcgItemResult.hrMean = ecgResult.hrMean;
        viewDataHistoryEcgItem.historyEcgItemResult.hrMeanType = ecgResult.hrMeanType;
        viewDataHistoryEcgItem.historyEcgItemResult.breathMean = ecgResult.breathMean;
        viewDataHistoryEcgItem.historyEcgItemResult.breathMeanType = ecgResult.breathMeanType;

        viewDataHistoryEcgItem.historyEcgItemResult.isArrhythmiaFound = ecgResult.isArrhythmiaFound;
        viewDataHistoryEcgItem.historyEcgItemResult.pvcCount = ecgResult.pvcCount;
        viewDataHistoryEcgItem.historyEcgItemResult.pvcRatePerMin = ecgResult.pvcRatePerMin;
        viewDataHistoryEcgItem.historyEcgItemResult.pacCount = ecgResult.pacCount;
        viewDataHistoryEcgItem.historyEcgItemResult.pacRatePerMin = ecgResult.pacRatePerMin;
        viewDataHistoryEcgItem.historyEcgItemResult.pncCount = ecgResult.pncCount;
        viewDataHistoryEcgItem.historyEcgItemResult.pncRatePerMin = ecgResult.pncRatePerMin;
        viewDataHistoryEcgItem.historyEcgItemResult.arrhythmiaSumup = ecgResult.arrhythmiaSumup;

        viewDataHistoryEcgItem.historyEcgItemResult.isMyocardialIschemiaFound = ecgResult.isMyocardialIschemiaFound;
        viewDataHistoryEcgItem.historyEcgItemResult.stDownMinRatePerHour = ecgResult.stDownMinRatePerHour;
        viewDataHistoryEcgItem.historyEcgItemResult.stUpMinRatePerHour = ecgResult.stUpMinRatePerHour;
        viewDataHistoryEcgItem.historyEcgItemResult.myocardialIschemiaSumup = ecgResult.myocardialIschemiaSumup;

        viewDataHistoryEcgItem.historyEcgItemResult.alertLevel = ecgResult.alertLevel;

        viewDataHistoryEcgItem.historyEcgItemResult.highFreqArrhythmiaCount = ecgResult.highFreqArrhythmiaCount;
        viewDataHistoryEcgItem.historyEcgItemResult.highFreqArrhythmiaIndexStart = ecgResult.highFreqArrhythmiaIndexStart;
        viewDataHistoryEcgItem.historyEcgItemResult.highFreqArrhythmiaIndexEnd = ecgResult.highFreqArrhythmiaIndexEnd;
        viewDataHistoryEcgItem.historyEcgItemResult.tachycardiaSinusTime = ecgResult.tachycardiaSinusTime;
        viewDataHistoryEcgItem.historyEcgItemResult.tachycardiaVentricularTime = ecgResult.tachycardiaVentricularTime;
        viewDataHistoryEcgItem.historyEcgItemResult.tachycardiaSupraventricularTime = ecgResult.tachycardiaSupraventricularTime;
        viewDataHistoryEcgItem.historyEcgItemResult.bradycardiaSinusTime = ecgResult.bradycardiaSinusTime;
        viewDataHistoryEcgItem.historyEcgItemResult.atrialFlutterTime = ecgResult.atrialFlutterTime;
        viewDataHistoryEcgItem.historyEcgItemResult.atrialFibrillationTime = ecgResult.atrialFibrillationTime;
        viewDataHistoryEcgItem.historyEcgItemResult.ventricularFibrillationTime = ecgResult.ventricularFibrillationTime;
        viewDataHistoryEcgItem.historyEcgItemResult.stDownTime = ecgResult.stDownTime;
        viewDataHistoryEcgItem.historyEcgItemResult.stUpTime = ecgResult.stUpTime;
        viewDataHistoryEcgItem.historyEcgItemResult.heartScore = ecgResult.heartScore;
        viewDataHistoryEcgItem.historyEcgItemResult.maxHr = ecgResult.hrMaxHr;
        viewDataHistoryEcgItem.historyEcgItemResult.minHr = ecgResult.hrMinHr;

        // Results without a stored level get one by comparing the summary text with the resource
        // strings; if none match, the level stays unknown.
        if (viewDataHistoryEcgItem.historyEcgItemResult.alertLevel == LLModelEcgResult.ALERT_LEVEL_UNKNOW) {
            if (ecgResult.arrhythmiaSumup.equals(mCtx.getResources().getString(R.string.LLDeviceDataManager_Arrhythmia_Sumup_Accidental))) {
                viewDataHistoryEcgItem.historyEcgItemResult.alertLevel = LLViewDataHistoryEcgItemResult.ALERT_LEVEL_ACCIDENTAL;
            } else if (ecgResult.arrhythmiaSumup.equals(mCtx.getResources().getString(R.string.LLDeviceDataManager_Arrhythmia_Sumup_Frequent))) {
                viewDataHistoryEcgItem.historyEcgItemResult.alertLevel = LLViewDataHistoryEcgItemResult.ALERT_LEVEL_FREQUENT;
            } else if (ecgResult.arrhythmiaSumup.equals(mCtx.getResources().getString(R.string.LLDeviceDataManager_Arrhythmia_Sumup_Serious))) {
                viewDataHistoryEcgItem.historyEcgItemResult.alertLevel = LLViewDataHistoryEcgItemResult.ALERT_LEVEL_SERIOUS;
            }
        }

        viewDataHistoryEcgItem.historyEcgItemResult.prematureSinglePAC = ecgResult.prematureSinglePAC;
        viewDataHistoryEcgItem.historyEcgItemResult.prematureBigEminyPAC = ecgResult.prematureBigEminyPAC;
        viewDataHistoryEcgItem.historyEcgItemResult.prematurePairedPVC = ecgResult.prematurePairedPVC;
        viewDataHistoryEcgItem.historyEcgItemResult.prematurebigEminyPVC = ecgResult.prematurebigEminyPVC;
        viewDataHistoryEcgItem.historyEcgItemResult.prematuretTriadPAC = ecgResult.prematuretTriadPAC;
        viewDataHistoryEcgItem.historyEcgItemResult.prematureTotalPAC = ecgResult.prematureTotalPAC;
        viewDataHistoryEcgItem.historyEcgItemResult.prematureTotalSVT = ecgResult.prematureTotalSVT;
        viewDataHistoryEcgItem.historyEcgItemResult.prematurePairedPAC = ecgResult.prematurePairedPAC;
        viewDataHistoryEcgItem.historyEcgItemResult.prematureTotalPVC = ecgResult.prematureTotalPVC;
        viewDataHistoryEcgItem.historyEcgItemResult.prematureTriadPVC = ecgResult.prematureTriadPVC;
        viewDataHistoryEcgItem.historyEcgItemResult.prematureSinglePVC = ecgResult.prematureSinglePVC;
        viewDataHistoryEcgItem.historyEcgItemResult.prematureTotalVT = ecgResult.prematureTotalVT;
        viewDataHistoryEcgItem.historyEcgItemResult.snbTotalDuration = ecgResult.snbTotalDuration;
        viewDataHistoryEcgItem.historyEcgItemResult.snbMaxBeatCount = ecgResult.snbMaxBeatCount;
        viewDataHistoryEcgItem.historyEcgItemResult.snbIdx = ecgResult.snbIdx;
        viewDataHistoryEcgItem.historyEcgItemResult.snbMaxDuration = ecgResult.snbMaxDuration;
        viewDataHistoryEcgItem.historyEcgItemResult.sntTotalDuration = ecgResult.sntTotalDuration;
        viewDataHistoryEcgItem.historyEcgItemResult.sntMaxBeatCount = ecgResult.sntMaxBeatCount;
        viewDataHistoryEcgItem.historyEcgItemResult.sntIdx = ecgResult.sntIdx;
        viewDataHistoryEcgItem.historyEcgItemResult.sntMaxDuration = ecgResult.sntMaxDuration;
        viewDataHistoryEcgItem.historyEcgItemResult.hrvHighFrequencyPower = ecgResult.hrvHighFrequencyPower;
        viewDataHistoryEcgItem.historyEcgItemResult.hrvRmssd = ecgResult.hrvRmssd;
        viewDataHistoryEcgItem.historyEcgItemResult.hrvLowFrequencyPower = ecgResult.hrvLowFrequencyPower;
        viewDataHistoryEcgItem.historyEcgItemResult.hrvSdann = ecgResult.hrvSdann;
        viewDataHistoryEcgItem.historyEcgItemResult.hrvSdnn = ecgResult.hrvSdnn;
        viewDataHistoryEcgItem.historyEcgItemResult.hrvPnn50 = ecgResult.hrvPnn50;
        viewDataHistoryEcgItem.historyEcgItemResult.hrvSdnnIndex = ecgResult.hrvSdnnIndex;
        viewDataHistoryEcgItem.historyEcgItemResult.totalBeats = ecgResult.totalBeats;
        viewDataHistoryEcgItem.historyEcgItemResult.doctorResult = ecgResult.doctorResult;
        viewDataHistoryEcgItem.historyEcgItemResult.labels = ecgResult.labels;
        viewDataHistoryEcgItem.historyEcgItemResult.prematureN = ecgResult.N;
        viewDataHistoryEcgItem.historyEcgItemResult.prematureSN = ecgResult.SN;
        viewDataHistoryEcgItem.historyEcgItemResult.isUpload = ecgResult.isUpload;
    }

    /**
     * Creates the handler and starts its thread once for this object.
     */
    private void initEcgAnalysisHandler() {
        mEcgAnalysisHandler = new EcgAnalysisHandler();
        mEcgAnalysisHandler.init();
    }

    private void createMAFAnalysis() {
        mMAFAnalysis = new MAFAnalysis(mCurEcgRealtimeCfg.sportRate());
    }

    private void createHRRecoveryAnalysis(LLModelDataItem dataItem) {
        mHRRecoveryAnalysis = new HRRecoveryAnalysis(dataItem);
    }

    private void createSyncData() {
        mCurSyncData = new SyncData();
    }

    private void createRealData(Context context, EcgRealtimeConfig cfg) {
        mCurRealData = new RealData(context, cfg);
    }

    private void createEcgSumup(LLModelDataItem dataItem) {
        mCurEcgSumup = new EcgSumup(dataItem);
    }

    private void createEcgRealtimeAnalysis() {
        mEcgRealtimeAnalysis = new EcgRealtimeAnalysis();
    }

    private void createSportReport() {
        mSportReport = new SportReport();
    }

    private void clearEcgRealtimeAnalysis() {
        mEcgRealtimeAnalysis = null;
    }

    private void clearMAFAnalysis() {
        mMAFAnalysis = null;
    }

    private void clearHRRecoveryAnalysis() {
        mHRRecoveryAnalysis = null;
    }

    private void clearSyncData() {
        mCurSyncData = null;
    }

    private void clearRealData() {
        mCurRealData = null;
    }

    private void clearEcgSumup() {
        mCurEcgSumup = null;
    }

    // On the monitor the long-term analysis holds, so the state it reads is not cleared under it.
    private synchronized void ecgClear() {
        // Stopping the analysis first makes queued messages find no instance. Sync analysis,
        // timers and the state are left as they are.
        mEcgAnalysisHandler.stopAnalysis();
        clearEcgSumup();
        clearMAFAnalysis();
        clearEcgRealtimeAnalysis();
        clearSyncData();
        clearRealData();
        clearSportReport();
    }

    private void clearSportReport() {
        mSportReport = null;
    }

    /**
     * Saves the current segment and closes it. It stamps the end time, swaps out the buffers under
     * the buffer lock, analyses the segment as a whole and packs its beats. It then rebuilds the
     * summary from all saved segments and live results, and writes the upload record, database
     * rows and sport reports. Synchronized with ecgClear and the long-term analysis, so the
     * measurement objects stay in place during a save.
     */
    private synchronized void ecgSave() {
        RealData real = mCurRealData;
        EcgSumup sumup = mCurEcgSumup;
        if (null == real) {
            return;
        }
        if (null == sumup) {
            return;
        }

        double[] ecgData = null;
        LLModelDataItem dataItem = real.dataItem();
        LLModelEcgItem ecgItem = real.ecgItemSeg();
        LLModelEcgResult ecgResult = sumup.ecgResult();
        LLEcgResult ecgResultSeg = null;

        final long curTimestamp = (new Date()).getTime();
        // One timestamp ends the data item, the view data and the segment, so the three agree.
        dataItem.totalDateEnd = curTimestamp;
        sumup.viewData().dateEnd = new Date(curTimestamp);

        ecgItem.dateEnd = curTimestamp;

        boolean isSegKept = false;
        try {
            synchronized (mLockRealDataBuf) {
                //保存原始心电图
                ecgItem.ecgData = real.mEcgItemSegDataBuf.mEcgBuf.toByteArray();
                // The buffers are replaced in the same locked step, so packets arriving afterwards
                // go to the next segment.
                ecgItem.sportIntensityData = real.mEcgItemSegDataBuf.mSportBuf.toByteArray();
                real.createEcgItemSegDataBuf();
            }
            ecgResult.dateEnd = curTimestamp;

            int dataNum = LLModelEcgItem.dataNumWithEcgOrigin(ecgItem.ecgData);
            // At 250 Hz the first segment needs 7500 samples. A shorter one is not saved, and the
            // finally block still starts a new segment.
            if (real.isFirstEcgSeg()) {
                // the first segment is only saved when it holds at least 30 s of data
                if (dataNum < mCurEcgRealtimeCfg.ecgRate() * 30) {
                    Log.i(TAG, "we don't save data less than 30s");
                    return;
                }
                real.setIsFirstEcgSeg(false);
            }

            Log.i(TAG, "[ecgSave] saving data item " + real.dataItem().dataItemId + " ecg item " + real.ecgItemSeg().ecgItemId);
            ecgData = LLModelEcgItem.parseEcgOriginToMv(real.ecgItemSeg().ecgData, mCurEcgRealtimeCfg.coefficientToMv(), mCurEcgRealtimeCfg.leadDirection());
            ecgResultSeg = mEcgRealtimeAnalysis.analyseEcgInTotal(ecgData, mCurEcgRealtimeCfg.ecgRate());

            // The whole-segment result keeps its beats only; the arrhythmia and ST lists are
            // emptied.
            if (null != ecgResultSeg) {
                if (null != ecgResultSeg.arrhythmiaResultArrayList) {
                    ecgResultSeg.arrhythmiaResultArrayList.clear();
                }
                if (null != ecgResultSeg.stResultArrayList) {
                    ecgResultSeg.stResultArrayList.clear();
                }
            }

            ecgResultSeg.ecgDataNum = ecgData.length;

            int beatCount = ecgResultSeg.beatResultArrayList.size();
            Log.i(TAG, "[ecgSave] analyse beat count " + beatCount);
            // With fewer than 10 beats found, the analysis is run once more on the same samples.
            if (beatCount < 10) {
                ecgResultSeg = mEcgRealtimeAnalysis.analyseEcgInTotal(ecgData, mCurEcgRealtimeCfg.ecgRate());
                beatCount = ecgResultSeg.beatResultArrayList.size();
                Log.i(TAG, "[ecgSave] try again analyse beat count " + beatCount);
            }
            // Each beat takes two bytes in each RR array and four in the timestamp array, written
            // at offsets i × 2 and i × 4.
            byte[] rri = new byte[beatCount * 2];
            byte[] rriReal = new byte[beatCount * 2];
            byte[] rTimestamp = new byte[beatCount * 4];
            for (int i = 0; i < ecgResultSeg.beatResultArrayList.size(); ++i) {
                LLBeatResult beatResult = ecgResultSeg.beatResultArrayList.get(i);
                short rri_s = (short) beatResult.rriMeanIn5;
                MathUtils.short2bytes(rri_s, rri, i * 2, true);
                rri_s = (short) beatResult.rriRealTime;
                MathUtils.short2bytes(rri_s, rriReal, i * 2, true);
                MathUtils.int2bytes(beatResult.rTimestamp, rTimestamp, i * 4, true);
            }
            ecgItem.rriData = rri;
            ecgItem.rriRealData = rriReal;
            ecgItem.rTimestampData = rTimestamp;
            ecgResultSeg.arrhythmiaResultArrayList.clear();
            List<LLEcgRealTimeResult> realtimeResults = mEcgRealtimeAnalysis.ecgRealtimeResults();
            sumup.ecgSegResults().add(ecgResultSeg);
            LLModelEcgItem.copyEcgResult2EcgItem(ecgResultSeg, ecgItem, LLModelLogin.getCurLoginUserId(mCtx));
            // Rebuilds the stored result from every saved segment and every live result so far.
            LLModelEcgResult.getEcgResultSumup(mCtx, ecgResult, sumup.ecgSegResults(), realtimeResults, dataItem, mCurEcgRealtimeCfg.ecgRate());

            // 更新数据的上传状态
            LLModelDataUploadRecord record = new LLModelDataUploadRecord();
            // Marked as still measuring; notifyUploadData broadcasts the same record with
            // measuring false when the measurement ends.
            record.dataItemId = real.ecgItemSeg().dataItemId;
            record.userId = real.dataItem().userId;
            record.isUploaded = false;
            record.isMeasuring = true;
            LLModelDataUploadRecord.insertOrUpdate(mCtx, record);

            //保存sqlite数据库
            new LLDatabaseHelper(mCtx).saveRealTimeEcgData(real.ecgItemSeg(), real.dataItem(), real.dataItemInfo(), sumup.ecgResult(), mCtx);

            // Sport reports are written together with the segment.
            if (null != mSportReport) {
                mSportReport.saveSeg();
            }
            // The buffer logged here is the new one, holding only what arrived since the swap.
            Log.i(TAG, "[ecgSave] ecg buffer len " + real.mEcgItemSegDataBuf.mEcgBuf.toByteArray().length);
            //开始下一轮计数
            real.setEcgItemAlreadySaveDataNum(real.ecgItemAlreadySaveDataNum() + dataNum);
        } catch (Exception e) {
            // The segment's result is taken back and its bytes are restored, so the next save
            // retries them under the same segment id.
            Log.w(TAG, "save ecg error");
            sumup.ecgSegResults().remove(ecgResultSeg);
            isSegKept = restoreEcgItemSegData(real, ecgItem);
        } finally {
            // Runs on the 30 s return and after a completed save, so each such call ends the
            // current segment. A new ecg item id is made, the old item becomes the previous one,
            // and the per-segment sample count and loss indexes restart. A failed save keeps the
            // segment, with its data put back for the next save.
            if (!isSegKept) {
                real.createEcgItemSeg(dataItem, mCurEcgRealtimeCfg);
                real.setEcgItemDataNum(0);
                real.clearEcgItemLossPacketIndexes();
            }
        }
    }

    // Puts the bytes taken for a failed save back in front of any bytes received since.
    private boolean restoreEcgItemSegData(RealData real, LLModelEcgItem ecgItem) {
        // No taken bytes means the failure came before the swap, so the bytes are still in the
        // live buffer. Returning false lets the finally block start a new segment without losing
        // data.
        if (null == ecgItem.ecgData) {
            return false;
        }
        // The rebuilt buffer holds the taken bytes followed by the bytes written since; sport
        // bytes are rebuilt the same way.
        synchronized (mLockRealDataBuf) {
            byte[] ecgSince = real.mEcgItemSegDataBuf.mEcgBuf.toByteArray();
            byte[] sportSince = real.mEcgItemSegDataBuf.mSportBuf.toByteArray();
            real.createEcgItemSegDataBuf();
            writeStream(real.mEcgItemSegDataBuf.mEcgBuf, ecgItem.ecgData);
            writeStream(real.mEcgItemSegDataBuf.mEcgBuf, ecgSince);
            if (null != ecgItem.sportIntensityData) {
                writeStream(real.mEcgItemSegDataBuf.mSportBuf, ecgItem.sportIntensityData);
            }
            writeStream(real.mEcgItemSegDataBuf.mSportBuf, sportSince);
        }
        return true;
    }

    /**
     * Drops arrhythmias whose start or end lies within 3 seconds of any measurement-level loss
     * index. At 250 Hz the margin is 750 samples, so a loss at 10000 excludes 9250 to 10750.
     */
    private void removeRealtimeLongTermEcgResultForLossPackets(LLEcgRealTimeResult ecgRealTimeResult, RealData real) {
        ArrayList<LLEcgArrhythmiaResult> newList = new ArrayList<LLEcgArrhythmiaResult>();
        ArrayList<LLEcgArrhythmiaResult> resultList = ecgRealTimeResult.arrhythmiaResultArrayList;

        for (LLEcgArrhythmiaResult result : resultList) {
            boolean isLossPacket = false;
            int diff = (int) real.ecgItemSeg().ecgSampleRate;
            for (int index : real.dataItemLossPacketIndexes()) {
                int start = index - diff * 3;
                int end = index + diff * 3;
                if ((result.indexStart >= start && result.indexStart <= end)
                        || (result.indexEnd >= start && result.indexEnd <= end)) {
                    isLossPacket = true;
                    Log.i(TAG, "[removeRealtimeLongTermEcgResultForLossPackets] loss packet");
                    break;
                }
            }

            if (!isLossPacket) {
                newList.add(result);
            }
        }

        ecgRealTimeResult.arrhythmiaResultArrayList = newList;
    }

    /**
     * Applies the same 3-second rule to a whole-segment result, using the caller's list of loss
     * indexes.
     */
    private void removeEcgResultForLossPackets(LLEcgResult ecgResult, LLModelEcgItem ecgItem, ArrayList<Integer> lossPacketIndexes) {
        ArrayList<LLEcgArrhythmiaResult> newList = new ArrayList<LLEcgArrhythmiaResult>();
        ArrayList<LLEcgArrhythmiaResult> resultList = ecgResult.arrhythmiaResultArrayList;

        for (LLEcgArrhythmiaResult result : resultList) {
            boolean isLossPacket = false;
            for (int i : lossPacketIndexes) {
                int start = i - (int) (ecgItem.ecgSampleRate * 3.0);
                int end = i + (int) (ecgItem.ecgSampleRate * 3.0);
                if (result.indexStart >= start && result.indexStart <= end) {
                    isLossPacket = true;
                    break;
                }
                if (result.indexEnd >= start && result.indexEnd <= end) {
                    isLossPacket = true;
                    break;
                }
            }

            if (!isLossPacket) {
                newList.add(result);
            }
        }

        ecgResult.arrhythmiaResultArrayList = newList;
    }

    /**
     * LocalBroadcastManager delivers only to receivers inside this app process; the record travels
     * as a serializable extra.
     */
    private void notifyUploadData(final LLModelDataItem dataItem) {
        if (null == dataItem) {
            return;
        }
        LLModelDataUploadRecord record = new LLModelDataUploadRecord();
        record.dataItemId = dataItem.dataItemId;
        record.userId = dataItem.userId;
        record.isUploaded = false;
        record.isMeasuring = false;
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(mCtx);
        Intent intent = new Intent("cn.nortevex.ldlogic.broadcast.UploadRecord");
        intent.putExtra("cn.nortevex.ldlogic.serializable.LLModelDataUploadRecord", record);
        localBroadcastManager.sendBroadcast(intent);
    }


    /**
     * Packs the rates and coefficient the UI needs to scale the incoming samples.
     */
    private LLRealEcgStartInfo createRealEcgStartInfo(short ecgSampleRate, short sportIntensityRate, float ecgCoefficientToMv) {
        LLRealEcgStartInfo realEcgStartInfo = new LLRealEcgStartInfo();
        realEcgStartInfo.ecgSampleRate = ecgSampleRate;
        realEcgStartInfo.sportIntensityRate = sportIntensityRate;
        realEcgStartInfo.ecgCoefficientToMv = ecgCoefficientToMv;
        return realEcgStartInfo;
    }

    private EcgRealtimeState curState() {
        return mCurState;
    }

    private EcgRealtimeState preState() {
        return mPreState;
    }

    /**
     * Both start at DISCONNECT. mPreState lets enter hooks tell how a state was reached.
     */
    private EcgRealtimeState mCurState = EcgRealtimeState.DISCONNECT;
    private EcgRealtimeState mPreState = EcgRealtimeState.DISCONNECT;

    private EcgAnalysisHandler mEcgAnalysisHandler;

    /**
     * Guards the segment buffers, so writers and the save's swap never overlap.
     */
    private Object mLockRealDataBuf = new Object();

    /**
     * One config for the object's whole life, updated by the handshake.
     */
    private EcgRealtimeConfig mCurEcgRealtimeCfg = new EcgRealtimeConfig();

    /**
     * Time of the last periodic save, set when the save timer is created and after each save.
     */
    private Date mDateSaveRealEcg;
    /**
     * Each timer runs on its own thread and is cancelled when the state that created it is left.
     */
    private Timer mTimerEcgSyncTimeout;
    private Timer mTimerReconnectTimeout;
    private Timer mTimerSaveRealEcg;


}
