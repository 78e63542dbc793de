package cn.nortevex.ldlogic.BusinessLogicLayer.ViewData;

import java.util.Date;

/**
 * HRV of a stretch of measurements: the beats it was worked out from and the results.
 */
public class LDViewDataSubhealthItem {
    public Date date;
    public short[] rris;
    public int[] rtimestamps;
    public byte[] sports;
    public int[] ectopicTimestamps;
    public int score_stress;
    public int score_recovery;
    public double sdnn;
    public double pNN50;
    public double lf;
    public double hf;
    public double lf_hf_ratio;
}
