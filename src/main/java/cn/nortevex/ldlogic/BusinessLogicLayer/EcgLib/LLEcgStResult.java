package cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib;

import java.util.ArrayList;

/**
 * An ST episode between two sample indexes. stType 1 is depression, 2 elevation.
 */
public class LLEcgStResult {
    public int stType;
    public int indexStart;
    public int indexEnd;
    public ArrayList<LLEcgStSegment> stSegmentArrayList = new ArrayList<LLEcgStSegment>();
}
