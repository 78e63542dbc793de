package cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.Breath;

/**
 * How well a breathing training went, in percent: rhythm is the breathing rate read from the
 * heart rate swings against the target, time the share of the training covered by beats.
 */
public class LLBreathTrainResult {
    public int rhythmMatch;
    public int timeMatch;
}
