package cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.Hrv;

/**
 * Time in ms of an ectopic beat; RR intervals next to it are left out of the HRV analysis.
 */
public class LDHrvEctopicItem {
    public int timestamp;
}
