package cn.nortevex.ldlogic.BusinessLogicLayer.ViewData;

/**
 * Sent when a live ECG measurement starts: sample rates in Hz and the factor from raw sample to mV.
 */
public class LLRealEcgStartInfo {
    public short ecgSampleRate;
    public short sportIntensityRate;
    public float ecgCoefficientToMv;
}
