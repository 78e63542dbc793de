package cn.nortevex.ldlogic.BusinessLogicLayer.ViewData;

import java.util.ArrayList;

/**
 * Heart rate history of one data item, one detail per stored item.
 */
public class LLViewDataHistoryHrItem {
    public String itemId;
    public long dateStart;
    public long dateEnd;
    public ArrayList<LLViewDataHistoryHrDetail> hrDetails = new ArrayList<LLViewDataHistoryHrDetail>();
}
