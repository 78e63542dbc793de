/*
 * Stores the openIdWX, nickname, location, sex and head-image fields for one user in the
 * WeChatInfo table, following the same pattern as LLModelUser. CREATE_WE_CHAT_INFO builds the
 * table from the nested UserColumns constants. delete, getWeChatInfo and insertOrUpdate each open
 * and close their own database through a new LLDatabaseHelper. All three find rows by the userId
 * column, not by _ID.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Model.User;

import android.content.ContentValues;
import android.content.Context;
import android.provider.BaseColumns;

import cn.nortevex.ldlogic.DataAccessLayer.Database.LLDatabaseHelper;

import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.io.Serializable;

public class LLModelWeChatInfo implements Serializable {
    /**
     * Uses the same nested name as LLModelUser.UserColumns but lists this table's columns, so code
     * outside the class must qualify which one it means.
     */
    public interface UserColumns extends BaseColumns {
        public static final String userId = "userId";
        public static final String openIdWX = "openIdWX";
        public static final String nicknameWX = "nicknameWX";
        public static final String provinceWX = "provinceWX";
        public static final String cityWX = "cityWX";
        public static final String sexWX = "sexWX";
        public static final String countryWX = "countryWX";
        public static final String headImageUrlWX = "headImageUrlWX";
    }

    /**
     * Names the WeChatInfo table; every statement in this class uses this constant.
     */
    public static final String TABLE_NAME_USER = "WeChatInfo";

    public static final String CREATE_WE_CHAT_INFO = "create table " + TABLE_NAME_USER + " ( "
            + BaseColumns._ID  + " integer primary key autoincrement,"
            + UserColumns.openIdWX  + " vchar(36),"
            + UserColumns.userId + " vchar(36),"
            + UserColumns.nicknameWX + " vchar(36),"
            + UserColumns.provinceWX + " vchar(36),"
            + UserColumns.cityWX + " vchar(36),"
            + UserColumns.sexWX + " integer,"
            + UserColumns.countryWX + " vchar(36),"
            + UserColumns.headImageUrlWX + " vchar(128) ) ";

    public String userId;
    public String openIdWX;
    public String nicknameWX;
    public String provinceWX;
    public String cityWX;
    public String countryWX;
    public int sexWX;
    public String headImageUrlWX;

    /**
     * Removes every row with this userId. A null userId returns at once without opening the
     * database, and exceptions from opening or deleting reach the caller.
     */
    public static void delete(Context context, String userId) {
        if (userId == null) return;
        LLDatabaseHelper databaseHelper = new LLDatabaseHelper(context);
        SQLiteDatabase sqLiteDatabase = databaseHelper.getWritableDatabase();
        sqLiteDatabase.delete(TABLE_NAME_USER, UserColumns.userId + "=?", new String[]{userId});
        sqLiteDatabase.close();
    }

    /**
     * Uses the same read pattern as LLModelUser.getUser. The first matching row becomes the
     * result, and null is returned when nothing matches or when an exception is caught and logged.
     */
    public static LLModelWeChatInfo getWeChatInfo(Context context, String curUserId) {
        LLModelWeChatInfo ret = null;
        SQLiteDatabase sqLiteDatabase = null;
        Cursor cursor = null;
        LLDatabaseHelper databaseHelper = new LLDatabaseHelper(context);
        try {
            sqLiteDatabase = databaseHelper.getReadableDatabase();
            cursor = sqLiteDatabase.rawQuery("select * from " + TABLE_NAME_USER +
                    " where " + UserColumns.userId + "=?", new String[] { curUserId });
            if (cursor.moveToNext()) {
                ret = new LLModelWeChatInfo();

                ret.userId = curUserId;
                ret.nicknameWX = cursor.getString(cursor.getColumnIndex(UserColumns.nicknameWX));
                ret.openIdWX = cursor.getString(cursor.getColumnIndex(UserColumns.openIdWX));
                ret.sexWX = cursor.getInt(cursor.getColumnIndex(UserColumns.sexWX));

                ret.provinceWX = cursor.getString(cursor.getColumnIndex(UserColumns.provinceWX));
                ret.cityWX = cursor.getString(cursor.getColumnIndex(UserColumns.cityWX));
                ret.countryWX = cursor.getString(cursor.getColumnIndex(UserColumns.countryWX));
                ret.headImageUrlWX = cursor.getString(cursor.getColumnIndex(UserColumns.headImageUrlWX));
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            // Releases the cursor and database on every path, including after a caught exception.
            if (cursor != null) {
                cursor.close();
            }
            if (sqLiteDatabase != null) {
                sqLiteDatabase.close();
            }
        }
        return ret;
    }

    /**
     * Performs an upsert keyed on userId: it updates the matching row if the select finds one and
     * inserts otherwise. userId is already among the values, so an update rewrites it with the
     * same value. Opening the database happens outside the try, so a failure there reaches the
     * caller.
     */
    public static void insertOrUpdate(Context context, LLModelWeChatInfo weChatInfo) {
        LLDatabaseHelper databaseHelper = new LLDatabaseHelper(context);
        SQLiteDatabase sqLiteDatabase = databaseHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put(UserColumns.userId, weChatInfo.userId);
            contentValues.put(UserColumns.nicknameWX, weChatInfo.nicknameWX);
            contentValues.put(UserColumns.openIdWX, weChatInfo.openIdWX);
            contentValues.put(UserColumns.sexWX, weChatInfo.sexWX);
            contentValues.put(UserColumns.provinceWX, weChatInfo.provinceWX);
            contentValues.put(UserColumns.cityWX, weChatInfo.cityWX);
            contentValues.put(UserColumns.countryWX, weChatInfo.countryWX);
            contentValues.put(UserColumns.headImageUrlWX, weChatInfo.headImageUrlWX);

            cursor = sqLiteDatabase.rawQuery("select * from " + TABLE_NAME_USER +
                    " where " + UserColumns.userId + " =? ", new String[] {weChatInfo.userId});
            if (cursor.moveToNext()) {
                sqLiteDatabase.update(TABLE_NAME_USER, contentValues, UserColumns.userId + "=?",
                        new String[]{weChatInfo.userId});
            } else {
                contentValues.put(UserColumns.userId, weChatInfo.userId);
                sqLiteDatabase.insert(TABLE_NAME_USER, null, contentValues);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (sqLiteDatabase != null) {
                sqLiteDatabase.close();
            }
        }
    }
}
