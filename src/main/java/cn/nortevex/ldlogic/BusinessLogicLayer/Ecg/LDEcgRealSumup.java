/*
 * Builds the running display summary of one real-time ECG recording. A view-data record and a
 * result model are created from the recording's data item. Each real-time analysis result passed
 * to addEcgRealtimeResult is stored, and the whole summary is then recomputed from every result so
 * far. That recomputation rewrites heart rate, breath rate, arrhythmia counts and rates, ST-change
 * minutes per hour and the description text in the view data, while segment results are only
 * collected and cleared here for callers to read.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.Ecg;

import android.content.Context;

import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.LLBeatResult;
import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.LLEcgArrhythmiaResult;
import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.LLEcgRealTimeResult;
import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.LLEcgResult;
import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.LLEcgStResult;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataHistoryEcgItem;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataHistoryEcgItemResult;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelDataItem;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgItemResultArrhythmia;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgItemResultSt;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgResult;
import cn.nortevex.ldlogic.R;
import cn.nortevex.ldlogic.Util.UtilString;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LDEcgRealSumup {

    /**
     * Supplies the ECG sample rate used to turn ST sample spans into minutes.
     */
    private final Context mCtx;
    private final LLModelDataItem mDataItem;
    private final LDEcgRealConfig mEcgCfg;

    private LLModelEcgResult mModelEcgResult;
    private LLViewDataHistoryEcgItem mViewData;

    private final ArrayList<LLEcgResult> mEcgSegResults = new ArrayList<LLEcgResult>();
    /**
     * Grows with every real-time result and is never trimmed here, so each add rescans the full
     * history.
     */
    private final List<LLEcgRealTimeResult> mEcgRealtimeResultList = new ArrayList<>();

    public LDEcgRealSumup(Context pCtx, LDEcgRealConfig pCfg, LLModelDataItem pDataItem) {
        mCtx = pCtx;
        mDataItem = pDataItem;
        mEcgCfg = pCfg;
        setViewData(createViewData(pCtx, pDataItem));
        setResult(createEcgResult(pDataItem));
    }

    private LLModelEcgResult createEcgResult(LLModelDataItem pDataItem) {
        LLModelEcgResult ecgResult = new LLModelEcgResult();

        ecgResult.dataItemId = pDataItem.dataItemId;
        ecgResult.resultId = UtilString.randomUUIDUpperCase();
        ecgResult.dateStart = pDataItem.totalDateStart;

        return ecgResult;
    }

    private LLViewDataHistoryEcgItem createViewData(Context pCtx, LLModelDataItem pDataItem) {
        LLViewDataHistoryEcgItem viewData = new LLViewDataHistoryEcgItem();

        viewData.dataItemId = pDataItem.dataItemId;
        viewData.dateStart = new Date(pDataItem.totalDateStart);
        viewData.des = pCtx.getResources().getString(R.string.LLDeviceDataManager_Normal_Des);

        return viewData;
    }

    private synchronized void setResult(LLModelEcgResult pEcgResult) {
        mModelEcgResult = pEcgResult;
    }

    private synchronized void setViewData(LLViewDataHistoryEcgItem pViewData) {
        mViewData = pViewData;
    }

    public void addEcgRealtimeResult(LLEcgRealTimeResult pEcgRealtimeResult) {

        List<LLEcgRealTimeResult> results;
        synchronized (this) {
            // The new result is kept even when the view data is missing; the copy lets the scan
            // below run outside the lock.
            mEcgRealtimeResultList.add(pEcgRealtimeResult);
            results = new ArrayList<>(mEcgRealtimeResultList);
        }

        float breathRealtimeSum = 0;
        float hrRealtimeSum = 0;
        int pvcRealtimeCount = 0;
        int pacRealtimeCount = 0;
        int pncRealtimeCount = 0;
        int beatCount = 0;

        LLViewDataHistoryEcgItem viewData = curViewData();

        if (null == viewData) {
            return;
        }

        long curTimestamp = new Date().getTime();
        double totalMinutes = (curTimestamp - mDataItem.totalDateStart) / (60.0d * 1000);
        // Elapsed whole units plus one, so the divisor is never zero and a partial unit counts as
        // a full one. Example: 90 seconds gives 1.5 minutes, so 2; right at the start it gives 1
        // minute and 1 hour.
        int totalMinutesInt = (int)totalMinutes + 1;
        double totalHours = (curTimestamp - mDataItem.totalDateStart) / (60.0d * 60 * 1000);
        int totalHoursInt = (int)totalHours + 1;

        boolean isArrhythmiaFound = false;
        float pvcRatePerMin;
        float pacRatePerMin;
        float pncRatePerMin;
        float pvcRatePerHour;
        float pacRatePerHour;
        float pncRatePerHour;

        boolean isMIFound = false;
        int stDownRatePerHour = 0;
        int stUpRatePerHour = 0;

        for (LLEcgRealTimeResult result : results) {
            // Each beat adds its real-time RR interval; after the loop the sum becomes a mean
            // heart rate.
            beatCount += result.beatResultArrayList.size();
            for (LLBeatResult beatResult : result.beatResultArrayList) {
                hrRealtimeSum += (float) beatResult.rriRealTime;
            }
            breathRealtimeSum += (float) result.breathResult.breathRealtime;

            // Any arrhythmia entry sets the found flag, but only PVC, PAC and PNC entries are
            // counted.
            for (LLEcgArrhythmiaResult arrhythmiaResult : result.arrhythmiaResultArrayList) {
                switch (arrhythmiaResult.arrhythmiaType) {
                    case LLEcgArrhythmiaResult.ARRHYTHMIA_TYPE_PVC:
                        pvcRealtimeCount++;
                        break;
                    case LLEcgArrhythmiaResult.ARRHYTHMIA_TYPE_PAC:
                        pacRealtimeCount++;
                        break;
                    case LLEcgArrhythmiaResult.ARRHYTHMIA_TYPE_PNC:
                        pncRealtimeCount++;
                        break;
                }

                isArrhythmiaFound = true;
            }

            // Despite their names, these sums hold ST durations in samples, converted to minutes
            // per hour further down. Any ST entry sets the found flag, including types that add no
            // duration.
            for (LLEcgStResult stResult : result.stResultArrayList) {
                switch (stResult.stType) {
                    case LLModelEcgItemResultSt.LLStTypeDown: {
                        stDownRatePerHour += (stResult.indexEnd - stResult.indexStart);
                    }
                    break;

                    case LLModelEcgItemResultSt.LLStTypeUp: {
                        stUpRatePerHour += (stResult.indexEnd - stResult.indexStart);
                    }
                    break;

                    default:
                        break;
                }

                isMIFound = true;
            }
        }

        // mean heart rate from the mean RR interval; 0 when no beats were seen
        if (beatCount > 0) {
            // Example: intervals of 800 and 1000 ms average 900 ms, giving 66.67 beats per minute,
            // stored as 66 after the cast.
            hrRealtimeSum = (float)(60.0d * 1000 / (double)(hrRealtimeSum / beatCount));
        } else {
            hrRealtimeSum = 0;
        }

        if (results.size() > 0) {
            // Averages the per-result breath values; results always holds at least the entry just
            // added.
            breathRealtimeSum /= results.size();
        }

        viewData.historyEcgItemResult.hrMean = (int) hrRealtimeSum;
        viewData.historyEcgItemResult.hrMeanType = 0;

        viewData.historyEcgItemResult.breathMean = (int) breathRealtimeSum;
        viewData.historyEcgItemResult.breathMeanType = 0;

        // Example: 5 PVCs after 90 seconds give 2.5 per minute over 2 minutes and 5.0 per hour
        // over 1 hour. The hourly rates feed only the arrhythmia summary text.
        pvcRatePerMin = pvcRealtimeCount / (float)totalMinutesInt;
        pacRatePerMin = pacRealtimeCount / (float)totalMinutesInt;
        pncRatePerMin = pncRealtimeCount / (float)totalMinutesInt;
        pvcRatePerHour = pvcRealtimeCount / (float)totalHoursInt;
        pacRatePerHour = pacRealtimeCount / (float)totalHoursInt;
        pncRatePerHour = pncRealtimeCount / (float)totalHoursInt;

        viewData.historyEcgItemResult.isArrhythmiaFound = isArrhythmiaFound;
        viewData.historyEcgItemResult.pvcCount = pvcRealtimeCount;
        viewData.historyEcgItemResult.pvcRatePerMin = pvcRatePerMin;
        viewData.historyEcgItemResult.pacCount = pacRealtimeCount;
        viewData.historyEcgItemResult.pacRatePerMin = pacRatePerMin;
        viewData.historyEcgItemResult.pncCount = pncRealtimeCount;
        viewData.historyEcgItemResult.pncRatePerMin = pncRatePerMin;

        if (isArrhythmiaFound) {
            viewData.historyEcgItemResult.arrhythmiaSumup = LLModelEcgItemResultArrhythmia.getArrhythmiaSumup(mCtx, beatCount, pvcRealtimeCount, pacRealtimeCount, pncRealtimeCount,
                    pvcRatePerMin, pacRatePerMin, pncRatePerMin,
                    pvcRatePerHour, pacRatePerHour, pncRatePerHour);
        } else {
            // An empty string, not null, marks that no arrhythmia was found.
            viewData.historyEcgItemResult.arrhythmiaSumup = "";
        }

        viewData.historyEcgItemResult.isMyocardialIschemiaFound = isMIFound;
        // Samples times milliseconds per sample, then divided by 60000 ms and the hour count.
        // Example: 250 Hz gives 4 ms, so 15000 samples over 1 hour are 1.0 minute per hour; 300 Hz
        // gives 3.33 ms.
        viewData.historyEcgItemResult.stDownMinRatePerHour = (float)((stDownRatePerHour * 1000.0 / mEcgCfg.ecgRate()) / (double)(60 * 1000) / (double)totalHoursInt);
        // Same samples-to-minutes conversion, applied to ST elevation.
        viewData.historyEcgItemResult.stUpMinRatePerHour = (float)((stUpRatePerHour * 1000.0 / mEcgCfg.ecgRate()) / (double)(60 * 1000) / (double)totalHoursInt);

        if (isMIFound) {
            viewData.historyEcgItemResult.myocardialIschemiaSumup = LLModelEcgItemResultSt.getMISumup(mCtx, viewData.historyEcgItemResult.stUpMinRatePerHour, viewData.historyEcgItemResult.stDownMinRatePerHour);
        } else {
            viewData.historyEcgItemResult.myocardialIschemiaSumup = "";
        }

        // The four branches cover every combination of the flags, and because the flags come from
        // all results so far, a finding stays in the text once it appears.
        if (isArrhythmiaFound && !isMIFound) {
            viewData.des = mCtx.getResources().getString(R.string.LLDeviceDataManager_Arrhythmia_Des);
        } else if (!isArrhythmiaFound && isMIFound) {
            viewData.des = mCtx.getResources().getString(R.string.LLDeviceDataManager_MI_Des);
        } else if (isArrhythmiaFound && isMIFound) {
            viewData.des = mCtx.getResources().getString(R.string.LLDeviceDataManager_Arrhythmia_MI_Des);
        } else if (!isArrhythmiaFound && !isMIFound) {
            viewData.des = mCtx.getResources().getString(R.string.LLDeviceDataManager_Normal_Des);
        }
    }

    public synchronized void addEcgSegResult(LLEcgResult pEcgResult) {
        mEcgSegResults.add(pEcgResult);
    }

    public synchronized void clearEcgSegResults() {
        mEcgSegResults.clear();
    }

    public synchronized LLModelEcgResult curEcgResult() {
        return mModelEcgResult;
    }

    /**
     * Returns the list itself, not a copy, so any iteration happens outside this object's lock
     * unless the caller takes it.
     */
    public synchronized ArrayList<LLEcgResult> curEcgSegResults() {
        return mEcgSegResults;
    }

    public synchronized LLViewDataHistoryEcgItem curViewData() {
        return mViewData;
    }
}
