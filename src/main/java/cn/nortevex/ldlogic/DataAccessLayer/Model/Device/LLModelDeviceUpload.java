/*
 * Keeps one timestamped row per user and MAC pair in a DeviceUpload table. replace writes or
 * refreshes the pair's row with the current time, getAll lists a user's rows as objects, and
 * delete removes one pair. Each method opens its own handle, prints and swallows exceptions, and
 * closes the handle in finally. Failures therefore show up as an empty list or false.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Model.Device;

import android.content.ContentValues;
import android.content.Context;
import android.provider.BaseColumns;

import cn.nortevex.ldlogic.DataAccessLayer.Database.LLDatabaseHelper;

import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.tencent.wcdb.database.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Date;

public class LLModelDeviceUpload {
    public String userId;
    public String mac;
    /**
     * Stored in the date column as milliseconds since the epoch.
     */
    public Date date;

    /**
     * The table and column names here are written out literally and must stay in step with
     * TABLE_NAME_DEVICE_UPLOAD and DeviceUploadColumns. The (userId, mac) key is what makes
     * replace overwrite instead of add.
     */
    public static final String CREATE_DEVICE_UPLOAD ="create table DeviceUpload ( userId vchar(36), mac vchar(32), date integer,  primary key ( userId , mac )  ) ";



    private interface DeviceUploadColumns extends BaseColumns {
        String userId = "userId";
        String mac="mac";
        String date = "date";
    }

    private static final String TABLE_NAME_DEVICE_UPLOAD="DeviceUpload";

    /**
     * Returns all of the user's rows in database order, or an empty list when there are none or
     * the query fails.
     */
    public static ArrayList<LLModelDeviceUpload> getAll(Context context, String userId) {
        ArrayList<LLModelDeviceUpload> deviceList = new ArrayList<>();
        SQLiteOpenHelper dbHelper = new LLDatabaseHelper(context);
        SQLiteDatabase sqliteDatabase = null;
        try {
            sqliteDatabase = dbHelper.getReadableDatabase();

            Cursor cursor = sqliteDatabase.query(TABLE_NAME_DEVICE_UPLOAD,null
                    , DeviceUploadColumns.userId + "=?", new String[]{userId}
                    , null, null, null);

            while (cursor.moveToNext()) {
                LLModelDeviceUpload u = new LLModelDeviceUpload();
                u.userId = cursor.getString(cursor.getColumnIndex(DeviceUploadColumns.userId));
                u.mac = cursor.getString(cursor.getColumnIndex(DeviceUploadColumns.mac));
                // Turns the stored millisecond count back into a Date.
                u.date=new Date(cursor.getLong(cursor.getColumnIndex(DeviceUploadColumns.date)));
                deviceList.add(u);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if(sqliteDatabase!=null){
                sqliteDatabase.close();
            }
        }
        return deviceList;
    }

    /**
     * Stamps the pair with the current time, so a second call for the same user and MAC refreshes
     * the timestamp instead of adding a row.
     */
    public static boolean replace(Context context, String userId, String mac) {
        SQLiteOpenHelper dbHelper = new LLDatabaseHelper(context);
        SQLiteDatabase sqliteDatabase = null;
        boolean ok=false;
        try {
            sqliteDatabase = dbHelper.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put(DeviceUploadColumns.userId, userId);
            contentValues.put(DeviceUploadColumns.mac,mac);
            contentValues.put(DeviceUploadColumns.date,new Date().getTime());

            // replace returns the new row id, or -1 when the write fails. Only a real id sets ok.
            long num=sqliteDatabase.replace(TABLE_NAME_DEVICE_UPLOAD, null, contentValues);
            if(num!=-1){
                ok=true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if(sqliteDatabase!=null){
                sqliteDatabase.close();
            }
        }
        return ok;
    }

    /**
     * Removes the pair's row. Returns true whether or not a row matched, and false only on an
     * exception.
     */
    public static boolean delete(Context context, String userId, String mac) {
        SQLiteOpenHelper dbHelper = new LLDatabaseHelper(context);
        SQLiteDatabase sqliteDatabase = null;
        try
        {
            sqliteDatabase = dbHelper.getWritableDatabase();
            sqliteDatabase.delete(
                    TABLE_NAME_DEVICE_UPLOAD,
                    DeviceUploadColumns.userId+"=? and "+
                            DeviceUploadColumns.mac+"=?",
                    new String[]{userId,mac});
        } catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }finally
        {
            if(sqliteDatabase!=null){
                sqliteDatabase.close();
            }
        }
        return true;
    }
}
