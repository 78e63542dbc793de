package cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.Hrv;

/**
 * One RR interval in ms and the time of its R peak in ms.
 */
public class LDHrvRriItem {
    public int rri;
    public int timestamp;

    public LDHrvRriItem(int rri, int timestamp) {
        this.rri = rri;
        this.timestamp = timestamp;
    }
}
