/*
 * Serializable view model for one ECG history entry, holding its id, time range, description,
 * friend and patient flags with their user ids, and a nested result object that is created empty
 * with each instance.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.ViewData;

import java.io.Serializable;
import java.util.Date;

public class LLViewDataHistoryEcgItem implements Serializable
{
	public String dataItemId;
	
	public Date dateStart;
	public Date dateEnd;
	public String des;
	
	public boolean isComplete=true;
	public boolean isFriendItem=false;
	public boolean isPatientItem=false;
	public String userIdFriend="";
	public String userIdPatient="";
	
	public LLViewDataHistoryEcgItemResult historyEcgItemResult=new LLViewDataHistoryEcgItemResult();
	
	public LLViewDataHistoryEcgItem()
	{
		
	}
	
	/**
	 * dateStart and historyEcgItemResult are dereferenced here, so both must be non-null before
	 * calling toString().
	 */
	@Override
	public String toString() {
		return "\n"
				+ "dateStart " + this.dateStart.toString() + "\n"  
				+ "des " + this.des + "\n"
				+ "historyEcgItemResult " + this.historyEcgItemResult.toString();
	}
}
