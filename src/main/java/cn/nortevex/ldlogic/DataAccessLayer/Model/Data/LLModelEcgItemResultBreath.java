/*
 * Stores and reads the ResultBreath table, which holds one breathing summary per ECG item. Each
 * public method opens its own LLDatabaseHelper database, runs one lookup or upsert, and closes the
 * database in finally. Writes match an existing row by resultId, while reads look rows up by
 * ecgItemId. Errors raised inside the query or upsert are printed and become a null or false
 * result.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Model.Data;

import android.content.ContentValues;
import android.content.Context;
import android.provider.BaseColumns;

import cn.nortevex.ldlogic.DataAccessLayer.Database.LLDatabaseHelper;

import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

/**
 * 表ResultBreath封装,此表保存光芯棒ECG SDK解析结果的 平均呼吸信息，如平均呼吸 最快呼吸 最慢呼吸等
 * 
 * 
 */

public class LLModelEcgItemResultBreath {
	public static final int LLBreathTypeNormal = 0;
	public static final int LLBreathTypeQuick  = 1;
	public static final int LLBreathTypeSlow   = 2;

	public static final String TABLE_NAME_RESULT_BREATH = "ResultBreath";

	public static interface ResultBreathColumns extends BaseColumns {
		public static final String ecgItemId = "ecgItemId";
		public static final String resultId = "resultId";
		public static final String breathMean = "breathMean";
		public static final String breathMax = "breathMax";
		public static final String breathMaxIndex = "breathMaxIndex";
		public static final String breathMin = "breathMin";
		public static final String breathMinIndex = "breathMinIndex";
		public static final String breathTypeMean = "breathTypeMean";
	}

	public static final String CREATE_RESULT_BREATH =
			"create table if not exists " + TABLE_NAME_RESULT_BREATH + " ( "
			+ ResultBreathColumns._ID + " integer primary key autoincrement,"
			+ ResultBreathColumns.ecgItemId + " vchar(36),"
			+ ResultBreathColumns.resultId + " vchar(36),"
			+ ResultBreathColumns.breathMean + " integer,"
			+ ResultBreathColumns.breathMax + " integer,"
			+ ResultBreathColumns.breathMaxIndex + " integer,"
			+ ResultBreathColumns.breathMin + " integer,"
			+ ResultBreathColumns.breathMinIndex + " integer,"
			+ ResultBreathColumns.breathTypeMean + " integer"
			+ "  ) ";

	public String ecgItemId; // tEcgItem表中的ecgItemId
	public String resultId; // ECG SDK解析出来的结果Id
	public int breathMean; // 此ecgItem的呼吸次数，单位次每分
	public int breathMax; // 此ecgItem中的最快呼吸，单位次每分
	public int breathMaxIndex; // 此ecgItem中的最快呼吸发生的时刻，值为心拍索引，0表示第1个心拍
	public int breathMin; // 此ecgItem中的最慢呼吸，单位次每分
	public int breathMinIndex; // 此ecgItem中的最慢呼吸发生的时刻，值为心拍索引，0表示第1个心拍
	public int breathTypeMean; // 此ecgItem中的平均呼吸的类型，取值范围： LLBreathTypeNormal LLBreathTypeQuick LLBreathTypeSlow

	public LLModelEcgItemResultBreath() 
	{

	}

	/**
	 * Fills every field from the cursor's current row by column name; the cursor must already sit
	 * on a row from a query returning all columns.
	 */
	private static void copyCursor2ResultBreath(Cursor cursor,LLModelEcgItemResultBreath resultBreath) {
		resultBreath.ecgItemId   = cursor.getString(cursor.getColumnIndex(ResultBreathColumns.ecgItemId));
		resultBreath.resultId    = cursor.getString(cursor.getColumnIndex(ResultBreathColumns.resultId));
		resultBreath.breathMean  = cursor.getInt(cursor.getColumnIndex(ResultBreathColumns.breathMean));
		resultBreath.breathMax   = cursor.getInt(cursor.getColumnIndex(ResultBreathColumns.breathMax));
		resultBreath.breathMaxIndex = cursor.getInt(cursor.getColumnIndex(ResultBreathColumns.breathMaxIndex));
		resultBreath.breathMin      = cursor.getInt(cursor.getColumnIndex(ResultBreathColumns.breathMin));
		resultBreath.breathMinIndex = cursor.getInt(cursor.getColumnIndex(ResultBreathColumns.breathMinIndex));
		resultBreath.breathTypeMean = cursor.getInt(cursor.getColumnIndex(ResultBreathColumns.breathTypeMean));
	}

	/**
	 * Returns the first row for ecgItemId, or null when there is none or the read fails; further
	 * rows with the same ecgItemId are ignored. The readable database is opened before the try, so
	 * a failure to open reaches the caller.
	 */
	public static LLModelEcgItemResultBreath getResultBreathForEcgItem(Context context, String ecgItemId) 
	{
		LLDatabaseHelper mDatabaseHelper  = new LLDatabaseHelper(context);
		// 实例化数据库
		SQLiteDatabase   db2              = mDatabaseHelper.getReadableDatabase();
		LLModelEcgItemResultBreath result = null;
		try 
		{
				// 从中读取数据
				String sql = "select * from " + TABLE_NAME_RESULT_BREATH
						+ " where " + ResultBreathColumns.ecgItemId
						+ " =? ";
				Cursor cursor = db2.rawQuery(sql, new String[] { ecgItemId });
				if (cursor.moveToNext()) 
				{
					result = new LLModelEcgItemResultBreath();
					copyCursor2ResultBreath(cursor, result);
				}
				cursor.close();
		} catch (Exception e) 
		{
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
	 * Upserts one breathing result keyed on resultId and returns true when no exception occurred,
	 * including a failure to open the database, which yields false.
	 */
	public static boolean insertOrUpdate(Context context,LLModelEcgItemResultBreath item) 
	{
		LLDatabaseHelper mDatabaseHelper  = new LLDatabaseHelper(context);
		SQLiteDatabase   db2              = null;
		boolean          result           = false;
		try 
		{
			db2 = mDatabaseHelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			// 插入行内容数据
			values.put(ResultBreathColumns.ecgItemId, item.ecgItemId);
			values.put(ResultBreathColumns.breathMax, item.breathMax);
			values.put(ResultBreathColumns.breathMaxIndex,item.breathMaxIndex);
			values.put(ResultBreathColumns.breathMin, item.breathMin);
			values.put(ResultBreathColumns.breathMinIndex,item.breathMinIndex);
			values.put(ResultBreathColumns.breathMean, item.breathMean);
			values.put(ResultBreathColumns.breathTypeMean,item.breathTypeMean);

			String sql = "select * from " + TABLE_NAME_RESULT_BREATH+ " where " + ResultBreathColumns.resultId+ "=?";
			Cursor cursor = db2.rawQuery(sql, new String[] { item.resultId });
			if (cursor.moveToNext()) 
			{
				db2.update(TABLE_NAME_RESULT_BREATH, values, ResultBreathColumns.resultId + "=?", new String[] { item.resultId });
			} else 
			{
				// resultId is added only for a new row; an updated row already matches it through
				// the where clause.
				values.put(ResultBreathColumns.resultId, item.resultId);
				db2.insert(TABLE_NAME_RESULT_BREATH, null, values);
			}
			cursor.close();
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db2 != null) {
				db2.close();
			}
		}
		return result;
	}
}
