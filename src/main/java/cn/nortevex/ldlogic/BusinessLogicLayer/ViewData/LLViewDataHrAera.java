package cn.nortevex.ldlogic.BusinessLogicLayer.ViewData;

/**
 * Heart rate zone bounds in bpm, and whether they are worked out from the user profile.
 */
public class LLViewDataHrAera {
    public int aerobicEnhance;
    public int anaerobic;
    public boolean isAutoCal;
}
