/*
 * Reassembles a segmented history heart-rate transfer from a BLE device and saves each segment to
 * the database. The data listener dispatches on the first byte of each valid packet. A begin
 * command resets state and is confirmed. A seg command saves the previous segment and opens a new
 * buffer. Each data command appends up to 16 bytes, and an end command saves the last segment and
 * reports completion. mIsSyncing is set by the first new segment and cleared on end or on
 * disconnection. Results go to the callback given to setCallback_DeviceDataMgr, and both listeners
 * are handed to the caller through the two getters.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.Device;

import android.content.Context;
import android.util.Log;

import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleDevice;
import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleEventDeviceData;
import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleEventDeviceState;
import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleListenerDeviceData;
import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleListenerDeviceState;
import cn.nortevex.ldlogic.DataAccessLayer.Database.LLDatabaseHelper;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelDataItem;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelHrItem;
import cn.nortevex.ldlogic.Util.MathUtils;
import cn.nortevex.ldlogic.Util.UtilString;
import cn.nortevex.ldlogic.sdkapi.LDDeviceDataManagerCallback;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.LinkedList;
import java.util.List;

public class LDHrHistory {
    private static final String TAG = LDHrHistory.class.getSimpleName();

    private Context mCtx;

    /// 同步历史数据收发
    private LDDeviceEcgInterface mDeviceEcg;

    /**
     * init sets this to -1, which handleDataHistoryHrSeg reads as no open segment; the field is 0
     * until init first runs.
     */
    private short mCurSeg;// 当前seg序号, -1标识无
    private long mCurSegTimeBegin;// 当前seg开始时间
    /**
     * Expected byte count taken from the seg header; it caps each write in handleDataHistoryHrData
     * and is compared with the received size in saveCurSegData.
     */
    private int mCurHrSiDataTotalSize;// hr si数据的总长度

    /**
     * Holds the current segment's packed samples, two bytes per sample, in arrival order.
     */
    private ByteArrayOutputStream mCurHrSiDataStream;// hr si数据流，最终数据
    private boolean mIsFirstHrSi;// 是否是第一个si包
    /**
     * A byte, so incrementing it wraps from 127 to -128; the compare therefore matches a device
     * counter that wraps the same way.
     */
    private byte mHrSiSerialNum;// si包的序号

    private LDDeviceDataManagerCallback mLdDeviceDataManagerCallback;

    /**
     * On disconnection during a sync, reports code 1 and clears the flag; the bytes buffered for
     * the open segment are not saved.
     */
    private LDBleListenerDeviceState mLdBleListenerDeviceState = new LDBleListenerDeviceState() {
        @Override
        public void onEvent(LDBleEventDeviceState event) {
            if (event.is(LDBleDevice.LDBleDeviceState.DISCONNECTED)
                    ) {
                if (mIsSyncing) {
                    if (null != mLdDeviceDataManagerCallback) {
                        mLdDeviceDataManagerCallback.didRecvSyncHistoryHrEnd(1, "连接断开");
                    }
                    mIsSyncing = false;
                }
            }
        }
    };

    private LDBleListenerDeviceData mLdBleDeviceDataListener = new LDBleListenerDeviceData() {
        @Override
        public void onEvent(LDBleEventDeviceData event) {
            // Only packets on the data characteristic that pass checkCmd are dispatched, keyed on
            // byte 0; unknown command types are ignored.
            if (LDDeviceEcgCmd.isCharData(event.charUuid())
                    && LDDeviceEcgCmd.checkCmd(event.data())) {
                switch (event.data()[0]) {
                    case LDDeviceEcgCmd.LL_CMD_TYPE_DATA_HISTORY_HR_BEGIN:
                        handleDataHistoryHrBegin(event.data());
                        break;
                    case LDDeviceEcgCmd.LL_CMD_TYPE_DATA_HISTORY_HR_END:
                        handleDataHistoryHrEnd(event.data());
                        break;
                    case LDDeviceEcgCmd.LL_CMD_TYPE_DATA_HISTORY_HR_SEG:
                        handleDataHistoryHrSeg(event.data());
                        break;
                    case LDDeviceEcgCmd.LL_CMD_TYPE_DATA_HISTORY_HR_DATA:
                        handleDataHistoryHrData(event.data());
                        break;
                }
            }
        }
    };

    /**
     * Set only when a new segment opens, so an end with no segment reports success without saving
     * anything.
     */
    private boolean mIsSyncing = false;


    public LDHrHistory(Context context, LDDeviceEcgInterface deviceEcg) {
        mDeviceEcg = deviceEcg;
        mCtx = context;
    }

    /**
     * Resets the segment state and confirms to the device before notifying the callback; it does
     * not set mIsSyncing, and seg_num is only logged.
     */
    private void handleDataHistoryHrBegin(byte[] data) {
        LDDeviceEcgCmd.LLCmdData.HistoryHrDataBegin dataObj = new LDDeviceEcgCmd.LLCmdData.HistoryHrDataBegin(data);
        Log.i(TAG, "history hr begin, seg num " + dataObj.seg_num);

        init();
        mDeviceEcg.sendDataCmd(LDDeviceEcgCmd.createDataHistoryHrBeginConfirm());
        if (null != mLdDeviceDataManagerCallback) {
            mLdDeviceDataManagerCallback.didRecvSyncHistoryHrBegin();
        }
    }

    /**
     * Gap detection only logs and resyncs to the received number. For example, if the last number
     * was 5 and packet 7 arrives, the log fires and the counter becomes 7. The missing bytes are
     * not requested again, so the buffer simply lacks them.
     */
    private void handleDataHistoryHrData(byte[] data) {
        LDDeviceEcgCmd.LLCmdData.HistoryHrData dataObj = new LDDeviceEcgCmd.LLCmdData.HistoryHrData(data);
        Log.d(TAG, "serial_number " + dataObj.serial_number);
        if (mIsFirstHrSi) {
            mIsFirstHrSi = false;
            mHrSiSerialNum = dataObj.serial_number;
        } else {
            // 判断数据包是否有遗失
            if (++mHrSiSerialNum != dataObj.serial_number) {
                Log.d(TAG, "loss packet hr si data");
                mHrSiSerialNum = dataObj.serial_number;
            }
        }
        // Never lets the buffer exceed the declared size. For example, a total of 40 with 32
        // already received gives remain_len 8, so only 8 bytes are written; once the buffer is
        // full, nothing more is written.
        int remain_len = mCurHrSiDataTotalSize - mCurHrSiDataStream.size();
        // 每包最多16字节
        int write_len = remain_len >= 16 ? 16 : remain_len;
        // 向	mCurHrSiDataStream中写数据
        mCurHrSiDataStream.write(dataObj.data, 0, write_len);
    }

    private void handleDataHistoryHrEnd(byte[] data) {
        Log.i(TAG, "history hr end mIsSyncing=" + mIsSyncing);

        // The end is confirmed to the device whether or not a sync is in progress.
        mDeviceEcg.sendDataCmd(LDDeviceEcgCmd.createDataHistoryHrEndConfirm());
        if (!mIsSyncing) {
            if (null != mLdDeviceDataManagerCallback) {
                mLdDeviceDataManagerCallback.didRecvSyncHistoryHrEnd(0, "");
            }
            return;
        }
        // Saves the segment still open, because only the arrival of a new seg triggers saving of
        // the previous one.
        saveCurSegData();
        init();

        // 回调
        if (null != mLdDeviceDataManagerCallback) {
            mLdDeviceDataManagerCallback.didRecvSyncHistoryHrEnd(0, "");
        }
        // 复位
        mIsSyncing = false;
    }

    /**
     * A repeated seg number is only acknowledged again and keeps its buffered data. A new number
     * first saves the open segment, if there is one, then opens a fresh buffer sized from the
     * header.
     */
    private void handleDataHistoryHrSeg(byte[] data) {
        LDDeviceEcgCmd.LLCmdData.HistoryHrSeg dataObj = new LDDeviceEcgCmd.LLCmdData.HistoryHrSeg(data);
        if (mCurSeg == dataObj.seg) {
            // 相同的seg
            Log.i(TAG, "same history hr seg " + dataObj.seg + " date " + dataObj.time_begin);
            mDeviceEcg.sendDataCmd(LDDeviceEcgCmd.createDataHistoryHrSegResponse(dataObj.seg));
        } else {
            if (-1 != mCurSeg) {
                // 保存上一个seg的数据
                saveCurSegData();
            }
            Log.i(TAG, "new history hr seg " + dataObj.seg + " len " + dataObj.data_len_hr);
            mCurSeg = dataObj.seg;
            mCurSegTimeBegin = dataObj.time_begin;
            mCurHrSiDataTotalSize = dataObj.data_len_hr;
            mCurHrSiDataStream = new ByteArrayOutputStream();
            mIsFirstHrSi = true;
            mIsSyncing = true;
            mDeviceEcg.sendDataCmd(LDDeviceEcgCmd.createDataHistoryHrSegResponse(dataObj.seg));
        }
    }

    /**
     * Leaves mIsSyncing and mCurSegTimeBegin untouched; callers reset or overwrite those
     * separately.
     */
    private void init() {
        mCurSeg = -1;
        mCurHrSiDataTotalSize = 0;
        mCurHrSiDataStream = new ByteArrayOutputStream();
        mIsFirstHrSi = true;
    }

    /**
     * 将mCurHrSiDataStream解析成存库的数据
     */
    private void saveCurSegData() {
        // A size mismatch is only logged; whatever was received is still parsed and saved.
        if (mCurHrSiDataTotalSize != mCurHrSiDataStream.size()) {
            Log.w(TAG, "hr si data len wrong, want " + mCurHrSiDataTotalSize + ", cur recv " + mCurHrSiDataStream.size());
        }

        // 检查数量。
        int sum_hr_si = mCurHrSiDataStream.size() / 2;
        // Each sample is two bytes, so an odd trailing byte is ignored. For example, 58 bytes
        // gives 29 samples, which is under 30, so the segment is discarded.
        if (sum_hr_si < 30) {
            Log.i(TAG, "hr si num " + sum_hr_si + " < 30, return");
            return;
        }

        // 解析数据
        ByteBuffer bBuf = ByteBuffer.wrap(mCurHrSiDataStream.toByteArray());
        bBuf.order(ByteOrder.LITTLE_ENDIAN);// 外部数据

        long total_interval = 0;
        short sixteen_bit;
        short interval;
        byte si;
        byte[] interval_byte = new byte[2];
        byte[] si_byte = new byte[1];
        ByteArrayOutputStream rriStream = new ByteArrayOutputStream();
        ByteArrayOutputStream rriRealStream = new ByteArrayOutputStream();
        ByteArrayOutputStream siStream = new ByteArrayOutputStream();

        // 滤波数组
        final int orderNum = 5;
        List<Short> rriRealLs = new LinkedList<>();
        for (int i = 0; i < sum_hr_si; i++) {
            sixteen_bit = bBuf.getShort();
            // The low 12 bits are the interval (0 to 4095) and the high 4 bits are the si value.
            // For example, 0x23E8 gives interval 1000 and si 2. The mask after the shift removes
            // the sign extension of the short.
            interval = (short) (sixteen_bit & 0x0fff);
            si = (byte) (sixteen_bit >> 12 & 0x0f);
            // Zero intervals are skipped entirely, adding nothing to any stream or to the total.
            if (0 != interval) {
                // 补充：为了消除rri抖动
                MathUtils.short2bytes(interval, interval_byte, 0, true);
                si_byte[0] = si;
                try {
                    rriRealStream.write(interval_byte);
                    siStream.write(si_byte);
                } catch (Exception exp) {
                    exp.printStackTrace();
                }
                // The sum of the raw intervals is added to the millisecond start time to give the
                // end time.
                total_interval += interval;

                // 只保留最近的orderNum个值
                rriRealLs.add(interval);
                while (rriRealLs.size() > orderNum) {
                    rriRealLs.remove(0);
                }

                // 求平均值
                float rriSum = 0;
                for (Short s : rriRealLs) {
                    rriSum += s;
                }
                // The float mean is truncated to a short, so 800 and 801 give 800.
                short rriArg = (short) (rriSum / rriRealLs.size());
                MathUtils.short2bytes(rriArg, interval_byte, 0, true);
                try {
                    rriStream.write(interval_byte);
                } catch (Exception exp) {
                    exp.printStackTrace();
                }
            }
        }

        // 保存数据
        LLModelDataItem dataItem = new LLModelDataItem();
        dataItem.dataItemId = UtilString.randomUUIDUpperCase();
        dataItem.dataItemType = LLModelDataItem.DataItemType.LLMeasureDataTypeHr;
        // The segment start is in seconds and becomes milliseconds. For example, with
        // total_interval 60000 the end is start plus one minute.
        dataItem.totalDateStart = mCurSegTimeBegin * 1000;// 毫秒 10 ^ -3
        dataItem.totalDateEnd = dataItem.totalDateStart + total_interval;
        dataItem.userId = LDUser.sharedInstance().curLoginUserId();

        LLModelHrItem hrItem = new LLModelHrItem();
        hrItem.dataItemId = dataItem.dataItemId;
        hrItem.hrItemId = UtilString.randomUUIDUpperCase();
        hrItem.dateStart = dataItem.totalDateStart;
        hrItem.dateEnd = dataItem.totalDateEnd;
        hrItem.rriData = rriStream.toByteArray();
        hrItem.rriRealData = rriRealStream.toByteArray();
        hrItem.sportIntensityData = siStream.toByteArray();

        // A failed save is only logged; the segment's data is then lost.
        boolean ret = new LLDatabaseHelper(mCtx).saveHrData(hrItem, dataItem);
        if (!ret) {
            Log.w(TAG, "[saveCurSegData] save data failed");
        }
    }

    public LDBleListenerDeviceData ldBleDeviceDataListener() {
        return mLdBleDeviceDataListener;
    }

    public LDBleListenerDeviceState ldBleListenerDeviceState() {
        return mLdBleListenerDeviceState;
    }

    /**
     * The callback may stay null; every call site checks before use.
     */
    public void setCallback_DeviceDataMgr(LDDeviceDataManagerCallback l) {
        mLdDeviceDataManagerCallback = l;
    }
}
