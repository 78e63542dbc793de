package cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib;

/**
 * Breathing rate in breaths per minute. breathRealtime is the rate of the latest stretch; the
 * others cover a whole segment, their indexes being beat numbers.
 */
public class LLEcgBreathResult {
    public int breathRealtime;
    public int breathMean;
    public int breathMax;
    public int breathMaxIndex;
    public int breathMin;
    public int breathMinIndex;
}
