/*
 * Stores and loads one row per user in the UserMAFInfo table, holding an auto-calculate flag and
 * two heart-rate values. getHrAera returns the saved row or, if there is none, an object with the
 * built-in defaults, without writing anything. setHrArea saves a row with a replace keyed on
 * userId. Each call opens and closes its own database.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Model.User;

import android.content.ContentValues;
import android.content.Context;
import android.provider.BaseColumns;

import cn.nortevex.ldlogic.DataAccessLayer.Database.LLDatabaseHelper;

import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

//最大有氧心率区间
public class LLModelMAFHrArea {

    public static final String TABLE_NAME_USER_MAF_INFO = "UserMAFInfo";
    public interface UserMAFInfoColumns extends BaseColumns {
        public final static String userId = "userId";
        public final static String isAutoCal = "isAutoCal";
        public final static String anaerobic = "anaerobic";
        public final static String aerobicEnhance = "aerobicEnhance";
    }

    /**
     * userId is the text primary key, which limits the table to one row per user and lets
     * setHrArea's replace overwrite it.
     */
    public static final String CREATE_USER_MAF_INFO = "create table " + TABLE_NAME_USER_MAF_INFO
            + " ( "
            + UserMAFInfoColumns.userId + " text primary key, "
            + UserMAFInfoColumns.isAutoCal + " integer, "
            + UserMAFInfoColumns.anaerobic + " integer, "
            + UserMAFInfoColumns.aerobicEnhance + " integer  ) ";

    /**
     * Defaults returned by getHrAera for a user with no saved row: auto-calculation on, 145 and
     * 135.
     */
    public String userId = "";
    public boolean isAutoCal = true;
    public int anaerobic = 145;
    public int aerobicEnhance = 135;

    /**
     * Always returns a non-null object. When the query finds no row or throws, the defaults above
     * are returned with the requested userId.
     */
    public static LLModelMAFHrArea getHrAera(Context context, String userId) {
        LLModelMAFHrArea maf = new LLModelMAFHrArea();
        maf.userId = userId;
        LLDatabaseHelper helper = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            helper = new LLDatabaseHelper(context);
            db = helper.getReadableDatabase();
            cursor = db.query(TABLE_NAME_USER_MAF_INFO,
                    null,
                    UserMAFInfoColumns.userId + "=?",
                    new String[]{userId},
                    null,
                    null,
                    null);

            // Copies the single matching row over the defaults; a stored 0 for isAutoCal gives
            // false, and any other value gives true.
            if (cursor.moveToNext()) {
                maf.userId = cursor.getString(cursor.getColumnIndex(UserMAFInfoColumns.userId));
                maf.isAutoCal = cursor.getInt( cursor.getColumnIndex( UserMAFInfoColumns.isAutoCal )) == 0 ? false : true;
                maf.aerobicEnhance = cursor.getInt( cursor.getColumnIndex( UserMAFInfoColumns.aerobicEnhance ));
                maf.anaerobic = cursor.getInt( cursor.getColumnIndex( UserMAFInfoColumns.anaerobic ));
            }
            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                // Closed in finally, so the database is released on both the success and the
                // exception paths.
                db.close();
            }

        }
        return maf;
    }

    /**
     * Returns true only when replace yields a row id other than -1; any caught exception is
     * printed and gives false.
     */
    public static boolean setHrArea(Context context, LLModelMAFHrArea hrArea) {

        LLDatabaseHelper helper = null;
        SQLiteDatabase db = null;
        try {
            helper = new LLDatabaseHelper(context);
            db = helper.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put(UserMAFInfoColumns.userId, hrArea.userId);
            cv.put( UserMAFInfoColumns.isAutoCal, hrArea.isAutoCal );
            cv.put( UserMAFInfoColumns.anaerobic, hrArea.anaerobic );
            cv.put( UserMAFInfoColumns.aerobicEnhance, hrArea.aerobicEnhance );

            // replace deletes any existing row with this userId and then inserts the new values.
            long result = db.replace(TABLE_NAME_USER_MAF_INFO, null, cv);//返回行号
            if (result != -1) {
                //保存成功
                return true;
            } else {
                //保存失败
                return false;
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (db != null) {
                db.close();
            }

        }
        return false;
    }

}
