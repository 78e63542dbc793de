package cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib;

/**
 * Shares of the energy burnt, 0 to 1: aerobic glucose, anaerobic glucose and aerobic fat.
 */
public class LLEcgEnergyResult {
    public float g_o;
    public float g_no;
    public float f_o;
}
