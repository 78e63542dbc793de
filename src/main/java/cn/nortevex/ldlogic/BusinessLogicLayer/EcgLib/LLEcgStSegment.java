package cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib;

/**
 * ST level of one beat: sample indexes of its N and J points and the ST shift in mV.
 */
public class LLEcgStSegment {
    public long smplNPoint;
    public long smplJPoint;
    public float changeValueInMv;
    public int stType;
}
