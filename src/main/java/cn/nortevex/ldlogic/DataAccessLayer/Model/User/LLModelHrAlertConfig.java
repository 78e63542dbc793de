/*
 * Stores and loads one heart-rate alert configuration per user in the HrAlertConfig table of the
 * app's WCDB database. getHrAlertConfig looks up the row for a user id and copies its columns into
 * a new object. If no row exists, it calls setHrAlertConfig to save the default values, so later
 * reads find a row. setHrAlertConfig writes every field with a replace keyed on userId. Each call
 * opens its own LLDatabaseHelper and database and closes that database before it returns.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Model.User;

import android.content.ContentValues;
import android.content.Context;
import android.provider.BaseColumns;

import cn.nortevex.ldlogic.DataAccessLayer.Database.LLDatabaseHelper;

import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.io.Serializable;

/**
 * Serializable, so instances can be passed or stored as Java-serialized objects. The public fields
 * map one-to-one onto the columns declared in HrAlertConfigColumns.
 */
public class LLModelHrAlertConfig  implements Serializable {

    public static final String TABLE_NAME_HR_ALERT_CONFIG = "HrAlertConfig";
    /**
     * Column names used both in the CREATE statement and in the cursor and ContentValues code, so
     * renaming a constant renames the column everywhere.
     */
    public interface HrAlertConfigColumns extends BaseColumns {
        public final static String userId = "userId";

        public final static String deviceShakeTimesPerGroupAerobicEnhance = "deviceShakeTimesPerGroupAerobicEnhance";
        public final static String deviceShakeTimesPerGroupAnaerobic = "deviceShakeTimesPerGroupAnaerobic";
        public final static String deviceShakeGroupPerMinAerobicEnhance = "deviceShakeGroupPerMinAerobicEnhance";
        public final static String deviceShakeGroupPerHalfMinAnaerobic = "deviceShakeGroupPerHalfMinAnaerobic";

        public final static String phoneSoundAnaerobic = "phoneSoundAnaerobic";
        public final static String phoneShakeAnaerobic = "phoneShakeAnaerobic";
        public final static String phoneSoundAerobicEnhance = "phoneSoundAerobicEnhance";
        public final static String phoneShakeAerobicEnhance = "phoneShakeAerobicEnhance";
        public final static String hrAlertEnableDevice = "hrAlertEnableDevice";
        public final static String hrAlertEnablePhone = "hrAlertEnablePhone";
    }

    /**
     * userId is the text primary key, so the table holds at most one row per user, and the replace
     * in setHrAlertConfig overwrites that row instead of adding another. The boolean fields are
     * stored in integer columns.
     */
    public static final String CREATE_HR_ALERT_CONFIG = "create table " + TABLE_NAME_HR_ALERT_CONFIG
            + " ( "
            + HrAlertConfigColumns.userId + " text primary key, "

            + HrAlertConfigColumns.deviceShakeGroupPerHalfMinAnaerobic + " integer, "
            + HrAlertConfigColumns.deviceShakeTimesPerGroupAnaerobic + " integer, "
            + HrAlertConfigColumns.deviceShakeGroupPerMinAerobicEnhance + " integer, "
            + HrAlertConfigColumns.deviceShakeTimesPerGroupAerobicEnhance + " integer, "

            + HrAlertConfigColumns.phoneSoundAnaerobic + " integer, "
            + HrAlertConfigColumns.phoneShakeAnaerobic + " integer, "
            + HrAlertConfigColumns.phoneSoundAerobicEnhance + " integer, "
            + HrAlertConfigColumns.phoneShakeAerobicEnhance + " integer, "
            + HrAlertConfigColumns.hrAlertEnableDevice + " integer, "
            + HrAlertConfigColumns.hrAlertEnablePhone + " integer  ) ";

    /**
     * Key of the row; getHrAlertConfig sets it from its argument before querying.
     */
    public String userId;
    /**
     * The four device counts default to 0, and a user with no saved row gets these zeros written
     * by getHrAlertConfig.
     */
    public int deviceShakeTimesPerGroupAerobicEnhance = 0;
    public int deviceShakeTimesPerGroupAnaerobic = 0;
    public int deviceShakeGroupPerMinAerobicEnhance = 0;
    public int deviceShakeGroupPerHalfMinAnaerobic = 0;

    //true:响铃; false:静音
    public boolean phoneSoundAnaerobic = false;
    //true:震动; false:不震动
    public boolean phoneShakeAnaerobic = false;
    //true:响铃; false:静音
    public boolean phoneSoundAerobicEnhance = false;
    //true:震动; false:不震动
    public boolean phoneShakeAerobicEnhance = false;
    //设备报警
    public boolean hrAlertEnableDevice = false;
    //手机报警
    public boolean hrAlertEnablePhone = false;

    /**
     * Always returns a non-null object carrying the requested userId. If the query throws, the
     * exception is printed and the object still holds its defaults or whatever fields were copied
     * before the failure.
     */
    public static LLModelHrAlertConfig getHrAlertConfig(Context context, String userId) {
        LLModelHrAlertConfig hrAlertConfig = new LLModelHrAlertConfig();
        hrAlertConfig.userId = userId;
        LLDatabaseHelper helper = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            helper = new LLDatabaseHelper(context);
            db = helper.getReadableDatabase();
            cursor = db.query(LLModelHrAlertConfig.TABLE_NAME_HR_ALERT_CONFIG,
                    null,
                    LLModelHrAlertConfig.HrAlertConfigColumns.userId + "=?",
                    new String[] {userId},
                    null,
                    null,
                    null);


            // The cursor starts before its first row, so this moves to the only row the primary
            // key allows, or returns false when the user has none.
            if( cursor.moveToNext()) {
                // Any non-zero stored value reads as true, so a saved 1 gives true and a saved 0
                // gives false.
                hrAlertConfig.hrAlertEnablePhone = cursor.getInt( cursor.getColumnIndex( HrAlertConfigColumns.hrAlertEnablePhone )) == 0 ? false : true;
                hrAlertConfig.hrAlertEnableDevice = cursor.getInt( cursor.getColumnIndex( HrAlertConfigColumns.hrAlertEnableDevice )) == 0 ? false : true;
                hrAlertConfig.phoneShakeAerobicEnhance = cursor.getInt( cursor.getColumnIndex( HrAlertConfigColumns.phoneShakeAerobicEnhance )) == 0 ? false : true;
                hrAlertConfig.phoneShakeAnaerobic = cursor.getInt( cursor.getColumnIndex( HrAlertConfigColumns.phoneShakeAnaerobic )) == 0 ? false : true;
                hrAlertConfig.phoneSoundAerobicEnhance = cursor.getInt( cursor.getColumnIndex( HrAlertConfigColumns.phoneSoundAerobicEnhance )) == 0 ? false : true;
                hrAlertConfig.phoneSoundAnaerobic = cursor.getInt( cursor.getColumnIndex( HrAlertConfigColumns.phoneSoundAnaerobic )) == 0 ? false : true;

                hrAlertConfig.deviceShakeGroupPerHalfMinAnaerobic = cursor.getInt( cursor.getColumnIndex( HrAlertConfigColumns.deviceShakeGroupPerHalfMinAnaerobic ));
                hrAlertConfig.deviceShakeGroupPerMinAerobicEnhance = cursor.getInt( cursor.getColumnIndex( HrAlertConfigColumns.deviceShakeGroupPerMinAerobicEnhance ));
                hrAlertConfig.deviceShakeTimesPerGroupAnaerobic = cursor.getInt( cursor.getColumnIndex( HrAlertConfigColumns.deviceShakeTimesPerGroupAnaerobic ));
                hrAlertConfig.deviceShakeTimesPerGroupAerobicEnhance = cursor.getInt( cursor.getColumnIndex( HrAlertConfigColumns.deviceShakeTimesPerGroupAerobicEnhance ));
            }else {
                // No row exists yet, so the all-default object is persisted. This insert goes
                // through a second helper and database opened inside setHrAlertConfig.
                setHrAlertConfig(context, hrAlertConfig);
            }

            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The database is closed in finally, so it is released even when the query throws.
            if (db != null) {
                db.close();
            }

        }
        return hrAlertConfig;
    }

    /**
     * Returns true only when the replace succeeds. It returns false when replace reports -1 or
     * when any exception is caught and printed.
     */
    public static boolean setHrAlertConfig(Context context, LLModelHrAlertConfig hrAlertConfig) {

        LLDatabaseHelper helper = null;
        SQLiteDatabase db = null;
        try {
            helper = new LLDatabaseHelper(context);
            db = helper.getWritableDatabase();
            ContentValues cv = new ContentValues();

            cv.put( HrAlertConfigColumns.deviceShakeGroupPerHalfMinAnaerobic, hrAlertConfig.deviceShakeGroupPerHalfMinAnaerobic );
            cv.put( HrAlertConfigColumns.deviceShakeGroupPerMinAerobicEnhance, hrAlertConfig.deviceShakeGroupPerMinAerobicEnhance );
            cv.put( HrAlertConfigColumns.deviceShakeTimesPerGroupAerobicEnhance, hrAlertConfig.deviceShakeTimesPerGroupAerobicEnhance );
            cv.put( HrAlertConfigColumns.deviceShakeTimesPerGroupAnaerobic, hrAlertConfig.deviceShakeTimesPerGroupAnaerobic );
            cv.put( HrAlertConfigColumns.phoneShakeAerobicEnhance, hrAlertConfig.phoneShakeAerobicEnhance );
            cv.put( HrAlertConfigColumns.phoneShakeAnaerobic, hrAlertConfig.phoneShakeAnaerobic );
            cv.put( HrAlertConfigColumns.phoneSoundAerobicEnhance, hrAlertConfig.phoneSoundAerobicEnhance );
            cv.put( HrAlertConfigColumns.phoneSoundAnaerobic, hrAlertConfig.phoneSoundAnaerobic );
            cv.put( HrAlertConfigColumns.hrAlertEnableDevice, hrAlertConfig.hrAlertEnableDevice );
            cv.put( HrAlertConfigColumns.hrAlertEnablePhone, hrAlertConfig.hrAlertEnablePhone );

            // userId must be included, because replace detects the existing row through this
            // primary-key column.
            cv.put( HrAlertConfigColumns.userId, hrAlertConfig.userId );

            // replace deletes any row with the same userId and then inserts this one. It returns
            // the new row id, or -1 on failure.
            long result = db.replace(TABLE_NAME_HR_ALERT_CONFIG, null, cv);//返回行号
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
        // Reached only after an exception, since both branches of the result check return earlier.
        return false;
    }

}
