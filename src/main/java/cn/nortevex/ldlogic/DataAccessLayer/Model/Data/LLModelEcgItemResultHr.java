/*
 * Stores and reads the ResultHr table, which holds one heart-rate summary per ECG item, and
 * derives a user's lowest and highest heart rate across all their ECG items. getMaxMInHrByDB reads
 * each item's stored row through getResultHrForEcgItem, which opens and closes a database per
 * item. As soon as one item has no row, it hands the whole item list to getMaxMInHrByFile. The
 * upsert matches rows by resultId, reads go by ecgItemId, and both close their database in
 * finally.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Model.Data;

import android.content.ContentValues;
import android.content.Context;
import android.provider.BaseColumns;

import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.DataAccessLayer.Database.LLDatabaseHelper;
import cn.nortevex.ldlogic.Util.MathUtils;

import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * 表ResultHr封装,此表保存光芯棒ECG SDK解析结果的 平均心率信息，如平均心率 最大心率 最小心率等
 * 
 * 
 */

public class LLModelEcgItemResultHr 
{
	public static final int LLHrTypeNormal     = 0;
	public static final int LLHrTypeTachycardia= 1;
	public static final int LLHrTypeBradycardia= 2;

	public static final String TABLE_NAME_RESULT_HR = "ResultHr";

	public static interface ResultHrColumns extends BaseColumns
	{
		public static final String ecgItemId    = "ecgItemId";
		public static final String resultId     = "resultId";
		public static final String hrMean       = "hrMean";
		public static final String hrTypeMean   = "hrTypeMean";
		public static final String hrMax        = "hrMax";
		public static final String hrMaxIndex   = "hrMaxIndex";
		public static final String hrMin        = "hrMin";
		public static final String hrMinIndex   = "hrMinIndex";
	}

	public  static final String CREATE_RESULT_HR =
     "create table if not exists " + TABLE_NAME_RESULT_HR + " ( "
     + ResultHrColumns._ID          + " integer primary key autoincrement,"
     + ResultHrColumns.ecgItemId    + " vchar(36),"
     + ResultHrColumns.resultId     + " vchar(36),"
     + ResultHrColumns.hrMean       + " integer,"
     + ResultHrColumns.hrTypeMean   + " integer,"
     + ResultHrColumns.hrMax        + " integer,"
     + ResultHrColumns.hrMaxIndex   + " integer,"
     + ResultHrColumns.hrMin        + " integer,"
     + ResultHrColumns.hrMinIndex   + " integer"
     + "  ) ";

	public String ecgItemId;   //tEcgItem表中的ecgItemId
	public String resultId;    //ECG SDK解析出来的结果Id
	public int hrMean;         //此ecgItem的心率平均值，单位次每分
	public int hrTypeMean;     //此ecgItem的心率属性，取值范围：LLHrTypeNormal LLHrTypeTachycardia LLHrTypeBradycardia
	public int hrMax;          //此ecgItem中的最快心率，单位为 次/分
	public int hrMaxIndex;     //此ecgItem中的最快心率发生的时刻，值为心拍索引，0表示第1个心拍
	public int hrMin;          //此ecgItem中的最慢心率，单位为 次/分
	public int hrMinIndex;     //此ecgItem中的最慢心率发生的时刻，值为心拍索引，0表示第1个心拍

	public LLModelEcgItemResultHr()
	{

	}
	
	//任一ecgItem在数据库中没有心率结果时，改为从RRI数据中计算
	public  static LLModelEcgItemResultHr getMaxMInHrByDB(Context context,String userId)
	{
		// Items come from LLModelEcgItem.getEcgItems, with the current login user id as the third
		// argument.
		ArrayList<LLModelEcgItem> items= LLModelEcgItem.getEcgItems(context, userId,LDUser.sharedInstance().curLoginUserId());
		
		LLModelEcgItemResultHr resultHr= new LLModelEcgItemResultHr();
		// These starting values act as sentinels. With no items, or with every item skipped, hrMax
		// stays Integer.MIN_VALUE and hrMin stays Integer.MAX_VALUE, so callers must check for
		// them.
		resultHr.hrMax= Integer.MIN_VALUE; 
		resultHr.hrMin= Integer.MAX_VALUE;
		boolean needFile= false;
		for(int i= 0;i< items.size();i++)
		{
			String             ecgItemId= items.get(i).ecgItemId;	
			LLModelEcgItemResultHr temp     = getResultHrForEcgItem(context, ecgItemId);
			// One item without a stored row ends the loop; the minimum and maximum gathered so far
			// are discarded, and all items are recomputed from RRI data.
			if(temp==null)
			{
				needFile= true;
				break;
			}
			
			// An item is skipped whole when its minimum is below 30 or its maximum is above 300,
			// so one value out of range drops the other too. Example: rows (50, 120) and (20, 150)
			// yield 50 and 120.
			if(temp.hrMin<30 || temp.hrMax>300)
			{
				continue;
			}
			
			resultHr.hrMin= (temp.hrMin< resultHr.hrMin)?temp.hrMin:resultHr.hrMin; 
			resultHr.hrMax= (temp.hrMax> resultHr.hrMax)?temp.hrMax:resultHr.hrMax;			
		}
		if(needFile)
		{
			return getMaxMInHrByFile(items);	
		}
		return resultHr;
	}
	
	/**
	 * Decodes each item's rriData as 2-byte values through MathUtils.bytes2short, ignoring an odd
	 * final byte, and turns every nonzero value into a rate. It keeps the lowest and highest rates
	 * between 30 and 300. If no rate is in range, it returns the same Integer sentinels as
	 * getMaxMInHrByDB.
	 */
	public  static LLModelEcgItemResultHr getMaxMInHrByFile(ArrayList<LLModelEcgItem> items)
	{
		LLModelEcgItemResultHr resultHr= new LLModelEcgItemResultHr();
		resultHr.hrMax= Integer.MIN_VALUE; 
		resultHr.hrMin= Integer.MAX_VALUE;
		
		List<Integer> hrs       =new ArrayList<Integer>();
		for(int i= 0;i< items.size();i++)
		{
			LLModelEcgItem item= items.get(i);
			for(int k=0;k<item.rriData.length/2;k++)
			{
				short rri = MathUtils.bytes2short(item.rriData, k*2, true);
				if (rri != 0)
				{
					// This is integer division: 800 gives 75 and 1000 gives 60. A negative short
					// gives a negative rate, which the range filter below removes.
					int hr = 60000 / rri;
					hrs.add(hr);
				}
			}
		}
		
		for(int i= 0;i< hrs.size();i++)
		{
			int hr= hrs.get(i);
			if(hr<30 || hr>300)
			{
				continue;
			}
			
			resultHr.hrMin= (hr< resultHr.hrMin)?hr:resultHr.hrMin; 
			resultHr.hrMax= (hr> resultHr.hrMax)?hr:resultHr.hrMax;			
		}
		return resultHr;
	}
    
	
    private   static void copyCursor2ResultHr(Cursor cursor,LLModelEcgItemResultHr resultHr)
    {
    	resultHr.ecgItemId    = cursor.getString(cursor.getColumnIndex(ResultHrColumns.ecgItemId));
    	resultHr.resultId     = cursor.getString(cursor.getColumnIndex(ResultHrColumns.resultId));
    	resultHr.hrMean       = cursor.getInt(cursor.getColumnIndex(ResultHrColumns.hrMean));
    	resultHr.hrTypeMean   = cursor.getInt(cursor.getColumnIndex(ResultHrColumns.hrTypeMean));
    	resultHr.hrMax        = cursor.getInt(cursor.getColumnIndex(ResultHrColumns.hrMax));
    	resultHr.hrMaxIndex   = cursor.getInt(cursor.getColumnIndex(ResultHrColumns.hrMaxIndex));
    	resultHr.hrMin        = cursor.getInt(cursor.getColumnIndex(ResultHrColumns.hrMin));
    	resultHr.hrMinIndex   = cursor.getInt(cursor.getColumnIndex(ResultHrColumns.hrMinIndex));
    }
    
    /**
     * Returns the first ResultHr row for ecgItemId, or null when there is none or the read fails.
     * The readable database is opened outside the try, so a failure to open reaches the caller.
     */
    public   static LLModelEcgItemResultHr getResultHrForEcgItem(Context context,String ecgItemId)
    {
    	LLDatabaseHelper mDatabaseHelper  = new LLDatabaseHelper(context);

		// 实例化数据库
		SQLiteDatabase   db2              = mDatabaseHelper.getReadableDatabase();
		LLModelEcgItemResultHr result     = null;
    	try
		{
			// 从中读取数据 
            String sql= "select * from " + TABLE_NAME_RESULT_HR+" where "+ResultHrColumns.ecgItemId+" =? ";
            Cursor cursor = db2.rawQuery(sql, new String[]{ecgItemId}); 
            
            if (cursor.moveToNext()) 
			{
            	result= new LLModelEcgItemResultHr();
				copyCursor2ResultHr(cursor,result);
            }  
            cursor.close();
		} 
    	catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if(db2!=null)
			{
				db2.close();
			}
		}
    	return result;
    }

    /**
     * Upserts one heart-rate result keyed on resultId and returns true when no exception occurred.
     * ecgItemId is written on both update and insert, while resultId is added only for a new row,
     * since an updated row already matches it.
     */
    public static boolean insertOrUpdate(Context context,LLModelEcgItemResultHr item)
    {
    	LLDatabaseHelper mDatabaseHelper= new LLDatabaseHelper(context);
		SQLiteDatabase   db2            =null;
		boolean result                  = false;
		try
		{
			db2= mDatabaseHelper.getWritableDatabase(); 
	        
	        ContentValues values= new ContentValues();
	        
	        // 插入行内容数据  
	        values.put(ResultHrColumns.ecgItemId,  item.ecgItemId);
	        values.put(ResultHrColumns.hrMax,      item.hrMax);
	        values.put(ResultHrColumns.hrMaxIndex, item.hrMaxIndex);
	        values.put(ResultHrColumns.hrMin ,     item.hrMin);
	        values.put(ResultHrColumns.hrMinIndex, item.hrMinIndex);
	        values.put(ResultHrColumns.hrMean,     item.hrMean);
	        values.put(ResultHrColumns.hrTypeMean, item.hrTypeMean);

	        String sql= "select * from "+ TABLE_NAME_RESULT_HR+  " where "+ ResultHrColumns.resultId+ "=?";
	        Cursor cursor = db2.rawQuery(sql, new String[]{item.resultId});
			if(cursor.moveToNext())
	        {
	        	db2.update(TABLE_NAME_RESULT_HR, values, ResultHrColumns.resultId+"=?", new String[]{item.resultId});
	        }
			else
			{
				values.put(ResultHrColumns.resultId, item.resultId);
				db2.insert(TABLE_NAME_RESULT_HR, null, values);
			}
			cursor.close();
	        result= true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if(db2!=null)
			{
				db2.close();
			}
		}
		return result;
    }
}
