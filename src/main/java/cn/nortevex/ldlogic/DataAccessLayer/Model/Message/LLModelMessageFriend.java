/*
 * Stores friend-request events in a local SQLite table and reads them back per user. An event is a
 * request, cancel, accept or deny, each from either side. Each static method opens its own
 * database through LLDatabaseHelper, works on it and closes it in a finally block, so no
 * connection is shared between calls. insertOrUpdate keys rows on the pair userIdMine and
 * userIdFriend, so a later event for the same pair overwrites the type and time of the earlier
 * one. getUserMessageList returns those rows as objects, and deleteMessage removes one row by its
 * _id.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Model.Message;

import android.content.ContentValues;
import android.content.Context;
import android.provider.BaseColumns;

import cn.nortevex.ldlogic.DataAccessLayer.Database.LLDatabaseHelper;

import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Date;

public class LLModelMessageFriend {

    /**
     * These are the event kinds kept in the type column, paired per action: the odd value is the
     * Mine variant and the next even value is the Friend variant of the same action.
     */
    public static final int TypeRequestMine = 1;
    public static final int TypeRequestFriend = 2;
    public static final int TypeCancelMine = 3;
    public static final int TypeCancelFriend = 4;
    public static final int TypeAcceptMine = 5;
    public static final int TypeAcceptFriend = 6;
    public static final int TypeDenyMine = 7;
    public static final int TypeDenyFriend = 8;

    /**
     * Mirrors the _id column; only getUserMessageList sets it, so objects built by the
     * constructors keep 0 here.
     */
    public int messageFriendId;
    public int type;
    public String userIdMine;
    public String userIdFriend;
    public Date createAt;

    public LLModelMessageFriend() {
    }

    /**
     * Stamps createAt with the current time, so writing a new event through insertOrUpdate also
     * replaces the stored time for the pair.
     */
    public LLModelMessageFriend(int type, String userIdMine, String userIdFriend) {
        this.type = type;
        this.userIdMine = userIdMine;
        this.userIdFriend = userIdFriend;
        this.createAt = new Date();
    }

    public static final String TABLE_NAME_MESSAGE_FRIEND = "MessageFriend";

    //search
    static public ArrayList<LLModelMessageFriend> getUserMessageList(Context context, String userId) {
        ArrayList<LLModelMessageFriend> modelList = new ArrayList<LLModelMessageFriend>();
        LLDatabaseHelper databaseHelper = new LLDatabaseHelper(context);
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = databaseHelper.getReadableDatabase();
            // Rows are matched on the local user id only; with no ORDER BY, the list comes back in
            // whatever order SQLite returns.
            String sql = "select * from "+TABLE_NAME_MESSAGE_FRIEND+" where userIdMine=?";
            cursor = db.rawQuery(sql, new String[]{userId} );
            while (cursor.moveToNext()) {
                LLModelMessageFriend modelMessage = new LLModelMessageFriend();

                // Columns are looked up by name on each row, so the column order of select * does
                // not matter.
                int columnIndex = cursor.getColumnIndex(MessageFriendColumns.type);
                modelMessage.type = cursor.getInt(columnIndex);

                columnIndex = cursor.getColumnIndex(MessageFriendColumns.userIdMine);
                modelMessage.userIdMine = cursor.getString(columnIndex);

                columnIndex = cursor.getColumnIndex(MessageFriendColumns.userIdFriend);
                modelMessage.userIdFriend = cursor.getString(columnIndex);

                columnIndex = cursor.getColumnIndex(MessageFriendColumns.createAt);
                // A NULL createAt is kept as null rather than turned into a Date.
                modelMessage.createAt = cursor.isNull(columnIndex) ? null : new Date(cursor.getLong(columnIndex));

                columnIndex = cursor.getColumnIndex(MessageFriendColumns._ID);
                modelMessage.messageFriendId = cursor.getInt(columnIndex);

                modelList.add(modelMessage);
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
        return modelList;
    }

    static public void insertOrUpdate(Context context, LLModelMessageFriend modelMessage) {
        LLDatabaseHelper databaseHelper = new LLDatabaseHelper(context);
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = databaseHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(MessageFriendColumns.type, modelMessage.type);
            // Without a time, createAt is left out of values, so an update keeps the stored time
            // and an insert leaves the column NULL.
            if (modelMessage.createAt != null) {
                values.put(MessageFriendColumns.createAt, modelMessage.createAt.getTime());
            }

            //exist ,update
            String sql = "select * from "+TABLE_NAME_MESSAGE_FRIEND+" where userIdMine=? and userIdFriend=?";
            cursor = db.rawQuery(sql, new String[]{modelMessage.userIdMine, modelMessage.userIdFriend});
            if (cursor.moveToNext()) {
                // Only type and createAt change here. For example, a pair stored with
                // TypeRequestFriend (2) that later gets TypeAcceptMine (5) stays one row, now with
                // type 5.
                db.update(TABLE_NAME_MESSAGE_FRIEND, values, "userIdMine=? and userIdFriend=?", new String[]{modelMessage.userIdMine, modelMessage.userIdFriend});
            }
            //not exist ,insert
            else {
                // The ids are added only on insert, because the update's where clause already
                // fixes them.
                values.put(MessageFriendColumns.userIdMine, modelMessage.userIdMine);
                values.put(MessageFriendColumns.userIdFriend, modelMessage.userIdFriend);
                db.insert(TABLE_NAME_MESSAGE_FRIEND, null, values);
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
    }

    /**
     * Returns false only when an exception is caught; an _id that matches no row still gives true.
     */
    static public boolean deleteMessage(Context context,   int messageId )
    {
        boolean result = true;
        LLDatabaseHelper databaseHelper = new LLDatabaseHelper(context);
        SQLiteDatabase db = null;
        try {
            db = databaseHelper.getWritableDatabase();
            // messageId is an int, so it is appended to the SQL text rather than bound as an
            // argument.
            String sql = "delete from "+TABLE_NAME_MESSAGE_FRIEND+" where _id="+messageId;
            db.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
            result = false;

        } finally {
            if (db != null) {
                db.close();
            }
        }
        return result;
    }

    /**
     * This is the table schema: _id is the autoincrement key read back as messageFriendId, and
     * createAt holds epoch milliseconds as an integer.
     */
    public static final String CREATE_MESSAGE_FRIEND = "create table "+TABLE_NAME_MESSAGE_FRIEND+" ( _id integer primary key autoincrement," +
            MessageFriendColumns.type + " integer," +
            MessageFriendColumns.userIdMine + " vchar(36)," +
            MessageFriendColumns.userIdFriend + " vchar(36)," +
            MessageFriendColumns.createAt + " integer " +
            ") ";

    /**
     * Column names shared by the schema, the queries and ContentValues; _ID comes from
     * BaseColumns.
     */
    public interface MessageFriendColumns extends BaseColumns
    {
        public static final String type = "type";
        public static final String userIdMine = "userIdMine";
        public static final String userIdFriend = "userIdFriend";
        public static final String createAt = "createAt";
    }



}
