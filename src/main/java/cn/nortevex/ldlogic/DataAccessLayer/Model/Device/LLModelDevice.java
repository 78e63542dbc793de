/*
 * Keeps a user's paired devices in a local DeviceItem table, one row per user id and MAC address,
 * and copies rows to and from plain objects. Every static method builds its own helper, opens a
 * database handle, runs one query or write, prints and swallows any exception, and closes the
 * handle in finally. Callers therefore see null, an empty list or false instead of an exception.
 * Reads fill objects through copyCursor2Device. Writes either replace a whole row or update chosen
 * columns matched by user id and MAC. setDeviceDefault, and replace when given a default device,
 * clear the default flag on all of a user's rows and then set it on one MAC, inside a transaction.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Model.Device;

import android.content.ContentValues;
import android.content.Context;
import android.provider.BaseColumns;

import cn.nortevex.ldlogic.DataAccessLayer.Database.LLDatabaseHelper;

import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.tencent.wcdb.database.SQLiteOpenHelper;

import java.io.Serializable;
import java.util.ArrayList;

public class LLModelDevice implements Serializable{
    public String deviceId;
    public String userId;
    public int fwVersionMajor;
    public int fwVersionMinor;
    public int fwVersionTest;
    public int hdVersionMajor;
    public int hdVersionMinor;
    public int electricQuantity;
    public boolean isCharging;
    public long chargeTime;
    public long standbyTime;
    public boolean isDefault;
    public String mac;
    public String name;
    public String type;
    /**
     * Defaults to an empty string so an object built in memory has a non-null serial.
     * copyCursor2Device overwrites it with whatever the column holds, including null.
     */
    public String serialnum="";
    public LLModelDevice(){}

    /**
     * These constants are the SQL column names used by CREATE_DEVICE_ITEM and by every query here.
     * The _ID and _COUNT names inherited from BaseColumns match no column, since the create
     * statement declares no _id.
     */
    public interface DeviceItemColumns extends BaseColumns {
        String deviceId= "deviceId";
        String userId = "userId";
        /**
         * The versionMajor, versionMinor and versionTest columns hold the fwVersionMajor,
         * fwVersionMinor and fwVersionTest fields; the column names drop the fw prefix.
         */
        String versionMajor="versionMajor";
        String versionMinor="versionMinor";
        String versionTest="versionTest";
        String hdVersionMajor="hdVersionMajor";
        String hdVersionMinor="hdVersionMinor";
        String electricQuantity="electricQuantity";
        String isCharging="isCharging";
        String chargeTime="chargeTime";
        String standbyTime="standbyTime";
        String isDefault="isDefault";
        String mac="mac";
        String name="name";
        String type="type";
        String serialnum="serialnum";
    }

    public static final String TABLE_NAME_DEVICE_ITEM="DeviceItem";
    /**
     * The composite primary key (userId, mac) lets the same MAC appear once per user, and the
     * replace calls depend on this key to overwrite a row. Booleans are kept in integer columns.
     * SQLite gives any declared type containing "CHAR", such as vchar, text affinity.
     */
    public static final String CREATE_DEVICE_ITEM="create table "+TABLE_NAME_DEVICE_ITEM+" ( "
            + DeviceItemColumns.deviceId+" vchar(36),"
            + DeviceItemColumns.userId+" vchar(36),"
            + DeviceItemColumns.versionMajor+" integer,"
            + DeviceItemColumns.versionMinor+" integer,"
            + DeviceItemColumns.versionTest+" integer,"
            + DeviceItemColumns.hdVersionMajor+" integer,"
            + DeviceItemColumns.hdVersionMinor+" integer,"
            + DeviceItemColumns.electricQuantity+" integer,"
            + DeviceItemColumns.isCharging+" integer,"
            + DeviceItemColumns.chargeTime+" integer,"
            + DeviceItemColumns.standbyTime+" integer,"
            + DeviceItemColumns.isDefault+" integer,"
            + DeviceItemColumns.mac+" vchar(32),"
            + DeviceItemColumns.name+" vchar(32),"
            + DeviceItemColumns.type+" vchar(32),"
            + DeviceItemColumns.serialnum+" vchar(32),"
            + "primary key (" + DeviceItemColumns.userId+","
            +DeviceItemColumns.mac+") ) ";

    /**
     * Looks up each column by name, so it works with select * in any column order. The cursor must
     * already be on a row. Integer flags become booleans by testing against zero, so a stored 1
     * gives true and 0 gives false.
     */
    private static void copyCursor2Device(Cursor cursor,LLModelDevice d){
        d.deviceId = cursor.getString(cursor.getColumnIndex(DeviceItemColumns.deviceId));
        d.userId = cursor.getString(cursor.getColumnIndex(DeviceItemColumns.userId));
        d.electricQuantity=cursor.getInt(cursor.getColumnIndex(LLModelDevice.DeviceItemColumns.electricQuantity));
        d.isCharging=cursor.getInt(cursor.getColumnIndex(LLModelDevice.DeviceItemColumns.isCharging))!=0;
        d.chargeTime=cursor.getLong(cursor.getColumnIndex(LLModelDevice.DeviceItemColumns.chargeTime));
        d.standbyTime=cursor.getLong(cursor.getColumnIndex(LLModelDevice.DeviceItemColumns.standbyTime));
        d.isDefault=cursor.getInt(cursor.getColumnIndex(DeviceItemColumns.isDefault))!=0;
        d.mac=cursor.getString(cursor.getColumnIndex(DeviceItemColumns.mac));
        d.name=cursor.getString(cursor.getColumnIndex(DeviceItemColumns.name));
        d.type=cursor.getString(cursor.getColumnIndex(DeviceItemColumns.type));
        d.serialnum=cursor.getString(cursor.getColumnIndex(DeviceItemColumns.serialnum));
        d.fwVersionMajor=cursor.getInt(cursor.getColumnIndex(DeviceItemColumns.versionMajor));
        d.fwVersionMinor=cursor.getInt(cursor.getColumnIndex(DeviceItemColumns.versionMinor));
        d.fwVersionTest=cursor.getInt(cursor.getColumnIndex(DeviceItemColumns.versionTest));
        d.hdVersionMajor=cursor.getInt(cursor.getColumnIndex(DeviceItemColumns.hdVersionMajor));
        d.hdVersionMinor=cursor.getInt(cursor.getColumnIndex(DeviceItemColumns.hdVersionMinor));
    }

    /**
     * Returns a new object for the user's default device, or null when no row is flagged or the
     * query fails.
     */
    public static LLModelDevice getDeviceDefault(Context context, String userId) {
        LLModelDevice device = null;
        SQLiteOpenHelper dbHelper = new LLDatabaseHelper(context);
        SQLiteDatabase sqliteDatabase = null;
        try {
            sqliteDatabase = dbHelper.getReadableDatabase();
            // The test <>0 accepts any non-zero flag, not just 1.
            Cursor c = sqliteDatabase.rawQuery("select * from "+TABLE_NAME_DEVICE_ITEM+" where "+DeviceItemColumns.userId+"=? "+
                    "and "+DeviceItemColumns.isDefault+"<>0", new String[]{userId});
            // only the first default row is used
            if (c.moveToNext()) {
                device = new LLModelDevice();
                copyCursor2Device(c,device);
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if(sqliteDatabase!=null){
                sqliteDatabase.close();
            }
        }
        return device;
    }

    /**
     * Collects all of the user's rows in the order SQLite returns them, since there is no ORDER
     * BY. An empty list means either no devices or a failed query.
     */
    public static ArrayList<LLModelDevice> getDevices(Context context, String userId) {
        ArrayList<LLModelDevice> deviceList = new ArrayList<>();
        SQLiteOpenHelper dbHelper = new LLDatabaseHelper(context);
        SQLiteDatabase sqliteDatabase = null;
        try {
            sqliteDatabase = dbHelper.getReadableDatabase();
            Cursor cursor = sqliteDatabase.rawQuery("select * from "+TABLE_NAME_DEVICE_ITEM
                    +" where "+DeviceItemColumns.userId+"=?", new String[]{userId});

            while (cursor.moveToNext()) {
                LLModelDevice model = new LLModelDevice();
                copyCursor2Device(cursor,model);

                deviceList.add(model);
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
     * Returns the row for this user and MAC, or null.
     */
    public static LLModelDevice getOne(Context context, String userId,String mac) {
        LLModelDevice dev = null;
        SQLiteOpenHelper dbHelper = new LLDatabaseHelper(context);
        SQLiteDatabase sqliteDatabase = null;
        try {
            sqliteDatabase = dbHelper.getReadableDatabase();
            Cursor c=sqliteDatabase.query(TABLE_NAME_DEVICE_ITEM,null,
                    DeviceItemColumns.userId+" =? and "
                            +DeviceItemColumns.mac+" =? ",new String[]{userId,mac},null,null,null);

            // The loop replaces dev on each row. The primary key allows at most one match, so the
            // result is that row or null.
            while (c.moveToNext()) {
                dev = new LLModelDevice();
                copyCursor2Device(c,dev);
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if(sqliteDatabase!=null){
                sqliteDatabase.close();
            }
        }
        return dev;
    }

    /**
     * Moves the default flag to one device with two updates: first clear it on all of the user's
     * rows, then set it where the MAC matches. If the MAC matches no row, the user ends with no
     * default, and the method still returns true.
     */
    public static boolean setDeviceDefault(Context context,String userId,String mac){
        SQLiteOpenHelper dbHelper = new LLDatabaseHelper(context);
        SQLiteDatabase sqliteDatabase = null;
        try {
            sqliteDatabase = dbHelper.getWritableDatabase();
            // The transaction makes both updates take effect together. If the second update
            // throws, endTransaction runs without setTransactionSuccessful and rolls back the
            // clearing update.
            sqliteDatabase.beginTransaction();
            sqliteDatabase.execSQL("update "+TABLE_NAME_DEVICE_ITEM
                    +" set "+DeviceItemColumns.isDefault+"=0 "
                    +" where "+DeviceItemColumns.userId+"=?",new Object[]{userId});

            sqliteDatabase.execSQL("update "+TABLE_NAME_DEVICE_ITEM
                            +" set "+DeviceItemColumns.isDefault+"=1 "
                            +" where "+DeviceItemColumns.userId+"=? "
                            +" and "+DeviceItemColumns.mac+"=?"
                    ,new Object[]{userId,mac});

            sqliteDatabase.setTransactionSuccessful();
            // The commit happens in finally, where endTransaction runs after the transaction was
            // marked successful.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        finally {
            if(sqliteDatabase!=null){
                // endTransaction must run before close. It commits or rolls back depending on
                // whether setTransactionSuccessful was reached.
                sqliteDatabase.endTransaction();
                sqliteDatabase.close();
            }
        }
    }

    /**
     * Changes only the name column of the matching row. execSQL reports no row count, so true is
     * returned even when no row matches. false comes only from an exception.
     */
    public static boolean setDeviceName(Context context,String userId,String mac,String name){
        SQLiteOpenHelper dbHelper = new LLDatabaseHelper(context);
        SQLiteDatabase sqliteDatabase = null;
        try {
            sqliteDatabase = dbHelper.getWritableDatabase();
            sqliteDatabase.execSQL("update "+TABLE_NAME_DEVICE_ITEM
                            +" set "+DeviceItemColumns.name+"=? "
                            +" where "+DeviceItemColumns.userId+"=? "
                            +" and "+DeviceItemColumns.mac+"=?"
                    ,new Object[]{name,userId,mac});
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        finally {
            if(sqliteDatabase!=null){
                sqliteDatabase.close();
            }
        }
    }

    /**
     * Same pattern as setDeviceName, for the type column.
     */
    public static boolean setDeviceType(Context context,String userId,String mac,String type){
        SQLiteOpenHelper dbHelper = new LLDatabaseHelper(context);
        SQLiteDatabase sqliteDatabase = null;
        try {
            sqliteDatabase = dbHelper.getWritableDatabase();
            sqliteDatabase.execSQL("update "+TABLE_NAME_DEVICE_ITEM
                            +" set "+DeviceItemColumns.type+"=? "
                            +" where "+DeviceItemColumns.userId+"=? "
                            +" and "+DeviceItemColumns.mac+"=?"
                    ,new Object[]{type,userId,mac});
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        finally {
            if(sqliteDatabase!=null){
                sqliteDatabase.close();
            }
        }
    }

    /**
     * Same pattern as setDeviceName, for the serialnum column.
     */
    public static boolean setDeviceSerialNum(Context context,String userId,String mac,String serialNum){
        SQLiteOpenHelper dbHelper = new LLDatabaseHelper(context);
        SQLiteDatabase sqliteDatabase = null;
        try {
            sqliteDatabase = dbHelper.getWritableDatabase();
            sqliteDatabase.execSQL("update "+TABLE_NAME_DEVICE_ITEM
                            +" set "+DeviceItemColumns.serialnum+"=? "
                            +" where "+DeviceItemColumns.userId+"=? "
                            +" and "+DeviceItemColumns.mac+"=?"
                    ,new Object[]{serialNum,userId,mac});
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        finally {
            if(sqliteDatabase!=null){
                sqliteDatabase.close();
            }
        }
    }

    /**
     * Writes the three firmware and two hardware version numbers. The row is found by
     * device.userId and device.mac, so both must be set on the object.
     */
    public static boolean setDeviceVersion(Context context, LLModelDevice device){
        SQLiteOpenHelper dbHelper = new LLDatabaseHelper(context);
        SQLiteDatabase sqliteDatabase = null;
        try {
            sqliteDatabase = dbHelper.getWritableDatabase();
            // The numbers are bound as strings. Integer affinity converts text such as "3" back to
            // the integer 3 when it is stored.
            sqliteDatabase.execSQL("update "+TABLE_NAME_DEVICE_ITEM
                            +" set "+DeviceItemColumns.versionMajor+"=?, "
                            +DeviceItemColumns.versionMinor+"=?,"
                            +DeviceItemColumns.versionTest+"=?,"
                            +DeviceItemColumns.hdVersionMajor+"=?,"
                            +DeviceItemColumns.hdVersionMinor+"=?"

                            +" where "+DeviceItemColumns.userId+"=? "
                            +" and "+DeviceItemColumns.mac+"=?"
                    ,new Object[]{String.valueOf(device.fwVersionMajor),
                            String.valueOf(device.fwVersionMinor),
                            String.valueOf(device.fwVersionTest),
                            String.valueOf(device.hdVersionMajor),
                            String.valueOf(device.hdVersionMinor),
                            device.userId,device.mac});
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        finally {
            if(sqliteDatabase!=null){
                sqliteDatabase.close();
            }
        }
    }

    /**
     * Updates only the charge level. isCharging, chargeTime and standbyTime keep their stored
     * values.
     */
    public static boolean setDeviceBat(Context context,String userId,String mac,int electricQuantity){
        SQLiteOpenHelper dbHelper = new LLDatabaseHelper(context);
        SQLiteDatabase sqliteDatabase = null;
        try {
            sqliteDatabase = dbHelper.getWritableDatabase();
            sqliteDatabase.execSQL("update "+TABLE_NAME_DEVICE_ITEM
                            +" set "+DeviceItemColumns.electricQuantity+"=? "
                            +" where "+DeviceItemColumns.userId+"=? "
                            +" and "+DeviceItemColumns.mac+"=?"
                    ,new Object[]{String.valueOf(electricQuantity),userId,mac});
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        finally {
            if(sqliteDatabase!=null){
                sqliteDatabase.close();
            }
        }
    }

    /**
     * Writes every column from the model as one row. SQLite REPLACE deletes any row with the same
     * (userId, mac) and inserts the new one, so fields left at Java defaults overwrite stored
     * values.
     */
    public static boolean replace(Context context, LLModelDevice model) {
        SQLiteOpenHelper dbHelper = new LLDatabaseHelper(context);
        SQLiteDatabase sqliteDatabase = null;
        try {
            sqliteDatabase = dbHelper.getWritableDatabase();
            sqliteDatabase.beginTransaction();
            ContentValues contentValues = new ContentValues();
            contentValues.put(DeviceItemColumns.deviceId,model.deviceId);

            contentValues.put(DeviceItemColumns.versionMajor,model.fwVersionMajor);
            contentValues.put(DeviceItemColumns.versionMinor,model.fwVersionMinor);
            contentValues.put(DeviceItemColumns.versionTest,model.fwVersionTest);
            contentValues.put(DeviceItemColumns.hdVersionMajor,model.hdVersionMajor);
            contentValues.put(DeviceItemColumns.hdVersionMinor,model.hdVersionMinor);
            contentValues.put(LLModelDevice.DeviceItemColumns.chargeTime, model.chargeTime);
            contentValues.put(LLModelDevice.DeviceItemColumns.electricQuantity,model.electricQuantity);
            // Boolean values go in through ContentValues. copyCursor2Device reads them back by
            // testing against zero.
            contentValues.put(LLModelDevice.DeviceItemColumns.isCharging,model.isCharging);
            contentValues.put(DeviceItemColumns.name,model.name);
            contentValues.put(LLModelDevice.DeviceItemColumns.standbyTime, model.standbyTime);
            contentValues.put(DeviceItemColumns.type,model.type);
            contentValues.put(DeviceItemColumns.serialnum,model.serialnum);
            contentValues.put(DeviceItemColumns.isDefault,model.isDefault);

            contentValues.put(DeviceItemColumns.userId, model.userId);
            contentValues.put(DeviceItemColumns.mac,model.mac);
            sqliteDatabase.replace(TABLE_NAME_DEVICE_ITEM, null, contentValues);

            // For a default device, every row of the user is cleared and then this row is set
            // again. This leaves it as the only default for the user, even though the replace just
            // wrote true. When model.isDefault is false, other rows keep their flags.
            if(model.isDefault) {
                contentValues.clear();
                contentValues.put(DeviceItemColumns.isDefault, false);
                sqliteDatabase.update(TABLE_NAME_DEVICE_ITEM, contentValues,
                        DeviceItemColumns.userId + "=?", new String[]{model.userId});

                contentValues.clear();
                contentValues.put(DeviceItemColumns.isDefault, true);
                sqliteDatabase.update(TABLE_NAME_DEVICE_ITEM, contentValues,
                        DeviceItemColumns.userId + "=? and "+DeviceItemColumns.mac+"=?",
                        new String[]{model.userId,model.mac});
            }

            // Marks the replace and both flag updates for commit together in the finally block. An
            // exception at any step rolls back all of them.
            sqliteDatabase.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        finally {
            if(sqliteDatabase!=null){
                sqliteDatabase.endTransaction();
                sqliteDatabase.close();
            }
        }
    }

    /**
     * Removes the row for this user and MAC. Returns true even when nothing matched, and false
     * only on an exception. Deleting the default row leaves the user with no default, so
     * getDeviceDefault then returns null.
     */
    public static boolean delete(Context context, String userId, String mac) {
        SQLiteOpenHelper dbHelper = new LLDatabaseHelper(context);
        SQLiteDatabase sqliteDatabase = null;
        try
        {
            sqliteDatabase = dbHelper.getWritableDatabase();
            sqliteDatabase.delete(
                    TABLE_NAME_DEVICE_ITEM,
                    DeviceItemColumns.userId+"=? "
                            +" and "+DeviceItemColumns.mac+"=?",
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
