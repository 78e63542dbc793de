/*
 * Stores and reads the ResultArrhythmia table, one row per abnormal-rhythm span, and grades lists
 * of event times into a level and a summary string. Each Context overload opens its own
 * LLDatabaseHelper database and closes it before returning. Each SQLiteDatabase overload works on
 * a database the caller owns and leaves it open, which lets add reuse one connection for a whole
 * list. Writes match existing rows by resultId, while reads select by ecgItemId. The level and
 * summary methods touch no database and use the Context only for string resources.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Model.Data;

import android.content.ContentValues;
import android.content.Context;
import android.provider.BaseColumns;

import cn.nortevex.ldlogic.DataAccessLayer.Database.LLDatabaseHelper;
import cn.nortevex.ldlogic.R;

import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 表ResultArrhythmia封装,此表保存光芯棒ECG SDK解析结果的 异常心电信息，例如房性期前收缩、室性期前收缩等
 */
public class 	LLModelEcgItemResultArrhythmia 
{
	// ECG心电中的异常类型 PVC:室性期前收缩 PAC:房性期前收缩 PNC:交界性期前收缩 窦速:窦性心动过速 室速:室性心动过速 室上速:室上性心动过速 窦缓:窦性心动过缓 房扑:心房扑动 房颤:心房颤动 室颤:心室颤动
	public static final int LLArrhythmiaTypePVC                   = 0;
	public static final int LLArrhythmiaTypePAC                   = 1;
	public static final int LLArrhythmiaTypePNC                   = 2;
	public static final int LLArrhythmiaTypeTachycardiaSinus      = 10;
	public static final int LLArrhythmiaTypeTachycardiaVentricular= 11;
	public static final int LLArrhythmiaTypeTachycardiaSupraventricular  = 12;
	public static final int LLArrhythmiaTypeBradycardiaSinus       = 13;
	public static final int LLArrhythmiaTypeAtrialFlutter          = 20;
	public static final int LLArrhythmiaTypeAtrialFibrillation     = 21;
	public static final int LLArrhythmiaTypeVentricularFibrillation= 22;
	
	public static final String TABLE_NAME_RESULT_ARRHYTHMIA       = "ResultArrhythmia";

	public static interface ResultArrhythmiaColumns extends BaseColumns
	{
		public static final String ecgItemId     = "ecgItemId";
		public static final String resultId      = "resultId";
		public static final String arrhythmiaType= "arrhythmiaType";
		public static final String indexStart    = "indexStart";
		public static final String indexEnd      = "indexEnd";
	}

	/**
	 * Because of "if not exists", running this on an existing table changes nothing. resultId has
	 * no unique constraint, so one row per resultId holds only while writes go through
	 * insertOrUpdate.
	 */
	public  static final String CREATE_RESULT_ARRHYTHMIA =
     "create table if not exists " + TABLE_NAME_RESULT_ARRHYTHMIA + " ( "
     + ResultArrhythmiaColumns._ID           + " integer primary key autoincrement,"
     + ResultArrhythmiaColumns.ecgItemId     + " vchar(36),"
     + ResultArrhythmiaColumns.resultId      + " vchar(36),"
     + ResultArrhythmiaColumns.arrhythmiaType+ " integer,"
     + ResultArrhythmiaColumns.indexStart    + " integer,"
     + ResultArrhythmiaColumns.indexEnd      + " integer"
     + "  ) ";

	public  String ecgItemId;                                //tEcgItem表中的ecgItemId
	public  String resultId;                                 //ECG SDK解析出来的结果Id
	public  int    arrhythmiaType;                           //此心拍所属的异常类型，取值范围 LLArrhythmiaTypePVC LLArrhythmiaTypePAC LLArrhythmiaTypePNC LLArrhythmiaTypeTachycardiaSinus LLArrhythmiaTypeTachycardiaVentricular LLArrhythmiaTypeTachycardiaSupraventricular LLArrhythmiaTypeBradycardiaSinus LLArrhythmiaTypeAtrialFlutter LLArrhythmiaTypeAtrialFibrillation LLArrhythmiaTypeVentricularFibrillation
	public  long   indexStart;                              //此异常类型所在心拍索引的开始值
	public  long   indexEnd;                                //此异常类型所在心拍索引的结束值
	
	
	public LLModelEcgItemResultArrhythmia()
	{
		
	}

    /**
     * Opens a writable database, delegates to the SQLiteDatabase overload and closes it in
     * finally; a failure to open is caught and returned as false.
     */
    public  static boolean insertOrUpdate(Context context,LLModelEcgItemResultArrhythmia item)
    {
    	LLDatabaseHelper mDatabaseHelper= new LLDatabaseHelper(context);
		SQLiteDatabase   db2            =null;
		
		boolean result= false;
		try
		{
			db2= mDatabaseHelper.getWritableDatabase(); 
			result= insertOrUpdate(db2,item);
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
     * Upserts one row keyed on resultId into a database the caller opened and must close. Returns
     * true when no exception was thrown; the counts and row ids from update and insert are not
     * checked.
     */
    public  static boolean insertOrUpdate(SQLiteDatabase db2,LLModelEcgItemResultArrhythmia item)
    {
		boolean result= false;
		try
		{
	        ContentValues values= new ContentValues();
	        
	        // 插入行内容数据  
	        values.put(ResultArrhythmiaColumns.resultId,       item.resultId);
	        values.put(ResultArrhythmiaColumns.arrhythmiaType, item.arrhythmiaType);
	        values.put(ResultArrhythmiaColumns.indexStart,     item.indexStart);
	        values.put(ResultArrhythmiaColumns.indexEnd,       item.indexEnd);
	        
	        Cursor cursor = db2.query(TABLE_NAME_RESULT_ARRHYTHMIA, null, ResultArrhythmiaColumns.resultId+"=?", new String[]{item.resultId}, null, null, null);
			boolean exists = cursor.moveToNext();
			cursor.close();
			if(exists)
	        {
	        	// An update rewrites only the type and index columns, so an existing row keeps the
	        	// ecgItemId it was first inserted with.
	        	db2.update(TABLE_NAME_RESULT_ARRHYTHMIA, values, ResultArrhythmiaColumns.resultId+"=?", new String[]{item.resultId});
	        }
			else
			{
				values.put(ResultArrhythmiaColumns.ecgItemId, item.ecgItemId);
				db2.insert(TABLE_NAME_RESULT_ARRHYTHMIA, null, values);
			}
	        result= true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return result;
    }
    
    /**
     * Writes the list over one shared connection and stops at the first item whose upsert returns
     * false. Items before it are already written and stay written, and items after it are not
     * attempted. An empty list returns true; a null list throws inside the try and returns false.
     */
    public static boolean add(Context context,List<LLModelEcgItemResultArrhythmia> results)
    {
    	LLDatabaseHelper mDatabaseHelper = new LLDatabaseHelper(context);
		SQLiteDatabase   db2            = null;
		boolean          result         = false;
		try
		{
			db2 = mDatabaseHelper.getWritableDatabase();
			// 空列表视为成功
			result = true;
			for (LLModelEcgItemResultArrhythmia item : results)
			{
			    result= insertOrUpdate(db2,item);
			    if(result== false)
			    {
			    	break;
			    }
			}
		} catch (Exception e)
		{
			result = false;
			e.printStackTrace();
		} finally
		{
			if (db2 != null)
			{
				db2.close();
			}
		}
		return result;
    }
    
    /**
     * Copies the cursor's current row by column name, so the cursor must already sit on a row from
     * a query that returns all five columns, as select * does.
     */
    public static void copyCursor2ResultAtthythmia(Cursor cursor,LLModelEcgItemResultArrhythmia resultAtthythmia)
    {
		resultAtthythmia.ecgItemId      = cursor.getString(cursor.getColumnIndex(ResultArrhythmiaColumns.ecgItemId));
		resultAtthythmia.resultId       = cursor.getString(cursor.getColumnIndex(ResultArrhythmiaColumns.resultId));
		resultAtthythmia.arrhythmiaType = cursor.getInt(cursor.getColumnIndex(ResultArrhythmiaColumns.arrhythmiaType));
		resultAtthythmia.indexStart     = cursor.getLong(cursor.getColumnIndex(ResultArrhythmiaColumns.indexStart));
		resultAtthythmia.indexEnd       = cursor.getLong(cursor.getColumnIndex(ResultArrhythmiaColumns.indexEnd));
    }
    
    /**
     * The readable database is opened outside any try, so a failure to open reaches the caller;
     * after the read the database is closed.
     */
    public  static ArrayList<LLModelEcgItemResultArrhythmia> getResultArrhythmiasForEcgItem(Context context,String ecgItemId)
    {
    	LLDatabaseHelper mDatabaseHelper= new LLDatabaseHelper(context);

		// 实例化数据库
		SQLiteDatabase   db2            = mDatabaseHelper.getReadableDatabase();
		// 从中读取数据 
		ArrayList<LLModelEcgItemResultArrhythmia> results = getResultArrhythmiasForEcgItem(db2,ecgItemId);
		if(db2!=null)
		{
			db2.close();
		}
    	return results;
    }
    
    /**
     * Returns every row with a matching ecgItemId, in query order. The list is never null and is
     * empty when nothing matches; if an exception stops the read, rows already copied stay in the
     * list.
     */
    public  static ArrayList<LLModelEcgItemResultArrhythmia> getResultArrhythmiasForEcgItem(SQLiteDatabase db2,String ecgItemId)
    {
    	//1：读取数据 
    	ArrayList<LLModelEcgItemResultArrhythmia> results = new ArrayList<LLModelEcgItemResultArrhythmia>();
    	try
		{
            String sql= "select * from " + TABLE_NAME_RESULT_ARRHYTHMIA+" where "+ResultArrhythmiaColumns.ecgItemId+" =? ";
            Cursor   cursor = db2.rawQuery(sql, new String[]{ecgItemId}); 
			while (cursor.moveToNext()) 
			{
				LLModelEcgItemResultArrhythmia resultAtthythmia = new LLModelEcgItemResultArrhythmia();
				copyCursor2ResultAtthythmia(cursor, resultAtthythmia);
					results.add(resultAtthythmia);
            }  
			cursor.close();
		}  
    	catch (Exception e) 
		{
			e.printStackTrace();
		}
    	return results;
    }
    
    
	/**
	 * Slides a 60000-wide window over the values, read as ascending times, and tracks the most
	 * values inside one window: 8 or more gives 2, and 5 to 7 gives 1. Both are then reported as
	 * 1, so the result is -1 for an empty list, otherwise 0 or 1. Example: 0, 10000, 20000, 30000
	 * and 40000 put five values in one window, giving 1.
	 */
	public static int getArrhythmiaLevel(ArrayList<Integer> indexs)
	{
		if (indexs.size() == 0)
			return -1;
		
		int maxLevel      = 0;                            //记录心电发生异常的等级 0为轻微或未发生，1为偶发，2为常发
		int timeResolution= 60 * 1000;                    //转发次数的检查间隔为60s
		List<Integer> timeQueue    = new LinkedList<Integer>();
		
		for (Integer index : indexs)
		{
			int time = index;
			timeQueue.add(time);
			// Drops the oldest values until the newest is at most 60000 past the oldest, so a span
			// of exactly 60000 stays in the window.
			while (timeQueue.get(timeQueue.size() - 1) - timeQueue.get(0) > timeResolution)
			{
				timeQueue.remove(0);
			}

			if (timeQueue.size() >= 8)
			{
				maxLevel = 2;
			} else if (timeQueue.size() >= 5)
			{
				if (maxLevel <= 1)
					maxLevel = 1;
			}
		}
		
		return (maxLevel == 2|| maxLevel== 1)?1:0;//更改为判断只有轻微--普通
	}

	/**
	 * Maps the two-argument getArrhythmiaLevel result to the Serious (2), Frequent (1) or
	 * Accidental (0) string, or to an empty string for -1, which only an empty list gives.
	 */
	public static String getArrhythmiaSumup(Context context, long sumTime, ArrayList<Integer> indexs)
	{
		int level = getArrhythmiaLevel(sumTime, indexs);
		if (level == 2)
			return context.getResources().getString(R.string.LLDeviceDataManager_Arrhythmia_Sumup_Serious);
		else if (level == 1)
			return context.getResources().getString(R.string.LLDeviceDataManager_Arrhythmia_Sumup_Frequent);
		else if (level == 0)
			return context.getResources().getString(R.string.LLDeviceDataManager_Arrhythmia_Sumup_Accidental);
		else 
			return "";
	}

	/**
	 * Uses the same window count as the one-argument version but keeps level 2, and once sumtime
	 * reaches 120000 also checks the rate per minute (minute = sumtime / 60000). At least 5 values
	 * per minute returns 2, and at least 3 returns 1, or 2 if the window reached 2. A lower rate
	 * falls back to the window level. Example: sumtime 180000 gives 3 minutes; 15 values return 2,
	 * 9 return 1, and 8 return the window level.
	 */
	public static int getArrhythmiaLevel(long sumtime, ArrayList<Integer> indexs)
	{
		if (indexs.size() == 0)
			return -1;

		int maxLevel = 0; // 记录心电发生异常的等级 0为轻微或未发生，1为偶发，2为常发
		int timeResolution = 60 * 1000; // 转发次数的检查间隔为60s
		List<Integer> timeQueue = new LinkedList<Integer>();

		for (Integer index : indexs) 
		{
			int time = index;
			timeQueue.add(time);
			while (timeQueue.get(timeQueue.size() - 1) - timeQueue.get(0) > timeResolution) 
			{
				timeQueue.remove(0);
			}

			if (timeQueue.size() >= 8) 
			{
				maxLevel = 2;
			} 
			else if (timeQueue.size() >= 5) 
			{
				if (maxLevel <= 1)
					maxLevel = 1;
			}
		}

		if (sumtime >= 120 * 1000) {

			double dTime = sumtime;
			double minute = dTime / 60000;

			if (indexs.size() >= 5 * minute) 
			{
				return 2;			
			}
			else if (indexs.size() >= 3 * minute) 
			{
				return maxLevel == 2 ? 2 : 1;
			}
		}
		return maxLevel;
	}
	
	/**
	 * Serious when (pvc+pac+pnc)/sumtime exceeds 0.2 and sumtime exceeds 100; otherwise Frequent
	 * when sv6+sv7+sv8 exceeds 6 or lv6+lv7+lv8 exceeds 300, else Accidental. Example: 30 over 120
	 * is 0.25, so Serious. A sumtime of 0 gives an infinite or NaN ratio but fails the sumtime
	 * test, so the sv/lv check decides.
	 */
	public static String getArrhythmiaSumup(Context context, int sumtime,int pvc,int pac,int pnc, 
			 float sv6,float sv7,float sv8,float lv6,float lv7,float lv8)
	{
		float sv= sv6+ sv7+ sv8;
		float lv= lv6+ lv7+ lv8;
		
		float arrhythmiatotal = (float)(pvc+pac+pnc)/(float) sumtime;
		if ((arrhythmiatotal) > 0.2&& (sumtime)>100)
		{
			return context.getResources().getString(R.string.LLDeviceDataManager_Arrhythmia_Sumup_Serious);
		}
		else
		{
			if((sv>6 || lv>300))
			{
				return context.getResources().getString(R.string.LLDeviceDataManager_Arrhythmia_Sumup_Frequent);
			}
			else
			{
				return context.getResources().getString(R.string.LLDeviceDataManager_Arrhythmia_Sumup_Accidental);
			}
		}
	}
}
