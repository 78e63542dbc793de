package cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib;

/**
 * One beat of a recovery stretch: heart rate and ms from the start of its item.
 */
public class LLEcgHrRecuperabilityItem {
    public int hr;
    public int timeStamp;
}
