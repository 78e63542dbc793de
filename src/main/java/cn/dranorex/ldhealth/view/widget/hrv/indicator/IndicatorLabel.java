package cn.dranorex.ldhealth.view.widget.hrv.indicator;

/**
 * A text label with a draw position and a colour.
 */
public class IndicatorLabel {
    public float posX;
    public float posY;
    public String text;
    public int color;
}
