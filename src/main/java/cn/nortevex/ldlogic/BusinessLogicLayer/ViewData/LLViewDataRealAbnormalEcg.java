package cn.nortevex.ldlogic.BusinessLogicLayer.ViewData;

/**
 * An abnormal ECG stretch: sample indexes, ms times and the type (arrhythmia type, 100 ST up,
 * 101 ST down).
 */
public class LLViewDataRealAbnormalEcg {
    public int indexStart;
    public int indexEnd;
    public int timestampStart;
    public int timestampEnd;
    public int abnormalEcgType;
}
