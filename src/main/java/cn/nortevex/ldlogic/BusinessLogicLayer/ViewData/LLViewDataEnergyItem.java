package cn.nortevex.ldlogic.BusinessLogicLayer.ViewData;

import java.util.Date;

/**
 * Energy sources of one measurement, shares 0 to 1, with a summary text.
 */
public class LLViewDataEnergyItem {
    public Date dateStart;
    public Date dateEnd;
    public float g_o;
    public float g_no;
    public float f_o;
    public String sumup;
}
