package cn.nortevex.ldlogic.BusinessLogicLayer.ViewData;

/**
 * Result of a breathing training, both in percent.
 */
public class LLViewDataBreathTrainResult {
    public int matchRateRhythm;
    public int matchRateTimes;
}
