/*
 * Loads the shared native library once when the class is first used, then hands each call's
 * respiration samples, timestamps, sampling rate and channel count unchanged to native code and
 * returns its result.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.Breath;

public class LLBreathTrainAnalysis {

    static {
        System.loadLibrary("LLEcgLib");
    }

    public LLBreathTrainAnalysis() {
    }

    public LLBreathTrainResult analyseBreathTrain(float[] respirationData, int[] timestamps, int samplingRate, int channels) {
        return native_analyseBreathTrain(respirationData, timestamps, samplingRate, channels);
    }

    private native LLBreathTrainResult native_analyseBreathTrain(float[] respirationData, int[] timestamps, int samplingRate, int channels);

}
