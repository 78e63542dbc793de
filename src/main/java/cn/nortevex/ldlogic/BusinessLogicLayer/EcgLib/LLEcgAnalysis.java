/*
 * Java front for the native ECG analysis engine, built around one native handle that init creates
 * from a sampling rate and destory releases. The whole-record, heart-recovery, energy and both
 * real-time analyses pass that handle along with their input, so init must come first and destory
 * last. The heart-rate area lookup passes no handle. Each method forwards its arguments directly
 * and returns whatever the native side builds.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib;

import android.util.Log;

import java.util.ArrayList;

public class LLEcgAnalysis {

    private static final String TAG = LLEcgAnalysis.class.getSimpleName();

    static {
        System.loadLibrary("LLEcgLib");
    }

    /**
     * Native analyzer handle; 0 means none has been created yet or it has been released.
     */
    private long mEcgAnalysis = 0;

    public void init(float samplingRate) {
        // The handle is replaced as is, so an earlier one is released only if destory ran before
        // this call.
        mEcgAnalysis = native_init(samplingRate);
        Log.i(TAG, "[init] mEcgAnalysis " + mEcgAnalysis);
    }

    public void destory() {
        Log.i(TAG, "[destory] mEcgAnalysis "+mEcgAnalysis);
        // The 0 check makes a second destory call do nothing and keeps a released handle from
        // reaching native code.
        if (mEcgAnalysis != 0) {
            native_destory(mEcgAnalysis);
            mEcgAnalysis = 0;
        }
    }

    /////////////////////////////////////////////////////////////////////////
    // 混合检测
    /////////////////////////////////////////////////////////////////////////

    public LLEcgResult analyseInTotal(double[] ecgOriginData) {
        return native_analyseInTotal(mEcgAnalysis, ecgOriginData);
    }

    public ArrayList<LLEcgHrRecuperabilityResult> analyseHeartRecuperability(int[] hbTimestamps, int[] hrValues, int[] hrTimestamps, int[] sportIntensityTimestamps) {
        return native_analyseHeartRecuperability(mEcgAnalysis, hbTimestamps, hrValues, hrTimestamps, sportIntensityTimestamps);
    }

    public LLEcgEnergyResult analyseEnergyReal(ArrayList<LLEcgModelSportIntensity> sportIntensities) {
        return native_analyseEnergyReal(mEcgAnalysis, sportIntensities);
    }

    public LLHrAreaValues getHrAreaValues(int hr, int maxHr) {
        // Passes no handle; the result depends only on hr and maxHr.
        return native_getHrAreaValues(hr, maxHr);
    }

    /////////////////////////////////////////////////////////////////////////
    // 实时缓冲区算法
    /////////////////////////////////////////////////////////////////////////


    public LLBeatResult[] analyseBeatRealTime(double[] ecgOriginData) {
        // Both real-time methods pass the same handle as the whole-record methods above.
        return native_analyseBeatRealTime(mEcgAnalysis, ecgOriginData);
    }

    public LLEcgRealTimeResult analyseLongTermMeasureRealTime(double[] ecgOriginData) {
        return native_analyseLongTermMeasureRealTime(mEcgAnalysis, ecgOriginData);
    }


    private native long native_init(float samplingRate);

    private native void native_destory(long mEcgAnalysis);

    private native LLEcgResult native_analyseInTotal(long mEcgAnalysis, double[] ecgOriginData);

    private native ArrayList<LLEcgHrRecuperabilityResult> native_analyseHeartRecuperability(long mEcgAnalysis, int[] hbTimestamps,
                                                          int[] hrValues, int[] hrTimestampStart, int[] sportIntensityTimestampStart);

    private native LLEcgEnergyResult native_analyseEnergyReal(long mEcgAnalysis, ArrayList<LLEcgModelSportIntensity> sportIntensities);

    private native LLHrAreaValues native_getHrAreaValues(int hr, int maxHr);

    private native LLBeatResult[] native_analyseBeatRealTime(long mEcgAnalysis, double[] ecgOriginData);

    private native LLEcgRealTimeResult native_analyseLongTermMeasureRealTime(long mEcgAnalysis, double[] ecgOriginData);

}
