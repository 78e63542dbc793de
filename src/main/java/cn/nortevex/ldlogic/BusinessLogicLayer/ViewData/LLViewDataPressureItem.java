package cn.nortevex.ldlogic.BusinessLogicLayer.ViewData;

import java.util.Date;

/**
 * Stress and recovery scores of one measurement.
 */
public class LLViewDataPressureItem {
    public Date date;
    public int scorePressure;
    public int scoreRecuperability;
    public String des;
}
