/*
 * Mutable container for one real-time ECG result. Each list starts empty and each sub-result
 * object is created up front, so only ecgItemId can be null for readers.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib;

import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgResult;

import java.util.ArrayList;

public class LLEcgRealTimeResult {
    public ArrayList<LLBeatResult> beatResultArrayList = new ArrayList<LLBeatResult>();
    public ArrayList<LLEcgArrhythmiaResult> arrhythmiaResultArrayList = new ArrayList<LLEcgArrhythmiaResult>();
    public ArrayList<LLEcgStResult> stResultArrayList = new ArrayList<LLEcgStResult>();
    public LLEcgBreathResult breathResult = new LLEcgBreathResult();
    public LLModelEcgResult ecgResult = new LLModelEcgResult();
    public boolean isNeedAlert = false;
    public String ecgItemId;
}
