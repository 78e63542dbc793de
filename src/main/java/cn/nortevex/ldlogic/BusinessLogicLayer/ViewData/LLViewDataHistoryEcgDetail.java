package cn.nortevex.ldlogic.BusinessLogicLayer.ViewData;

import java.util.ArrayList;
import java.util.Date;

/**
 * One stored ECG segment ready to draw: samples, per-beat heart rates with their times and the
 * abnormal stretches.
 */
public class LLViewDataHistoryEcgDetail {
    public Date dateStart;
    public Date dateEnd;
    public int duration;
    public float ecgSampleRate;
    public float ecgCoefficientToMv;
    public short[] ecgDataInShort;
    public short[] hrData;
    public int[] hrTimestampData;
    public ArrayList<LLViewDataRealAbnormalEcg> abnormalEcgArrayList = new ArrayList<LLViewDataRealAbnormalEcg>();
}
