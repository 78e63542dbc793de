package cn.dranorex.ldhealth.bean.event;

/**
 * Posted on "close_activity": the screen whose name contains ActivityName closes itself.
 */
public class CloseActivityEvent {
    public String ActivityName;
}
