package cn.nortevex.ldlogic.BusinessLogicLayer.ViewData;

/**
 * Suggested breathing pace in seconds for breathing in and out, while a measurement runs.
 */
public class LLViewDataBreathPace {
    public boolean isMeasuring;
    public int paceInspiration;
    public int paceExpiration;
}
