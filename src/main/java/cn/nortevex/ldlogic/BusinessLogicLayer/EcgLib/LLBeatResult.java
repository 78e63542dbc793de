package cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib;

/**
 * One detected heart beat: its R peak time in ms from the start of the analysed stream, the
 * RR interval before it and the rate, both for this beat alone and averaged over the last five.
 */
public class LLBeatResult {
    public int rTimestamp;
    public int rriRealTime;
    public int rriMeanIn5;
    public float hrRealTime;
    public float hrMeanIn5;
}
