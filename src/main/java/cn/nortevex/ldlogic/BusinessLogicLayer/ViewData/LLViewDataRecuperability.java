/*
 * One recovery for display. Here level is an int, unlike the float level of
 * LLEcgHrRecuperabilityResult, and the per-beat list starts empty.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.ViewData;

import java.util.ArrayList;

/**
 * One heart rate recovery with its beats.
 */
public class LLViewDataRecuperability {
    public int indexStart;
    public int indexEnd;
    public int valueMax;
    public int valueMin;
    public int level;
    public String sumup;
    public ArrayList<LLViewDataRecuperabilityHrItem> recuperabilityHrItems = new ArrayList<LLViewDataRecuperabilityHrItem>();
}
