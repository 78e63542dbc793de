/*
 * Deletes a data item and the data stored for it inside one database transaction. delete looks up
 * the DataItem row and, for ECG items, calls deleteEcgRecord. That method removes each ECG item's
 * files and result rows, then the item-level rows. Any exception, including a missing record,
 * skips setTransactionSuccessful, so endTransaction rolls back every row deletion, but files
 * already removed from disk stay removed.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Model.Data;

import android.content.Context;

import cn.nortevex.ldlogic.DataAccessLayer.Database.LLDatabaseHelper;

import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.tencent.wcdb.database.SQLiteOpenHelper;

import java.io.File;
import java.util.List;

public class LLModelDataRecord {
    public static void delete(Context context, String dataItemId) {
        SQLiteOpenHelper dbHelper = new LLDatabaseHelper(context);
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            // Every delete below runs on this same db object, so all of them commit or roll back
            // together.
            db.beginTransaction();
            LLModelDataItem dataItem = getDataItem(db, dataItemId);
            // Throwing sends control to the catch, which leaves the transaction unmarked; the
            // caller gets no signal because the method returns nothing.
            if (null == dataItem) {
                throw new Exception("can not find record " + dataItemId);
            }
            // 0: ECG record
            if (dataItem.dataItemType == LLModelDataItem.DataItemType.LLMeasureDataTypeEcg) {
                deleteEcgRecord(context, db, dataItem);
            }
            db.setTransactionSuccessful();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        finally {
            if (db != null) {
                // endTransaction commits only when setTransactionSuccessful was reached and
                // otherwise rolls back; it must run before close.
                db.endTransaction();
                db.close();
            }
        }
    }

    /**
     * Failures show only as a printed stack trace, and the boolean from delete is ignored, so a
     * file that cannot be removed does not stop the record deletion.
     */
    private static void deleteFile(File file) {
        try {
            if (file != null && file.exists()) {
                file.delete();
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    private static void deleteEcgRecord(Context context, SQLiteDatabase db, LLModelDataItem dataItem) {
        List<LLModelEcgItem> ecgItems = LLModelEcgItem.getBasicEcgItems(db, dataItem.dataItemId);
        for (LLModelEcgItem ecgItem: ecgItems) {
            deleteFile(ecgItem.getFileEcgData(context, dataItem.userId));
            deleteFile(ecgItem.getFileRRI(context, dataItem.userId));
            deleteFile(ecgItem.getFileRRIReal(context, dataItem.userId));
            deleteFile(ecgItem.getFileRTimestamp(context, dataItem.userId));
            deleteFile(ecgItem.getFileSportIntensity(context, dataItem.userId));
            db.delete("ResultArrhythmia", "ecgItemId=?", new String[]{ecgItem.ecgItemId});
            db.delete("ResultBreath", "ecgItemId=?", new String[]{ecgItem.ecgItemId});
            db.delete("ResultHr", "ecgItemId=?", new String[]{ecgItem.ecgItemId});
            // The ResultSt rows are read before they are deleted because ResultStSegment rows can
            // only be found through their resultStId.
            List<LLModelEcgItemResultSt> listResultSts = LLModelEcgItemResultSt.getResultStForEcgItem(db, ecgItem.ecgItemId);
            for (LLModelEcgItemResultSt resultSt: listResultSts) {
                db.delete("ResultStSegment", "resultStId=?", new String[]{resultSt.resultId});

            }
            db.delete("ResultSt", "ecgItemId=?", new String[]{ecgItem.ecgItemId});
        }
        // Item-level rows go after the loop, because getBasicEcgItems needs the EcgItem rows to
        // list the ECG items; the DataItem row is removed last.
        db.delete("EcgItem", "dataItemId=?", new String[]{dataItem.dataItemId});
        db.delete("EcgResult", "dataItemId=?", new String[]{dataItem.dataItemId});
        db.delete(LLModelDataItemInfo.TABLE_NAME_DATA_ITEM_INFO, LLModelDataItemInfo.DataItemInfoColumns.dataItemId + "=?", new String[]{dataItem.dataItemId});
        db.delete("DataItem", "dataItemId=?", new String[]{dataItem.dataItemId});
    }

    /**
     * Reads inside the caller's open transaction on the caller's db, which is left open; returns
     * the first matching row or null.
     */
    private static LLModelDataItem getDataItem(SQLiteDatabase db, String dataItemId) {
        LLModelDataItem dataItem = null;
        Cursor cs = db.query("DataItem", null, "dataItemId=?", new String[] {dataItemId}, null, null, null);
        while (cs.moveToNext()) {
            dataItem = new LLModelDataItem();
            dataItem.dataItemId = cs.getString(cs.getColumnIndex("dataItemId"));
            dataItem.userId = cs.getString(cs.getColumnIndex("userId"));
            dataItem.dataItemType = cs.getInt(cs.getColumnIndex("dataItemType"));
            dataItem.totalDateStart = cs.getLong(cs.getColumnIndex("totalDateStart"));
            dataItem.totalDateEnd = cs.getLong(cs.getColumnIndex("totalDateEnd"));
            break;
        }
        cs.close();
        return dataItem;
    }
}
