/*
 * Gathers everything worked out from one ECG segment. The heart rate, breathing and HRV results
 * start as empty objects and the beat, arrhythmia and ST lists start empty, so none is null unless
 * reassigned.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib;

import java.util.ArrayList;

/**
 * Analysis of a whole ECG segment.
 */
public class LLEcgResult {
    public int ecgDataNum;
    public LLEcgHrResult hrResult = new LLEcgHrResult();
    public LLEcgBreathResult breathResult = new LLEcgBreathResult();
    public LLEcgSubHealthResult subHealthResult = new LLEcgSubHealthResult();
    public ArrayList<LLBeatResult> beatResultArrayList = new ArrayList<LLBeatResult>();
    public ArrayList<LLEcgArrhythmiaResult> arrhythmiaResultArrayList = new ArrayList<LLEcgArrhythmiaResult>();
    public ArrayList<LLEcgStResult> stResultArrayList = new ArrayList<LLEcgStResult>();
}
