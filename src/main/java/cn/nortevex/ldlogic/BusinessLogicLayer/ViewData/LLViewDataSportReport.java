package cn.nortevex.ldlogic.BusinessLogicLayer.ViewData;

import java.util.Date;

/**
 * Sport report: one summary per sport intensity level.
 */
public class LLViewDataSportReport {
    public Date dateStart;
    public Date dateEnd;
    public LLViewDataSportReportItem itemLevel1;
    public LLViewDataSportReportItem itemLevel2;
    public LLViewDataSportReportItem itemLevel3;
    public LLViewDataSportReportItem itemLevel4;
}
