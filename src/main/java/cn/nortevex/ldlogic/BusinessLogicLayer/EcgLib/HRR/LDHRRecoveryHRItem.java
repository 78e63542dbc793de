package cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.HRR;

/**
 * One beat given to the recovery analysis: heart rate, sport intensity and ms timestamp.
 */
public class LDHRRecoveryHRItem {
    public int hr;
    public byte si;
    public int timestamp;

    public LDHRRecoveryHRItem(int hr, byte si, int timestamp) {
        this.hr = hr;
        this.si = si;
        this.timestamp = timestamp;
    }
}
