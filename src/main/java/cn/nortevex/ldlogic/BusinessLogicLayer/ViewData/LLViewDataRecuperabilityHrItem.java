package cn.nortevex.ldlogic.BusinessLogicLayer.ViewData;

import java.util.Date;

/**
 * One beat of a heart rate recovery.
 */
public class LLViewDataRecuperabilityHrItem {
    public Date date;
    public int hr;
    public int si;
}
