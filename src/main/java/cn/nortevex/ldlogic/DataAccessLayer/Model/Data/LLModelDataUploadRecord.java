/*
 * Keeps a local SQLite table, opened through WCDB, that tracks the upload state of each data item.
 * Each row ties a dataItemId to a user, an optional ecgItemId and two flags, isMeasuring and
 * isUploaded. Every static method builds a fresh LLDatabaseHelper, runs one query or write, and
 * closes the database in finally, so calls share nothing but the table itself. Errors are printed
 * and turned into a default return value (false, or the list built so far) instead of being
 * thrown. A row becomes pending once setAllComplete clears isMeasuring, as long as isUploaded is
 * still false, and getAllNeedUpload selects exactly those rows.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Model.Data;

import android.content.ContentValues;
import android.content.Context;
import android.provider.BaseColumns;

import cn.nortevex.ldlogic.DataAccessLayer.Database.LLDatabaseHelper;

import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Instances are plain row holders with no link to the database, so changing a field writes nothing
 * until the object is passed to insertOrUpdate or updateEcgItemId.
 */
public class LLModelDataUploadRecord implements Serializable {
    public static final String BroadcastKeyUploadRecord = "cn.nortevex.ldlogic.broadcast.UploadRecord";
    public static final String SerializableKey = "cn.nortevex.ldlogic.serializable.LLModelDataUploadRecord";

    /**
     * The table has no unique constraint on dataItemId, so the select-then-write step in
     * insertOrUpdate and updateEcgItemId is what keeps one row per id. Both flags are integer
     * columns.
     */
    public static final String CREATE_DATA_UPLOAD_RECORD = "create table DataUploadRecord ( _id integer primary key autoincrement," +
            "dataItemId vchar(36)," +
            "userId vchar(36)," +
            "ecgItemId vchar(36)," +
            "isMeasuring integer," +
            "isUploaded integer ) ";
    public static final String TABLE_NAME_DATA_UPLOAD_RECORD = "DataUploadRecord";
    public String dataItemId;
    public String userId;
    public String ecgItemId;
    public boolean isMeasuring;
    public boolean isUploaded;

    /**
     * Returns true when the table holds at least one row, of any user and in any state. An
     * exception also gives false, so false cannot tell an empty table from a failed read.
     */
    public static boolean hasAny(Context context) {
        LLDatabaseHelper dbHelper = new LLDatabaseHelper(context);
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getReadableDatabase();
            Cursor cursor = db.rawQuery("select * from DataUploadRecord",new String[]{});
            boolean result = cursor.moveToNext();
            cursor.close();
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return false;
    }

    /**
     * Returns one user's rows that are neither measuring nor uploaded, in no set order. An empty
     * list means either nothing matched or the read failed. If the read fails partway through the
     * loop, the list holds the rows read so far.
     */
    public static ArrayList<LLModelDataUploadRecord> getAllNeedUpload(Context context,String userId) {
        ArrayList<LLModelDataUploadRecord> modelDataUploadRecordList = new ArrayList<LLModelDataUploadRecord>();
        LLDatabaseHelper dbHelper = new LLDatabaseHelper(context);
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getReadableDatabase();
            Cursor cursor = db.rawQuery("select * from DataUploadRecord where userId=? and isMeasuring=0 and isUploaded=0",new String[]{userId});

            while (cursor.moveToNext()) {
                LLModelDataUploadRecord modelDataUploadRecord = new LLModelDataUploadRecord();
                modelDataUploadRecord.dataItemId = cursor.getString(cursor.getColumnIndex(DataUploadRecordColumns.dataItemId));
                modelDataUploadRecord.userId = cursor.getString(cursor.getColumnIndex(DataUploadRecordColumns.useId));
                modelDataUploadRecord.ecgItemId = cursor.getString(cursor.getColumnIndex(DataUploadRecordColumns.ecgItemId));
                // Flags are decoded as nonzero = true, so any stored integer other than 0 reads as
                // true.
                modelDataUploadRecord.isMeasuring = (0 != cursor.getInt(cursor.getColumnIndex(DataUploadRecordColumns.isMeasuring)));
                modelDataUploadRecord.isUploaded = (0 != cursor.getInt(cursor.getColumnIndex(DataUploadRecordColumns.isUploaded)));
                modelDataUploadRecordList.add(modelDataUploadRecord);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return modelDataUploadRecordList;
    }

    public static ArrayList<LLModelDataUploadRecord> getSingleNeedUpload(Context context,String userId,String dataItemId) {
        ArrayList<LLModelDataUploadRecord> modelDataUploadRecordList = new ArrayList<LLModelDataUploadRecord>();
        LLDatabaseHelper dbHelper = new LLDatabaseHelper(context);
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getReadableDatabase();
            // Matches on dataItemId alone, so the result can hold rows of any user and in any flag
            // state. It is a list because the table allows duplicate ids.
            Cursor cursor = db.rawQuery("select * from DataUploadRecord where dataItemId=?",new String[]{dataItemId});

            while (cursor.moveToNext()) {
                LLModelDataUploadRecord modelDataUploadRecord = new LLModelDataUploadRecord();
                modelDataUploadRecord.dataItemId = cursor.getString(cursor.getColumnIndex(DataUploadRecordColumns.dataItemId));
                modelDataUploadRecord.userId = cursor.getString(cursor.getColumnIndex(DataUploadRecordColumns.useId));
                modelDataUploadRecord.ecgItemId = cursor.getString(cursor.getColumnIndex(DataUploadRecordColumns.ecgItemId));
                modelDataUploadRecord.isMeasuring = (0 != cursor.getInt(cursor.getColumnIndex(DataUploadRecordColumns.isMeasuring)));
                modelDataUploadRecord.isUploaded = (0 != cursor.getInt(cursor.getColumnIndex(DataUploadRecordColumns.isUploaded)));
                modelDataUploadRecordList.add(modelDataUploadRecord);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return modelDataUploadRecordList;
    }

    /**
     * Writes userId and both flags but never ecgItemId. An update therefore keeps the stored
     * ecgItemId, and a new row gets NULL in that column.
     */
    public static boolean insertOrUpdate(Context context, LLModelDataUploadRecord modelDataUploadRecord) {
        LLDatabaseHelper dbHelper = new LLDatabaseHelper(context);
        SQLiteDatabase db = null;
        try {
            ContentValues values = new ContentValues();
            values.put(DataUploadRecordColumns.useId, modelDataUploadRecord.userId);
            values.put(DataUploadRecordColumns.isMeasuring, modelDataUploadRecord.isMeasuring);
            values.put(DataUploadRecordColumns.isUploaded, modelDataUploadRecord.isUploaded);

            db = dbHelper.getWritableDatabase();
            Cursor cursor = db.rawQuery("select * from DataUploadRecord where dataItemId=?",new String[]{modelDataUploadRecord.dataItemId});
            boolean isExsit = cursor.moveToNext();
            cursor.close();
            // When a row matches, every row with this dataItemId is updated. Otherwise dataItemId
            // is added to the values before the insert, because the update path uses it only in
            // the where clause.
            if (isExsit) {
                db.update(TABLE_NAME_DATA_UPLOAD_RECORD, values, DataUploadRecordColumns.dataItemId + "=?",new String[]{modelDataUploadRecord.dataItemId});
            } else {
                values.put(DataUploadRecordColumns.dataItemId, modelDataUploadRecord.dataItemId);
                db.insert(TABLE_NAME_DATA_UPLOAD_RECORD, null, values);
            }
            // true is returned as soon as the statements have run without an exception.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return false;
    }

    /**
     * Follows the same select-then-write path as insertOrUpdate but also writes ecgItemId, making
     * it the only method here that stores that column. A null ecgItemId stores NULL.
     */
    public static boolean updateEcgItemId(Context context, LLModelDataUploadRecord modelDataUploadRecord) {
        LLDatabaseHelper dbHelper = new LLDatabaseHelper(context);
        SQLiteDatabase db = null;
        try {
            ContentValues values = new ContentValues();
            values.put(DataUploadRecordColumns.useId, modelDataUploadRecord.userId);
            values.put(DataUploadRecordColumns.isMeasuring, modelDataUploadRecord.isMeasuring);
            values.put(DataUploadRecordColumns.isUploaded, modelDataUploadRecord.isUploaded);
            values.put(DataUploadRecordColumns.ecgItemId, modelDataUploadRecord.ecgItemId);

            db = dbHelper.getWritableDatabase();
            Cursor cursor = db.rawQuery("select * from DataUploadRecord where dataItemId=?",new String[]{modelDataUploadRecord.dataItemId});
            boolean isExsit = cursor.moveToNext();
            cursor.close();
            if (isExsit) {
                db.update(TABLE_NAME_DATA_UPLOAD_RECORD, values, DataUploadRecordColumns.dataItemId + "=?",new String[]{modelDataUploadRecord.dataItemId});
            } else {
                values.put(DataUploadRecordColumns.dataItemId, modelDataUploadRecord.dataItemId);
                db.insert(TABLE_NAME_DATA_UPLOAD_RECORD, null, values);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return false;
    }

    /**
     * Removes every row with the record's dataItemId, which is the only field of the argument read
     * here. Returns true even when no row matched, and false only on an exception.
     */
    public static boolean delete(Context context, LLModelDataUploadRecord modelDataUploadRecord) {
        LLDatabaseHelper dbHelper = new LLDatabaseHelper(context);
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            db.delete(TABLE_NAME_DATA_UPLOAD_RECORD, DataUploadRecordColumns.dataItemId + "=?", new String[]{modelDataUploadRecord.dataItemId});
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return true;
    }

    /**
     * Clears isMeasuring on every row of every user and leaves isUploaded alone, so each row not
     * yet uploaded becomes eligible for getAllNeedUpload.
     */
    public static boolean setAllComplete(Context context) {
        boolean result = true;
        LLDatabaseHelper dbHelper = new LLDatabaseHelper(context);
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            db.execSQL("update DataUploadRecord set isMeasuring=0");
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return result;
    }

    /**
     * Column names shared by the queries above; useId holds the name of the userId column.
     * BaseColumns adds _ID, which no method here reads.
     */
    public interface DataUploadRecordColumns extends BaseColumns {
        public static final String dataItemId = "dataItemId";
        public static final String useId = "userId";
        public static final String ecgItemId = "ecgItemId";
        public static final String isMeasuring = "isMeasuring";
        public static final String isUploaded = "isUploaded";
    }
}
