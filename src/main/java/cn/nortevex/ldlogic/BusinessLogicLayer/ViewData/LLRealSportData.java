package cn.nortevex.ldlogic.BusinessLogicLayer.ViewData;

/**
 * One sport intensity value from the device.
 */
public class LLRealSportData {
    public byte sportIntensity;
}
