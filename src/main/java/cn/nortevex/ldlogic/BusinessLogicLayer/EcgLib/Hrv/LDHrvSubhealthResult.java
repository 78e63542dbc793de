package cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.Hrv;

/**
 * HRV analysis: stress and recovery scores (0 to 100), SDNN in ms, pNN50 in percent and the LF
 * and HF powers of the RR series in ms².
 */
public class LDHrvSubhealthResult {
    public int score_stress;
    public int score_recovery;
    public double sdnn;
    public double pNN50;
    public double lf;
    public double hf;
    public double lf_hf_ratio;
}
