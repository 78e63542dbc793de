/*
 * Stores the individual ST segments behind an ST result in the "ResultStSegment" table. A child
 * row is linked to its parent by its resultStId column, which getStSegmentForResultSt matches
 * against the parent's resultId. As in the parent class, the Context methods open a database and
 * close it in finally. The SQLiteDatabase methods expect the caller to keep the connection open.
 * insertOrUpdate keys rows on the segment's own resultId column, not on resultStId.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Model.Data;

import android.content.ContentValues;
import android.content.Context;
import android.provider.BaseColumns;

import cn.nortevex.ldlogic.DataAccessLayer.Database.LLDatabaseHelper;

import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.tencent.wcdb.database.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: LLModelEcgItemResultStSegment
 */
public class LLModelEcgItemResultStSegment {
    public static final String TABLE_NAME_RESULT_ST_SEGMENT = "ResultStSegment";
    public static final int LLStTypeNormal = 0;
    public static final int LLStTypeDown = 1;
    public static final int LLStTypeUp = 2;
    /**
     * changeValueInMv is stored as a double, but the field is a float, so values are narrowed to
     * float when they are read.
     */
    public static final String CREATE_RESULT_ST_SEGMENT = "create table if not exists " + TABLE_NAME_RESULT_ST_SEGMENT + " ( _id integer primary key autoincrement," +
                ResultStSegmentColumns.resultStId + " vchar(36),"+
                ResultStSegmentColumns.resultId               + " vchar(36),"  +
                ResultStSegmentColumns.smplNPoint              + " integer," +
                ResultStSegmentColumns.smplJPoint                + " integer," +
                ResultStSegmentColumns.changeValueInMv + " double," +
                ResultStSegmentColumns.stType + " integer  ) ";

    /**
     * These names are used both in the create statement and for cursor lookups, so renaming one
     * changes both.
     */
    public interface ResultStSegmentColumns extends BaseColumns {
        String resultStId = "resultStId";
        String resultId = "resultId";
        String smplNPoint = "smplNPoint";
        String smplJPoint = "smplJPoint";
        String changeValueInMv = "changeValueInMv";
        String stType = "stType";
    }

    public String resultStId;
    public String resultId;
    public long smplNPoint;
    public long smplJPoint;
    public float changeValueInMv;
    public int stType;

    public LLModelEcgItemResultStSegment(){}


    /**
     * Opens its own readable database, delegates to the SQLiteDatabase overload, and closes the
     * database afterwards. Errors are printed and give an empty list. Opening the database happens
     * before the try, so a failure to open reaches the caller.
     */
    public static ArrayList<LLModelEcgItemResultStSegment> getStSegmentForResultSt(Context context, LLModelEcgItemResultSt resultSt) {

        ArrayList<LLModelEcgItemResultStSegment> arrayStSegment = new ArrayList<LLModelEcgItemResultStSegment>();
        LLDatabaseHelper databaseHelper = new LLDatabaseHelper(context);
        SQLiteDatabase database = databaseHelper.getReadableDatabase();
        try {


            arrayStSegment = LLModelEcgItemResultStSegment.getStSegmentForResultSt(database,resultSt);

        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if (database != null) {
                database.close();
            }
        }
        return arrayStSegment;
    }

    // All-in-One Access for Model
    public static boolean add(Context context, List<LLModelEcgItemResultStSegment> arrayResultStSegment){
        boolean insertSuccess = false;
        SQLiteOpenHelper databaseHelper = new LLDatabaseHelper(context);
        SQLiteDatabase database = null;
        try {

            database = databaseHelper.getWritableDatabase();
            insertSuccess = true;
            for (LLModelEcgItemResultStSegment resultStSegment : arrayResultStSegment) {
                insertSuccess = insertOrUpdate(database,resultStSegment);
                if (!insertSuccess) {
                    break;
                }
            }

        }catch (Exception e){
            insertSuccess = false;
            e.printStackTrace();
        }finally {
            if (database != null) {
                database.close();
            }
        }
        return insertSuccess;

    }




    /**
     * Reads each column by name from the current row. The double from the database is cast to
     * float, so extra precision is dropped.
     */
    private static void copyCursor2ResultStSegment(Cursor c, LLModelEcgItemResultStSegment ecgItemResultStSegment){

        ecgItemResultStSegment.resultStId = c.getString(c.getColumnIndex(ResultStSegmentColumns.resultStId));
        ecgItemResultStSegment.resultId = c.getString(c.getColumnIndex(ResultStSegmentColumns.resultId));
        ecgItemResultStSegment.smplNPoint = c.getLong(c.getColumnIndex(ResultStSegmentColumns.smplNPoint));
        ecgItemResultStSegment.smplJPoint = c.getLong(c.getColumnIndex(ResultStSegmentColumns.smplJPoint));
        ecgItemResultStSegment.changeValueInMv = (float) c.getDouble(c.getColumnIndex(ResultStSegmentColumns.changeValueInMv));
        ecgItemResultStSegment.stType = c.getInt(c.getColumnIndex(ResultStSegmentColumns.stType));
    }

    /**
     * Keyed on resultId, so each segment needs its own resultId to keep a separate row. For
     * example, if two segments share a resultId, the second call updates the row written by the
     * first, leaving one row. True means only that no exception was thrown.
     */
    public static boolean insertOrUpdate(SQLiteDatabase database, LLModelEcgItemResultStSegment ecgItemResultStSegment) {
        boolean insertSuccess = false;

        try {


            ContentValues values = new ContentValues();
            values.put(ResultStSegmentColumns.resultStId, ecgItemResultStSegment.resultStId);
            values.put(ResultStSegmentColumns.resultId, ecgItemResultStSegment.resultId);
            values.put(ResultStSegmentColumns.smplNPoint,ecgItemResultStSegment.smplNPoint);
            values.put(ResultStSegmentColumns.smplJPoint,ecgItemResultStSegment.smplJPoint);
            values.put(ResultStSegmentColumns.changeValueInMv,ecgItemResultStSegment.changeValueInMv );
            values.put(ResultStSegmentColumns.stType,ecgItemResultStSegment.stType);

            // Checks existence by resultId only. resultStId plays no part in choosing between
            // update and insert.
            Cursor cursor = database.query(TABLE_NAME_RESULT_ST_SEGMENT, null, ResultStSegmentColumns.resultId + "=?", new String[] {ecgItemResultStSegment.resultId}, null, null, null);
            boolean exists = cursor.moveToNext();
            cursor.close();
            if (exists) {
                database.update(TABLE_NAME_RESULT_ST_SEGMENT, values, ResultStSegmentColumns.resultId + "=?", new String[]{ecgItemResultStSegment.resultId});
            }else {
                database.insert(TABLE_NAME_RESULT_ST_SEGMENT, null, values);
            }
            insertSuccess = true;
        } catch (Exception e) {

            e.printStackTrace();
        }

        return insertSuccess;
    }



    /**
     * Has no try/catch: a query failure propagates to the caller. The parent's reader and the
     * Context overload both catch it. The bind argument is the parent's resultId, compared against
     * the resultStId column.
     */
    public static ArrayList<LLModelEcgItemResultStSegment> getStSegmentForResultSt(SQLiteDatabase database, LLModelEcgItemResultSt resultSt) {

        ArrayList<LLModelEcgItemResultStSegment> arrayStSegment = new ArrayList<LLModelEcgItemResultStSegment>();


            Cursor c= database.rawQuery("select * from " + TABLE_NAME_RESULT_ST_SEGMENT + " where " + ResultStSegmentColumns.resultStId + " =? ",
                    new String[]{resultSt.resultId});

            while (c.moveToNext()) {

                LLModelEcgItemResultStSegment resultStSegment = new LLModelEcgItemResultStSegment();
                LLModelEcgItemResultStSegment.copyCursor2ResultStSegment(c,resultStSegment);
                arrayStSegment.add(resultStSegment);
            }

            // The cursor is closed only after a loop with no errors.
            c.close();


        return arrayStSegment;
    }


}
