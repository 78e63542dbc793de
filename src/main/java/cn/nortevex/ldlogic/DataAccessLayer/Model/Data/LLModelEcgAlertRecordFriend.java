/*
 * Stores alert records in the EcgAlertRecordFriend table, one row per alert with a dataItemId, a
 * userId, an alertType, start and end times, and an isDone flag. insert adds a row and lets the
 * database choose its _id, replace rewrites the row whose _id the caller holds, and update
 * rewrites every row that shares a dataItemId. getObjectsUndone reads a user's rows whose isDone
 * is 0 and fills _id as well, so its results can be changed and passed back to replace. Every
 * method opens and closes its own connection and reports failure through its return value.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Model.Data;

import android.content.ContentValues;
import android.content.Context;
import android.provider.BaseColumns;

import cn.nortevex.ldlogic.DataAccessLayer.Database.LLDatabaseHelper;

import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.util.ArrayList;

public class LLModelEcgAlertRecordFriend {
    public static final int LLEcgAlertTypeArrhythmiaUnknow = -1;
    public static final int LLEcgAlertTypeArrhythmiaSerious = 3;      // 阳性（严重）
    public static final int LLEcgAlertTypeArrhythmiaFrequent = 2;     // 阳性（频发）
    public static final int LLEcgAlertTypeArrhythmiaNormal = 0;       // 阴性
    public static final int LLEcgAlertTypeArrhythmiaAccidental = 1;   // 阳性（偶发）

    /**
     * Uses "if not exists", so running the statement on a database that already has the table is
     * not an error. dateStart and dateEnd are integer columns written from longs.
     */
    public static final String CREATE_ECG_ALERT_RECORD_FRIEND = "create table if not exists EcgAlertRecordFriend ( _id integer primary key autoincrement,dataItemId vchar(36),userId vchar(36),alertType integer, dateStart integer, dateEnd integer, isDone integer  ) ";
    public static final String TABLE_NAME_ECG_ALERT_RECORD_FRIEND = "EcgAlertRecordFriend";

    /**
     * Defaults until a query fills the fields: empty strings, alertType -1 (the Unknow value),
     * isDone false and _id 0.
     */
    public String dataItemId = "";
    public String userId = "";
    public int alertType = -1;
    public long dateStart;
    public long dateEnd;
    public boolean isDone = false;
    public int _id;

    /**
     * Leaves _id out so the database picks the autoincrement key; the new id is not copied back
     * into record._id. Returns true only when insert reports a row id other than -1, and false
     * when an exception occurs.
     */
    public static boolean insert(Context context, LLModelEcgAlertRecordFriend record) {
        LLDatabaseHelper dbHelper = new LLDatabaseHelper(context);
        SQLiteDatabase db = null;
        boolean result = false;
        try {
            db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(EcgAlertRecordFriendColumns.dataItemId, record.dataItemId);
            values.put(EcgAlertRecordFriendColumns.userId, record.userId);
            values.put(EcgAlertRecordFriendColumns.alertType, record.alertType);
            values.put(EcgAlertRecordFriendColumns.dateStart, record.dateStart);
            values.put(EcgAlertRecordFriendColumns.dateEnd, record.dateEnd);
            // isDone is stored as 1 or 0, and getObjectsUndone selects on isDone=0.
            values.put(EcgAlertRecordFriendColumns.isDone, record.isDone?1:0);

            long preId  = db.insert(TABLE_NAME_ECG_ALERT_RECORD_FRIEND, null, values);
            if (preId != -1) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return result;
    }

    /**
     * Includes _id in the values, so insert-or-replace deletes any row with that _id and writes
     * this one in its place, or adds it if no such row exists. For example, a record read back
     * with _id 7 and isDone set to true overwrites row 7, while a record never read from the table
     * still has _id 0 and so targets row 0.
     */
    public static boolean replace(Context context, LLModelEcgAlertRecordFriend record) {
        LLDatabaseHelper dbHelper = new LLDatabaseHelper(context);
        SQLiteDatabase db = null;
        boolean result = false;
        try {
            db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(EcgAlertRecordFriendColumns._ID, record._id);
            values.put(EcgAlertRecordFriendColumns.dataItemId, record.dataItemId);
            values.put(EcgAlertRecordFriendColumns.userId, record.userId);
            values.put(EcgAlertRecordFriendColumns.alertType, record.alertType);
            values.put(EcgAlertRecordFriendColumns.dateStart, record.dateStart);
            values.put(EcgAlertRecordFriendColumns.dateEnd, record.dateEnd);
            values.put(EcgAlertRecordFriendColumns.isDone, record.isDone?1:0);

            long preId  = db.replace(TABLE_NAME_ECG_ALERT_RECORD_FRIEND, null, values);
            if (preId != -1) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return result;
    }

    /**
     * Rows are matched by dataItemId, not _id, and every matching row receives all fields but _id,
     * which each row keeps. When no row matches, nothing is written and false is returned.
     */
    public static boolean update(Context context,LLModelEcgAlertRecordFriend record) {
        LLDatabaseHelper dbHelper = new LLDatabaseHelper(context);
        SQLiteDatabase db = null;
        boolean result = false;
        Cursor cursor = null;
        try {
            db = dbHelper.getWritableDatabase();

            // dataItemId is also the match key, so putting it in the values rewrites it with the
            // same value.
            ContentValues values = new ContentValues();
            values.put(EcgAlertRecordFriendColumns.dataItemId, record.dataItemId);
            values.put(EcgAlertRecordFriendColumns.userId, record.userId);
            values.put(EcgAlertRecordFriendColumns.alertType, record.alertType);
            values.put(EcgAlertRecordFriendColumns.dateStart, record.dateStart);
            values.put(EcgAlertRecordFriendColumns.dateEnd, record.dateEnd);
            values.put(EcgAlertRecordFriendColumns.isDone, record.isDone?1:0);
            // This select only decides whether the update runs. Its cursor is closed in finally
            // even if the update throws.
            cursor = db.rawQuery("select * from EcgAlertRecordFriend where dataItemId=?",new String[]{record.dataItemId});

            if (cursor.moveToNext()) {
                db.update(TABLE_NAME_ECG_ALERT_RECORD_FRIEND, values, EcgAlertRecordFriendColumns.dataItemId + "=?", new String[]{record.dataItemId});
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return result;
    }

    /**
     * Rows come back in no set order, and the filter means each has isDone false. An empty list
     * means no match or a failed read; a failure during the loop returns the records read so far.
     */
    public static ArrayList<LLModelEcgAlertRecordFriend> getObjectsUndone(Context context,String userId) {
        ArrayList<LLModelEcgAlertRecordFriend> ecgAlertRecordArrayList = new ArrayList<LLModelEcgAlertRecordFriend>();
        LLDatabaseHelper dbHelper = new LLDatabaseHelper(context);
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = dbHelper.getReadableDatabase();
            cursor = db.query(TABLE_NAME_ECG_ALERT_RECORD_FRIEND, null, "userId=? and isDone=0", new String[]{userId}, null, null, null);
            while (cursor.moveToNext()) {
                LLModelEcgAlertRecordFriend ecgAlertRecord = new LLModelEcgAlertRecordFriend();
                ecgAlertRecord._id = cursor.getInt(cursor.getColumnIndex(EcgAlertRecordFriendColumns._ID));
                ecgAlertRecord.dataItemId = cursor.getString(cursor.getColumnIndex(EcgAlertRecordFriendColumns.dataItemId));
                ecgAlertRecord.dateStart = cursor.getLong(cursor.getColumnIndex(EcgAlertRecordFriendColumns.dateStart));
                ecgAlertRecord.dateEnd = cursor.getLong(cursor.getColumnIndex(EcgAlertRecordFriendColumns.dateEnd));
                ecgAlertRecord.userId = cursor.getString(cursor.getColumnIndex(EcgAlertRecordFriendColumns.userId));
                ecgAlertRecord.alertType = cursor.getInt(cursor.getColumnIndex(EcgAlertRecordFriendColumns.alertType));
                ecgAlertRecord.isDone = cursor.getInt(cursor.getColumnIndex(EcgAlertRecordFriendColumns.isDone)) == 0 ? false:true;
                ecgAlertRecordArrayList.add(ecgAlertRecord);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return ecgAlertRecordArrayList;
    }

    /**
     * BaseColumns supplies _ID, the autoincrement key that replace writes and getObjectsUndone
     * reads.
     */
    public interface EcgAlertRecordFriendColumns extends BaseColumns {
        String dataItemId = "dataItemId";
        String userId = "userId";
        String alertType = "alertType";
        String dateStart = "dateStart";
        String dateEnd = "dateEnd";
        String isDone = "isDone";
    }
}
