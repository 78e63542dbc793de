/*
 * LLModelHrrItem stores heart-rate recovery records: scalar fields go in the HrrItem table keyed
 * by hrrItemId, and three byte arrays go in files in the HRR folder of the item's userId. replace
 * writes the scalars as an insert-or-replace, and never writes the arrays. getHrrItems reads every
 * row for a user, newest first, and loads each row's three files. It returns only the rows whose
 * three files all load. The file paths come from the userId and hrrItemId fields, so both must be
 * set before any getFile method is called; getHrrDir creates the folder when needed.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Model.Data;

import android.content.ContentValues;
import android.content.Context;
import android.provider.BaseColumns;
import android.util.Log;

import cn.nortevex.ldlogic.DataAccessLayer.Database.LLDatabaseHelper;
import cn.nortevex.ldlogic.Util.LLHelper;

import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

/**
 * Entity: 心率恢复信息
 */
public class LLModelHrrItem {

    public static final String TABLE_NAME_HRR_ITEM = "HrrItem";
    private static final String TAG = LLModelHrrItem.class.getSimpleName();
    /**
     * hrrItemId is the primary key, so a replace with an existing id overwrites that row. No _ID
     * column is created, even though HrrItemColumns extends BaseColumns.
     */
    public static final String CREATE_HRR_ITEM = "create table " + TABLE_NAME_HRR_ITEM + " ( "
            + HrrItemColumns.hrrItemId + " vchar(36) primary key,"
            + HrrItemColumns.dataItemId + " vchar(36),"
            + HrrItemColumns.userId + " vchar(36),"
            + HrrItemColumns.dateStart + " integer,"
            + HrrItemColumns.dateHrIndexStart + " integer,"
            + HrrItemColumns.hrIndexStart + " integer,"
            + HrrItemColumns.hrIndexEnd + " integer,"
            + HrrItemColumns.hrValueMax + " integer,"
            + HrrItemColumns.hrValueMin + " integer,"
            + HrrItemColumns.hrrLevel + " integer,"
            + HrrItemColumns.siRate + " double "
            + ") ";

    public interface HrrItemColumns extends BaseColumns {
        String hrrItemId = "hrrItemId"; // 心率恢复项id
        String dataItemId = "dataItemId"; // 对应的数据项id
        String userId = "userId";
        String dateStart = "dateStart"; // 数据开始时间
        String dateHrIndexStart = "dateHrIndexStart";
        String hrIndexStart = "hrIndexStart"; // hr数组开始序号
        String hrIndexEnd = "hrIndexEnd"; // hr数组结束序号
        String hrValueMax = "hrValueMax"; // 最大心率值
        String hrValueMin = "hrValueMin";// 最小心率值
        String hrrLevel = "hrrLevel"; // 恢复指数水平 0 差, 1 一般, 2 正常
        String siRate = "siRate"; // 恢复指数
    }

    public String dataItemId; // 对应的数据项id
    public String hrrItemId; // hrr项id
    public String userId;
    /**
     * The three arrays are not table columns; getHrrItems loads them from the files named by
     * hrrItemId.
     */
    public byte[] rriData; // 每一段数据对应的RRI数组
    public byte[] siData; // 每一段数据对应的运动强度数组
    public byte[] rTimestampData; // 每一段数据对应的rTimestamp数组
    public long dateStart = 0; // 数据开始时间
    public long dateHrIndexStart = 0; // hrr 序号开始时间
    public int hrIndexStart = 0; // hr数组开始毫秒序号
    public int hrIndexEnd = 0; // hr 结束毫秒序号
    public int hrValueMax = 0; // 最大心率值
    public int hrValueMin = 0;// 最小心率值
    public int hrrLevel = 0; // 恢复指数水平 0 差, 1一般, 2正常, 3超过平均
    public double siRate = 0.0; // 恢复指数

    /**
     * Opens a writable database, puts every scalar field into ContentValues, and closes the
     * database in finally. It returns false only when an exception is thrown; the byte arrays are
     * not stored.
     */
    public static boolean replace(Context context, LLModelHrrItem hrrItem) {
        LLDatabaseHelper helper = new LLDatabaseHelper(context);
        SQLiteDatabase db = null;
        try {
            db = helper.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put(HrrItemColumns.dataItemId, hrrItem.dataItemId);
            cv.put(HrrItemColumns.hrrItemId, hrrItem.hrrItemId);
            cv.put(HrrItemColumns.userId, hrrItem.userId);

            cv.put(HrrItemColumns.dateStart, hrrItem.dateStart);
            cv.put(HrrItemColumns.dateHrIndexStart, hrrItem.dateHrIndexStart);
            cv.put(HrrItemColumns.hrIndexStart, hrrItem.hrIndexStart);
            cv.put(HrrItemColumns.hrIndexEnd, hrrItem.hrIndexEnd);
            cv.put(HrrItemColumns.hrValueMax, hrrItem.hrValueMax);
            cv.put(HrrItemColumns.hrValueMin, hrrItem.hrValueMin);
            cv.put(HrrItemColumns.hrrLevel, hrrItem.hrrLevel);
            cv.put(HrrItemColumns.siRate, hrrItem.siRate);
            // SQLite REPLACE removes any row with the same hrrItemId and inserts this one, so
            // storing the same item twice leaves one row.
            db.replace(TABLE_NAME_HRR_ITEM, null, cv);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Opens a new database on each call. If the query itself fails, it returns whatever items were
     * collected before the exception.
     */
    public static ArrayList<LLModelHrrItem> getHrrItems(Context context, String userId) {
        ArrayList<LLModelHrrItem> hrrItems = new ArrayList<>();

        LLModelHrrItem hrrItem;

        LLDatabaseHelper helper = new LLDatabaseHelper(context);
        SQLiteDatabase db = null;
        try {
            db = helper.getReadableDatabase();
            // 取心率恢复数据项
            Cursor c = db.query(TABLE_NAME_HRR_ITEM, null, HrrItemColumns.userId + "=?",
                    new String[]{userId}, null, null,
                    HrrItemColumns.dateStart + " desc, "
                    + HrrItemColumns.dateHrIndexStart + " desc ");
            while (c.moveToNext()) {
                hrrItem = new LLModelHrrItem();
                hrrItem.dataItemId = c.getString(c.getColumnIndex(HrrItemColumns.dataItemId));
                hrrItem.hrrItemId = c.getString(c.getColumnIndex(HrrItemColumns.hrrItemId));
                hrrItem.userId = c.getString(c.getColumnIndex(HrrItemColumns.userId));

                hrrItem.dateStart =c.getLong(c.getColumnIndex(HrrItemColumns.dateStart));
                hrrItem.dateHrIndexStart = c.getLong(c.getColumnIndex(HrrItemColumns.dateHrIndexStart));
                hrrItem.hrIndexStart = c.getInt(c.getColumnIndex(HrrItemColumns.hrIndexStart));
                hrrItem.hrIndexEnd = c.getInt(c.getColumnIndex(HrrItemColumns.hrIndexEnd));
                hrrItem.hrValueMax = c.getInt(c.getColumnIndex(HrrItemColumns.hrValueMax));
                hrrItem.hrValueMin = c.getInt(c.getColumnIndex(HrrItemColumns.hrValueMin));
                hrrItem.hrrLevel = c.getInt(c.getColumnIndex(HrrItemColumns.hrrLevel));
                hrrItem.siRate = c.getDouble(c.getColumnIndex(HrrItemColumns.siRate));
                // This inner try covers one row only. A failed file read skips that row with
                // continue, and the later rows are still read. A row is added to the list only
                // after all three arrays have loaded.
                try {
                    // RRI数组
                    File file = hrrItem.getFileRRI(context);
                    // A missing file has length 0. The FileInputStream then throws, so the item is
                    // dropped from the result.
                    int flen = (int)file.length();
                    hrrItem.rriData = new byte[flen];
                    FileInputStream fileInputStream = new FileInputStream(file);
                    fileInputStream.read(hrrItem.rriData);
                    fileInputStream.close();

                    //rTimestamp逆时间数组
                    file = hrrItem.getFileRTimestamp(context);
                    flen = (int)file.length();
                    hrrItem.rTimestampData = new byte[flen];
                    fileInputStream = new FileInputStream(file);
                    fileInputStream.read(hrrItem.rTimestampData);
                    fileInputStream.close();

                    // sport intensity
                    file = hrrItem.getFileSportIntensity(context);
                    flen = (int)file.length();
                    hrrItem.siData = new byte[flen];
                    fileInputStream = new FileInputStream(file);
                    fileInputStream.read(hrrItem.siData);
                    fileInputStream.close();

                    hrrItems.add(hrrItem);
                } catch (Exception e) {
                    e.printStackTrace();
                    continue;
                }

            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }

        return hrrItems;
    }

    /**
     * The folder is userDir/HRR for this item's userId field, not for the logged-in user. It is
     * created if missing; a failed mkdirs is only logged as a warning, and the folder is returned
     * anyway.
     */
    private File getHrrDir(Context context) {
        File userDir = LLHelper.getUserDir(context, userId);
        File hrrFolder = new File(userDir, "HRR");
        if (!hrrFolder.exists()) {
            try{
                if (!hrrFolder.mkdirs()) {
                    Log.w(TAG, "create ecg dir failed");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return hrrFolder;
    }

    /**
     * Each name is hrrItemId plus a suffix. For example, hrrItemId "abc" gives "abc_HRR_RRI.data".
     */
    private String getStoreFileNameRRI() {
        return hrrItemId + "_HRR_RRI.data";
    }

    private String getStoreFileNameRTimestamp() {
        return hrrItemId + "_HRR_RTIMESTAMP.data";
    }

    private String getStoreFileNameSportIntensity() {
        return hrrItemId + "_HRR_SPORT_INTENSITY.data";
    }

    /**
     * Each getFile call goes through getHrrDir, so it may create the HRR folder as a side effect.
     */
    public File getFileRRI(Context context) {
        File hrrFolder = getHrrDir(context);
        File file = new File(hrrFolder, getStoreFileNameRRI());
        return file;
    }

    public File getFileRTimestamp(Context context) {
        File hrrFolder = getHrrDir(context);
        File file = new File(hrrFolder, getStoreFileNameRTimestamp());
        return file;
    }

    public File getFileSportIntensity(Context context) {
        File hrrFolder = getHrrDir(context);
        File file = new File(hrrFolder, getStoreFileNameSportIntensity());
        return file;
    }
}
