package cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.HRR;

import java.util.ArrayList;

/**
 * One heart rate recovery found in a beat series: its beats, the indexes in them of the peak
 * and of the lowest rate at the end, and the level.
 */
public class LDHRRecoveryResult {
    public ArrayList<LDHRRecoveryHRItem> hrItems = new ArrayList<LDHRRecoveryHRItem>();
    public int indexHRMax;
    public int indexHRMin;
    public int level;
}
