package cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib;

/**
 * Sport intensity measured at one moment, ms from the start of the data.
 */
public class LLEcgModelSportIntensity {
    public int timestamp;
    public int sportIntensity;
}
