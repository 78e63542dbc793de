/*
 * LLModelHrItem maps heart-rate item rows in the HrItem table to objects, and keeps each item's
 * binary arrays as separate files under the logged-in user's HR folder. getHrItemsForDataItem runs
 * a parameterised select for one data item and fills each object through copyCursor2HrItem, which
 * sets only the scalar fields. readSubhealthReleatedFileData then loads three of the byte arrays
 * from files whose names come from hrItemId, so hrItemId must already be set. The file paths
 * depend on the user currently logged in, not on any field of the item.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Model.Data;

import android.content.Context;
import android.provider.BaseColumns;
import android.util.Log;

import cn.nortevex.ldlogic.DataAccessLayer.Database.LLDatabaseHelper;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelLogin;
import cn.nortevex.ldlogic.Util.LLHelper;

import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

/**
 * Entity: 心率数据项对应的心率信息
 */
public class LLModelHrItem {

    /**
     * Values stored in the channelType column; a new object defaults to
     * LLMeasureChannelTypeChest1.
     */
    public interface ChannelType {
        int LLMeasureChannelTypeHand = 0;
        int LLMeasureChannelTypeChest1 = 1;
    }

    public static final String TABLE_NAME_HR_ITEM = "HrItem";
    /**
     * Only the autoincrement _ID is a key, so nothing stops two rows having the same dataItemId or
     * hrItemId. The byte-array fields have no column here.
     */
    public static final String CREATE_HR_ITEM = "create table " + TABLE_NAME_HR_ITEM + " ( "
            + HrItemColumns._ID + " integer primary key autoincrement,"
            + HrItemColumns.dataItemId + " vchar(36),"
            + HrItemColumns.hrItemId + " vchar(36),"
            + HrItemColumns.channelType + " integer,"
            + HrItemColumns.dateStart + " integer,"
            + HrItemColumns.dateEnd + " integer,"
            + HrItemColumns.sportIntensityRate + " double "
            + ") ";

    public interface HrItemColumns extends BaseColumns {
        String dataItemId = "dataItemId"; // 对应的数据项id
        String hrItemId = "hrItemId"; // 心率项id
        String channelType = "channelType"; // 数据采集通道
        String dateStart = "dateStart"; // 开始时间
        String dateEnd = "dateEnd"; // 结束时间
        String sportIntensityRate = "sportIntensityRate"; // sportIntensityRate极数


    }
    public static final String TAG = LLModelHrItem.class.getSimpleName();

    public String dataItemId; // 对应的数据项id
    public String hrItemId; // 心率项id
    public int channelType = ChannelType.LLMeasureChannelTypeChest1; // 数据采集通道
    public long dateStart = 0; // 开始时间
    public long dateEnd = 0; // 结束时间
    public double sportIntensityRate = 0; // sportIntensityRate极数

    /**
     * The byte arrays are not stored in the table; they are read from per-item files.
     */
    public byte[] paceData = null; // 节律数据
    public byte[] rriData = null; // RRI数据
    public byte[] rriRealData = null; // RRI real数据
    public byte[] sportIntensityData = null; // SportIntensity数据

    /**
     * 从cursor取数据
     */
    public static void copyCursor2HrItem(Cursor c, LLModelHrItem hrItem) {
        // Each column is found by name with getColumnIndex, so the column order of the select does
        // not matter. The cursor must already be on a row. _ID and the byte arrays are left
        // unchanged.
        hrItem.dataItemId = c.getString(c.getColumnIndex(HrItemColumns.dataItemId));
        hrItem.hrItemId = c.getString(c.getColumnIndex(HrItemColumns.hrItemId));
        hrItem.channelType = c.getInt(c.getColumnIndex(HrItemColumns.channelType));
        hrItem.dateStart = c.getLong(c.getColumnIndex(HrItemColumns.dateStart));
        hrItem.dateEnd = c.getLong(c.getColumnIndex(HrItemColumns.dateEnd));
        hrItem.sportIntensityRate = c.getDouble(c.getColumnIndex(HrItemColumns.sportIntensityRate));
    }


    /**
     * Opens a new helper and database on each call and closes the database in finally. On any
     * exception it prints the stack trace and returns the rows added so far, which may be none.
     * dataItem must be non-null, because its dataItemId is bound to the query.
     */
    public static ArrayList<LLModelHrItem> getHrItemsForDataItem(Context context, LLModelDataItem dataItem) {
        LLDatabaseHelper helper = new LLDatabaseHelper(context);
        SQLiteDatabase db = null;
        ArrayList<LLModelHrItem> hrItems = new ArrayList<LLModelHrItem>();
        try {
            db = helper.getReadableDatabase();
            // Sorts by dateStart ascending, so the earliest item comes first in the list.
            String sql = "select * from " + TABLE_NAME_HR_ITEM + " where " + HrItemColumns.dataItemId
                    + "=?"
                    + " order by " + HrItemColumns.dateStart;
            String[] selectionArgs = new String[]{dataItem.dataItemId};
            Cursor c = db.rawQuery(sql, selectionArgs);
            while (c.moveToNext()) {
                LLModelHrItem hrItem = new LLModelHrItem();
                copyCursor2HrItem(c, hrItem);
                hrItems.add(hrItem);
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return hrItems;
    }

    /**
     * The folder is userDir/HR for the id from LLModelLogin.getCurLoginUserId. The same hrItemId
     * therefore resolves to a different path when another user is logged in.
     */
    private File getCurLoginUserHrDir(Context context) {
        String userId = LLModelLogin.getCurLoginUserId(context);
        File userDir = LLHelper.getUserDir(context, userId);
        File hrFolder = new File(userDir, "HR");
        return hrFolder;
    }

    /**
     * Each file name is hrItemId plus a fixed suffix. For example, hrItemId "abc" gives
     * "abc_HR_PACE.data".
     */
    private String getStoreFileNamePace() {
        return hrItemId + "_HR_PACE.data";
    }

    private String getStoreFileNameRRI() {
        return hrItemId + "_HR_RRI.data";
    }

    private String getStoreFileNameRRIReal() {
        return hrItemId + "_HR_RRI_REAL.data";
    }


    private String getStoreFileNameSportIntensity() {
        return hrItemId + "_HR_SPORT_INTENSITY.data";
    }

    /**
     * Unlike getFileRRI and getFileRRIReal, this does not create the HR folder.
     */
    public File getFilePace(Context context) {
        File hrFolder = getCurLoginUserHrDir(context);
        File file = new File(hrFolder, getStoreFileNamePace());
        return file;
    }

    /**
     * Creates the HR folder if it is missing. A failed mkdirs is only logged, and the File is
     * returned anyway.
     */
    public File getFileRRI(Context context) {
        File hrFolder = getCurLoginUserHrDir(context);
        File file = new File(hrFolder, getStoreFileNameRRI());
        if (!hrFolder.exists()) {
            try{
                if (!hrFolder.mkdirs()) {
                    Log.d(TAG, "create hr dir failed");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    public File getFileRRIReal(Context context) {
        File hrFolder = getCurLoginUserHrDir(context);
        File file = new File(hrFolder, getStoreFileNameRRIReal());
        if (!hrFolder.exists()) {
            try{
                if (!hrFolder.mkdirs()) {
                    Log.d(TAG, "create hr dir failed");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    public File getFileSportIntensity(Context context) {
        File hrFolder = getCurLoginUserHrDir(context);
        File file = new File(hrFolder, getStoreFileNameSportIntensity());
        return file;
    }

    /**
     * Reads the RRI-real, RRI and sport-intensity files in that order, each into an array sized by
     * file length; paceData is not read. One try covers all three reads, so any exception stops
     * the rest. For example, if the RRI file is missing, rriRealData is filled and rriData becomes
     * a zero-length array, since length() gives 0. The FileInputStream then throws, so
     * sportIntensityData keeps its old value.
     */
    public static void readSubhealthReleatedFileData(Context context, LLModelHrItem hrItem, String logHead) {

        try{
            File file = hrItem.getFileRRIReal(context);
            int flen = (int) file.length();
            hrItem.rriRealData = new byte[flen];
            FileInputStream fileInputStream = new FileInputStream(file);
            fileInputStream.read(hrItem.rriRealData);
            fileInputStream.close();


            file = hrItem.getFileRRI(context);
            flen = (int)file.length();
            hrItem.rriData = new byte[flen];
            fileInputStream = new FileInputStream(file);
            fileInputStream.read(hrItem.rriData);
            fileInputStream.close();


            file = hrItem.getFileSportIntensity(context);
            flen = (int)file.length();
            hrItem.sportIntensityData = new byte[flen];
            fileInputStream = new FileInputStream(file);
            fileInputStream.read(hrItem.sportIntensityData);
            fileInputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
