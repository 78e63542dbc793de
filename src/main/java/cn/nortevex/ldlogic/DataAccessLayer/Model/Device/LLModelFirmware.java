/*
 * Stores firmware release records and the firmware-to-hardware links in the local database, picks
 * the newest firmware a given hardware row can take, and maps a firmware record to its file on the
 * device. The static methods each open their own LLDatabaseHelper, do one write or query and close
 * the database in finally, so calls share no open connection. getLatestFirmware joins Firmware
 * with FirmwareHardware on firmwareId and filters by hdId, so a firmware is only found once
 * replace and replaceFirmwareHardware have both stored it. The instance methods turn the version
 * fields of a loaded record into a file name and write downloaded bytes there.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Model.Device;

import android.content.ContentValues;
import android.content.Context;
import android.os.Environment;
import android.provider.BaseColumns;

import cn.nortevex.ldlogic.Config.Config;
import cn.nortevex.ldlogic.DataAccessLayer.Database.LLDatabaseHelper;

import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 固件表操作
 * 还有一张固件关联表
 * 是用于升级判断有没有新版本
 * 一个固件对应多个硬件，从而判断这个固件可以在哪些硬件上使用
 */
public class LLModelFirmware {

    // region CONSTANT -- 常量或者枚举

    public static final String TABLE_NAME_FIRMWARE_HARDWARE = "FirmwareHardware";
    public static final String TABLE_NAME_FIRMWARE = "Firmware";
    /**
     * Each row links one firmware to one hardware row; the pair is the table's key, so one
     * firmware can list many hardware rows.
     */
    public interface FirmwareHardwareColumns extends BaseColumns {
        // string(uuid)
        String firmwareId = "firmwareId";
        String hdId = "hdId";
    }
    /**
     * versionTest is read as a test-build number: rows with versionTest 0 are treated as release
     * builds by getLatestFirmware.
     */
    public interface FirmwareColumns extends BaseColumns {
        // string(uuid)
        String firmwareId = "firmwareId";
        // string 固件类型
        String firmwareType = "firmwareType";
        // 版本号
        String versionMajor = "versionMajor";
        String versionMinor = "versionMinor";
        String versionTest = "versionTest";
        // 更新时间
        String date = "date";
        String size = "size";
        String md5 = "md5";
        String isForcedUpgrade = "isForcedUpgrade";
        String isNeedDialog = "isNeedDialog";
    }

    // endregion 常量或者枚举

    public static final String CREATE_FIRMWARE = "create table if not exists " + TABLE_NAME_FIRMWARE + " ( "
            + FirmwareColumns.firmwareId + " vchar(36) primary key,"
            + FirmwareColumns.firmwareType + " vchar(36),"
            + FirmwareColumns.versionMajor + " integer,"
            + FirmwareColumns.versionMinor + " integer,"
            + FirmwareColumns.versionTest+ " integer,"
            + FirmwareColumns.date + " integer,"
            + FirmwareColumns.size+ " integer,"
            + FirmwareColumns.isForcedUpgrade+ " integer,"
            + FirmwareColumns.isNeedDialog+ " integer,"
            + FirmwareColumns.md5 + " vchar(36)"
            + " ) ";
    /**
     * The composite primary key (firmwareId, hdId) means storing the same pair twice leaves a
     * single row instead of a duplicate.
     */
    public static final String CREATE_FIRMWARE_HARDWARE = "create table if not exists " + TABLE_NAME_FIRMWARE_HARDWARE + " ( "
            + FirmwareHardwareColumns.firmwareId + " vchar(36),"
            + FirmwareHardwareColumns.hdId
            + " vchar(36)," + "primary key ("
            + FirmwareHardwareColumns.firmwareId + ","
            + FirmwareHardwareColumns.hdId + "), "
            + "foreign key ( "
            + FirmwareHardwareColumns.firmwareId + " ) references Firmware ( "
            + FirmwareColumns.firmwareId + " ), "
            + "foreign key ( "
            + FirmwareHardwareColumns.hdId + " ) references Hardware ( "
            + LLModelHardware.HardwareColumns.hdId + " ) "
            + " ) ";

    // region METHOD -- 方法

    ///////////////////////////////////////////////////////////////////////////
    // 固件和硬件关联表操作
    ///////////////////////////////////////////////////////////////////////////

    public static boolean replaceFirmwareHardware(Context context, String firmwareId, String hdId) {
        boolean result = false;
        LLDatabaseHelper indexDBHelper = new LLDatabaseHelper(context);
        ContentValues values;
        SQLiteDatabase database = null;
        try {
            values = new ContentValues();
            values.put(FirmwareHardwareColumns.firmwareId, firmwareId);
            values.put(FirmwareHardwareColumns.hdId, hdId);
            database = indexDBHelper.getWritableDatabase();
            // 执行更新或者插入语句
            long count = database.replace(TABLE_NAME_FIRMWARE_HARDWARE, null,values);
            // replace returns the new row id, or -1 when the insert failed; any exception is
            // caught and also leaves false.
            result = count != -1;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The database is closed even after a failure, so every call returns with no
            // connection left open.
            if (database != null) {
                database.close();
            }
        }
        return result;
    }

    ///////////////////////////////////////////////////////////////////////////
    // 固件表操作
    ///////////////////////////////////////////////////////////////////////////

    private static final String DEFAULT_FIRMWARE_FILE_NAME_SUFFIX = ".ecg.firmware";
    /**
     * Instance fields mirror one Firmware row; getLatestFirmware fills them, and the file-name
     * methods build names from the three version fields.
     */
    public String firmwareId;
    public String firmwareType;
    public int versionMajor;
    public int versionMinor;
    public int versionTest;
    public long date;
    // 升级固件的文件大小
    public int size;
    public String md5;
    public boolean isForcedUpgrade;
    public boolean isNeedDialog;
    /**
     * A row whose firmwareId matches an existing one replaces it whole, so every column is written
     * from the object, not just the changed ones.
     */
    public static boolean replace(Context context, LLModelFirmware firmware) {
        boolean result = false;
        LLDatabaseHelper indexDBHelper = new LLDatabaseHelper(context);
        ContentValues values = null;
        SQLiteDatabase database = null;
        try {
            values = new ContentValues();
            values.put(FirmwareColumns.firmwareId, firmware.firmwareId);
            values.put(FirmwareColumns.firmwareType, firmware.firmwareType);
            values.put(FirmwareColumns.versionMajor, firmware.versionMajor);
            values.put(FirmwareColumns.versionMinor, firmware.versionMinor);
            values.put(FirmwareColumns.versionTest, firmware.versionTest);
            values.put(FirmwareColumns.date, firmware.date);
            values.put(FirmwareColumns.size, firmware.size);
            values.put(FirmwareColumns.md5, firmware.md5);
            // SQLite has no boolean type, so flags are stored as 1 or 0 and read back in
            // getLatestFirmware by comparing with 1.
            values.put(FirmwareColumns.isForcedUpgrade, firmware.isForcedUpgrade ? 1 : 0);
            values.put(FirmwareColumns.isNeedDialog, firmware.isNeedDialog ? 1 : 0);
            database = indexDBHelper.getWritableDatabase();
            // 执行更新或者插入语句
            long count = database.replace(TABLE_NAME_FIRMWARE, null,values);
            result = count != -1;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (database != null) {
                database.close();
            }
        }
        return result;
    }
    /**
     * Returns the highest-versioned firmware linked to the given hardware's hdId, or null when
     * none matches or the query fails.
     */
    public static LLModelFirmware getLatestFirmware(Context context, LLModelHardware ecgHardware){
        boolean debug = Config.DEBUG;
        LLDatabaseHelper indexDBHelper = new LLDatabaseHelper(context);
        LLModelFirmware latestFirmware = null;
        SQLiteDatabase database = null;
        Cursor cursor = null;
        try {
            database = indexDBHelper.getReadableDatabase();
            String sql = "select " + TABLE_NAME_FIRMWARE + "." + FirmwareColumns.firmwareId + ","
                    + TABLE_NAME_FIRMWARE + "." + FirmwareColumns.firmwareType + ","
                    + TABLE_NAME_FIRMWARE + "." + FirmwareColumns.versionMajor + ","
                    + TABLE_NAME_FIRMWARE + "." + FirmwareColumns.versionMinor + ","
                    + TABLE_NAME_FIRMWARE + "." + FirmwareColumns.versionTest + ","
                    + TABLE_NAME_FIRMWARE + "." + FirmwareColumns.date + ","
                    + TABLE_NAME_FIRMWARE + "." + FirmwareColumns.isNeedDialog + ","
                    + TABLE_NAME_FIRMWARE + "." + FirmwareColumns.isForcedUpgrade + ","
                    + TABLE_NAME_FIRMWARE + "." + FirmwareColumns.size + ","
                    + TABLE_NAME_FIRMWARE + "." + FirmwareColumns.md5
                    + "  from " + TABLE_NAME_FIRMWARE + ", " + TABLE_NAME_FIRMWARE_HARDWARE
                    + " where " +
                    TABLE_NAME_FIRMWARE + "." + FirmwareColumns.firmwareId
                    + " = " +
                    TABLE_NAME_FIRMWARE_HARDWARE + "." + FirmwareHardwareColumns.firmwareId
                    + " and " +
                    TABLE_NAME_FIRMWARE_HARDWARE + "." + FirmwareHardwareColumns.hdId
                    + " = ?";
            // Example: with 1.2.0, 1.3.0 and 1.3.2 linked, debug sorts by major, minor, then test
            // and returns 1.3.2; the other branch drops 1.3.2 because its versionTest is not 0 and
            // returns 1.3.0. Rows with equal sort keys come back in whatever order the database
            // gives.
            if (debug) {
                // 查找出所有的可以升级的固件，包括测试版本
                sql = sql + " order by "
                        + TABLE_NAME_FIRMWARE + "." + FirmwareColumns.versionMajor + " desc,"
                        + TABLE_NAME_FIRMWARE + "." + FirmwareColumns.versionMinor + " desc,"
                        + TABLE_NAME_FIRMWARE + "." + FirmwareColumns.versionTest + " desc";

            } else {
                // 查找出所有的可以升级的固件，不包括测试版本
                sql = sql + " and " + TABLE_NAME_FIRMWARE + "." + FirmwareColumns.versionTest + "=0"
                        + " order by "
                        + TABLE_NAME_FIRMWARE + "." + FirmwareColumns.versionMajor + " desc,"
                        + TABLE_NAME_FIRMWARE + "." + FirmwareColumns.versionMinor + " desc";

            }
            // hdId is bound as a query argument instead of being joined into the SQL text; a null
            // ecgHardware throws here, is caught, and null is returned.
            cursor = database.rawQuery(sql, new String[]{ecgHardware.hdId});
            // 获取最新可以升级的固件
            if (cursor.moveToNext()) {
                // Only the first row, the top of the descending order, is read; any other matches
                // are ignored.
                latestFirmware = new LLModelFirmware();
                latestFirmware.firmwareId = cursor.getString(cursor.getColumnIndex(FirmwareColumns.firmwareId));
                latestFirmware.firmwareType = cursor.getString(cursor.getColumnIndex(FirmwareColumns.firmwareType));
                latestFirmware.versionMajor = cursor.getInt(cursor.getColumnIndex(FirmwareColumns.versionMajor));
                latestFirmware.versionMinor = cursor.getInt(cursor.getColumnIndex(FirmwareColumns.versionMinor));
                latestFirmware.versionTest = cursor.getInt(cursor.getColumnIndex(FirmwareColumns.versionTest));
                latestFirmware.date = cursor.getLong(cursor.getColumnIndex(FirmwareColumns.date));
                latestFirmware.size = cursor.getInt(cursor.getColumnIndex(FirmwareColumns.size));
                latestFirmware.md5 = cursor.getString(cursor.getColumnIndex(FirmwareColumns.md5));
                // Any stored value other than 1 reads as false.
                latestFirmware.isForcedUpgrade = cursor.getInt(cursor.getColumnIndex(FirmwareColumns.isForcedUpgrade)) == 1;
                latestFirmware.isNeedDialog = cursor.getInt(cursor.getColumnIndex(FirmwareColumns.isNeedDialog)) == 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (database != null) {
                database.close();
            }
        }
        // Still null if no row matched or an exception was caught.
        return latestFirmware;
    }

    // 固件存储目录
    // 内部存储目录
    private File getFirmwareDir(Context context) {
        // 获取内部存储目录
        return context.getFilesDir();
    }

    // 固件名称
    private String getStoreFirmwareName() {
        // 按版本号拼接文件名
        return versionMajor + "." + versionMinor + "." + versionTest + DEFAULT_FIRMWARE_FILE_NAME_SUFFIX;
    }

    /**
     * The file lives in the app's internal files directory, named from the version, e.g. 1.3.0
     * gives "1.3.0.ecg.firmware"; the version fields must be set before calling.
     */
    public File getFileFirmware(Context context){
        // 固件存储目录
        File firmwareDir = this.getFirmwareDir(context);
        // 创建固件文件对象
        return new File(firmwareDir, this.getStoreFirmwareName());
    }

    // 医疗固件存储目录
    private File getMedTestFirmwareDir() {
        // 公共存储目录
        String localDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ldhealth";
        // The path is built from external storage plus a fixed folder, not from this record's
        // fields.
        return new File(localDir);
    }

    // 医疗测试固件名称
    private String getMedTestFirmwareName() {
        return "med.ecg.firmware";
    }

    /**
     * Always returns the same fixed file name in that folder, whatever version this object holds.
     */
    public File getFileMedTestFirmware(){
        // 固件存储目录
        File firmwareDir = this.getMedTestFirmwareDir();
        // 创建固件文件对象
        return new File(firmwareDir, this.getMedTestFirmwareName());
    }

    // 固件下载完成后，例如把数据写入到文件
    public boolean saveFirmwareFileData(Context context,byte[] firmwareData){
        // Writes to the file from getFileFirmware, so two records with the same version share one
        // file.
        boolean result = false;
        try {
            File fileFirmware = this.getFileFirmware(context);
            // FileOutputStream truncates any existing file, so a new download replaces the old
            // bytes; try-with-resources closes the stream even when write throws.
            try (FileOutputStream outputStream = new FileOutputStream(fileFirmware)) {
                outputStream.write(firmwareData);
            }
            // Reached only after the whole array is written and the stream closed; a null array or
            // an I/O error is caught and leaves false.
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    // endregion 方法
}
