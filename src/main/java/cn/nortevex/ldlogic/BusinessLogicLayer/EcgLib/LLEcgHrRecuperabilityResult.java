package cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib;

import java.util.ArrayList;

/**
 * One heart rate recovery after effort: the beats from the peak (indexStart) to the end of the
 * recovery minute (indexEnd), the rates there, and the level, the drop in bpm divided by 6.
 */
public class LLEcgHrRecuperabilityResult {
    public int indexStart;
    public int indexEnd;
    public int valueMax;
    public int valueMin;
    public float level;
    public ArrayList<LLEcgHrRecuperabilityItem> hrRecuperabilityItemArrayList = new ArrayList<LLEcgHrRecuperabilityItem>();
}
