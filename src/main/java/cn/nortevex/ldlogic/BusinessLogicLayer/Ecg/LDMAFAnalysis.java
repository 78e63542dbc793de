/*
 * Turns each analysed heartbeat into a realtime heart-rate record and a zone-based alert decision.
 * Sport-intensity bytes pushed through writeSport build up in one buffer, which addBeat indexes by
 * the beat's timestamp. Each beat's mean RRI also joins a rolling queue whose newest 30 seconds
 * give a rate in beats per minute. That rate is checked against the user's zone bounds to pick a
 * summary string and, subject to per-zone cooldown timers, phone and device alert callbacks. A
 * callback must be set with setCallback before any result leaves the object.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.Ecg;

import android.content.Context;

import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.LLBeatResult;
import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataHrAera;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataRealtimeHr;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelHrAlertConfig;
import cn.nortevex.ldlogic.R;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LDMAFAnalysis
{
    /**
     * Receives all output of addBeat: the realtime record and a zone summary string for every
     * beat, plus phone or device alerts for the two upper zones.
     */
    public interface LDMAFAnalysisCallback {
        // info
        void didAnalysedMAFHr(LLViewDataRealtimeHr rtHr);

        // hr
        void didAnalysedHrSumupDes(String sumupDes);

        // alert
        void onHrAlertPhoneAnaerobic(LLModelHrAlertConfig config);
        void onHrAlertDeviceAnaerobic(LLModelHrAlertConfig config);
        void onHrAlertPhoneAerobicEnhance(LLModelHrAlertConfig config);
        void onHrAlertDeviceAerobicEnhance(LLModelHrAlertConfig config);
    }

    /**
     * Null until setCallback is called; every notify step in addBeat checks it, so beats handled
     * before then produce nothing outward.
     */
    private LDMAFAnalysisCallback mMAFAnalysisCallback;

    /**
     * Minimum seconds between two alerts for the same zone; both timers start at construction, so
     * the first alert of a zone can only come once its full period has passed.
     */
    private static final int HR_ALERT_PERIOD_AEROBIC_ENHANCE = 1 * 60; // 60 sec
    private static final int HR_ALERT_PERIOD_ANAEROBIC = 30;           // 30 sec

    /**
     * Multiplied by a beat's timestamp in seconds to find that beat's byte in mTotalSportBuf.
     */
    private short mSportRate;// 每秒几 byte
    private Context mCtx;

    /**
     * Grows with every writeSport call and is never trimmed, so a byte's position maps to elapsed
     * time at mSportRate bytes per second.
     */
    private ByteArrayOutputStream mTotalSportBuf = new ByteArrayOutputStream();
    /**
     * Holds the newest 300 mean RRIs at most; only the newest entries summing just past 30 seconds
     * feed the rate.
     */
    private List<Integer> mRriQueue = new ArrayList<>();                // RRI 队列
    /**
     * Reset to the time of the last alert actually sent for that zone, not to the last beat seen
     * in the zone.
     */
    private Date mDateAerobicEnhance = new Date();  // aerobic enhance 计时器
    private Date mDateAnaerobic = new Date();  // Anaerobic 计时器

    public LDMAFAnalysis(Context context, short sportRate){
        mCtx = context;
        mSportRate = sportRate;
    }

    public void addBeat(LLBeatResult beatResult){
        // Rt HR
        LLViewDataRealtimeHr hr = new LLViewDataRealtimeHr();
        hr.rri = (short)beatResult.rriMeanIn5;
        hr.hr = (short)beatResult.hrMeanIn5;
        hr.rTimestamp = beatResult.rTimestamp;

        // sport intensity level, from 0
        int sportIndex = (int)(mSportRate * (beatResult.rTimestamp / 1000.0));
        // Example: with mSportRate 2 and rTimestamp 3500 ms the index is 7; if only 5 bytes have
        // arrived it is clamped to 4, the newest byte. An empty buffer gives -1, which the next
        // check turns into intensity 0.
        if(sportIndex >= mTotalSportBuf.size())
            sportIndex = mTotalSportBuf.size() - 1;

        if(mTotalSportBuf.size() > 0 && sportIndex >= 0){
            hr.sportIntensity = mTotalSportBuf.toByteArray()[sportIndex];
        }else{
            hr.sportIntensity = 0;
        }

        if(null != mMAFAnalysisCallback){
            mMAFAnalysisCallback.didAnalysedMAFHr(hr);
        }

        // HR range alert
        // beat per min
        mRriQueue.add(beatResult.rriMeanIn5);
        // Removes from the front so the oldest RRIs go first.
        while(mRriQueue.size() > 300){
            mRriQueue.remove(0);
        }
        float sumBPM = 0;// 所有的 rri 累加
        int viewN = 0;
        // Walks from the newest RRI backwards and stops at the first one that pushes the sum past
        // 30000, which is still counted. Example: steady 500 ms intervals stop after 61 entries,
        // 30500 ms in all.
        for(int i = mRriQueue.size() - 1; i >= 0; i--){//计算最后几个rri的平均
            sumBPM += mRriQueue.get(i);
            viewN ++;
            if(sumBPM > 30 * 1000)// 累计超过 30 秒即停止
                break;
        }
        // Mean RRI turned into beats per minute: 60000 / (30500 / 61) = 120. viewN is at least 1
        // because a value was just queued; a zero mean gives positive infinity, which falls in the
        // top zone.
        float mafrate = 60 * 1000 / (sumBPM / viewN);
        LLModelHrAlertConfig config = LDUser.sharedInstance().getHrAlertConfig();

        // Seconds since the last alert of each zone, kept to millisecond precision.
        Date now = new Date();
        double audoioAerobicEnhanceLasted = 0.0;
        double audoioAnaerobicLasted = 0.0;
        if(null != mDateAerobicEnhance)
            audoioAerobicEnhanceLasted = (now.getTime() - mDateAerobicEnhance.getTime()) / 1000.0;
        if(null != mDateAnaerobic)
            audoioAnaerobicLasted = (now.getTime() - mDateAnaerobic.getTime()) / 1000.0;

        LLViewDataHrAera hrAera = LDUser.sharedInstance().getHrAreaValues();
        // Both bounds are inclusive for this zone; a rate above anaerobic is the top zone, and one
        // below aerobicEnhance gets the plain aerobic summary with no alert.
        if(mafrate >= hrAera.aerobicEnhance && mafrate <= hrAera.anaerobic){
            // Aerobic Enhance area
            if(audoioAerobicEnhanceLasted >= HR_ALERT_PERIOD_AEROBIC_ENHANCE) {
                // Phone and device alerts are checked on their own, so one beat can fire both; the
                // timer restarts only when a callback was there to take the alert.
                if (config.hrAlertEnablePhone) {
                    if ((config.phoneShakeAerobicEnhance || config.phoneSoundAerobicEnhance)) {
                        if (null != mMAFAnalysisCallback) {
                            mMAFAnalysisCallback.onHrAlertPhoneAerobicEnhance(config);
                            mDateAerobicEnhance = now;
                        }
                    }
                }

                if (config.hrAlertEnableDevice) {
                    if (null != mMAFAnalysisCallback) {
                        mMAFAnalysisCallback.onHrAlertDeviceAerobicEnhance(config);
                        mDateAerobicEnhance = now;
                    }
                }
            }

            // sumup
            if (null != mMAFAnalysisCallback) {
                mMAFAnalysisCallback.didAnalysedHrSumupDes(mCtx.getResources().getString(R.string.LLDeviceDataManager_Hr_Sumup_AEROBIC_ENHANCE));
            }
        }else if(mafrate > hrAera.anaerobic){
            // Anaerobic area
            if(audoioAnaerobicLasted >= HR_ALERT_PERIOD_ANAEROBIC) {
                // Same pattern as the zone above, but with the 30-second period and the anaerobic
                // callbacks.
                if (config.hrAlertEnablePhone) {
                    if ((config.phoneShakeAerobicEnhance || config.phoneSoundAerobicEnhance)) {
                        if (null != mMAFAnalysisCallback) {
                            mMAFAnalysisCallback.onHrAlertPhoneAnaerobic(config);
                            mDateAnaerobic = now;
                        }
                    }
                }

                if (config.hrAlertEnableDevice) {
                    if (null != mMAFAnalysisCallback) {
                        mMAFAnalysisCallback.onHrAlertDeviceAnaerobic(config);
                        mDateAnaerobic = now;
                    }
                }
            }

            // sumup
            if (null != mMAFAnalysisCallback) {
                mMAFAnalysisCallback.didAnalysedHrSumupDes(mCtx.getResources().getString(R.string.LLDeviceDataManager_Hr_Sumup_ANAEROBIC));
            }
        }else{
            // normal
            // sumup
            if (null != mMAFAnalysisCallback) {
                // No timer is read or reset here; only the summary goes out.
                mMAFAnalysisCallback.didAnalysedHrSumupDes(mCtx.getResources().getString(R.string.LLDeviceDataManager_Hr_Sumup_AEROBIC));
            }
        }
    }


    /**
     * Replacing the callback keeps the buffer, RRI queue and timers as they are.
     */
    public void setCallback(LDMAFAnalysisCallback callback){
        mMAFAnalysisCallback = callback;
    }

    /**
     * Appends the bytes after all earlier ones; any exception is caught and printed, so the caller
     * is never told of a failure.
     */
    public void writeSport(byte[] sportArray){
        try{
            if(null != mTotalSportBuf) {
                mTotalSportBuf.write(sportArray);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
