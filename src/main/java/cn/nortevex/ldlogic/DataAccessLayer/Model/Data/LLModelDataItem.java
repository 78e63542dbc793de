/*
 * Stores and reads rows of the DataItem table, where each row is one measurement session for a
 * user, with a type code (ECG or heart rate) and start and end times kept as integers that the
 * queries compare against millisecond Date values. Methods that take a Context open their own
 * database through LLDatabaseHelper and close it in a finally block. Methods that take an
 * SQLiteDatabase use the caller's connection and leave it open. Every read turns rows into fresh
 * instances through copyCursor2DataItem. Errors are caught, so reads give an empty list or null
 * and writes give false.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Model.Data;

import android.content.ContentValues;
import android.content.Context;
import android.provider.BaseColumns;

import cn.nortevex.ldlogic.DataAccessLayer.Database.LLDatabaseHelper;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelLogin;
import cn.nortevex.ldlogic.Util.UtilDate;

import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.tencent.wcdb.database.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Date;

public class LLModelDataItem {
    /**
     * Type codes stored in the dataItemType column; queries pass them as strings through
     * String.valueOf so they can be bound to the "?" placeholders.
     */
    public interface DataItemType {
        //心电
        int LLMeasureDataTypeEcg = 0;
        //心率
        int LLMeasureDataTypeHr = 1;
    }

    /**
     * Column names shared by the DDL, the queries and copyCursor2DataItem. Extending BaseColumns
     * supplies _ID for the autoincrement key, but every lookup uses dataItemId instead.
     */
    public interface DataItemColumns extends BaseColumns {
        String dataItemId = "dataItemId";
        String userId = "userId";
        String dataItemType = "dataItemType";
        String totalDateStart = "totalDateStart";
        String totalDateEnd = "totalDateEnd";
    }

    public static final String TABLE_NAME_DATA_ITEM  = "DataItem";

    /**
     * Table DDL. Nothing here makes dataItemId unique, so one row per id holds only because
     * insertOrUpdate checks for an existing row before it inserts.
     */
    public static final String CREATE_DATA_ITEM = "create table " +TABLE_NAME_DATA_ITEM+" " +
            "( "+ BaseColumns._ID+" integer primary key autoincrement," +
            DataItemColumns.dataItemId + " vchar(36)," +
            DataItemColumns.userId + " vchar(36)," +
            DataItemColumns.dataItemType + " integer," +
            DataItemColumns.totalDateStart + " integer," +
            DataItemColumns.totalDateEnd + " integer" +
            " ) ";

    /**
     * Public fields mirror the table columns one to one. The _ID key has no field and is never
     * read back.
     */
    public String dataItemId;
    public String userId;
    public int dataItemType;
    public long totalDateStart;
    public long totalDateEnd;

    /**
     * Returns every ECG row for one user, newest start time first. On any exception the rows
     * gathered so far are discarded in practice, because the exception ends the loop and the list
     * is returned as it stands.
     */
    public static ArrayList<LLModelDataItem> getDataItemsForEcg(Context context,String userId) {
        ArrayList<LLModelDataItem> retArray = new ArrayList<>();
        SQLiteOpenHelper helper = new LLDatabaseHelper(context);
        SQLiteDatabase db = null;
        try {
            db= helper.getReadableDatabase();
            Cursor cursor = db.rawQuery("select * from " +TABLE_NAME_DATA_ITEM+" " +
                            "where " + DataItemColumns.userId +"=? and " +DataItemColumns.dataItemType+" =?  " +
                            "order by " +DataItemColumns.totalDateStart +" desc",
                    new String[]{userId, String.valueOf(DataItemType.LLMeasureDataTypeEcg)});

            while (cursor.moveToNext()) {
                LLModelDataItem dataItem = new LLModelDataItem();
                copyCursor2DataItem(cursor,dataItem);
                retArray.add(dataItem);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if(db != null) {
                db.close();
            }
        }
        return retArray;
    }

    /**
     * Same query as the userId overload but across all users, again newest first.
     */
    public static ArrayList<LLModelDataItem> getDataItemsForEcg(Context context) {
        ArrayList<LLModelDataItem> retArray = new ArrayList<>();
        SQLiteOpenHelper helper = new LLDatabaseHelper(context);
        SQLiteDatabase db = null;
        try {
            db= helper.getReadableDatabase();
            Cursor cursor = db.rawQuery("select * from " +TABLE_NAME_DATA_ITEM+" " +
                            "where " +DataItemColumns.dataItemType+" =?  " +
                            "order by " +DataItemColumns.totalDateStart +" desc",
                    new String[]{String.valueOf(DataItemType.LLMeasureDataTypeEcg)});

            while (cursor.moveToNext()) {
                LLModelDataItem dataItem = new LLModelDataItem();
                copyCursor2DataItem(cursor,dataItem);
                retArray.add(dataItem);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if(db != null) {
                db.close();
            }
        }
        return retArray;
    }

    /**
     * Pages ECG rows around an anchor time. With orderBy 0 it returns rows starting strictly
     * before startDate, newest first; with any other value it returns rows strictly after, oldest
     * first. Example: startDate at 1000 ms, orderBy 0 and limit 20 give up to 20 rows starting
     * before 1000, in descending order. A limit of 0 or less means no limit. A null startDate
     * throws inside the try, which yields an empty list.
     */
    public static ArrayList<LLModelDataItem> getDataItemsForEcg(
            Context context,String userId,Date startDate,int limit,int orderBy) {
        ArrayList<LLModelDataItem> retArray = new ArrayList<>();
        SQLiteOpenHelper helper = new LLDatabaseHelper(context);
        SQLiteDatabase db = null;
        try {
            db= helper.getReadableDatabase();
            String limitString = null;
            if(limit>0) {
                limitString = String.valueOf(limit);
            }
            // The comparison operator and the sort direction are chosen together so that, on
            // either side, the rows nearest to startDate come first and the limit keeps those.
            Cursor cursor = db.query(TABLE_NAME_DATA_ITEM,null,
                    DataItemColumns.userId +"=? and " +DataItemColumns.dataItemType +" =? and " +DataItemColumns.totalDateStart +(orderBy==0?" <? ":" >? "),
                    new String[]{userId,String.valueOf(DataItemType.LLMeasureDataTypeEcg),String.valueOf(startDate.getTime())},
                    null,
                    null,
                    DataItemColumns.totalDateStart + (orderBy==0?" desc ":" asc "),
                    limitString);

            while (cursor.moveToNext()) {
                LLModelDataItem dataItem = new LLModelDataItem();
                copyCursor2DataItem(cursor,dataItem);
                retArray.add(dataItem);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if(db != null) {
                db.close();
            }
        }
        return retArray;
    }
    /**
     * Opens and closes its own readable database around the SQLiteDatabase overload, so callers
     * without a connection can use it. Returns an empty list if opening fails.
     */
    public static ArrayList<LLModelDataItem> getDataItemsForEcgBetweenTime(Context context,String uid,long startTime,long endTime) {
        ArrayList<LLModelDataItem> retArray = new ArrayList<>();
        SQLiteOpenHelper helper = new LLDatabaseHelper(context);
        SQLiteDatabase db = null;
        try {
            db = helper.getReadableDatabase();
            retArray = getDataItemsForEcgBetweenTime(db, uid, startTime, endTime);
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if(db != null) {
                db.close();
            }
        }
        return retArray;
    }
    /**
     * Uses the caller's open database and does not close it. A row matches only if its whole span
     * lies inside [startTime, endTime], with both ends inclusive. Example: for 100..200, a row
     * spanning 120..180 is included, while rows spanning 90..150 or 150..210 are left out.
     */
    public static ArrayList<LLModelDataItem> getDataItemsForEcgBetweenTime(SQLiteDatabase db,String uid,long startTime,long endTime) {
        ArrayList<LLModelDataItem> retArray = new ArrayList<>();
        try {

            Cursor cursor = db.query(TABLE_NAME_DATA_ITEM,null,
                    DataItemColumns.userId+"=? and "
                            + DataItemColumns.totalDateStart+">=? and "
                            + DataItemColumns.totalDateEnd+"<=? and "
                            + DataItemColumns.dataItemType+"=? ",
                    new String[]{uid,String.valueOf(startTime),String.valueOf(endTime),String.valueOf(DataItemType.LLMeasureDataTypeEcg)},
                    null,null, DataItemColumns.totalDateStart+" desc ");

            while (cursor.moveToNext()) {
                LLModelDataItem item = new LLModelDataItem();
                copyCursor2DataItem(cursor, item);
                retArray.add(item);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retArray;
    }
    /**
     * Despite the method name, the ascending sort with limit 1 returns the ECG row whose start is
     * the first one strictly after time, that is, the next session. It returns null when there is
     * none or when the query fails.
     */
    public static LLModelDataItem getLatestDataItemForEcgAfterTime(SQLiteDatabase db ,String uid ,long time) {
        LLModelDataItem ret = null;
        try {
            Cursor cursor = db.rawQuery(
                    "select * from "+TABLE_NAME_DATA_ITEM+" " +
                            "where "+DataItemColumns.userId+"=? " +
                            "and "+ DataItemColumns.totalDateStart+">? " +
                            "and "+DataItemColumns.dataItemType+"=? " +
                            " order by "+DataItemColumns.totalDateStart+" asc limit 1",
                    new String[]{uid,String.valueOf(time),String.valueOf(DataItemType.LLMeasureDataTypeEcg)});
            if (cursor.moveToNext()) {
                ret = new LLModelDataItem();
                copyCursor2DataItem(cursor, ret);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
    /**
     * Descending sort with limit 1 returns the ECG row starting nearest before time, strictly
     * earlier, or null if there is none.
     */
    public static LLModelDataItem getLatestDataItemForEcgBeforeTime(SQLiteDatabase db ,String uid ,long time) {
        LLModelDataItem ret = null;
        try {
            Cursor cursor = db.rawQuery(
                    "select * from "+TABLE_NAME_DATA_ITEM+" " +
                    "where "+DataItemColumns.userId+"=? " +
                    "and "+DataItemColumns.totalDateStart+"<? " +
                    "and "+DataItemColumns.dataItemType+"=? " +
                    " order by "+DataItemColumns.totalDateStart+" desc limit 1",
                    new String[]{uid,String.valueOf(time),String.valueOf(DataItemType.LLMeasureDataTypeEcg)});
            if (cursor.moveToNext()) {
                ret = new LLModelDataItem();
                copyCursor2DataItem(cursor, ret);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
    /**
     * Like the ECG-only span query, but rows of either type, ECG or heart rate, qualify. The list
     * is still ordered newest start first.
     */
    public static ArrayList<LLModelDataItem> getDataItemsForHrAndEcgBetweenTime(SQLiteDatabase db,String uid,long startTime,long endTime) {
        ArrayList<LLModelDataItem> retArray = new ArrayList<>();
        try {

            // The type test is wrapped in parentheses. Without them, SQL precedence would read "a
            // and b and c and type=ECG or type=HR", so every heart-rate row would match regardless
            // of user or time.
            Cursor cursor = db.query(TABLE_NAME_DATA_ITEM,null,
                    DataItemColumns.userId+"=? and "
                            + DataItemColumns.totalDateStart+">=? and "
                            + DataItemColumns.totalDateEnd+"<=? and "
                            + "("+DataItemColumns.dataItemType+"=? or "+ DataItemColumns.dataItemType+"=? )",
                    new String[]{uid,String.valueOf(startTime),String.valueOf(endTime),
                            String.valueOf(DataItemType.LLMeasureDataTypeEcg),String.valueOf(DataItemType.LLMeasureDataTypeHr)},
                    null,null, DataItemColumns.totalDateStart+" desc ");

            while (cursor.moveToNext()) {
                LLModelDataItem item = new LLModelDataItem();
                copyCursor2DataItem(cursor, item);
                retArray.add(item);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retArray;
    }
    /**
     * Next session of either type starting strictly after time, chosen by ascending sort with
     * limit 1. The parentheses around the OR keep the user filter applied to both types.
     */
    public static LLModelDataItem getLatestDataItemForHrAndEcgAfterTime(SQLiteDatabase db ,String uid ,long time) {
        LLModelDataItem ret = null;
        try {
            Cursor cursor = db.rawQuery(
                    "select * from "+TABLE_NAME_DATA_ITEM+" " +
                    "where "+DataItemColumns.userId+"=? " +
                    "and "+DataItemColumns.totalDateStart+">? " +
                    "and ( "+DataItemColumns.dataItemType+"=? or "+DataItemColumns.dataItemType+"=? )" +
                    " order by "+DataItemColumns.totalDateStart+" asc limit 1",
                    new String[]{uid,String.valueOf(time),String.valueOf(DataItemType.LLMeasureDataTypeEcg),
                            String.valueOf(DataItemType.LLMeasureDataTypeHr)});
            if (cursor.moveToNext()) {
                ret = new LLModelDataItem();
                copyCursor2DataItem(cursor, ret);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
    /**
     * Nearest session of either type starting strictly before time, or null if there is none.
     */
    public static LLModelDataItem getLatestDataItemForHrAndEcgBeforeTime(SQLiteDatabase db ,String uid ,long time) {
        LLModelDataItem ret = null;
        try {
            Cursor cursor = db.rawQuery(
                    "select * from "+TABLE_NAME_DATA_ITEM+" " +
                    "where "+DataItemColumns.userId+"=? " +
                    "and "+DataItemColumns.totalDateStart+"<? " +
                    "and ( "+DataItemColumns.dataItemType+"=? or "+DataItemColumns.dataItemType+"=? )" +
                    " order by "+DataItemColumns.totalDateStart+" desc limit 1",
                    new String[]{uid,String.valueOf(time),String.valueOf(DataItemType.LLMeasureDataTypeEcg),
                            String.valueOf(DataItemType.LLMeasureDataTypeHr)});
            if (cursor.moveToNext()) {
                ret = new LLModelDataItem();
                copyCursor2DataItem(cursor, ret);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
    /**
     * Returns the current login user's ECG rows whose start lies strictly between the time from
     * UtilDate.zeroDateOfTime(now) and now, oldest first. A row starting exactly on either bound
     * is excluded by the strict comparisons.
     */
    public static ArrayList<LLModelDataItem> getCurDayDataItems(Context context) {
        ArrayList<LLModelDataItem> ret = new ArrayList<>();
        // Now is read once, so the upper bound and the value passed to zeroDateOfTime come from
        // the same instant.
        Date curDate = new Date();
        Date zeroDate = UtilDate.zeroDateOfTime(curDate.getTime());
        long curTime = curDate.getTime();
        long zeroTime = zeroDate.getTime();

        SQLiteOpenHelper helper = new LLDatabaseHelper(context);
        SQLiteDatabase db = null;
        try {
            db = helper.getReadableDatabase();
            Cursor cursor = db.rawQuery(
                    "select * from "+TABLE_NAME_DATA_ITEM+" " +
                            "where "+DataItemColumns.userId+" =? " +
                            "and "+DataItemColumns.dataItemType+" =? " +
                            "and "+DataItemColumns.totalDateStart+" >? " +
                            "and "+DataItemColumns.totalDateStart+" <? " +
                            " order by "+DataItemColumns.totalDateStart,
                    new String[]{
                            LLModelLogin.getCurLoginUserId(context),
                            String.valueOf(DataItemType.LLMeasureDataTypeEcg),
                            String.valueOf(zeroTime),
                            String.valueOf(curTime)
                    });

            while (cursor.moveToNext()) {
                LLModelDataItem dataItem = new LLModelDataItem();
                copyCursor2DataItem(cursor,dataItem);
                ret.add(dataItem);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if(db != null) {
                db.close();
            }
        }
        return ret;
    }

    /**
     * Looks up each column by name, so the column order returned by "select *" does not matter.
     * The cursor must already be positioned on a row; callers only call this after moveToNext
     * returns true.
     */
    public static void copyCursor2DataItem(Cursor cursor, LLModelDataItem dataItem) {
        dataItem.dataItemId = cursor.getString(cursor.getColumnIndex(DataItemColumns.dataItemId));
        dataItem.userId = cursor.getString(cursor.getColumnIndex(DataItemColumns.userId));
        dataItem.dataItemType = cursor.getInt(cursor.getColumnIndex(DataItemColumns.dataItemType));
        dataItem.totalDateStart = cursor.getLong(cursor.getColumnIndex(DataItemColumns.totalDateStart));
        dataItem.totalDateEnd = cursor.getLong(cursor.getColumnIndex(DataItemColumns.totalDateEnd));
    }

    /**
     * Upserts by dataItemId: if a row with that id exists, its type, user and times are
     * overwritten; otherwise a new row is inserted. A return of true only means no exception was
     * thrown, because the results of update and insert are not inspected.
     */
    public static boolean insertOrUpdate(Context context, LLModelDataItem dataItem) {

        SQLiteOpenHelper helper = new LLDatabaseHelper(context);
        SQLiteDatabase db = null;
        try {
            db = helper.getWritableDatabase();
            ContentValues values = new ContentValues();

            values.put(DataItemColumns.dataItemType, dataItem.dataItemType);
            values.put(DataItemColumns.userId, dataItem.userId);
            values.put(DataItemColumns.totalDateStart, dataItem.totalDateStart);
            values.put(DataItemColumns.totalDateEnd, dataItem.totalDateEnd);


            // update the row if it exists, otherwise insert it
            Cursor cursor = db.rawQuery("select * from " + TABLE_NAME_DATA_ITEM + " " +
                            "where " + DataItemColumns.dataItemId + "=?",
                    new String[]{dataItem.dataItemId});
            // If several rows share the id, the update changes all of them.
            if(cursor.moveToNext()) {
                db.update(TABLE_NAME_DATA_ITEM,values,
                        DataItemColumns.dataItemId + "=?",
                        new String[]{dataItem.dataItemId});
            }else {
                // The id is added only on the insert path, because the update matches on it and
                // leaves it unchanged.
                values.put(DataItemColumns.dataItemId, dataItem.dataItemId);
                db.insert(TABLE_NAME_DATA_ITEM,null,values);
            }
            cursor.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }finally {
            if(db != null) {
                db.close();
            }
        }
    }

    /**
     * Deletes every row with the given dataItemId. Returns true even when no row matched, and
     * false only when an exception was thrown.
     */
    public static boolean delete(Context context, String dataItemId){

        SQLiteOpenHelper helper = new LLDatabaseHelper(context);
        SQLiteDatabase db = null;
        try {
            db = helper.getWritableDatabase();

            db.delete(TABLE_NAME_DATA_ITEM,
                    DataItemColumns.dataItemId+"=?",
                    new String[]{dataItemId});
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }finally {
            if(db != null) {
                db.close();
            }
        }
    }

    /**
     * Most recent ECG row for the user, picked as the first row of a descending sort on start
     * time. Exceptions are swallowed here without printing, and null is returned.
     */
    public static LLModelDataItem getUserLastDateDataItemOfEcg(Context context, String userId) {
        LLModelDataItem ret = null;

        SQLiteOpenHelper helper = new LLDatabaseHelper(context);
        SQLiteDatabase db = null;
        try {
            db = helper.getReadableDatabase();

            Cursor cursor = db.rawQuery(
                    "select * from "+TABLE_NAME_DATA_ITEM+" where "+ DataItemColumns.userId +
                            " =? " + " and " + DataItemColumns.dataItemType + " =? "+
                            " order by "+ DataItemColumns.totalDateStart +" desc ",
                    new String[]{userId,String.valueOf(DataItemType.LLMeasureDataTypeEcg)});
            if (cursor.moveToNext()) {
                ret = new LLModelDataItem();
                copyCursor2DataItem(cursor, ret);
            }
            cursor.close();
            // The return happens inside try, but the finally block still closes the database
            // before the value reaches the caller.
            return ret;
        } catch (Exception e) {
            return ret;
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }
    /**
     * Same as the ECG variant but any type qualifies, so heart-rate rows can also be returned.
     */
    public static LLModelDataItem getUserLastDateDataItem(Context context, String userId) {
        LLModelDataItem ret = null;

        SQLiteOpenHelper helper = new LLDatabaseHelper(context);
        SQLiteDatabase db = null;
        try {
            db = helper.getReadableDatabase();

            Cursor cursor = db.rawQuery(
                    "select * from "+TABLE_NAME_DATA_ITEM+" where "+DataItemColumns.userId+
                            " =? "+
                            " order by "+ DataItemColumns.totalDateStart+" desc ",
                    new String[]{userId});
            if (cursor.moveToNext()) {
                ret = new LLModelDataItem();
                copyCursor2DataItem(cursor, ret);
            }
            cursor.close();
            return ret;
        } catch (Exception e) {
            return ret;
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }
    /**
     * Looks up a row by dataItemId and returns the first match, or null if the id is absent or the
     * query fails.
     */
    public static LLModelDataItem getDataItem(Context context,String dataItemId){
        LLModelDataItem ret = null;
        SQLiteOpenHelper helper = new LLDatabaseHelper(context);
        SQLiteDatabase db = null;
        try {
            db = helper.getReadableDatabase();

            Cursor cursor = db.rawQuery(
                    "select * from "+TABLE_NAME_DATA_ITEM+" where "+ DataItemColumns.dataItemId +
                            "=?",
                    new String[]{dataItemId});
            if (cursor.moveToNext()) {
                ret = new LLModelDataItem();
                copyCursor2DataItem(cursor, ret);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }

        return ret;
    }
}
