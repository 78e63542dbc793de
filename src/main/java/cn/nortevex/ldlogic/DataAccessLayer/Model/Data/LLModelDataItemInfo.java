/*
 * Stores one profile row per data item in DataItemInfo, keyed by dataItemId: gender, height,
 * weight, birthday, age and two heart-rate values. getDataItemInfo reads that row into an object
 * and turns the stored millisecond count back into a Date. insertOrUpdate first checks whether the
 * key exists and then updates or inserts. Each method opens and closes its own database through
 * LLDatabaseHelper. LLModelDataRecord removes this row when it deletes an ECG record.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Model.Data;

import android.content.ContentValues;
import android.content.Context;
import android.provider.BaseColumns;

import cn.nortevex.ldlogic.DataAccessLayer.Database.LLDatabaseHelper;

import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.tencent.wcdb.database.SQLiteOpenHelper;

import java.util.Date;

public class LLModelDataItemInfo {
    public static final String CREATE_DATA_ITEM_INFO = "create table DataItemInfo ( "
            + "dataItemId text primary key, "
            + "gender integer, "
            + "height integer, "
            + "weight integer, "
            + "birthday integer, "
            + "age integer, "
            + "hrAerobicEnhance integer, "
            + "hrAnaerobic integer "
            + " ) ";
    public static final String TABLE_NAME_DATA_ITEM_INFO = "DataItemInfo";
    public String dataItemId;
    public int gender;
    public int height;
    public int weight;
    /**
     * Kept in memory as a Date but stored as epoch milliseconds in an integer column; the two
     * methods convert in opposite directions.
     */
    public Date birthday;
    public int age;
    public int hrAerobicEnhance;
    public int hrAnaerobic;
    public interface DataItemInfoColumns extends BaseColumns {
        String dataItemId = "dataItemId";
        String gender = "gender";
        String height = "height";
        String weight = "weight";
        String birthday = "birthday";
        String age = "age";
        String hrAerobicEnhance = "hrAerobicEnhance";
        String hrAnaerobic = "hrAnaerobic";
    }

    /**
     * Returns the row for dataItemId, or null when no row exists or when an exception is caught
     * and printed.
     */
    public static LLModelDataItemInfo getDataItemInfo(Context context, String dataItemId) {
        LLModelDataItemInfo dataItemInfo = null;
        SQLiteOpenHelper dbHelper = new LLDatabaseHelper(context);
        SQLiteDatabase db = null;
        Cursor cs = null;
        try {
            db = dbHelper.getReadableDatabase();
            cs = db.query(TABLE_NAME_DATA_ITEM_INFO, null, DataItemInfoColumns.dataItemId + "=?", new String[] {dataItemId}, null, null, null);
            // The loop runs at most once: it stops when the cursor is empty and otherwise breaks
            // after filling the first row.
            while(true){
                if(!cs.moveToNext()){
                    break;
                }
                dataItemInfo = new LLModelDataItemInfo();
                dataItemInfo.dataItemId = cs.getString(cs.getColumnIndex(DataItemInfoColumns.dataItemId));
                dataItemInfo.gender = cs.getInt(cs.getColumnIndex(DataItemInfoColumns.gender));
                dataItemInfo.height = cs.getInt(cs.getColumnIndex(DataItemInfoColumns.height));
                dataItemInfo.weight = cs.getInt(cs.getColumnIndex(DataItemInfoColumns.weight));
                // The stored long is taken as milliseconds since the epoch, matching the getTime
                // value that insertOrUpdate writes.
                dataItemInfo.birthday = new Date(cs.getLong(cs.getColumnIndex(DataItemInfoColumns.birthday)));
                dataItemInfo.age = cs.getInt(cs.getColumnIndex(DataItemInfoColumns.age));
                dataItemInfo.hrAerobicEnhance = cs.getInt(cs.getColumnIndex(DataItemInfoColumns.hrAerobicEnhance));
                dataItemInfo.hrAnaerobic = cs.getInt(cs.getColumnIndex(DataItemInfoColumns.hrAnaerobic));
                break;
            }
        }
        catch(Exception e){
            e.printStackTrace();
        }
        finally {
            // Closing in finally releases the cursor and database on the exception path as well as
            // the normal one.
            if (cs != null) {
                cs.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return dataItemInfo;
    }

    /**
     * Starts at true and becomes false only when an exception is caught; the values returned by
     * update and insert are not inspected.
     */
    public static boolean insertOrUpdate(Context context, LLModelDataItemInfo dataItemInfo) {
        boolean bRet = true;
        SQLiteOpenHelper dbHelper = new LLDatabaseHelper(context);
        SQLiteDatabase db = null;
        Cursor cs = null;
        try {
            db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(DataItemInfoColumns.dataItemId, dataItemInfo.dataItemId);
            values.put(DataItemInfoColumns.gender, dataItemInfo.gender);
            values.put(DataItemInfoColumns.height, dataItemInfo.height);
            values.put(DataItemInfoColumns.weight, dataItemInfo.weight);
            // A null birthday throws here, before any query runs, so nothing is written and the
            // method returns false.
            values.put(DataItemInfoColumns.birthday, dataItemInfo.birthday.getTime());
            values.put(DataItemInfoColumns.age, dataItemInfo.age);
            values.put(DataItemInfoColumns.hrAerobicEnhance, dataItemInfo.hrAerobicEnhance);
            values.put(DataItemInfoColumns.hrAnaerobic, dataItemInfo.hrAnaerobic);
            // Looks up the key first to choose between update and insert; a missing row would make
            // update change nothing, and an existing row would make insert fail on the primary
            // key.
            cs = db.rawQuery("select * from " + TABLE_NAME_DATA_ITEM_INFO + " where " + DataItemInfoColumns.dataItemId + "=?", new String[] {dataItemInfo.dataItemId});
            if(cs.moveToNext()) {
                db.update(TABLE_NAME_DATA_ITEM_INFO, values, DataItemInfoColumns.dataItemId + "=?", new String[] {dataItemInfo.dataItemId});
            } else {
                db.insert(TABLE_NAME_DATA_ITEM_INFO, null, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
            bRet = false;
        }
        finally {
            if (cs != null) {
                cs.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return bRet;
    }
}
