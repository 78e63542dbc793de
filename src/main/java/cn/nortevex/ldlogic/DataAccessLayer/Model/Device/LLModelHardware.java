/*
 * Keeps the Hardware table, where each row is one hardware type at a major and minor version,
 * keyed by an id string that firmware links point to. Each static method opens its own
 * LLDatabaseHelper and closes the database in finally. replace keeps at most one row per type and
 * version by deleting matching rows before writing the new one inside a transaction, and the two
 * readers turn rows back into objects.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Model.Device;

import android.content.ContentValues;
import android.content.Context;
import android.provider.BaseColumns;

import cn.nortevex.ldlogic.DataAccessLayer.Database.LLDatabaseHelper;

import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.util.ArrayList;

public class LLModelHardware {
    // region CONSTANT -- 常量或者枚举

    public static final String TABLE_NAME_HARDWARE = "Hardware";
    // 硬件版本表
    public interface HardwareColumns extends BaseColumns {
        // uuid
        String hdId = "hdId";
        // 硬件类型
        String hdType = "hdType";
        // 硬件版本号
        String hdVersionMajor = "hdVersionMajor";
        String hdVersionMinor = "hdVersionMinor";
    }
    /**
     * hdId is the primary key; nothing in the schema stops two ids sharing a type and version,
     * which is why replace deletes such rows first.
     */
    public static final String CREATE_HARDWARE = "create table if not exists " + TABLE_NAME_HARDWARE
            + " ( "
            + HardwareColumns.hdId + " vchar(36) primary key, "
            + HardwareColumns.hdType + " vchar(36), "
            + HardwareColumns.hdVersionMajor + " integer, "
            + HardwareColumns.hdVersionMinor + " integer "
            + ") ";

    // endregion 常量或者枚举

    public String hdId;
    public String hdType;

    public int hdVersionMajor;

    public int hdVersionMinor;

    // region METHOD -- 方法

    @SuppressWarnings("unused")
    public static LLModelHardware getEcgHardware(Context context, int deviceType, int versionMinor) {
        // Returns the first row whose hdVersionMajor equals deviceType and hdVersionMinor equals
        // versionMinor, or null when none matches or the query fails; hdType is not part of the
        // match.
        LLDatabaseHelper indexDBHelper = new LLDatabaseHelper(context);
        SQLiteDatabase database = null;
        LLModelHardware hardware = null;
        try {
            database = indexDBHelper.getReadableDatabase();
            // The two ints are joined straight into the SQL text, so no query arguments are
            // passed.
            Cursor cursor = database
                    .rawQuery(
                            "select * from " + TABLE_NAME_HARDWARE
                                    + " where " + HardwareColumns.hdVersionMajor
                                    + "=" + deviceType + " and "
                                    + HardwareColumns.hdVersionMinor
                                    + "=" + versionMinor
                            , new String[0]);
            if (cursor.moveToNext()) {
                hardware = new LLModelHardware();
                hardware.hdId = cursor.getString(cursor.getColumnIndex(HardwareColumns.hdId));
                hardware.hdType = cursor.getString(cursor.getColumnIndex(HardwareColumns.hdType));
                hardware.hdVersionMajor = cursor.getInt(cursor.getColumnIndex(HardwareColumns.hdVersionMajor));
                hardware.hdVersionMinor = cursor.getInt(cursor.getColumnIndex(HardwareColumns.hdVersionMinor));
            }
            // The cursor is closed before returning; the finally block then closes the database.
            cursor.close();
            return hardware;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (database != null) {
                database.close();
            }
        }
        return hardware;
    }
    /**
     * Returns every Hardware row; an empty table or a failed query gives an empty list, never
     * null.
     */
    public static ArrayList<LLModelHardware> getAllHardwares(Context context) {
        LLDatabaseHelper indexDBHelper = new LLDatabaseHelper(context);
        SQLiteDatabase database = null;
        ArrayList<LLModelHardware> eCGHardwares = new ArrayList<>();
        try {
            database = indexDBHelper.getReadableDatabase();
            Cursor cursor = database.rawQuery("select * from " + TABLE_NAME_HARDWARE, new String[0]);
            while (cursor.moveToNext()) {
                LLModelHardware eCGHardware = new LLModelHardware();
                eCGHardware.hdId = cursor.getString(cursor.getColumnIndex(HardwareColumns.hdId));
                eCGHardware.hdType = cursor.getString(cursor.getColumnIndex(HardwareColumns.hdType));
                eCGHardware.hdVersionMajor = cursor.getInt(cursor.getColumnIndex(HardwareColumns.hdVersionMajor));
                eCGHardware.hdVersionMinor = cursor.getInt(cursor.getColumnIndex(HardwareColumns.hdVersionMinor));
                // 添加到硬件列表
                eCGHardwares.add(eCGHardware);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (database != null) {
                database.close();
            }
        }
        return eCGHardwares;
    }
    /**
     * Makes the given row the only one with its type, major and minor version, then reports
     * whether the write went through.
     */
    public static boolean replace(Context context, LLModelHardware hardware) {
        boolean result = false;
        LLDatabaseHelper indexDBHelper = new LLDatabaseHelper(context);
        ContentValues values = null;
        SQLiteDatabase database = null;
        try {
            values = new ContentValues();
            values.put(HardwareColumns.hdId, hardware.hdId);
            values.put(HardwareColumns.hdType, hardware.hdType);
            values.put(HardwareColumns.hdVersionMajor, hardware.hdVersionMajor);
            values.put(HardwareColumns.hdVersionMinor, hardware.hdVersionMinor);
            // The delete and the replace run in one transaction, so a failed write cannot leave
            // the old row deleted.
            database = indexDBHelper.getWritableDatabase();
            // 开启数据库事务管理
            database.beginTransaction();
            // 删除保存的信息
            database.delete(TABLE_NAME_HARDWARE,
                    HardwareColumns.hdType                   + " = ? and " +
                    HardwareColumns.hdVersionMajor           + " = ? and " +
                    HardwareColumns.hdVersionMinor           + " = ? ",
                    new String[]{
                            hardware.hdType,
                            String.valueOf(hardware.hdVersionMajor),
                            String.valueOf(hardware.hdVersionMinor)});
            // 执行更新或者插入语句
            long count = database.replace(TABLE_NAME_HARDWARE, null, values);
            // A -1 here is not committed, so the delete above is rolled back and false is returned.
            result = count != -1;
            // Without this mark endTransaction rolls back, so an exception thrown after the delete
            // also undoes it.
            if (result) {
                // 设置事务状态为可以提交
                database.setTransactionSuccessful();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // 判空，结束事务，关闭数据库
            if (database != null) {
                // endTransaction must come before close and runs only when a database was opened,
                // which is also when beginTransaction was called.
                database.endTransaction();
                database.close();
            }
        }
        return result;
    }
    // endregion METHOD -- 方法

}
