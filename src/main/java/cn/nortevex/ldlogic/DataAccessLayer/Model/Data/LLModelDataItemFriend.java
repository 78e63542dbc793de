/*
 * Maps rows of the DataItemFriend table, one per (dataItemId, userId, userIdFriend) triple, to
 * plain objects and reads or writes one row at a time. getDataItemFriend queries by the full key
 * and fills an object through copyCursor2DataItemFriend. insertOrUpdate writes every field with a
 * replace, so an existing row with the same key is overwritten. Each call builds its own
 * LLDatabaseHelper and closes the database before returning, so calls share no connection state.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Model.Data;

import android.content.ContentValues;
import android.content.Context;
import android.provider.BaseColumns;

import cn.nortevex.ldlogic.DataAccessLayer.Database.LLDatabaseHelper;

import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.tencent.wcdb.database.SQLiteOpenHelper;

public class LLModelDataItemFriend {
    /**
     * The composite primary key allows one data item to appear in many rows, one for each
     * owner/friend pair, but only once per pair.
     */
    public static final String CREATE_DATA_ITEM_FRIEND = "create table DataItemFriend ( "
            + "dataItemId vchar(36),"
            + "userId vchar(36),"
            + "userIdFriend vchar(36),"
            + "dataItemType integer,"
            + "totalDateStart integer,"
            + "totalDateEnd integer,"
            + "PRIMARY KEY("
            + "dataItemId,"
            + "userId,"
            + "userIdFriend"
            + ") ) ";
    public static final String TABLE_NAME_DATA_ITEM_FRIEND = "DataItemFriend";
    public String dataItemId;
    public String userId;
    public String userIdFriend;
    public int dataItemType;
    public long totalDateStart;
    public long totalDateEnd;

    /**
     * Codes stored in the dataItemType column: 0 marks an ECG item and 1 a heart-rate item.
     */
    public interface DataItemType {
        int LLMeasureDataTypeEcg = 0;
        int LLMeasureDataTypeHr = 1;
    }

    /**
     * Column name constants that match the create statement; the read and write methods use them
     * to look up and fill columns by name.
     */
    public interface DataItemFriendColumns extends BaseColumns {
        String dataItemId = "dataItemId";
        String userId = "userId";
        String userIdFriend = "userIdFriend";
        String dataItemType = "dataItemType";
        String totalDateStart = "totalDateStart";
        String totalDateEnd = "totalDateEnd";

    }

    /**
     * Reads only the cursor's current row, so the caller must have positioned the cursor and
     * selected all six columns; the cursor is neither moved nor closed here.
     */
    public static void copyCursor2DataItemFriend(Cursor cs, LLModelDataItemFriend dataItem) {
        dataItem.dataItemId = cs.getString(cs.getColumnIndex(DataItemFriendColumns.dataItemId));
        dataItem.userId = cs.getString(cs.getColumnIndex(DataItemFriendColumns.userId));
        dataItem.userIdFriend = cs.getString(cs.getColumnIndex(DataItemFriendColumns.userIdFriend));
        dataItem.dataItemType = cs.getInt(cs.getColumnIndex(DataItemFriendColumns.dataItemType));
        dataItem.totalDateStart = cs.getLong(cs.getColumnIndex(DataItemFriendColumns.totalDateStart));
        dataItem.totalDateEnd = cs.getLong(cs.getColumnIndex(DataItemFriendColumns.totalDateEnd));

    }

    /**
     * Returns the row matching all three key parts, or null when none matches or when any
     * exception is caught and printed; since the three columns form the primary key, at most one
     * row can match.
     */
    public static LLModelDataItemFriend getDataItemFriend(Context context, String dataItemId, String userId, String userIdFriend) {
        SQLiteOpenHelper dbHelper = new LLDatabaseHelper(context);
        SQLiteDatabase db = null;
        LLModelDataItemFriend friend = null;
        try {
            db = dbHelper.getReadableDatabase();
            Cursor cs = db.query(TABLE_NAME_DATA_ITEM_FRIEND, null,
                    DataItemFriendColumns.dataItemId + " =? and " +
                    DataItemFriendColumns.userId + " =? and " +
                    DataItemFriendColumns.userIdFriend + " =? ",
                    new String[] {dataItemId, userId, userIdFriend}, null, null, null);
            // The break makes this loop act as a single if that copies only the first row.
            while(cs.moveToNext()) {
                friend = new LLModelDataItemFriend();
                copyCursor2DataItemFriend(cs, friend);
                break;
            }
            cs.close();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        finally {
            // db stays null when getReadableDatabase threw, so there is nothing to close.
            if (db != null) {
                db.close();
            }
        }
        return friend;
    }

    /**
     * Returns true when replace gives a row id other than -1, and false when replace returns -1 or
     * any exception is caught. Replace removes a row with the same primary key before inserting,
     * so every column is overwritten, not merged.
     */
    public static boolean insertOrUpdate(Context context, LLModelDataItemFriend friend) {
        boolean bRet = false;
        SQLiteOpenHelper dbHelper = new LLDatabaseHelper(context);
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(DataItemFriendColumns.dataItemType, friend.dataItemType);
            values.put(DataItemFriendColumns.userId, friend.userId);
            values.put(DataItemFriendColumns.userIdFriend, friend.userIdFriend);
            values.put(DataItemFriendColumns.totalDateStart, friend.totalDateStart);
            values.put(DataItemFriendColumns.totalDateEnd, friend.totalDateEnd);
            values.put(DataItemFriendColumns.dataItemId, friend.dataItemId);
            long lRet = db.replace(TABLE_NAME_DATA_ITEM_FRIEND, null, values);
            if (lRet != -1) {
                bRet = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (db != null) {
                db.close();
            }
        }
        return bRet;
    }
}
