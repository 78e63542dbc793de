package cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib;

/**
 * Heart rate variability of one segment: stress and recovery scores (0 to 100), SDNN in ms and
 * the spectral powers of the RR series in ms².
 */
public class LLEcgSubHealthResult {
    public int scores_pressure;
    public int scores_recuperability;
    public double tp;
    public double hf;
    public double lf;
    public double vlf;
    public double ulf;
    public double sdnn;
    public double ratio_lf_hf;
}
