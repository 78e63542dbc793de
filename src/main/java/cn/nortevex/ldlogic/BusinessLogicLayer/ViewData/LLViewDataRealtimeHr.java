package cn.nortevex.ldlogic.BusinessLogicLayer.ViewData;

/**
 * Heart rate of one beat during live measurement.
 */
public class LLViewDataRealtimeHr {
    public short hr;
    public short rri;
    public int rTimestamp;
    public byte sportIntensity;
}
