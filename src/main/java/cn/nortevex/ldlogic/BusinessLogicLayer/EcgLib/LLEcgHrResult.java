package cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib;

/**
 * Heart rate of one analysed segment in beats per minute; the indexes are beat numbers.
 */
public class LLEcgHrResult {
    public int hrMean;
    public int hrMax;
    public int hrMaxIndex;
    public int hrMin;
    public int hrMinIndex;
}
