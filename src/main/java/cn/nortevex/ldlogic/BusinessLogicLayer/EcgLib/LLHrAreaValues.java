package cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib;

/**
 * Heart rate zone bounds in bpm.
 */
public class LLHrAreaValues {
    public int aerobicEnhance;
    public int anaerobic;
}
