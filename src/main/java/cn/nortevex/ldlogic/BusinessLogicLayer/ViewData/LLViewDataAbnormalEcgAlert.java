package cn.nortevex.ldlogic.BusinessLogicLayer.ViewData;

/**
 * An alert raised by abnormal ECG during live measurement.
 */
public class LLViewDataAbnormalEcgAlert {
    public int alert_type;
}
