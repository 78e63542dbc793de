/*
 * Real-time result that declares its own ecgItemId, which hides the inherited field of the same
 * name.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib;

import java.util.ArrayList;

public class LLEcgRealTimeServerResult extends LLEcgRealTimeResult {
    /**
     * Which field is read depends on the reference's static type; a value set through an
     * LLEcgRealTimeResult reference is not seen here.
     */
    public String ecgItemId;

    public LLEcgRealTimeServerResult() {

        this.beatResultArrayList = new ArrayList<LLBeatResult>();
        this.arrhythmiaResultArrayList = new ArrayList<LLEcgArrhythmiaResult>();
        this.stResultArrayList = new ArrayList<LLEcgStResult>();
        this.breathResult = new LLEcgBreathResult();
        this.isNeedAlert = false;
    }
}
