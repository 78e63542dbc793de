/*
 * Builds heart-rate recovery results for one user's ECG and heart-rate records, and lets a caller
 * step through those records one at a time. The constructor opens a readable database and loads
 * the user's DataItem rows of types 0 and 1, newest first. Each call to next() or previous() moves
 * the index and recomputes the results for that record, which getHeartRecuperabilityItems() then
 * returns. For each record, the matching EcgItem or HrItem rows are loaded together with their
 * binary files, turned into parallel int arrays and passed to LLEcgAnalysis; each result becomes
 * an LLViewDataRecuperability with a localized summary and dated heart-rate points. close()
 * releases the database, after which next() and previous() return false.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.ViewData;

import android.content.Context;

import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.LLEcgAnalysis;
import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.LLEcgHrRecuperabilityItem;
import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.LLEcgHrRecuperabilityResult;
import cn.nortevex.ldlogic.DataAccessLayer.Database.LLDatabaseHelper;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelDataItem;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgItem;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgItemResultArrhythmia;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelHrItem;
import cn.nortevex.ldlogic.R;
import cn.nortevex.ldlogic.Util.MathUtils;

import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Date;

public class LLResultSetRecuperability{
	/**
	 * Results for the record at index; stays an empty list until the first successful next() or
	 * previous().
	 */
	private ArrayList<LLViewDataRecuperability> heartRecuperabilityItems;
	
	private Context mContext;
	/**
	 * Set to null by close(); next() and previous() check it before doing any work.
	 */
	private SQLiteDatabase db;	
	
	/**
	 * The user's ECG and HR data items, newest totalDateStart first, loaded once in the
	 * constructor.
	 */
	private ArrayList<LLModelDataItem> dataItems=new ArrayList<>();
	/**
	 * Starts at -1 so that the first next() moves to item 0.
	 */
	private int index=-1;	
	
	public LLResultSetRecuperability(Context mContext,String user_id) {
		this.heartRecuperabilityItems=new ArrayList<>();
		this.db=null;
		this.mContext=null;
		this.index=-1;
		
		this.mContext=mContext;
		// The database opened here stays open until close() is called.
		this.db = (new LLDatabaseHelper(this.mContext)).getReadableDatabase();
		this.dataItems=getUserDataItemsForHrAndEcg(user_id);
	}	
	
	/**
	 * Fills the model from the cursor's current row, looking each column up by name, so the query
	 * must select these columns (all queries here use select *).
	 */
	private void copyCursor2DataItem(Cursor cursor, LLModelDataItem itemToFill)
	{
		itemToFill.dataItemId=cursor.getString(cursor.getColumnIndex("dataItemId"));
		itemToFill.userId=cursor.getString(cursor.getColumnIndex("userId"));
				
		itemToFill.dataItemType=cursor.getInt(cursor.getColumnIndex("dataItemType"));
		
		itemToFill.totalDateStart=cursor.getLong(cursor.getColumnIndex("totalDateStart"));
		itemToFill.totalDateEnd=cursor.getLong(cursor.getColumnIndex("totalDateEnd"));						
	}
	private void copyCursor2EcgItem(Cursor cursor, LLModelEcgItem itemToFill)
	{
		itemToFill.ecgItemId=cursor.getString(cursor.getColumnIndex("ecgItemId"));
		itemToFill.dataItemId=cursor.getString(cursor.getColumnIndex("dataItemId"));
		
		itemToFill.ecgItemType=cursor.getInt(cursor.getColumnIndex("ecgItemType"));
		itemToFill.channelType=cursor.getInt(cursor.getColumnIndex("channelType"));
		
		itemToFill.dateStart=cursor.getLong(cursor.getColumnIndex("dateStart"));
		itemToFill.dateEnd=cursor.getLong(cursor.getColumnIndex("dateEnd"));
		itemToFill.ecgCoefficientToMv=cursor.getDouble(cursor.getColumnIndex("ecgCoefficientToMv"));
		itemToFill.ecgSampleRate=cursor.getDouble(cursor.getColumnIndex("ecgSampleRate"));
		itemToFill.sportIntensityRate=cursor.getDouble(cursor.getColumnIndex("sportIntensityRate"));
	}
	private void copyCursor2HrItem(Cursor cursor, LLModelHrItem itemToFill)
	{
		itemToFill.dataItemId=cursor.getString(cursor.getColumnIndex("dataItemId"));
		itemToFill.hrItemId=cursor.getString(cursor.getColumnIndex("hrItemId"));
		
		itemToFill.channelType=cursor.getInt(cursor.getColumnIndex("channelType"));
		
		itemToFill.dateStart=cursor.getLong(cursor.getColumnIndex("dateStart"));
		itemToFill.dateEnd=cursor.getLong(cursor.getColumnIndex("dateEnd"));
		itemToFill.sportIntensityRate=cursor.getDouble(cursor.getColumnIndex("sportIntensityRate"));
	}
	
	/**
	 * ECG variant: rriData holds 2-byte values and rTimestampData 4-byte values, one pair per
	 * beat. If the counts differ, are zero, or there is no sport data, an empty list is returned.
	 * For example, 200 bytes of RRI and 400 bytes of timestamps give 100 beats each.
	 */
	private ArrayList<LLViewDataRecuperability> getViewDataRecuperabilitys(LLModelEcgItem ecgItem,LLModelDataItem dataItem)
    {  
		ArrayList<LLViewDataRecuperability> recuperabilityItems=new ArrayList<>();
		
    	int numberofNN=ecgItem.rriData.length/2;
    	int rriCount=numberofNN;
    	int rTimestampCount=ecgItem.rTimestampData.length/4;
    	int sportCount=ecgItem.sportIntensityData.length;
    	
    	if(rriCount!=rTimestampCount)
    		return recuperabilityItems;
    	if(rriCount==0 || rTimestampCount==0)
    		return recuperabilityItems;
    	if(sportCount==0)
    		return recuperabilityItems;
    			    	
    	ArrayList<Integer> rriIntArray=new ArrayList<>();
    	ArrayList<Integer> rTimestampIntArray=new ArrayList<>();
    	ArrayList<Integer> sportsIntArray=new ArrayList<>();
    	ArrayList<Integer> sportsIndexIntArray=new ArrayList<>();
    	
       	// Milliseconds per ECG sample and per sport sample. At an ECG rate of 250 this is 4 ms, so
       	// an R timestamp of 1000 ms maps to sample index 250; at a sport rate of 1 a timestamp of
       	// 2500 ms maps to sport sample 2.
       	double ecgIntervalms=1000.0/ecgItem.ecgSampleRate;
       	double sportiIntervalms=1000.0/ecgItem.sportIntensityRate;
       	int rri_curr=0;
       	int r_timestamp_curr=0;
       	int r_sport_timestamp_curr=0;
    
    	for(int i=0;i<numberofNN;++i)
    	{
    		rri_curr=0;
       		r_timestamp_curr=0;
    		r_sport_timestamp_curr=0;
    					
    		r_timestamp_curr=MathUtils.bytes2int(ecgItem.rTimestampData, i*4, true);
        	// Converts the R timestamp from ms to an ECG sample index, the unit that arrhythmia
        	// segments use; both segment bounds are inclusive.
        	int r_index_curr=(int)((double)r_timestamp_curr/ecgIntervalms);	
        			
    		// beats inside an arrhythmia segment are left out of the analysis
    		boolean isArryth=false;    			
    		for(LLModelEcgItemResultArrhythmia arrh : ecgItem.resultArrhythmiaArrayList)
    		{
    			if(r_index_curr>=arrh.indexStart && r_index_curr<=arrh.indexEnd)
    			{
    				isArryth=true;
    				break;
    			}
    		}
    		
    		if(isArryth==false)
    		{
    			// Values are added only for beats outside arrhythmia segments, so the four lists
    			// stay parallel and equal in length.
    			rri_curr=MathUtils.bytes2short(ecgItem.rriData, i*2, true);
        		rriIntArray.add(rri_curr);
            	
        		rTimestampIntArray.add(MathUtils.bytes2int(ecgItem.rTimestampData, i*4, true));
        		
    			r_sport_timestamp_curr=(int)(r_timestamp_curr/sportiIntervalms);
    	    	// Beats that fall past the end of the sport data get intensity 0.
    	    	if(r_sport_timestamp_curr>=sportCount)
    	    	{
    	    		sportsIntArray.add(0);
    	    	}
    	    	else
    	    	{
    	    		sportsIntArray.add((int) ecgItem.sportIntensityData[r_sport_timestamp_curr]);
    	    	}
    	    	// The sport index list holds the beat's timestamp in ms, not the sport-sample
    	    	// index computed above.
    	    	sportsIndexIntArray.add(r_timestamp_curr);
    		}
    	}
    	
    	// The lists are copied into primitive arrays because the analysis call takes int[].
    	int[] rriArray=new int[rriIntArray.size()];
    	for(int i=0;i<rriIntArray.size();++i)
    	{
    		rriArray[i]=rriIntArray.get(i); 
    	}
    	
    	int[] r_timestampArray=new int[rTimestampIntArray.size()];
    	for(int i=0;i<rTimestampIntArray.size();++i)
    	{
    		r_timestampArray[i]=rTimestampIntArray.get(i); 
    	}
    	
    	int[] sportsArray=new int[sportsIntArray.size()];
    	for(int i=0;i<sportsIntArray.size();++i)
    	{
    		sportsArray[i]=sportsIntArray.get(i); 
    	}
    	
    	int[] sportsIndexArray=new int[sportsIndexIntArray.size()];
    	for(int i=0;i<sportsIndexIntArray.size();++i)
    	{
    		sportsIndexArray[i]=sportsIndexIntArray.get(i); 
    	}
    	
    	LLEcgAnalysis mLLEcgAnalysis=new LLEcgAnalysis();
		// The analyser is initialised with a fixed 250.0 and released with destory() once its
		// results are returned; the HR variant does the same.
		mLLEcgAnalysis.init(250.0f);						
		
		ArrayList<LLEcgHrRecuperabilityResult> recResult = mLLEcgAnalysis.analyseHeartRecuperability(rriArray,r_timestampArray,sportsArray,sportsIndexArray);
    	mLLEcgAnalysis.destory();
    	
    	for(LLEcgHrRecuperabilityResult result : recResult)
		{
			LLViewDataRecuperability recItem=new LLViewDataRecuperability();
			recItem.indexStart=result.indexStart;
			recItem.indexEnd=result.indexEnd;
			recItem.valueMax=result.valueMax;
			recItem.valueMin=result.valueMin;
			// The level is truncated to int for the view, while the summary is chosen from the
			// level before truncation.
			recItem.level=(int)result.level;
			recItem.sumup=getRecuperabilityResultSumup(result);
			
			recItem.recuperabilityHrItems=new ArrayList<>();
			recItem.indexStart=result.indexStart;
			recItem.indexEnd=result.indexEnd;
			for(LLEcgHrRecuperabilityItem hrItem : result.hrRecuperabilityItemArrayList)
			{
				LLViewDataRecuperabilityHrItem rhiItem=new LLViewDataRecuperabilityHrItem();
				rhiItem.hr=hrItem.hr;
				// Each point's time is the result's timeStamp offset added to the ECG item's
				// dateStart.
				rhiItem.date=new Date(ecgItem.dateStart+hrItem.timeStamp);
				recItem.recuperabilityHrItems.add(rhiItem);
			}
							
			recuperabilityItems.add(recItem);
		}			
		
		return recuperabilityItems;
    }	
	
	/**
	 * Maps the level to one of five strings: below 2 gives Level1, [2,3) Level2, [3,4) Level3,
	 * [4,6) Level4, and 6 or more Level5. For example, a level of 4.5 gives Level4.
	 */
	private String getRecuperabilityResultSumup(LLEcgHrRecuperabilityResult result)
	{
		String sumup="";
		if(result.level<2)sumup=mContext.getResources().getString(R.string.HR_Recovery_Level1);
		else if(result.level>=2 && result.level <3)sumup=mContext.getResources().getString(R.string.HR_Recovery_Level2);
		else if(result.level>=3 && result.level <4)sumup=mContext.getResources().getString(R.string.HR_Recovery_Level3);
		else if(result.level>=4 && result.level <6)sumup=mContext.getResources().getString(R.string.HR_Recovery_Level4);
		else if(result.level>=6)sumup=mContext.getResources().getString(R.string.HR_Recovery_Level5);
		
		return sumup;
	}
       
    /**
     * Loads the record's EcgItem rows in dateStart order, each with its arrhythmia segments and
     * its RRI, sport-intensity and R-timestamp files. If a file read fails, the exception is
     * printed and the item is still added, keeping the buffers that were assigned before the
     * failure.
     */
    private ArrayList<LLModelEcgItem> getEcgItemsForDataItem(LLModelDataItem dataItem)
	{
    	ArrayList<LLModelEcgItem> items=new ArrayList<>();  	
    	try{
    		Cursor cursor=this.db.rawQuery("select * from EcgItem where dataItemId=? order by dateStart", new String[]{dataItem.dataItemId});
        	while(cursor.moveToNext())
        	{
        		LLModelEcgItem item=new LLModelEcgItem();
        		this.copyCursor2EcgItem(cursor, item);
        		item.resultArrhythmiaArrayList=LLModelEcgItemResultArrhythmia.getResultArrhythmiasForEcgItem(mContext,item.ecgItemId);
        		
        		try
        		{
	        		// ECG file paths are resolved with the data item's userId, whereas the HR
	        		// paths take only the context.
	        		File fileRRI = item.getFileRRI(mContext,dataItem.userId);
	        		int size = (int) fileRRI.length();
	                FileInputStream fis = new FileInputStream(fileRRI);                
	                byte[] buffer= new byte[size];
	                item.rriData=buffer;
	                fis.read(buffer);
	                fis.close(); 
	                
	                File fileSportIntensity = item.getFileSportIntensity(mContext,dataItem.userId);
	        		int sportintensitysize = (int) fileSportIntensity.length();
	                FileInputStream fis_sportintensity = new FileInputStream(fileSportIntensity);                
	                byte[] sportintensitybuffer= new byte[sportintensitysize];
	                item.sportIntensityData=sportintensitybuffer;
	                fis_sportintensity.read(sportintensitybuffer);
	                fis_sportintensity.close();
	                
	                File fileRTimestamp = item.getFileRTimestamp(mContext,dataItem.userId);
	        		int rtimestampsize = (int) fileRTimestamp.length();
	                FileInputStream fis_rt = new FileInputStream(fileRTimestamp);                
	                byte[] rtimestampbuffer= new byte[rtimestampsize];
	                item.rTimestampData=rtimestampbuffer;
	                fis_rt.read(rtimestampbuffer);
	                fis_rt.close();
        		}catch (Exception ee) {
					ee.printStackTrace();
				}
        		
        		items.add(item);
        	}
        	cursor.close();
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    	
    	return items;
	}

    /**
     * Same as the ECG loader but for HrItem rows, which have no R-timestamp file or arrhythmia
     * segments.
     */
    private ArrayList<LLModelHrItem> getHrItemsForDataItem(LLModelDataItem dataItem)
	{
    	ArrayList<LLModelHrItem> items=new ArrayList<>();  	
    	try{
    		Cursor cursor=this.db.rawQuery("select * from HrItem where dataItemId=? order by dateStart", new String[]{dataItem.dataItemId});
        	while(cursor.moveToNext())
        	{
        		LLModelHrItem item=new LLModelHrItem();
        		this.copyCursor2HrItem(cursor, item);
        		try{
        			File fileRRI = item.getFileRRI(mContext);
	        		int size = (int) fileRRI.length();
	                FileInputStream fis = new FileInputStream(fileRRI);                
	                byte[] buffer= new byte[size];
	                item.rriData=buffer;
	                fis.read(buffer);
	                fis.close();                      	
	                
	                File fileSportIntensity = item.getFileSportIntensity(mContext);
	        		int sportintensitysize = (int) fileSportIntensity.length();
	                FileInputStream fis_sportintensity = new FileInputStream(fileSportIntensity);                
	                byte[] sportintensitybuffer= new byte[sportintensitysize];
	                item.sportIntensityData=sportintensitybuffer;
	                fis_sportintensity.read(sportintensitybuffer);
	                fis_sportintensity.close();
        		}catch (Exception ee) {
					ee.printStackTrace();
				}
        		
        		items.add(item);
        	}
        	cursor.close();
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    	
    	return items;
	}
	
	private ArrayList<LLModelDataItem> getUserDataItemsForHrAndEcg(String userId)
	{
		ArrayList<LLModelDataItem> items=new ArrayList<>();
		
		try{
			// Types 0 and 1 are the two cases handled in getHeartRecuperabilityItems.
			Cursor cursor=this.db.rawQuery("select * from DataItem where userId=? and ( dataItemType=? or dataItemType=? ) order by totalDateStart desc", new String[]{userId, String.valueOf(0), String.valueOf(1)});
			while(cursor.moveToNext())
	    	{
	    		LLModelDataItem item=new LLModelDataItem();
	    		this.copyCursor2DataItem(cursor, item);
	    		items.add(item);
	    	}
	    	cursor.close();			
		}catch(Exception e){
			e.printStackTrace();
		}
		
    	return items;
	}
	
	/**
	 * Counts data items (records), not recovery results.
	 */
	public int sizeOfSet()
	{		
		return this.dataItems.size();
	}	
	
	/**
	 * Advances and computes the results for the new record. It returns false at the last record,
	 * leaving the index unchanged, and also returns false after close().
	 */
	public boolean next()
	{
		if (this.db == null) {
			return false;
		}

		if (this.index < (dataItems.size() - 1)) {
			++this.index;
			this.heartRecuperabilityItems=getHeartRecuperabilityItems(this.index);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns false at index 0 and before the first next(), when the index is -1.
	 */
	public boolean previous()
	{
		if (this.db == null) 
			return false;
		if (this.index > 0) 
		{
			--this.index;
			heartRecuperabilityItems=getHeartRecuperabilityItems(this.index);
			return true;
		} 
		else
		{
			return false;
		}
	}
	
	/**
	 * Reloads and reanalyses the record on every call without touching the cached list or the
	 * index. An index outside dataItems throws from ArrayList.get, and types other than 0 and 1
	 * give an empty list.
	 */
	public ArrayList<LLViewDataRecuperability> getHeartRecuperabilityItems(int dataItemIndex)
	{
		ArrayList<LLViewDataRecuperability> recuperabilityItems=new ArrayList<>();
		LLModelDataItem dataItem=this.dataItems.get(dataItemIndex);
		
		switch(dataItem.dataItemType)
        {
		case 0: // ECG data item
				{
					ArrayList<LLModelEcgItem> ecgItems = getEcgItemsForDataItem(dataItem);
					for (LLModelEcgItem ecgItem : ecgItems) {
						ArrayList<LLViewDataRecuperability> subItems = getViewDataRecuperabilitys(ecgItem, dataItem);
						for (LLViewDataRecuperability item : subItems)
							recuperabilityItems.add(item);
					}
				}
				break;				
		case 1: // heart rate data item
			{
				ArrayList<LLModelHrItem> hrItems = getHrItemsForDataItem(dataItem);
				for (LLModelHrItem hrItem : hrItems) {
					ArrayList<LLViewDataRecuperability> subItems = getViewDataRecuperabilitys(hrItem, dataItem);
					for (LLViewDataRecuperability item : subItems)
						recuperabilityItems.add(item);
				}
			}
			break;
        }		
		
		return recuperabilityItems;
	}
	
	/**
	 * Returns the list computed by the last successful next() or previous().
	 */
	public ArrayList<LLViewDataRecuperability> getHeartRecuperabilityItems()
	{
		return heartRecuperabilityItems;
	}
	
	/**
	 * Safe to call more than once; only the first call closes the database.
	 */
	public void close()
	{
		if(this.db != null)
		{
			this.db.close();
			this.db=null;
		}
	}
	
	/**
	 * HR variant: there is no timestamp file, so each timestamp is the running sum of the RR
	 * intervals, and exactly one sport byte per beat is required. For example, RR values of 800,
	 * 750 and 820 give timestamps 800, 1550 and 2370.
	 */
	private ArrayList<LLViewDataRecuperability> getViewDataRecuperabilitys(LLModelHrItem hrItem,LLModelDataItem dataItem)
    {  
		ArrayList<LLViewDataRecuperability> recuperabilityItems=new ArrayList<>();
		
    	int numberofNN=hrItem.rriData.length/2;
    	int rriCount=numberofNN;
    	int rTimestampCount=numberofNN;
    	int sportCount=hrItem.sportIntensityData.length;
    	
    	if(rriCount==0)
    		return recuperabilityItems;
    	if(sportCount==0)
    		return recuperabilityItems;
    	
    	// Because sport bytes are indexed per beat, a count mismatch returns an empty list.
    	if(rriCount!=sportCount)
    		return recuperabilityItems;
    			    	
    	int[] rriArray=new int[rriCount];
    	int[] r_timestampArray=new int[rTimestampCount];
    	int[] sportsArray=new int[sportCount];
    	int[] sportsIndexArray=new int[sportCount];
    	
    	int summupInterval=0;
    	
    	// timestamps are the running sum of the RR intervals
    	for(int i=0;i<numberofNN;++i)
    	{	
    		rriArray[i]=MathUtils.bytes2short(hrItem.rriData, i*2, true);
    		sportsArray[i]=hrItem.sportIntensityData[i];
    		summupInterval+=rriArray[i];
        	
        	r_timestampArray[i]=summupInterval;

            sportsIndexArray[i]=r_timestampArray[i];
    	}
    	
    	LLEcgAnalysis mLLEcgAnalysis=new LLEcgAnalysis();
		mLLEcgAnalysis.init(250.0f);						
		
		ArrayList<LLEcgHrRecuperabilityResult> recResult = mLLEcgAnalysis.analyseHeartRecuperability(rriArray,r_timestampArray,sportsArray,sportsIndexArray);
    	mLLEcgAnalysis.destory();
    	
    	for(LLEcgHrRecuperabilityResult result : recResult)
		{
			LLViewDataRecuperability recItem=new LLViewDataRecuperability();
			recItem.indexStart=result.indexStart;
			recItem.indexEnd=result.indexEnd;
			recItem.valueMax=result.valueMax;
			recItem.valueMin=result.valueMin;
			recItem.level=(int)result.level;
			recItem.sumup=getRecuperabilityResultSumup(result);
			
			recItem.recuperabilityHrItems=new ArrayList<>();
			recItem.indexStart=result.indexStart;
			recItem.indexEnd=result.indexEnd;
			for(LLEcgHrRecuperabilityItem subItem : result.hrRecuperabilityItemArrayList)
			{
				LLViewDataRecuperabilityHrItem rhiItem=new LLViewDataRecuperabilityHrItem();
				rhiItem.hr=subItem.hr;
				// Each point's time is the result's offset added to the HR item's dateStart.
				rhiItem.date=new Date(hrItem.dateStart+subItem.timeStamp);
				recItem.recuperabilityHrItems.add(rhiItem);
			}
							
			recuperabilityItems.add(recItem);
		}			
		
		return recuperabilityItems;
    }	
}
