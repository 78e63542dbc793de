/*
 * Keeps the local user's friend list in a SQLite table, with one row per pair of local user id and
 * friend id holding a type, a nickname and an emergency-contact flag. Every static method opens
 * its own connection through LLDatabaseHelper and closes it in finally, so the methods share no
 * state. insertOrUpdate and updateFriendStatus look the pair up first and update it when found;
 * insertOrUpdate also inserts when the pair is missing. updateNickName and the two remove methods
 * act directly on one pair or on all rows of one owner, and the reads map rows into LLModelFriend
 * objects by column name.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Model.User;

import android.content.ContentValues;
import android.content.Context;
import android.provider.BaseColumns;

import cn.nortevex.ldlogic.DataAccessLayer.Database.LLDatabaseHelper;

import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.util.ArrayList;

public class LLModelFriend {

    /**
     * Value stored in the type column for an accepted friend; it is the only type constant defined
     * here.
     */
    public static final int TYPE_FRIEND_FRIEND = 2; //好友

    public int type;
    public String userIdMine;
    public String userIdFriend;
    public String nickNameFriend; //昵称
    /**
     * Kept as an int and written to the table as given.
     */
    public int isEmergencyContact; //是否紧急联系人

    public LLModelFriend() {
    }


    public static final String TABLE_NAME_FRIEND = "Friend";

    //search
    static public ArrayList<LLModelFriend> getUserFriendList(Context context, String userId) {
        ArrayList<LLModelFriend> modelList = new ArrayList<LLModelFriend>();
        LLDatabaseHelper databaseHelper = new LLDatabaseHelper(context);
        SQLiteDatabase db = null;
        try {
            db = databaseHelper.getReadableDatabase();
            // Matches on the owner id only; with no ORDER BY, the list comes back in whatever
            // order SQLite returns.
            String sql = "select * from "+TABLE_NAME_FRIEND+" where userIdMine=?";
            Cursor cursor = db.rawQuery(sql, new String[]{userId});
            while (cursor.moveToNext()) {
                LLModelFriend modelFriend = new LLModelFriend();

                // Columns are found by name on each row, so the column order of select * does not
                // matter.
                int columnIndex = cursor.getColumnIndex(FriendColumns.type);
                modelFriend.type = cursor.getInt(columnIndex);

                columnIndex = cursor.getColumnIndex(FriendColumns.isEmergencyContact);
                modelFriend.isEmergencyContact = cursor.getInt(columnIndex);

                columnIndex = cursor.getColumnIndex(FriendColumns.userIdMine);
                modelFriend.userIdMine = cursor.getString(columnIndex);

                columnIndex = cursor.getColumnIndex(FriendColumns.userIdFriend);
                modelFriend.userIdFriend = cursor.getString(columnIndex);

                columnIndex = cursor.getColumnIndex(FriendColumns.nickNameFriend);
                modelFriend.nickNameFriend = cursor.getString(columnIndex);


                modelList.add(modelFriend);
            }
            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return modelList;
    }


    /**
     * Returns null when no row matches the pair.
     */
    static public LLModelFriend getUserFriend(Context context, String userId, String friendId) {
        LLModelFriend modelFriend = null;
        LLDatabaseHelper databaseHelper = new LLDatabaseHelper(context);
        SQLiteDatabase db = null;
        try {
            db = databaseHelper.getReadableDatabase();
            String sql = "select * from "+TABLE_NAME_FRIEND+" where userIdMine=? and userIdFriend=?";
            Cursor cursor = db.rawQuery(sql, new String[]{userId, friendId});
            // The object is rebuilt for each matching row, so if the pair appears more than once,
            // the last row read is returned.
            while (cursor.moveToNext()) {
                modelFriend = new LLModelFriend();

                int columnIndex = cursor.getColumnIndex(FriendColumns.type);
                modelFriend.type = cursor.getInt(columnIndex);

                columnIndex = cursor.getColumnIndex(FriendColumns.isEmergencyContact);
                modelFriend.isEmergencyContact = cursor.getInt(columnIndex);

                columnIndex = cursor.getColumnIndex(FriendColumns.userIdMine);
                modelFriend.userIdMine = cursor.getString(columnIndex);

                columnIndex = cursor.getColumnIndex(FriendColumns.userIdFriend);
                modelFriend.userIdFriend = cursor.getString(columnIndex);

                columnIndex = cursor.getColumnIndex(FriendColumns.nickNameFriend);
                modelFriend.nickNameFriend = cursor.getString(columnIndex);

            }
            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return modelFriend;
    }

    static public void insertOrUpdate(Context context, LLModelFriend modelFriend) {
        LLDatabaseHelper databaseHelper = new LLDatabaseHelper(context);
        SQLiteDatabase db = null;
        try {
            db = databaseHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            // Type, flag and nickname are written on both update and insert; a null nickname is
            // stored as NULL.
            values.put(FriendColumns.type, modelFriend.type);
            values.put(FriendColumns.isEmergencyContact, modelFriend.isEmergencyContact);
            values.put(FriendColumns.nickNameFriend, modelFriend.nickNameFriend);


            //exist ,update
            String sql = "select * from "+TABLE_NAME_FRIEND+" where userIdMine=? and userIdFriend=?";
            Cursor cursor = db.rawQuery(sql, new String[]{modelFriend.userIdMine, modelFriend.userIdFriend});
            if (cursor.moveToNext()) {
                // Every row with the pair is updated. For example, a stored row with nickname "A"
                // and flag 0, given a model with flag 1 and a null nickname, ends with flag 1 and
                // nickname NULL, because all three values are written.
                db.update(TABLE_NAME_FRIEND, values, "userIdMine=? and userIdFriend=?", new String[]{modelFriend.userIdMine, modelFriend.userIdFriend});
            }
            //not exist ,insert
            else {
                // The ids are added only when inserting, since the update's where clause already
                // fixes them.
                values.put(FriendColumns.userIdMine, modelFriend.userIdMine);
                values.put(FriendColumns.userIdFriend, modelFriend.userIdFriend);
                db.insert(TABLE_NAME_FRIEND, null, values);
            }
            cursor.close();


        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Changes only isEmergencyContact. Type and nickname stay as stored, and nothing is inserted
     * when the pair has no row.
     */
    static public void updateFriendStatus(Context context, LLModelFriend modelFriend ) {


        LLDatabaseHelper databaseHelper = new LLDatabaseHelper(context);
        SQLiteDatabase db = null;
        try {
            db = databaseHelper.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put(FriendColumns.isEmergencyContact, modelFriend.isEmergencyContact);

            //exist ,update
            String sql = "select * from "+TABLE_NAME_FRIEND+" where userIdMine=? and userIdFriend=?";
            Cursor cursor = db.rawQuery(sql, new String[]{modelFriend.userIdMine, modelFriend.userIdFriend});
            if (cursor.moveToNext()) {
                db.update(TABLE_NAME_FRIEND, values, "userIdMine=? and userIdFriend=?", new String[]{modelFriend.userIdMine, modelFriend.userIdFriend});
            }
            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    static public void updateNickName(Context context, String nickName, String userIdMine, String userIdFriend) {
        // Returns silently on a null nickname or on a null or empty id; an empty nickname is still
        // written.
        if (nickName == null || userIdMine == null || userIdMine.length() == 0 || userIdFriend == null || userIdFriend.length() == 0) {
            return;
        }
        LLDatabaseHelper databaseHelper = new LLDatabaseHelper(context);
        SQLiteDatabase db = null;
        try {
            db = databaseHelper.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put(FriendColumns.nickNameFriend, nickName);
            // Writes without checking that the row exists, so an unknown pair updates zero rows.
            db.update(TABLE_NAME_FRIEND, values, "userIdMine=? and userIdFriend=?", new String[]{userIdMine, userIdFriend});

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    static public void removeFriend(Context context, String userIdMine, String userIdFriend) {
        // Stops before the delete when either id is null or empty.
        if (userIdMine == null || userIdMine.length() == 0 || userIdFriend == null || userIdFriend.length() == 0) {
            return;
        }
        LLDatabaseHelper databaseHelper = new LLDatabaseHelper(context);
        SQLiteDatabase db = null;
        try {
            db = databaseHelper.getWritableDatabase();
            String sql = "delete from "+TABLE_NAME_FRIEND+" where userIdMine=? and userIdFriend=?";
            // The ids are bound as arguments, and every row with the pair is removed, duplicates
            // included.
            db.execSQL(sql, new Object[]{userIdMine, userIdFriend});

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    static public void removeUserFriendList(Context context, String userIdMine) {
        // Stops before the delete when the owner id is null or empty.
        if (userIdMine == null || userIdMine.length() == 0 ) {
            return;
        }
        LLDatabaseHelper databaseHelper = new LLDatabaseHelper(context);
        SQLiteDatabase db = null;
        try {
            db = databaseHelper.getWritableDatabase();
            String sql = "delete from "+TABLE_NAME_FRIEND+" where userIdMine=?";
            // Deletes every row owned by userIdMine; rows of other owners stay.
            db.execSQL(sql, new Object[]{userIdMine});

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (db != null) {
                db.close();
            }
        }
    }


    /**
     * This is the table schema: _id is an autoincrement key that is never read into the model, and
     * the varchar(36) lengths are declared but not enforced by SQLite.
     */
    public static final String CREATE_FRIEND = "create table "+TABLE_NAME_FRIEND+" ( _id integer primary key autoincrement," +
            FriendColumns.type + " integer," +
            FriendColumns.userIdMine + " varchar(36)," +
            FriendColumns.userIdFriend + " varchar(36)," +
            FriendColumns.nickNameFriend + " varchar(36)," +
            FriendColumns.isEmergencyContact + " integer " +
            ") ";

    /**
     * Column names shared by the schema, the queries and ContentValues; _ID comes from
     * BaseColumns.
     */
    public interface FriendColumns extends BaseColumns {

        //好友信息
        public static final String type = "type";
        public static final String userIdMine = "userIdMine";
        public static final String userIdFriend = "userIdFriend";
        public static final String nickNameFriend = "nickNameFriend";
        public static final String isEmergencyContact = "isEmergencyContact";

    }

}
