/*
 * Stores the ST results of an ECG item in the "ResultSt" table of a WCDB database and reads them
 * back together with their segment rows. The Context overload of getResultStForEcgItem opens a
 * readable database and passes it to the SQLiteDatabase overload. That overload selects the rows
 * by ecgItemId, copies each one into a new object, and loads its segments through
 * LLModelEcgItemResultStSegment using the same open connection. add opens a writable database and
 * calls insertOrUpdate for each item; insertOrUpdate updates the rows that share the item's
 * resultId or inserts a new row. getMISumup is a standalone helper that picks a summary string
 * from two ST deltas.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Model.Data;

import android.content.ContentValues;
import android.content.Context;
import android.provider.BaseColumns;

import cn.nortevex.ldlogic.DataAccessLayer.Database.LLDatabaseHelper;
import cn.nortevex.ldlogic.R;

import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.tencent.wcdb.database.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: LLModelEcgItemResultSt
 */
public class LLModelEcgItemResultSt {
    public static final String TABLE_NAME_RESULT_ST = "ResultSt";
    /**
     * Values stored in stType; the segment class declares the same three codes.
     */
    public static final int LLStTypeNormal = 0;
    public static final int LLStTypeDown = 1;
    public static final int LLStTypeUp = 2;
    /**
     * "vchar(36)" contains "CHAR", so SQLite gives these id columns TEXT affinity. _id is assigned
     * by SQLite and is never read or written by this class.
     */
    public static final String CREATE_RESULT_ST = "create table if not exists " + TABLE_NAME_RESULT_ST + " ( _id integer primary key autoincrement," +
            ResultStColumns.ecgItemId            + " vchar(36),"+
            ResultStColumns.resultId                + " vchar(36)," +
            ResultStColumns.stType + " integer," +
            ResultStColumns.indexStart + " integer," +
            ResultStColumns.indexEnd + " integer  ) ";

    public interface ResultStColumns extends BaseColumns {
        String ecgItemId = "ecgItemId";
        String resultId = "resultId";
        String stType = "stType";
        String indexStart = "indexStart";
        String indexEnd = "indexEnd";
    }

    public String ecgItemId;
    public String resultId;
    public int stType;
    public long indexStart;
    public long indexEnd;

    /**
     * Filled only by getResultStForEcgItem. insertOrUpdate does not write it, so segments must be
     * saved separately through LLModelEcgItemResultStSegment.add.
     */
    public ArrayList<LLModelEcgItemResultStSegment> arrayStSegment;

    public LLModelEcgItemResultSt(){}

    /**
     * Looks up every column by name, so it works with "select *" whatever the column order. The
     * cursor must already be on a row. arrayStSegment is left untouched.
     */
    private static void copyCursor2ResultSt(Cursor c , LLModelEcgItemResultSt ecgItemResultSt) {
        ecgItemResultSt.ecgItemId = c.getString(c.getColumnIndex(ResultStColumns.ecgItemId));
        ecgItemResultSt.resultId = c.getString(c.getColumnIndex(ResultStColumns.resultId));
        ecgItemResultSt.stType = c.getInt(c.getColumnIndex(ResultStColumns.stType));
        ecgItemResultSt.indexStart = c.getInt(c.getColumnIndex(ResultStColumns.indexStart));
        ecgItemResultSt.indexEnd = c.getInt(c.getColumnIndex(ResultStColumns.indexEnd));
    }


    /**
     * Adds the two deltas and compares the total with 2.5 (the float is widened to double). For
     * example, 1.0 + 1.5 = 2.5 gives the accidental string, while 1.0 + 2.0 = 3.0 gives the
     * frequent one.
     */
    public static String getMISumup(Context context,float miLeadIIStDeltaMv,float miV1V5StDeltaMv){
        float total = miV1V5StDeltaMv + miLeadIIStDeltaMv;
        String miSumup = null;
// 偶发：不超过2.5；
// 频发：超过2.5。
        if (total <= 2.5) {
            miSumup = context.getResources().getString(R.string.LLDeviceDataManager_MI_Sumup_Accidental);
        } else {
            miSumup = context.getResources().getString(R.string.LLDeviceDataManager_MI_Sumup_Frequent);
        }

        return miSumup;
    }

    /**
     * The caller owns the database and must keep it open, because the segment lookups reuse it.
     * Any exception is printed, and the rows collected so far are returned, so the result can be
     * partial or empty but is never null.
     */
    public static ArrayList<LLModelEcgItemResultSt> getResultStForEcgItem(SQLiteDatabase database, String ecgItemId){

            ArrayList<LLModelEcgItemResultSt> arrayStResult = new ArrayList<LLModelEcgItemResultSt>();
        try {


            Cursor c = database.rawQuery("select * from " + TABLE_NAME_RESULT_ST + " where " + ResultStColumns.ecgItemId + " =? ",
                    new String[]{ecgItemId});


            while (c.moveToNext()) {

                LLModelEcgItemResultSt resultSt = new LLModelEcgItemResultSt();

                LLModelEcgItemResultSt.copyCursor2ResultSt(c,resultSt);
                // Segments are matched by their resultStId column against this row's resultId. An
                // exception thrown there ends the loop through this method's catch.
                resultSt.arrayStSegment = LLModelEcgItemResultStSegment.getStSegmentForResultSt(database,resultSt);
                arrayStResult.add(resultSt);

            }
            c.close();

        }catch (Exception e){
            e.printStackTrace();
        }

            return arrayStResult;
    }

    /**
     * getReadableDatabase runs before the try, so an error while opening the database reaches the
     * caller. Errors raised after that are printed, and the database is closed in finally.
     */
    public static ArrayList<LLModelEcgItemResultSt> getResultStForEcgItem(Context context, String ecgItemId){

        ArrayList<LLModelEcgItemResultSt> arrayStResult = new ArrayList<LLModelEcgItemResultSt>();

        LLDatabaseHelper databaseHelper = new LLDatabaseHelper(context);
        SQLiteDatabase database = databaseHelper.getReadableDatabase();
        try {


            arrayStResult = getResultStForEcgItem(database,ecgItemId);

        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if (database != null) {
                database.close();
            }
        }
        return arrayStResult;
    }


    /**
     * Returns true only if every item is written. Writing stops at the first failure, and the
     * items already written stay in the table because no transaction is opened here.
     */
    public static boolean add(Context context, List<LLModelEcgItemResultSt> arrayResultSt){
        boolean insertSuccess = false;
        SQLiteOpenHelper databaseHelper = new LLDatabaseHelper(context);
        SQLiteDatabase database = null;
        try {

            database = databaseHelper.getWritableDatabase();
            // Set before the loop so that an empty list reports success. A null list throws inside
            // the try and yields false.
            insertSuccess = true;
            for (LLModelEcgItemResultSt resultSt: arrayResultSt) {
                insertSuccess = insertOrUpdate(database,resultSt);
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
     * Uses resultId as the key: it updates every row with that resultId, or inserts a row if none
     * exists. The return values of update and insert are not checked, so true only means that no
     * exception was thrown.
     */
    public static boolean insertOrUpdate(SQLiteDatabase database, LLModelEcgItemResultSt ecgItemResultSt) {
        boolean insertSuccess = false;

        try {


            ContentValues values = new ContentValues();

            values.put(ResultStColumns.ecgItemId, ecgItemResultSt.ecgItemId);
            values.put(ResultStColumns.resultId, ecgItemResultSt.resultId);
            values.put(ResultStColumns.indexStart, ecgItemResultSt.indexStart);
            values.put(ResultStColumns.indexEnd, ecgItemResultSt.indexEnd);
            values.put(ResultStColumns.stType,ecgItemResultSt.stType);

            Cursor cursor = database.query(TABLE_NAME_RESULT_ST, null, ResultStColumns.resultId + "=?", new String[] {ecgItemResultSt.resultId}, null, null, null);
            // One row is enough to choose update. The cursor is closed before writing.
            boolean exists = cursor.moveToNext();
            cursor.close();
            if (exists) {

                database.update(TABLE_NAME_RESULT_ST,values,ResultStColumns.resultId + "=?",new String[]{ecgItemResultSt.resultId});
            }else {

                database.insert(TABLE_NAME_RESULT_ST, null, values);
            }
            insertSuccess = true;
        } catch (Exception e) {

            e.printStackTrace();
        }

        return insertSuccess;
    }

}
