/*
 * Maps one user profile between a Java object and a row of the User table in the app's WCDB-backed
 * SQLite database. CREATE_USER builds the table from the same UserColumns constants that the query
 * and write code uses, so renaming a column there changes schema and queries together. getUser and
 * insertOrUpdate each open their own database through a new LLDatabaseHelper, find rows by the
 * userId column rather than the _ID key, and close the cursor and database before returning.
 * Profiles pass between them as plain public fields, with birthday kept in the table as epoch
 * milliseconds.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Model.User;

import android.content.ContentValues;
import android.content.Context;
import android.provider.BaseColumns;

import cn.nortevex.ldlogic.DataAccessLayer.Database.LLDatabaseHelper;

import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.io.Serializable;
import java.util.Date;

public class LLModelUser implements Serializable {
    /**
     * Column names shared by CREATE_USER, the query strings and the ContentValues keys; _ID comes
     * from BaseColumns.
     */
    public interface UserColumns extends BaseColumns {
        public static final String userId = "userId";
        public static final String name = "name";
        public static final String phoneCountryCode = "phoneCountryCode";
        public static final String phone = "phone";
        public static final String gender = "gender";
        public static final String height = "height";
        public static final String weight = "weight";
        public static final String birthday = "birthday";
        public static final String portraitImagePath = "portraitImagePath";
        public static final String accessToken = "accessToken";
        public static final String isInfoComplete = "isInfoComplete";
    }

    public static final String TABLE_NAME_USER = "User";

    /**
     * Under SQLite's type-affinity rules the vchar(n) columns get text affinity and n is not
     * enforced. birthday is an integer column because it holds Date.getTime() milliseconds, and
     * isInfoComplete is an integer flag.
     */
    public static final String CREATE_USER = "create table " + TABLE_NAME_USER + " ( "
            + BaseColumns._ID  + " integer primary key autoincrement,"
            + UserColumns.userId + " vchar(36),"
            + UserColumns.name + " vchar(128),"
            + UserColumns.phoneCountryCode + " vchar(16),"
            + UserColumns.phone + " vchar(16),"
            + UserColumns.gender + " integer,"
            + UserColumns.height + " integer,"
            + UserColumns.weight + " integer,"
            + UserColumns.birthday + " integer,"
            + UserColumns.portraitImagePath + " vchar(128),"
            + UserColumns.accessToken + " vchar(36),"
            + UserColumns.isInfoComplete + " integer ) ";

    public String userId;
    public String name;
    public String phoneCountryCode;
    public String phone;
    public int gender;
    public int height;
    public int weight;
    public Date birthday;
    public String portraitImagePath;
    public String accessToken;
    public boolean isInfoComplete;

    /**
     * Returns the first row whose userId equals curUserId. It returns null when no row matches, or
     * when an exception is thrown while querying or reading, since the catch only logs. Columns
     * are looked up by name, so their order in the table does not matter. userId is copied from
     * the argument rather than read back.
     */
    public static LLModelUser getUser(Context context, String curUserId) {
        LLModelUser ret = null;
        SQLiteDatabase sqLiteDatabase = null;
        Cursor cursor = null;
        LLDatabaseHelper databaseHelper = new LLDatabaseHelper(context);
        try {
            sqLiteDatabase = databaseHelper.getReadableDatabase();
            cursor = sqLiteDatabase.rawQuery("select * from " + TABLE_NAME_USER +
                    " where " + UserColumns.userId + "=?", new String[] { curUserId });
            if (cursor.moveToNext()) {
                ret = new LLModelUser();

                ret.userId = curUserId;
                ret.name = cursor.getString(cursor.getColumnIndex(UserColumns.name));
                ret.phoneCountryCode = cursor.getString(cursor.getColumnIndex(UserColumns.phoneCountryCode));
                ret.phone = cursor.getString(cursor.getColumnIndex(UserColumns.phone));
                ret.gender = cursor.getInt(cursor.getColumnIndex(UserColumns.gender));
                ret.height = cursor.getInt(cursor.getColumnIndex(UserColumns.height));
                ret.weight = cursor.getInt(cursor.getColumnIndex(UserColumns.weight));
                // Reverses the getTime() value that insertOrUpdate writes, turning the stored
                // milliseconds back into a Date.
                ret.birthday = new Date(cursor.getLong(cursor.getColumnIndex(UserColumns.birthday)));
                ret.portraitImagePath = cursor.getString(cursor.getColumnIndex(UserColumns.portraitImagePath));
                ret.accessToken = cursor.getString(cursor.getColumnIndex(UserColumns.accessToken));
                // The integer column is read as a flag, so any nonzero value counts as true.
                ret.isInfoComplete =  cursor.getInt(cursor.getColumnIndex(UserColumns.isInfoComplete)) != 0;

            }
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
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
     * Writes the profile as an upsert keyed on userId: a select decides between updating the
     * existing row and inserting a new one. getWritableDatabase runs outside the try, so a failure
     * while opening the database reaches the caller, while failures after that are only logged.
     */
    public static void insertOrUpdate(Context context, LLModelUser user) {
        LLDatabaseHelper databaseHelper = new LLDatabaseHelper(context);
        SQLiteDatabase sqLiteDatabase = databaseHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put(UserColumns.name, user.name);
            contentValues.put(UserColumns.phoneCountryCode, user.phoneCountryCode);
            contentValues.put(UserColumns.phone, user.phone);
            contentValues.put(UserColumns.gender, user.gender);
            contentValues.put(UserColumns.height, user.height);
            contentValues.put(UserColumns.weight, user.weight);
            // Needs a non-null birthday. A null one throws here, the exception is caught below,
            // and nothing is written.
            contentValues.put(UserColumns.birthday, user.birthday.getTime());
            contentValues.put(UserColumns.portraitImagePath, user.portraitImagePath);
            contentValues.put(UserColumns.accessToken, "");
            contentValues.put(UserColumns.isInfoComplete, user.isInfoComplete);

            cursor = sqLiteDatabase.rawQuery("select * from " + TABLE_NAME_USER +
                    " where " + UserColumns.userId + " =? ", new String[] {user.userId});
            if (cursor.moveToNext()) {
                // userId is not among the values on this path because the where clause already
                // matches it, so only the profile columns change.
                sqLiteDatabase.update(TABLE_NAME_USER, contentValues, UserColumns.userId + "=?",
                        new String[]{user.userId});
            } else {
                // A new row needs its key column set, so userId is added just before inserting.
                contentValues.put(UserColumns.userId, user.userId);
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
