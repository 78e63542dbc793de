/*
 * Stores and reads urgent friend messages in a local SQLite table through the WCDB database
 * classes, and each instance is also the in-memory form of one row. Every static method builds its
 * own LLDatabaseHelper, opens a database, runs one lookup or statement, and closes the database in
 * a finally block, so no connection is shared between calls. Rows are matched on the pair userId
 * plus alertMsgId. The schema has no unique constraint on that pair, so insert and
 * updateReadStatus look for an existing row before inserting. The isRead column carries read
 * state: insert always writes UN_READ, and updateReadStatus writes HAD_READ. Instances sort with
 * the newest totalDateStart first.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Model.Data;

import android.content.ContentValues;
import android.content.Context;
import android.provider.BaseColumns;

import cn.nortevex.ldlogic.DataAccessLayer.Database.LLDatabaseHelper;

import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One row of the urgent message table. It is Serializable so whole instances can be passed on, and
 * Comparable so lists of them can be sorted newest first with compareTo below.
 */
public class LLModelUrgentMessageFriend implements Serializable
    , Comparable<LLModelUrgentMessageFriend>
{
    /**
     * Table name shared by the create statement and by every query in this class, so renaming it
     * here renames it everywhere in this file.
     */
    public static final String TABLE_NAME_URGENT_MESSAGE_FRIEND = "UrgentMessageFriend";

    /**
     * Schema for the table. Under SQLite's affinity rules, vchar(36) gets TEXT affinity and the
     * length is not enforced, float and double get REAL, and long gets NUMERIC, which still stores
     * whole numbers as integers. _ID is the only key. No column has a default, so a row's isRead
     * value comes only from the insert code below.
     */
    public static final String CREATE_URGENT_MESSAGE_FRIEND = "create table "
            + TABLE_NAME_URGENT_MESSAGE_FRIEND + " ( "
            + UrgentMessageFriendColumns._ID + " integer primary key autoincrement,"
            + UrgentMessageFriendColumns.alertMsgId + " vchar(36),"
            + UrgentMessageFriendColumns.accuracy + " float,"
            + UrgentMessageFriendColumns.adcode + " vchar(36),"
            + UrgentMessageFriendColumns.address + " vchar(36),"
            + UrgentMessageFriendColumns.country + " vchar(36),"
            + UrgentMessageFriendColumns.district + " vchar(36),"
            + UrgentMessageFriendColumns.latitude + " double,"
            + UrgentMessageFriendColumns.longitude + " double,"
            + UrgentMessageFriendColumns.province + " vchar(36),"
            + UrgentMessageFriendColumns.street + " vchar(36),"
            + UrgentMessageFriendColumns.streetnum + " vchar(36),"
            + UrgentMessageFriendColumns.type + " integer,"
            + UrgentMessageFriendColumns.pacCount + " integer,"
            + UrgentMessageFriendColumns.pncCount + " integer,"
            + UrgentMessageFriendColumns.pvcCount + " integer,"
            + UrgentMessageFriendColumns.count + " integer,"
            + UrgentMessageFriendColumns.timestampEnd + " long,"
            + UrgentMessageFriendColumns.timestampStart + " long,"
            + UrgentMessageFriendColumns.max + " integer,"
            + UrgentMessageFriendColumns.mean + " integer,"
            + UrgentMessageFriendColumns.min + " integer,"
            + UrgentMessageFriendColumns.alertType + " integer,"
            + UrgentMessageFriendColumns.desc + " vchar(36),"
            + UrgentMessageFriendColumns.dataItemId + " vchar(36),"
            + UrgentMessageFriendColumns.dataItemType + " integer,"
            + UrgentMessageFriendColumns.totalDateEnd + " long,"
            + UrgentMessageFriendColumns.totalDateStart + " long,"
            + UrgentMessageFriendColumns.userId + " vchar(36),"
            + UrgentMessageFriendColumns.friendId + " vchar(36),"
            + UrgentMessageFriendColumns.isRead + " integer"
            + " ) ";

    /**
     * Column names for the table. BaseColumns supplies _ID. Every constant equals its own name as
     * a string, so the ContentValues keys and the cursor lookups below always agree with the
     * schema.
     */
    public interface UrgentMessageFriendColumns extends BaseColumns
    {
        String accuracy = "accuracy";
        String adcode = "adcode";
        String address = "address";
        String alertMsgId = "alertMsgId";
        String count = "count";
        String country = "country";
        String district = "district";
        String latitude = "latitude";
        String longitude = "longitude";
        String province = "province";
        String street = "street";
        String streetnum = "streetnum";
        String type = "type";
        String pacCount = "pacCount";
        String pncCount = "pncCount";
        String pvcCount = "pvcCount";
        String timestampEnd = "timestampEnd";
        String timestampStart = "timestampStart";
        String max = "max";
        String mean = "mean";
        String min = "min";
        String alertType = "alertType";
        String desc = "desc";
        String dataItemId = "dataItemId";  //数据条目id，
        String dataItemType = "dataItemType";  //数据条目类型
        String totalDateEnd = "totalDateEnd";
        String totalDateStart = "totalDateStart";
        String userId = "userId";
        String friendId = "friendId";

        /**
         * Kept apart from the data columns because insert and updateReadStatus do not copy it from
         * the object. Each of them writes its own fixed value.
         */
        String isRead = "isRead";
    }

    /**
     * Each public field mirrors the column of the same name and has the same Java type the cursor
     * reads it back with: getFloat for accuracy, getDouble for the coordinates, getLong for the
     * time columns, getInt for the counts and types, and getString for the rest.
     */
    public float accuracy;

    public String userId;

    public String friendId;

    public String adcode;

    public String address;

    public String country;

    public String district;

    public double latitude;

    public double longitude;

    public String province;

    public String street;

    public String streetnum;

    public int type;

    public int pacCount;

    public int pncCount;

    public int pvcCount;

    public int count;

    public long timestampEnd;

    public long timestampStart;

    public int max;

    public int mean;

    public int min;

    public int alertType;

    public String desc;

    public String dataItemId;

    public String alertMsgId;

    public int dataItemType;

    public long totalDateEnd;

    public long totalDateStart;

    /**
     * Values stored in the isRead column. getUnReadUrgentMessageList treats any value other than
     * HAD_READ as unread.
     */
    public static int UN_READ = 0;

    public static int HAD_READ = 1;

    /**
     * A new instance starts unread. Every read method below overwrites this with the stored column
     * value.
     */
    public int isRead = UN_READ;

    /**
     * Adds the message for c.userId and c.alertMsgId only if no row with that pair exists yet. A
     * second call with the same pair changes nothing, not even the stored fields.
     */
    public static void insert(Context context, LLModelUrgentMessageFriend c) {
        // A new helper and database handle are made on each call, and the finally block closes the
        // database again, so callers need no open or close step.
        LLDatabaseHelper helper = new LLDatabaseHelper(context);
        SQLiteDatabase db = null;
        try {
            db = helper.getWritableDatabase();
            ContentValues values = new ContentValues();

            values.put(UrgentMessageFriendColumns.alertMsgId, c.alertMsgId);
            values.put(UrgentMessageFriendColumns.accuracy, c.accuracy);
            values.put(UrgentMessageFriendColumns.adcode, c.adcode);
            values.put(UrgentMessageFriendColumns.address, c.address);
            values.put(UrgentMessageFriendColumns.country, c.country);
            values.put(UrgentMessageFriendColumns.district, c.district);
            values.put(UrgentMessageFriendColumns.latitude, c.latitude);
            values.put(UrgentMessageFriendColumns.longitude, c.longitude);
            values.put(UrgentMessageFriendColumns.province, c.province);
            values.put(UrgentMessageFriendColumns.street, c.street);
            values.put(UrgentMessageFriendColumns.streetnum, c.streetnum);
            values.put(UrgentMessageFriendColumns.type, c.type);
            values.put(UrgentMessageFriendColumns.pacCount, c.pacCount);
            values.put(UrgentMessageFriendColumns.pncCount, c.pncCount);
            values.put(UrgentMessageFriendColumns.pvcCount, c.pvcCount);
            values.put(UrgentMessageFriendColumns.count, c.count);
            values.put(UrgentMessageFriendColumns.timestampEnd, c.timestampEnd);
            values.put(UrgentMessageFriendColumns.timestampStart, c.timestampStart);
            values.put(UrgentMessageFriendColumns.max, c.max);
            values.put(UrgentMessageFriendColumns.mean, c.mean);
            values.put(UrgentMessageFriendColumns.min, c.min);
            values.put(UrgentMessageFriendColumns.alertType, c.alertType);
            values.put(UrgentMessageFriendColumns.desc, c.desc);
            values.put(UrgentMessageFriendColumns.dataItemId, c.dataItemId);
            values.put(UrgentMessageFriendColumns.dataItemType, c.dataItemType);
            values.put(UrgentMessageFriendColumns.totalDateEnd, c.totalDateEnd);
            values.put(UrgentMessageFriendColumns.totalDateStart, c.totalDateStart);
            values.put(UrgentMessageFriendColumns.userId, c.userId);
            values.put(UrgentMessageFriendColumns.friendId, c.friendId);
            // Looks for a row with the same owner and message id. This check is the only thing
            // that keeps the pair unique, because the schema does not.
            String sql = "select * from " + TABLE_NAME_URGENT_MESSAGE_FRIEND
                    + " where "
                    + UrgentMessageFriendColumns.userId + "=? and "
                    + UrgentMessageFriendColumns.alertMsgId + "=?";
            Cursor cursor = db.rawQuery(sql, new String[]{c.userId, c.alertMsgId});
            boolean hasIt = false;
            // The loop exits on its first pass, so it only asks whether at least one row exists.
            while (cursor.moveToNext()) {
                hasIt = true;
                break;
            }
            cursor.close();
            // When a row already exists, nothing is written. For example, a repeat with new counts
            // leaves the old counts and the old isRead value in place.
            if (!hasIt) {
                // The new row is always stored unread, whatever c.isRead holds.
                values.put(UrgentMessageFriendColumns.isRead, UN_READ);
                db.insert(TABLE_NAME_URGENT_MESSAGE_FRIEND, null, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // db stays null if getWritableDatabase threw, and then there is nothing to close.
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Marks the message for c.userId and c.alertMsgId as read. If no such row exists, the whole
     * message is inserted already marked read.
     */
    public static void updateReadStatus(Context context, LLModelUrgentMessageFriend c) {
        LLDatabaseHelper helper = new LLDatabaseHelper(context);
        SQLiteDatabase db = null;
        try {
            db = helper.getWritableDatabase();
            ContentValues values = new ContentValues();
            // HAD_READ is put before the branch so that both the update and the insert below carry
            // it.
            values.put(UrgentMessageFriendColumns.isRead, HAD_READ);
            String sql = "select * from " + TABLE_NAME_URGENT_MESSAGE_FRIEND
                    + " where "
                    + UrgentMessageFriendColumns.userId + "=? and "
                    + UrgentMessageFriendColumns.alertMsgId + "=?";
            Cursor cursor = db.rawQuery(sql, new String[]{c.userId, c.alertMsgId});
            // moveToNext returns true when the query found at least one matching row.
            boolean exists = cursor.moveToNext();
            cursor.close();
            if (exists) {
                String where = UrgentMessageFriendColumns.userId + "=? and "
                        + UrgentMessageFriendColumns.alertMsgId + "=?";
                // Updates every row that matches the pair, and changes only isRead. The other
                // fields in c are ignored on this path.
                db.update(TABLE_NAME_URGENT_MESSAGE_FRIEND, values, where
                        , new String[]{c.userId, c.alertMsgId});
            }else{
                // This path copies every field, like insert does, but values already holds isRead
                // = HAD_READ, so the new row starts as read instead of unread.
                values.put(UrgentMessageFriendColumns.alertMsgId, c.alertMsgId);
                values.put(UrgentMessageFriendColumns.accuracy, c.accuracy);
                values.put(UrgentMessageFriendColumns.adcode, c.adcode);
                values.put(UrgentMessageFriendColumns.address, c.address);
                values.put(UrgentMessageFriendColumns.country, c.country);
                values.put(UrgentMessageFriendColumns.district, c.district);
                values.put(UrgentMessageFriendColumns.latitude, c.latitude);
                values.put(UrgentMessageFriendColumns.longitude, c.longitude);
                values.put(UrgentMessageFriendColumns.province, c.province);
                values.put(UrgentMessageFriendColumns.street, c.street);
                values.put(UrgentMessageFriendColumns.streetnum, c.streetnum);
                values.put(UrgentMessageFriendColumns.type, c.type);
                values.put(UrgentMessageFriendColumns.pacCount, c.pacCount);
                values.put(UrgentMessageFriendColumns.pncCount, c.pncCount);
                values.put(UrgentMessageFriendColumns.pvcCount, c.pvcCount);
                values.put(UrgentMessageFriendColumns.count, c.count);
                values.put(UrgentMessageFriendColumns.timestampEnd, c.timestampEnd);
                values.put(UrgentMessageFriendColumns.timestampStart, c.timestampStart);
                values.put(UrgentMessageFriendColumns.max, c.max);
                values.put(UrgentMessageFriendColumns.mean, c.mean);
                values.put(UrgentMessageFriendColumns.min, c.min);
                values.put(UrgentMessageFriendColumns.alertType, c.alertType);
                values.put(UrgentMessageFriendColumns.desc, c.desc);
                values.put(UrgentMessageFriendColumns.dataItemId, c.dataItemId);
                values.put(UrgentMessageFriendColumns.dataItemType, c.dataItemType);
                values.put(UrgentMessageFriendColumns.totalDateEnd, c.totalDateEnd);
                values.put(UrgentMessageFriendColumns.totalDateStart, c.totalDateStart);
                values.put(UrgentMessageFriendColumns.userId, c.userId);
                values.put(UrgentMessageFriendColumns.friendId, c.friendId);
                db.insert(TABLE_NAME_URGENT_MESSAGE_FRIEND, null, values);
            }
        } catch (Exception e){
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Returns up to limit messages for userId whose totalDateStart is at most the given
     * totalDateStart, newest start first. For example, totalDateStart 1000 and limit 20 give at
     * most 20 rows with start ≤ 1000, beginning with the largest start.
     */
    public static List<LLModelUrgentMessageFriend>
    getUrgentMessageListByLimit(Context context
            , String userId, long totalDateStart, long timeEnd, int limit, int offset){
        List<LLModelUrgentMessageFriend> urgentMessageList
                = new ArrayList<>();
        LLDatabaseHelper helper = new LLDatabaseHelper(context);
        SQLiteDatabase db = null;
        try {
            db = helper.getReadableDatabase();

            // The bound argument is passed as a string. SQLite applies the column's NUMERIC
            // affinity to it before comparing, so the comparison is numeric and not textual.
            String selection
                    = LLModelUrgentMessageFriend.UrgentMessageFriendColumns.userId
                    + "=? and " + LLModelUrgentMessageFriend.UrgentMessageFriendColumns.totalDateStart
                    + "<=?";
            // The ORDER BY and LIMIT clauses do the sorting and trimming in the database, so the
            // loop below only maps rows in the order they arrive.
            Cursor cursor = db.query(LLModelUrgentMessageFriend.TABLE_NAME_URGENT_MESSAGE_FRIEND
                    , null, selection, new String[]{userId,String.valueOf(totalDateStart)}
                    , null, null
                    , UrgentMessageFriendColumns.totalDateStart + " desc "
                    ,String.valueOf(limit));

            // Every column, including isRead, is copied into a fresh object. Read and unread rows
            // are both returned.
            while (cursor.moveToNext()) {
                LLModelUrgentMessageFriend c = new LLModelUrgentMessageFriend();
                c.totalDateStart
                        = cursor.getLong(cursor.getColumnIndex(LLModelUrgentMessageFriend.UrgentMessageFriendColumns.totalDateStart));
                c.totalDateEnd
                        = cursor.getLong(cursor.getColumnIndex(LLModelUrgentMessageFriend.UrgentMessageFriendColumns.totalDateEnd));
                c.userId
                        = cursor.getString(cursor.getColumnIndex(LLModelUrgentMessageFriend.UrgentMessageFriendColumns.userId));
                c.dataItemType
                        = cursor.getInt(cursor.getColumnIndex(LLModelUrgentMessageFriend.UrgentMessageFriendColumns.dataItemType));
                c.dataItemId
                        = cursor.getString(cursor.getColumnIndex(LLModelUrgentMessageFriend.UrgentMessageFriendColumns.dataItemId));
                c.max
                        = cursor.getInt(cursor.getColumnIndex(LLModelUrgentMessageFriend.UrgentMessageFriendColumns.max));
                c.mean
                        = cursor.getInt(cursor.getColumnIndex(LLModelUrgentMessageFriend.UrgentMessageFriendColumns.mean));
                c.min
                        = cursor.getInt(cursor.getColumnIndex(LLModelUrgentMessageFriend.UrgentMessageFriendColumns.min));
                c.alertType
                        = cursor.getInt(cursor.getColumnIndex(LLModelUrgentMessageFriend.UrgentMessageFriendColumns.alertType));
                c.desc
                        = cursor.getString(cursor.getColumnIndex(LLModelUrgentMessageFriend.UrgentMessageFriendColumns.desc));
                c.count
                        = cursor.getInt(cursor.getColumnIndex(LLModelUrgentMessageFriend.UrgentMessageFriendColumns.count));
                c.timestampEnd
                        = cursor.getLong(cursor.getColumnIndex(LLModelUrgentMessageFriend.UrgentMessageFriendColumns.timestampEnd));
                c.timestampStart
                        = cursor.getLong(cursor.getColumnIndex(LLModelUrgentMessageFriend.UrgentMessageFriendColumns.timestampStart));
                c.pacCount
                        = cursor.getInt(cursor.getColumnIndex(LLModelUrgentMessageFriend.UrgentMessageFriendColumns.pacCount));
                c.pncCount
                        = cursor.getInt(cursor.getColumnIndex(LLModelUrgentMessageFriend.UrgentMessageFriendColumns.pncCount));
                c.pvcCount
                        = cursor.getInt(cursor.getColumnIndex(LLModelUrgentMessageFriend.UrgentMessageFriendColumns.pvcCount));
                c.type
                        = cursor.getInt(cursor.getColumnIndex(LLModelUrgentMessageFriend.UrgentMessageFriendColumns.type));
                c.streetnum
                        = cursor.getString(cursor.getColumnIndex(LLModelUrgentMessageFriend.UrgentMessageFriendColumns.streetnum));
                c.street
                        = cursor.getString(cursor.getColumnIndex(LLModelUrgentMessageFriend.UrgentMessageFriendColumns.street));
                c.province
                        = cursor.getString(cursor.getColumnIndex(LLModelUrgentMessageFriend.UrgentMessageFriendColumns.province));
                c.longitude
                        = cursor.getDouble(cursor.getColumnIndex(LLModelUrgentMessageFriend.UrgentMessageFriendColumns.longitude));
                c.latitude
                        = cursor.getDouble(cursor.getColumnIndex(LLModelUrgentMessageFriend.UrgentMessageFriendColumns.latitude));
                c.district
                        = cursor.getString(cursor.getColumnIndex(LLModelUrgentMessageFriend.UrgentMessageFriendColumns.district));
                c.country
                        = cursor.getString(cursor.getColumnIndex(LLModelUrgentMessageFriend.UrgentMessageFriendColumns.country));
                c.address
                        = cursor.getString(cursor.getColumnIndex(LLModelUrgentMessageFriend.UrgentMessageFriendColumns.address));
                c.adcode
                        = cursor.getString(cursor.getColumnIndex(LLModelUrgentMessageFriend.UrgentMessageFriendColumns.adcode));
                c.accuracy
                        = cursor.getFloat(cursor.getColumnIndex(LLModelUrgentMessageFriend.UrgentMessageFriendColumns.accuracy));
                c.alertMsgId
                        = cursor.getString(cursor.getColumnIndex(LLModelUrgentMessageFriend.UrgentMessageFriendColumns.alertMsgId));
                c.friendId
                        = cursor.getString(cursor.getColumnIndex(LLModelUrgentMessageFriend.UrgentMessageFriendColumns.friendId));
                c.isRead
                        = cursor.getInt(cursor.getColumnIndex(LLModelUrgentMessageFriend.UrgentMessageFriendColumns.isRead));
                urgentMessageList.add(c);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        // The list is empty when nothing matched or when the query threw, so an empty result does
        // not tell those two cases apart.
        return urgentMessageList;
    }

    /**
     * Scans all rows for userId and returns the first row whose isRead is not HAD_READ.
     */
    public static ArrayList<LLModelUrgentMessageFriend> getUnReadUrgentMessageList(Context context, String userId) {
        ArrayList<LLModelUrgentMessageFriend> unReadUrgentMessageList = new ArrayList<>();
        LLDatabaseHelper helper = new LLDatabaseHelper(context);
        SQLiteDatabase db = null;
        try {
            db = helper.getReadableDatabase();
            // No ORDER BY is given, so which unread row comes first depends on the order in which
            // SQLite returns the rows, not on any date.
            String sql = "select * from " + TABLE_NAME_URGENT_MESSAGE_FRIEND
                    + " where " + UrgentMessageFriendColumns.userId + "=?";
            Cursor cursor = db.rawQuery(sql, new String[]{userId});
            while (cursor.moveToNext()) {
                LLModelUrgentMessageFriend c = new LLModelUrgentMessageFriend();
                c.isRead = cursor.getInt(cursor.getColumnIndex(UrgentMessageFriendColumns.isRead));
                // isRead is read first so that read rows are skipped before the other columns are
                // copied.
                if (c.isRead == HAD_READ) {
                    continue;
                }
                c.userId = cursor.getString(cursor.getColumnIndex(UrgentMessageFriendColumns.userId));
                c.totalDateStart = cursor.getLong(cursor.getColumnIndex(UrgentMessageFriendColumns.totalDateStart));
                c.totalDateEnd = cursor.getLong(cursor.getColumnIndex(UrgentMessageFriendColumns.totalDateEnd));
                c.dataItemType = cursor.getInt(cursor.getColumnIndex(UrgentMessageFriendColumns.dataItemType));
                c.dataItemId = cursor.getString(cursor.getColumnIndex(UrgentMessageFriendColumns.dataItemId));
                c.max = cursor.getInt(cursor.getColumnIndex(UrgentMessageFriendColumns.max));
                c.mean = cursor.getInt(cursor.getColumnIndex(UrgentMessageFriendColumns.mean));
                c.min = cursor.getInt(cursor.getColumnIndex(UrgentMessageFriendColumns.min));
                c.desc = cursor.getString(cursor.getColumnIndex(UrgentMessageFriendColumns.desc));
                c.alertType = cursor.getInt(cursor.getColumnIndex(UrgentMessageFriendColumns.alertType));
                c.count = cursor.getInt(cursor.getColumnIndex(UrgentMessageFriendColumns.count));
                c.timestampEnd = cursor.getLong(cursor.getColumnIndex(UrgentMessageFriendColumns.timestampEnd));
                c.timestampStart = cursor.getLong(cursor.getColumnIndex(UrgentMessageFriendColumns.timestampStart));
                c.pacCount = cursor.getInt(cursor.getColumnIndex(UrgentMessageFriendColumns.pacCount));
                c.pncCount = cursor.getInt(cursor.getColumnIndex(UrgentMessageFriendColumns.pncCount));
                c.pvcCount = cursor.getInt(cursor.getColumnIndex(UrgentMessageFriendColumns.pvcCount));
                c.type = cursor.getInt(cursor.getColumnIndex(UrgentMessageFriendColumns.type));
                c.streetnum = cursor.getString(cursor.getColumnIndex(UrgentMessageFriendColumns.streetnum));
                c.street = cursor.getString(cursor.getColumnIndex(UrgentMessageFriendColumns.street));
                c.province = cursor.getString(cursor.getColumnIndex(UrgentMessageFriendColumns.province));
                c.longitude = cursor.getDouble(cursor.getColumnIndex(UrgentMessageFriendColumns.longitude));
                c.latitude = cursor.getDouble(cursor.getColumnIndex(UrgentMessageFriendColumns.latitude));
                c.district = cursor.getString(cursor.getColumnIndex(UrgentMessageFriendColumns.district));
                c.country = cursor.getString(cursor.getColumnIndex(UrgentMessageFriendColumns.country));
                c.address = cursor.getString(cursor.getColumnIndex(UrgentMessageFriendColumns.address));
                c.adcode = cursor.getString(cursor.getColumnIndex(UrgentMessageFriendColumns.adcode));
                c.accuracy = cursor.getFloat(cursor.getColumnIndex(UrgentMessageFriendColumns.accuracy));
                c.alertMsgId = cursor.getString(cursor.getColumnIndex(UrgentMessageFriendColumns.alertMsgId));
                c.friendId = cursor.getString(cursor.getColumnIndex(UrgentMessageFriendColumns.friendId));
                unReadUrgentMessageList.add(c);
                // stops after the first unread message
                if (unReadUrgentMessageList.size() > 0) {
                    break;
                }
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        // The result holds zero or one message. It is empty when the user has no unread row or
        // when the query failed.
        return unReadUrgentMessageList;
    }

    /**
     * Loads the full message for one owner and message id. It returns null when there is no such
     * row or when the query fails.
     */
    public static LLModelUrgentMessageFriend getUrgentMessage(Context context, String userId, String msgId) {
        LLModelUrgentMessageFriend c = null;
        LLDatabaseHelper helper = new LLDatabaseHelper(context);
        SQLiteDatabase db = null;
        try {
            db = helper.getReadableDatabase();

            String sql = "select * from " + TABLE_NAME_URGENT_MESSAGE_FRIEND
                    + " where " + UrgentMessageFriendColumns.userId + "=? and " +
                    UrgentMessageFriendColumns.alertMsgId + "=?";
            Cursor cursor = db.rawQuery(sql, new String[]{userId, msgId});
            // Each matching row overwrites c, so if duplicate rows for the pair exist, the last
            // one the cursor returns is the one you get back.
            while (cursor.moveToNext()) {
                c = new LLModelUrgentMessageFriend();
                c.userId = cursor.getString(cursor.getColumnIndex(UrgentMessageFriendColumns.userId));
                c.totalDateStart = cursor.getLong(cursor.getColumnIndex(UrgentMessageFriendColumns.totalDateStart));
                c.totalDateEnd = cursor.getLong(cursor.getColumnIndex(UrgentMessageFriendColumns.totalDateEnd));
                c.dataItemType = cursor.getInt(cursor.getColumnIndex(UrgentMessageFriendColumns.dataItemType));
                c.dataItemId = cursor.getString(cursor.getColumnIndex(UrgentMessageFriendColumns.dataItemId));
                c.max = cursor.getInt(cursor.getColumnIndex(UrgentMessageFriendColumns.max));
                c.mean = cursor.getInt(cursor.getColumnIndex(UrgentMessageFriendColumns.mean));
                c.min = cursor.getInt(cursor.getColumnIndex(UrgentMessageFriendColumns.min));
                c.desc = cursor.getString(cursor.getColumnIndex(UrgentMessageFriendColumns.desc));
                c.alertType = cursor.getInt(cursor.getColumnIndex(UrgentMessageFriendColumns.alertType));
                c.count = cursor.getInt(cursor.getColumnIndex(UrgentMessageFriendColumns.count));
                c.timestampEnd = cursor.getLong(cursor.getColumnIndex(UrgentMessageFriendColumns.timestampEnd));
                c.timestampStart = cursor.getLong(cursor.getColumnIndex(UrgentMessageFriendColumns.timestampStart));
                c.pacCount = cursor.getInt(cursor.getColumnIndex(UrgentMessageFriendColumns.pacCount));
                c.pncCount = cursor.getInt(cursor.getColumnIndex(UrgentMessageFriendColumns.pncCount));
                c.pvcCount = cursor.getInt(cursor.getColumnIndex(UrgentMessageFriendColumns.pvcCount));
                c.type = cursor.getInt(cursor.getColumnIndex(UrgentMessageFriendColumns.type));
                c.streetnum = cursor.getString(cursor.getColumnIndex(UrgentMessageFriendColumns.streetnum));
                c.street = cursor.getString(cursor.getColumnIndex(UrgentMessageFriendColumns.street));
                c.province = cursor.getString(cursor.getColumnIndex(UrgentMessageFriendColumns.province));
                c.longitude = cursor.getDouble(cursor.getColumnIndex(UrgentMessageFriendColumns.longitude));
                c.latitude = cursor.getDouble(cursor.getColumnIndex(UrgentMessageFriendColumns.latitude));
                c.district = cursor.getString(cursor.getColumnIndex(UrgentMessageFriendColumns.district));
                c.country = cursor.getString(cursor.getColumnIndex(UrgentMessageFriendColumns.country));
                c.address = cursor.getString(cursor.getColumnIndex(UrgentMessageFriendColumns.address));
                c.adcode = cursor.getString(cursor.getColumnIndex(UrgentMessageFriendColumns.adcode));
                c.accuracy = cursor.getFloat(cursor.getColumnIndex(UrgentMessageFriendColumns.accuracy));
                c.alertMsgId = cursor.getString(cursor.getColumnIndex(UrgentMessageFriendColumns.alertMsgId));
                c.friendId = cursor.getString(cursor.getColumnIndex(UrgentMessageFriendColumns.friendId));
                c.isRead = cursor.getInt(cursor.getColumnIndex(UrgentMessageFriendColumns.isRead));
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        // A null result means either that no row matched or that an exception was printed.
        return c;
    }

    /**
     * Deletes every row matching the owner and message id. Note that the arguments come in the
     * order alertMsgId, then userId.
     */
    public static boolean deleteMessage(Context context, String alertMsgId, String userId) {
        boolean ok = false;
        LLDatabaseHelper helper = new LLDatabaseHelper(context);
        SQLiteDatabase db = null;
        try {
            db = helper.getWritableDatabase();
            String sql = "delete from " + TABLE_NAME_URGENT_MESSAGE_FRIEND
                    + " where " + UrgentMessageFriendColumns.userId + "=? and " +
                    UrgentMessageFriendColumns.alertMsgId + "=?";
            // The bind array follows the order of the placeholders, userId and then alertMsgId,
            // not the order of the method's parameters.
            db.execSQL(sql, new Object[]{userId, alertMsgId});
            // true means only that the statement ran without throwing. It is also true when no row
            // matched and nothing was deleted.
            ok = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return ok;
    }

    /**
     * Orders by totalDateStart descending, then by totalDateEnd descending when the starts are
     * equal. For example, this.totalDateStart = 100 and the other's = 250 give a positive result,
     * so this sorts after the other. Equal starts and ends return 0.
     */
    @Override
    public int compareTo(LLModelUrgentMessageFriend CloudMessage){
        long v1 = CloudMessage.totalDateStart;
        long v2 = this.totalDateStart;
        // totalDateEnd is compared only when the starts are equal. For example, starts both 100
        // with ends 300 (other) and 200 (this) give a positive result, so this still sorts after the other.
        if(v1 == v2){
            v1 = CloudMessage.totalDateEnd;
            v2 = this.totalDateEnd;
        }
        // Long.compare returns a negative number, zero or a positive number directly, without the
        // overflow that subtracting two far-apart long values could cause. Putting the other
        // object's value first is what makes the order descending.
        return Long.compare(v1, v2);
    }

}
