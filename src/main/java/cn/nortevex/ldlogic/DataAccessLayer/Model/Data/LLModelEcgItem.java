/*
 * Stores ECG measurement segments as rows of the EcgItem table, each keyed by ecgItemId and
 * grouped under a dataItemId, and keeps each segment's bulky data in binary files inside a
 * per-user ECG directory. Each loader selects rows by dataItemId and maps every row through
 * copyCursor2EcgItem. Depending on the loader, it then reads some of those files into byte arrays
 * and attaches HR, breath, arrhythmia and ST results fetched by the result model classes.
 * copyEcgResult2EcgItem moves one analysis result into the item's result objects, which the caller
 * must allocate first. insertOrUpdate writes rows, and the static parse helpers unpack byte arrays
 * that hold two 12-bit samples in every three bytes.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Model.Data;

import android.content.ContentValues;
import android.content.Context;
import android.provider.BaseColumns;
import android.util.Log;

import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.LLEcgArrhythmiaResult;
import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.LLEcgResult;
import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.LLEcgStResult;
import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.LLEcgStSegment;
import cn.nortevex.ldlogic.DataAccessLayer.Database.LLDatabaseHelper;
import cn.nortevex.ldlogic.Util.LLHelper;
import cn.nortevex.ldlogic.Util.UtilString;

import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Each instance mirrors one table row plus in-memory results and file contents. The static helpers
 * fill its public fields in place, so an instance holds only what the loader that built it chose
 * to fill.
 */
public class LLModelEcgItem {
    // attributes
    public String ecgItemId;
    /**
     * Groups items under one parent record; every query in this class except the ecgItemId lookups
     * filters on this column.
     */
    public String dataItemId;
    /**
     * Stored as an integer column. The ordered loaders sort on it, and copyEcgResult2EcgItem
     * copies it with dateEnd into the sub-health result.
     */
    public long dateStart;
    public long dateEnd;
    /**
     * The default 0 equals Type.LLMeasureTypeLong; copyCursor2EcgItem overwrites it with the
     * stored value.
     */
    public int ecgItemType = 0;
    public int channelType;
    /**
     * Defaults to 1 only for items built in memory; loaded items take the stored column value.
     */
    public int leadDirection = 1;
    /**
     * Multiplier from raw sample units to millivolts, as applied per sample in parseEcgOriginToMv.
     */
    public double ecgCoefficientToMv;
    public double ecgSampleRate;
    public double sportIntensityRate;
    // results
    public LLModelEcgItemResultHr resultHr;
    public LLModelEcgItemResultBreath resultBreath;
    public LLModelEcgItemResultSubHealth resultSubHealth;
    /**
     * copyEcgResult2EcgItem appends to these lists, so they must be non-null first. Loaders
     * replace them with lists queried per ecgItemId.
     */
    public ArrayList<LLModelEcgItemResultArrhythmia> resultArrhythmiaArrayList;
    public ArrayList<LLModelEcgItemResultSt> resultStArrayList;
    // data
    public byte[] rriData;
    public byte[] sportIntensityData;
    public byte[] rTimestampData;
    public byte[] paceData;
    public byte[] rriRealData;
    /**
     * Loaded only by readFileData, from the file named by getFileEcgData.
     */
    public byte[] ecgData;

    /**
     * SQL
     */
    public static final String TABLE_NAME_ECG_ITEM = "EcgItem";
    /**
     * Schema for the row part of an item. ecgItemId has no unique constraint, so insertOrUpdate's
     * lookup is what keeps one row per id. File data and results are not stored in this table.
     */
    public static final String CREATE_ECG_ITEM = "create table "+ TABLE_NAME_ECG_ITEM
            +" ( "
            +"_id integer primary key autoincrement,"
            + EcgItemColumns.ecgItemId+" vchar(36)"
            +"," + EcgItemColumns.dataItemId + " vchar(36)"
            +"," + EcgItemColumns.ecgItemType + " integer"
            +"," + EcgItemColumns.channelType + " integer"
            +"," + EcgItemColumns.leadDirection + " integer"
            +"," + EcgItemColumns.dateStart + " integer"
            +"," + EcgItemColumns.dateEnd + " integer"
            +"," + EcgItemColumns.ecgCoefficientToMv + " double"
            +"," + EcgItemColumns.ecgSampleRate + " double"
            +"," + EcgItemColumns.sportIntensityRate + " double"
            +" ) ";
    
    private static final String TAG = "LLModelEcgItem";

    /**
     * Column names equal the field names. Extending BaseColumns brings in _ID, which matches the
     * _id autoincrement key in the schema.
     */
    public interface EcgItemColumns extends BaseColumns {
        String ecgItemId = "ecgItemId";
        String dataItemId = "dataItemId";
        String dateStart = "dateStart";
        String dateEnd = "dateEnd";
        String ecgItemType = "ecgItemType";
        String channelType = "channelType";
        String leadDirection = "leadDirection";
        String ecgCoefficientToMv = "ecgCoefficientToMv";
        String ecgSampleRate = "ecgSampleRate";
        String sportIntensityRate = "sportIntensityRate";
    }
    
    /**
     * Holds a single constant whose value 0 matches the ecgItemType default.
     */
    public interface Type {
        int LLMeasureTypeLong = 0;
    }

    /**
     * Reads by column name, so it works with the select * queries used throughout. It fills only
     * the ten row columns and leaves results and byte arrays untouched.
     */
    public static void copyCursor2EcgItem(Cursor cursor, LLModelEcgItem ecgItem) {
        ecgItem.dataItemId = cursor.getString(cursor.getColumnIndex(EcgItemColumns.dataItemId));
        ecgItem.ecgItemId = cursor.getString(cursor.getColumnIndex(EcgItemColumns.ecgItemId));
        ecgItem.ecgItemType = cursor.getInt(cursor.getColumnIndex(EcgItemColumns.ecgItemType));
        ecgItem.channelType = cursor.getInt(cursor.getColumnIndex(EcgItemColumns.channelType));
        ecgItem.leadDirection = cursor.getInt(cursor.getColumnIndex(EcgItemColumns.leadDirection));
        ecgItem.dateStart = cursor.getLong(cursor.getColumnIndex(EcgItemColumns.dateStart));
        ecgItem.dateEnd = cursor.getLong(cursor.getColumnIndex(EcgItemColumns.dateEnd));
        ecgItem.ecgCoefficientToMv = cursor.getDouble(cursor.getColumnIndex(EcgItemColumns.ecgCoefficientToMv));
        ecgItem.ecgSampleRate = cursor.getDouble(cursor.getColumnIndex(EcgItemColumns.ecgSampleRate));
        ecgItem.sportIntensityRate = cursor.getDouble(cursor.getColumnIndex(EcgItemColumns.sportIntensityRate));
    }

    /**
     * copy result to ItemEntity
     */
    public static void copyEcgResult2EcgItem(LLEcgResult ecgResult, LLModelEcgItem ecgItem, String userId) {
        // Precondition: resultHr, resultBreath and resultSubHealth on ecgItem, and the hr, breath
        // and sub-health parts of ecgResult, must all be non-null, or this throws.
        ecgItem.resultHr.ecgItemId = ecgItem.ecgItemId;
        // Every result row gets a fresh uppercase random id, so calling this method twice on one
        // item creates new ids and appends the arrhythmia and ST entries a second time.
        ecgItem.resultHr.resultId = UtilString.randomUUIDUpperCase();
        ecgItem.resultHr.hrMax = ecgResult.hrResult.hrMax;
        ecgItem.resultHr.hrMin = ecgResult.hrResult.hrMin;
        ecgItem.resultHr.hrMean = ecgResult.hrResult.hrMean;
        ecgItem.resultHr.hrMaxIndex = ecgResult.hrResult.hrMaxIndex;
        ecgItem.resultHr.hrMinIndex = ecgResult.hrResult.hrMinIndex;
        // The mean HR type is always set to normal, whatever the copied values are. The breath
        // type is handled the same way.
        ecgItem.resultHr.hrTypeMean = LLModelEcgItemResultHr.LLHrTypeNormal;

        ecgItem.resultBreath.ecgItemId = ecgItem.ecgItemId;
        ecgItem.resultBreath.resultId = UtilString.randomUUIDUpperCase();
        ecgItem.resultBreath.breathMax = ecgResult.breathResult.breathMax;
        ecgItem.resultBreath.breathMaxIndex = ecgResult.breathResult.breathMaxIndex;
        ecgItem.resultBreath.breathMin = ecgResult.breathResult.breathMin;
        ecgItem.resultBreath.breathMinIndex = ecgResult.breathResult.breathMinIndex;
        ecgItem.resultBreath.breathMean = ecgResult.breathResult.breathMean;
        ecgItem.resultBreath.breathTypeMean = LLModelEcgItemResultBreath.LLBreathTypeNormal;

        ecgItem.resultSubHealth.ecgItemId = ecgItem.ecgItemId;
        ecgItem.resultSubHealth.resultId = UtilString.randomUUIDUpperCase();
        // Only the sub-health result carries the user id and the item's time range; the other
        // results link to the item only through ecgItemId.
        ecgItem.resultSubHealth.userId = userId;
        ecgItem.resultSubHealth.dateStart = ecgItem.dateStart;
        ecgItem.resultSubHealth.dateEnd = ecgItem.dateEnd;
        ecgItem.resultSubHealth.scorePressure = ecgResult.subHealthResult.scores_pressure;
        ecgItem.resultSubHealth.scoreRecuperability = ecgResult.subHealthResult.scores_recuperability;
        ecgItem.resultSubHealth.tp = ecgResult.subHealthResult.tp;
        ecgItem.resultSubHealth.hf = ecgResult.subHealthResult.hf;
        ecgItem.resultSubHealth.lf = ecgResult.subHealthResult.lf;
        ecgItem.resultSubHealth.vlf = ecgResult.subHealthResult.vlf;
        ecgItem.resultSubHealth.ulf = ecgResult.subHealthResult.ulf;
        ecgItem.resultSubHealth.sdnn = ecgResult.subHealthResult.sdnn;
        ecgItem.resultSubHealth.ratioLfHf = ecgResult.subHealthResult.ratio_lf_hf;

        // Entries are appended to the existing list, never replacing it.
        for (LLEcgArrhythmiaResult arrhythmiaResult : ecgResult.arrhythmiaResultArrayList) {
            LLModelEcgItemResultArrhythmia resultArrhythmia = new LLModelEcgItemResultArrhythmia();
            resultArrhythmia.ecgItemId = ecgItem.ecgItemId;
            resultArrhythmia.resultId = UtilString.randomUUIDUpperCase();
            resultArrhythmia.arrhythmiaType = arrhythmiaResult.arrhythmiaType;
            resultArrhythmia.indexStart = arrhythmiaResult.indexStart;
            resultArrhythmia.indexEnd= arrhythmiaResult.indexEnd;
            ecgItem.resultArrhythmiaArrayList.add(resultArrhythmia);
        }
        
        for (LLEcgStResult stResult : ecgResult.stResultArrayList) {
            LLModelEcgItemResultSt resultSt = new LLModelEcgItemResultSt();
            resultSt.ecgItemId = ecgItem.ecgItemId;
            resultSt.resultId = UtilString.randomUUIDUpperCase();
            resultSt.stType = stResult.stType;
            resultSt.indexStart= stResult.indexStart;
            resultSt.indexEnd= stResult.indexEnd;
            // Each ST result gets its own new segment list, so segments never leak between ST
            // results.
            resultSt.arrayStSegment = new ArrayList<>();
            for (LLEcgStSegment stSegment : stResult.stSegmentArrayList) {
                LLModelEcgItemResultStSegment stSegmentEntity = new LLModelEcgItemResultStSegment();
                // Links the segment to its parent through the parent's resultId. That id is
                // generated earlier in this loop iteration, so it must already be set here.
                stSegmentEntity.resultStId = resultSt.resultId;
                stSegmentEntity.resultId = UtilString.randomUUIDUpperCase();
                stSegmentEntity.smplNPoint= stSegment.smplNPoint;
                stSegmentEntity.smplJPoint= stSegment.smplJPoint;
                stSegmentEntity.changeValueInMv = stSegment.changeValueInMv;
                stSegmentEntity.stType = stSegment.stType;
                resultSt.arrayStSegment.add(stSegmentEntity);
            }
            
            ecgItem.resultStArrayList.add(resultSt);
        }
    }

    /**
     * Full load ordered by dateStart ascending: row fields, all five data files, and the
     * arrhythmia and ST lists. HR and breath results are not loaded. If an exception escapes the
     * loop, it is printed and the rows gathered so far are returned.
     */
    public static ArrayList<LLModelEcgItem> getEcgItems(Context context, String dataItemId, String userId) {

        LLDatabaseHelper dbHelper = new LLDatabaseHelper(context);
        ArrayList<LLModelEcgItem> resultArray = new ArrayList<LLModelEcgItem>();

        SQLiteDatabase db = null;
        try {
            db = dbHelper.getReadableDatabase();

            String sql = "select * from " + TABLE_NAME_ECG_ITEM + " where " + EcgItemColumns.dataItemId + "=? order by " + EcgItemColumns.dateStart;
            Cursor cursor = db.rawQuery(sql, new String[]{dataItemId});
            while (cursor.moveToNext()) {
                LLModelEcgItem ecgItem = new LLModelEcgItem();
                copyCursor2EcgItem(cursor, ecgItem);

                // read files
                readFileData(context, ecgItem, userId);

                ecgItem.resultArrhythmiaArrayList = LLModelEcgItemResultArrhythmia.getResultArrhythmiasForEcgItem(context, ecgItem.ecgItemId);
                ecgItem.resultStArrayList = LLModelEcgItemResultSt.getResultStForEcgItem(context, ecgItem.ecgItemId);
                resultArray.add(ecgItem);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return resultArray;
    }

    /**
     * Returns only the row columns. Unlike getBasicEcgItems, it has no order by clause, so row
     * order is whatever the database returns.
     */
    public static ArrayList<LLModelEcgItem> getEcgItemsBasic(Context context, String dataItemId) {
        ArrayList<LLModelEcgItem> resultArray = new ArrayList<LLModelEcgItem>();
        LLDatabaseHelper dbHelper = new LLDatabaseHelper(context);
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getReadableDatabase();

            String sql = "select * from " + LLModelEcgItem.TABLE_NAME_ECG_ITEM +
                    " where " + EcgItemColumns.dataItemId + "=?";
            Cursor cursor = db.rawQuery(sql, new String[]{dataItemId});

            while (cursor.moveToNext()) {
                LLModelEcgItem ecgItem = new LLModelEcgItem();
                copyCursor2EcgItem(cursor, ecgItem);
                resultArray.add(ecgItem);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return resultArray;
    }

    /**
     * 获取用于报告的数据报告
     */
    public static ArrayList<LLModelEcgItem> getSportReportEcgItemsForDataItem(Context context, LLModelDataItem dataItem) {
        ArrayList<LLModelEcgItem> resultArray = new ArrayList<LLModelEcgItem>();

        LLDatabaseHelper dbHelper = new LLDatabaseHelper(context);
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getReadableDatabase();

            String sql = "select * from " + LLModelEcgItem.TABLE_NAME_ECG_ITEM +
                    " where " + EcgItemColumns.dataItemId + " =? " +
                    " order by " + EcgItemColumns.dateStart;
            Cursor cursor = db.rawQuery(sql, new String[]{dataItem.dataItemId});

            while (cursor.moveToNext()) {
                LLModelEcgItem ecgItem = new LLModelEcgItem();
                LLModelEcgItem.copyCursor2EcgItem(cursor, ecgItem);
                ecgItem.resultHr = LLModelEcgItemResultHr.getResultHrForEcgItem(context, ecgItem.ecgItemId);
                ecgItem.resultBreath = LLModelEcgItemResultBreath.getResultBreathForEcgItem(context, ecgItem.ecgItemId);
                ecgItem.resultArrhythmiaArrayList = LLModelEcgItemResultArrhythmia.getResultArrhythmiasForEcgItem(context, ecgItem.ecgItemId);
                ecgItem.resultStArrayList = LLModelEcgItemResultSt.getResultStForEcgItem(context, ecgItem.ecgItemId);

                // read files
                try {
                    // read rri
                    final File fileRRI = ecgItem.getFileRRI(context, dataItem.userId);
                    // The whole file is read in one call into a buffer sized to the file length,
                    // cast to int.
                    final int rriByteLength = (int) (fileRRI.length());
                    FileInputStream fisRri = new FileInputStream(fileRRI);
                    byte[] rriByteArray = new byte[rriByteLength];
                    fisRri.read(rriByteArray);
                    ecgItem.rriData = rriByteArray;
                    fisRri.close();

                    // read sportIntensity
                    final File fileSportIntensity = ecgItem.getFileSportIntensity(context, dataItem.userId);
                    final int sportIntensityByteLength = (int) (fileSportIntensity.length());
                    FileInputStream fisSportIntensity = new FileInputStream(fileSportIntensity);
                    byte[] sportIntensityByteArray = new byte[sportIntensityByteLength];
                    fisSportIntensity.read(sportIntensityByteArray);
                    ecgItem.sportIntensityData = sportIntensityByteArray;
                    fisSportIntensity.close();

                    // read rTimestamp
                    final File fileRTimestamp = ecgItem.getFileRTimestamp(context, dataItem.userId);
                    final int rTimestampByteLength = (int) (fileRTimestamp.length());
                    FileInputStream fisRTimestamp = new FileInputStream(fileRTimestamp);
                    byte[] rTimestampByteArray = new byte[rTimestampByteLength];
                    fisRTimestamp.read(rTimestampByteArray);
                    ecgItem.rTimestampData = rTimestampByteArray;
                    fisRTimestamp.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                resultArray.add(ecgItem);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return resultArray;
    }

    /**
     * 获取用于报告的数据报告
     */
    public static ArrayList<LLModelEcgItem> getTimeReportEcgItemsForDataItem(Context context, LLModelDataItem dataItem) {
        ArrayList<LLModelEcgItem> resultArray = new ArrayList<LLModelEcgItem>();

        LLDatabaseHelper dbHelper = new LLDatabaseHelper(context);
        // The database is opened before the try, so a failure to open it propagates to the caller
        // instead of producing an empty list.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        try {
            String sql =
                    "select * from " + LLModelEcgItem.TABLE_NAME_ECG_ITEM +
                            " where " + EcgItemColumns.dataItemId + " =? " +
                            " order by " + EcgItemColumns.dateStart + " desc ";
            Cursor cursor = db.rawQuery(sql, new String[]{dataItem.dataItemId});

            while (cursor.moveToNext()) {
                LLModelEcgItem ecgItem = new LLModelEcgItem();
                LLModelEcgItem.copyCursor2EcgItem(cursor, ecgItem);
                ecgItem.resultHr = LLModelEcgItemResultHr.getResultHrForEcgItem(context, ecgItem.ecgItemId);
                ecgItem.resultBreath = LLModelEcgItemResultBreath.getResultBreathForEcgItem(context, ecgItem.ecgItemId);
                ecgItem.resultArrhythmiaArrayList = LLModelEcgItemResultArrhythmia.getResultArrhythmiasForEcgItem(context, ecgItem.ecgItemId);
                ecgItem.resultStArrayList = LLModelEcgItemResultSt.getResultStForEcgItem(context, ecgItem.ecgItemId);
                resultArray.add(ecgItem);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return resultArray;
    }

    /**
     * get the dataItemId of the ecg item with the given ecgItemId in database
     */
    public static String getEcgItemByEcgItemId(Context context, String ecgItemId) {
        LLDatabaseHelper dbHelper = new LLDatabaseHelper(context);
        String dataItemId = "";

        SQLiteDatabase db = null;
        try {
            db = dbHelper.getReadableDatabase();

            String sql = "select * from " + TABLE_NAME_ECG_ITEM + " where " + EcgItemColumns.ecgItemId + "=?";
            Cursor cursor = db.rawQuery(sql, new String[]{ecgItemId});
            while (cursor.moveToNext()) {
                dataItemId = cursor.getString(cursor.getColumnIndex(EcgItemColumns.dataItemId));
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return dataItemId;
    }

    /**
     * get effective ecg items of one dataRecord. if dataRecord has ecgItemId,return ecg items after this, else return all
     */
    public static List<LLModelEcgItem> getEffectiveEcgItems(Context context, LLModelDataUploadRecord dataRecord, String dataItemId, String userId) {
        LLDatabaseHelper dbHelper = new LLDatabaseHelper(context);

        ArrayList<LLModelEcgItem> resultArray = new ArrayList<LLModelEcgItem>();

        SQLiteDatabase db = null;
        try {
            db = dbHelper.getReadableDatabase();

            String sql = "select * from " + TABLE_NAME_ECG_ITEM + " where " + EcgItemColumns.dataItemId + "=? order by " + EcgItemColumns.dateStart;
            Cursor cursor = db.rawQuery(sql, new String[]{dataItemId});
            while (cursor.moveToNext()) {
                LLModelEcgItem ecgItem = new LLModelEcgItem();
                copyCursor2EcgItem(cursor, ecgItem);

                // read files
                readFileData(context, ecgItem, userId);

                ecgItem.resultArrhythmiaArrayList = LLModelEcgItemResultArrhythmia.getResultArrhythmiasForEcgItem(context, ecgItem.ecgItemId);
                ecgItem.resultStArrayList = LLModelEcgItemResultSt.getResultStForEcgItem(context, ecgItem.ecgItemId);
                resultArray.add(ecgItem);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }

        // Example: with ids [A, B, C] and a record id of B, indexOf gives 1 and subList(2, 3)
        // returns [C]. A record id equal to the last item gives an empty list. An id not in the
        // list gives indexOf -1, so subList(0, 3) returns every item.
        if (dataRecord.ecgItemId != null) {
            List<String> ecgItemIdsAll = new ArrayList<>();
            for (int i = 0; i < resultArray.size(); i++) {
                ecgItemIdsAll.add(resultArray.get(i).ecgItemId);
            }
            // The returned list is a subList view backed by resultArray, not a separate list.
            return resultArray.subList(ecgItemIdsAll.indexOf(dataRecord.ecgItemId) + 1, resultArray.size());
        } else {
            return resultArray;
        }
    }

    /**
     * get all of ecg items, only get ecgItem and its rri related files
     */
    public static ArrayList<LLModelEcgItem> getEcgItemsWithRriFiles(Context context, String dataItemId, String userId) {
        LLDatabaseHelper dbHelper = new LLDatabaseHelper(context);

        ArrayList<LLModelEcgItem> resultArray = new ArrayList<LLModelEcgItem>();

        SQLiteDatabase db = null;
        try {
            db = dbHelper.getReadableDatabase();

            String sql = "select * from " + TABLE_NAME_ECG_ITEM + " where " + EcgItemColumns.dataItemId + "=? order by " + EcgItemColumns.dateStart;
            Cursor cursor = db.rawQuery(sql, new String[]{dataItemId});
            while (cursor.moveToNext()) {
                LLModelEcgItem ecgItem = new LLModelEcgItem();
                copyCursor2EcgItem(cursor, ecgItem);

                // read files
                readFileRri(context, ecgItem, userId);

                resultArray.add(ecgItem);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }

        return resultArray;
    }

    /**
     * update or insert
     */
    public static boolean insertOrUpdate(Context context, List<LLModelEcgItem> ecgItemArray) {
        boolean result = true;

        LLDatabaseHelper dbHelper = new LLDatabaseHelper(context);
        // Opened outside any try, so an exception here reaches the caller.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        for (LLModelEcgItem ecgItem : ecgItemArray) {
            result = insertOrUpdate(db, ecgItem);
            if (!result) {
                break;
            }
        }
        if (db != null) {
            db.close();
        }
        return result;
    }


    /**
     * Opens and closes its own connection for one item. The result is false only when an exception
     * is thrown; the values returned by update and insert are not checked.
     */
    public static boolean insertOrUpdate(Context context, LLModelEcgItem ecgItem) {
        boolean result = true;
        LLDatabaseHelper dbHelper = new LLDatabaseHelper(context);
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            // ecgItemId is left out of the values so that an update never rewrites the key; it is
            // added only on the insert branch.
            ContentValues cv = new ContentValues();
            cv.put(EcgItemColumns.dataItemId, ecgItem.dataItemId);
            cv.put(EcgItemColumns.ecgItemType, ecgItem.ecgItemType);
            cv.put(EcgItemColumns.channelType, ecgItem.channelType);
            cv.put(EcgItemColumns.leadDirection, ecgItem.leadDirection);
            cv.put(EcgItemColumns.dateStart, ecgItem.dateStart);
            cv.put(EcgItemColumns.dateEnd, ecgItem.dateEnd);
            cv.put(EcgItemColumns.ecgCoefficientToMv, ecgItem.ecgCoefficientToMv);
            cv.put(EcgItemColumns.ecgSampleRate, ecgItem.ecgSampleRate);
            cv.put(EcgItemColumns.sportIntensityRate, ecgItem.sportIntensityRate);

            // insert or update
            Cursor c = db.rawQuery("select * from " + LLModelEcgItem.TABLE_NAME_ECG_ITEM + " where " + EcgItemColumns.ecgItemId + "=?",
                    new String[]{ecgItem.ecgItemId});
            // Any matching row selects the update path, which then rewrites every row with this
            // ecgItemId.
            boolean boolCursor = c.moveToNext();
            c.close();
            if (boolCursor) { // update
                db.update(LLModelEcgItem.TABLE_NAME_ECG_ITEM, cv, EcgItemColumns.ecgItemId + "=?", new String[]{ecgItem.ecgItemId});
            } else { // insert
                cv.put(EcgItemColumns.ecgItemId, ecgItem.ecgItemId);
                db.insert(LLModelEcgItem.TABLE_NAME_ECG_ITEM, null, cv);
            }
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
     * Same insert-or-update logic as the public single-item overload, but on a connection the
     * caller owns and closes.
     */
    private static boolean insertOrUpdate(SQLiteDatabase sqLiteDatabase, LLModelEcgItem ecgItem) {
        boolean result = true;
        try {
            ContentValues cv = new ContentValues();
            cv.put(EcgItemColumns.dataItemId, ecgItem.dataItemId);
            cv.put(EcgItemColumns.ecgItemType, ecgItem.ecgItemType);
            cv.put(EcgItemColumns.channelType, ecgItem.channelType);
            cv.put(EcgItemColumns.leadDirection, ecgItem.leadDirection);
            cv.put(EcgItemColumns.dateStart, ecgItem.dateStart);
            cv.put(EcgItemColumns.dateEnd, ecgItem.dateEnd);
            cv.put(EcgItemColumns.ecgCoefficientToMv, ecgItem.ecgCoefficientToMv);
            cv.put(EcgItemColumns.ecgSampleRate, ecgItem.ecgSampleRate);
            cv.put(EcgItemColumns.sportIntensityRate, ecgItem.sportIntensityRate);

            // insert or update
            Cursor c = sqLiteDatabase.rawQuery("select * from " + LLModelEcgItem.TABLE_NAME_ECG_ITEM + " where " + EcgItemColumns.ecgItemId + "=?",
                    new String[]{ecgItem.ecgItemId});
            boolean boolCursor = c.moveToNext();
            c.close();
            if (boolCursor) { // update
                sqLiteDatabase.update(LLModelEcgItem.TABLE_NAME_ECG_ITEM, cv, EcgItemColumns.ecgItemId + "=?", new String[]{ecgItem.ecgItemId});
            } else { // insert
                cv.put(EcgItemColumns.ecgItemId, ecgItem.ecgItemId);
                sqLiteDatabase.insert(LLModelEcgItem.TABLE_NAME_ECG_ITEM, null, cv);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * read data files of one ecgItem. five files included: rri, sportintensity, rTimestamp, ecg_data, ecg_rri_real
     */
    private static void readFileData(Context context, LLModelEcgItem ecgItem, String userId) {
        try {
            // rri
            final File fileRRI = ecgItem.getFileRRI(context, userId);
            final int rriByteLength = (int) (fileRRI.length());
            FileInputStream fisRri = new FileInputStream(fileRRI);
            byte[] rriByteArray = new byte[rriByteLength];
            fisRri.read(rriByteArray);
            ecgItem.rriData = rriByteArray;
            fisRri.close();

            // sportIntensity
            final File fileSportIntensity = ecgItem.getFileSportIntensity(context, userId);
            final int sportIntensityByteLength = (int) (fileSportIntensity.length());
            FileInputStream fisSportIntensity = new FileInputStream(fileSportIntensity);
            byte[] sportIntensityByteArray = new byte[sportIntensityByteLength];
            fisSportIntensity.read(sportIntensityByteArray);
            ecgItem.sportIntensityData = sportIntensityByteArray;
            fisSportIntensity.close();

            // rTimestamp
            final File fileRTimestamp = ecgItem.getFileRTimestamp(context, userId);
            final int rTimestampByteLength = (int) (fileRTimestamp.length());
            FileInputStream fisRTimestamp = new FileInputStream(fileRTimestamp);
            byte[] rTimestampByteArray = new byte[rTimestampByteLength];
            fisRTimestamp.read(rTimestampByteArray);
            ecgItem.rTimestampData = rTimestampByteArray;
            fisRTimestamp.close();

            //read Ecg
            final File fileEcg = ecgItem.getFileEcgData(context, userId);
            final int ecgByteLength = (int) (fileEcg.length());
            FileInputStream fisEcg = new FileInputStream(fileEcg);
            byte[] fileArray = new byte[ecgByteLength];
            fisEcg.read(fileArray);
            ecgItem.ecgData = fileArray;
            fisEcg.close();

            // rri_real
            final File filePaceRri = ecgItem.getFileRRIReal(context, userId);
            final int filePaceRriByteLength = (int) (filePaceRri.length());
            FileInputStream fisPaceRri = new FileInputStream(filePaceRri);
            byte[] paceRriData = new byte[filePaceRriByteLength];
            fisPaceRri.read(paceRriData);
            ecgItem.rriRealData = paceRriData;
            fisPaceRri.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * read rri related data files of one ecgItem
     */
    private static void readFileRri(Context context, LLModelEcgItem ecgItem, String userId) {
        try {
            // rri
            final File fileRRI = ecgItem.getFileRRI(context, userId);
            final int rriByteLength = (int) (fileRRI.length());
            FileInputStream fisRri = new FileInputStream(fileRRI);
            byte[] rriByteArray = new byte[rriByteLength];
            fisRri.read(rriByteArray);
            ecgItem.rriData = rriByteArray;
            fisRri.close();

            // sportIntensity
            final File fileSportIntensity = ecgItem.getFileSportIntensity(context, userId);
            final int sportIntensityByteLength = (int) (fileSportIntensity.length());
            FileInputStream fisSportIntensity = new FileInputStream(fileSportIntensity);
            byte[] sportIntensityByteArray = new byte[sportIntensityByteLength];
            fisSportIntensity.read(sportIntensityByteArray);
            ecgItem.sportIntensityData = sportIntensityByteArray;
            fisSportIntensity.close();

            // rTimestamp
            final File fileRTimestamp = ecgItem.getFileRTimestamp(context, userId);
            final int rTimestampByteLength = (int) (fileRTimestamp.length());
            FileInputStream fisRTimestamp = new FileInputStream(fileRTimestamp);
            byte[] rTimestampByteArray = new byte[rTimestampByteLength];
            fisRTimestamp.read(rTimestampByteArray);
            ecgItem.rTimestampData = rTimestampByteArray;
            fisRTimestamp.close();

            // rri_real
            final File filePaceRri = ecgItem.getFileRRIReal(context, userId);
            final int filePaceRriByteLength = (int) (filePaceRri.length());
            FileInputStream fisPaceRri = new FileInputStream(filePaceRri);
            byte[] paceRriData = new byte[filePaceRriByteLength];
            fisPaceRri.read(paceRriData);
            ecgItem.rriRealData = paceRriData;
            fisPaceRri.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Public variant that reads the same four files as readFileRri, in the same order and with the
     * same early stop on failure.
     */
    public static void readSubhealthReleatedFileData(Context context, LLModelEcgItem ecgItem, String userId) {
        try {
            // rri
            final File fileRRI = ecgItem.getFileRRI(context, userId);
            final int rriByteLength = (int) (fileRRI.length());
            FileInputStream fisRri = new FileInputStream(fileRRI);
            byte[] rriByteArray = new byte[rriByteLength];
            fisRri.read(rriByteArray);
            ecgItem.rriData = rriByteArray;
            fisRri.close();

            // sportIntensity
            final File fileSportIntensity = ecgItem.getFileSportIntensity(context, userId);
            final int sportIntensityByteLength = (int) (fileSportIntensity.length());
            FileInputStream fisSportIntensity = new FileInputStream(fileSportIntensity);
            byte[] sportIntensityByteArray = new byte[sportIntensityByteLength];
            fisSportIntensity.read(sportIntensityByteArray);
            ecgItem.sportIntensityData = sportIntensityByteArray;
            fisSportIntensity.close();

            // rTimestamp
            final File fileRTimestamp = ecgItem.getFileRTimestamp(context, userId);
            final int rTimestampByteLength = (int) (fileRTimestamp.length());
            FileInputStream fisRTimestamp = new FileInputStream(fileRTimestamp);
            byte[] rTimestampByteArray = new byte[rTimestampByteLength];
            fisRTimestamp.read(rTimestampByteArray);
            ecgItem.rTimestampData = rTimestampByteArray;
            fisRTimestamp.close();

            // rri_real
            final File filePaceRri = ecgItem.getFileRRIReal(context, userId);
            final int filePaceRriByteLength = (int) (filePaceRri.length());
            FileInputStream fisPaceRri = new FileInputStream(filePaceRri);
            byte[] paceRriData = new byte[filePaceRriByteLength];
            fisPaceRri.read(paceRriData);
            ecgItem.rriRealData = paceRriData;
            fisPaceRri.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens and closes a read connection around the db overload. On an exception it returns the
     * initial empty list, because the result is assigned only after the overload returns.
     */
    public static ArrayList<LLModelEcgItem> getBasicEcgItems(Context context, String dataItemId) {
        LLDatabaseHelper dbHelper = new LLDatabaseHelper(context);
        ArrayList<LLModelEcgItem> resultArray = new ArrayList<LLModelEcgItem>();

        SQLiteDatabase db = null;
        try {
            db = dbHelper.getReadableDatabase();
            resultArray = getBasicEcgItems(db, dataItemId);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return resultArray;
    }

    /**
     * The caller owns db and must keep it open; rows come back in ascending dateStart order, and
     * exceptions propagate.
     */
    public static ArrayList<LLModelEcgItem> getBasicEcgItems(SQLiteDatabase db, String dataItemId) {
        ArrayList<LLModelEcgItem> result = new ArrayList<>();
        Cursor cursor = db.query(LLModelEcgItem.TABLE_NAME_ECG_ITEM, null,
                EcgItemColumns.dataItemId + "=?",
                new String[]{dataItemId}, null, null, EcgItemColumns.dateStart);
        while (cursor.moveToNext()) {
            LLModelEcgItem ecgItem = new LLModelEcgItem();
            LLModelEcgItem.copyCursor2EcgItem(cursor, ecgItem);
            result.add(ecgItem);
        }
        cursor.close();
        return result;
    }

    /**
     * Builds <user dir>/ECG/<ecgItemId>_ECG_RRI.data without checking that the file exists.
     * Through getUserEcgDir it may create the ECG directory as a side effect. The other static
     * path builders follow the same pattern with their own suffixes.
     */
    public static File getFileRRI(Context context, String userId, String ecgItemId) {
        File storeDir = getUserEcgDir(context, userId);
        File fileRRI = new File(storeDir, getStoreFileNameRRI(ecgItemId));
        return fileRRI;
    }

    public static File getFileRRIReal(Context context, String userId, String ecgItemId) {
        File storeDir = getUserEcgDir(context, userId);
        File fileRRI = new File(storeDir, getStoreFileNameRRIReal(ecgItemId));
        return fileRRI;
    }

    public static File getFileRTimestamp(Context context, String userId, String ecgItemId) {
        File storeDir = getUserEcgDir(context, userId);
        File fileRRI = new File(storeDir, getStoreFileNameRTimestamp(ecgItemId));
        return fileRRI;
    }

    public static File getFileSportIntensity(Context context, String userId, String ecgItemId) {
        File storeDir = getUserEcgDir(context, userId);
        File fileRRI = new File(storeDir, getStoreFileNameSportIntensity(ecgItemId));
        return fileRRI;
    }

    /**
     * The only path builder without a static form; its name comes from getStoreFileNameEcgData,
     * which reads this.ecgItemId.
     */
    public File getFileEcgData(Context context, String userId) {
        File storeDir = getUserEcgDir(context, userId);
        File fileRRI = new File(storeDir, getStoreFileNameEcgData());
        return fileRRI;
    }

    /**
     * The instance wrappers need ecgItemId set. With it null, string concatenation produces a file
     * name that starts with "null".
     */
    public File getFileRRI(Context context, String userId) {
        return getFileRRI(context, userId, this.ecgItemId);
    }

    public File getFileRRIReal(Context context, String userId) {
        return getFileRRIReal(context, userId, this.ecgItemId);
    }

    public File getFileRTimestamp(Context context, String userId) {
        return getFileRTimestamp(context, userId, this.ecgItemId);
    }

    public File getFileSportIntensity(Context context, String userId) {
        return getFileSportIntensity(context, userId, this.ecgItemId);
    }

    /**
     * Uses a different suffix and extension from the other data files, so this name must stay in
     * sync with whatever code writes this file.
     */
    private String getStoreFileNameEcgData() {
        return this.ecgItemId + "_ECG_ECG.BINARY212";
    }

    private static String getStoreFileNameRRI(String ecgItemId) {
        return ecgItemId + "_ECG_RRI.data";
    }

    private static String getStoreFileNameRRIReal(String ecgItemId) {
        return ecgItemId + "_ECG_RRI_REAL.data";
    }

    private static String getStoreFileNameRTimestamp(String ecgItemId) {
        return ecgItemId + "_ECG_RTIMESTAMP.data";
    }

    private static String getStoreFileNameSportIntensity(String ecgItemId) {
        return ecgItemId + "_ECG_SPORT_INTENSITY.data";
    }

    /**
     * get the ecg dir of the user, created if missing
     */
    private static File getUserEcgDir(Context context, String userId) {
        File userDir = LLHelper.getUserDir(context, userId);

        File ecgDir = new File(userDir, "ECG");
        if (!ecgDir.exists()) {
            try {
                boolean mkdirResult = ecgDir.mkdirs();
                if (!mkdirResult) {
                    Log.w(TAG, "create ecg dir failed");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ecgDir;
    }


    /**
     * Integer division comes first, so trailing bytes that do not fill a three-byte group are
     * dropped: 10 bytes gives 10 / 3 = 3 groups, times 2 = 6 samples.
     */
    public static int dataNumWithEcgOrigin(final byte[] origin){
        return origin.length / 3 * 2;
    }

    /**
     * Inverse of dataNumWithEcgOrigin. An odd count rounds down to whole pairs: 7 samples gives 7
     * / 2 = 3 pairs, times 3 = 9 bytes.
     */
    public static int ecgOriginLenWithDataNum(final int dataNum){
        return dataNum / 2 * 3;
    }

    /**
     * 每3字节（24位）存两个12位采样点
     * 解析原始数据，获得双字长的结果
     * */
    public static double[] parseEcgOriginToMv(byte[] origin, double ecgCoefficientToMv, int normal) {
        // Sized with the multiply first, so 11 bytes gives 22 / 3 = 7 slots. The loop below
        // decodes only three groups (i = 0, 3, 6), which fill six slots, and the seventh stays
        // 0.0.
        int len = origin.length * 2 / 3;
        double[] resultArray = new double[len];
        int j = 0;
        // The bound origin.length - 2 means the loop only starts a group when all three of its
        // bytes are present.
        for (int i = 0; i < origin.length - 2; i += 3) {
            short byte1 = (short) (origin[i+0] & 0xff);
            short byte2 = (short) (origin[i + 1] & 0xff);
            short byte3 = (short) (origin[i + 2] & 0xff);
            // The first sample's 12 bits are byte 0 as the low eight bits plus the low nibble of
            // byte 1 as the high four bits.
            byte2 = (short) (byte2 & 0x0f);//取低四位
            byte1 = (short) (byte1 | (byte2 << 8));
            // Sign-extends the 12-bit two's-complement value. For example, bytes 0xFF, 0x0F give
            // 0xFFF = 4095, which is above 2047, so OR-ing in 0xF000 makes 0xFFFF, which is -1 as
            // a short.
            if(byte1 > 2047){
                byte1 |= 0xF000;
            }
            // The second sample takes byte 2 as its high eight bits. Its low four bits come from
            // the high nibble of byte 1, read again from origin because byte2 was already masked
            // to its low nibble above.
            byte3 = (short) (byte3 << 4);
            byte3 = (short) ((origin[i+1] & 0XF0) >> 4 | byte3);
            // Example: byte 2 = 0x80 with a zero high nibble in byte 1 gives 0x800 = 2048, which
            // sign-extends to 0xF800 = -2048.
            if(byte3 > 2047){
                byte3 |= 0xF000;
            }
            // Each sample is scaled by both factors. For example, a sample of 200 with coefficient
            // 0.01 and normal 1 gives 2.0.
            double a= byte1 * ecgCoefficientToMv * normal;
            double b= byte3 * ecgCoefficientToMv * normal;
            // Pairs are written in order: the sample from the low bits of the group first, then
            // the sample from the high bits.
            resultArray[j * 2] = a;
            resultArray[j * 2 + 1] = b;
            j++;
        }

        return resultArray;
    }

    /**
     * 每3字节（24位）存两个12位采样点
     * 解析原始数据，获得双字长的结果
     * */
    public static short[] parseEcgOriginToShortArray(byte[] origin, int normal) {
        int len = origin.length * 2 / 3;
        short[] resultArray = new short[len];
        int j = 0;
        for (int i = 0; i < origin.length - 2; i += 3) {
            short byte1 = (short) (origin[i+0] & 0xff);
            short byte2 = (short) (origin[i + 1] & 0xff);
            short byte3 = (short) (origin[i + 2] & 0xff);
            byte2 = (short) (byte2 & 0x0f);//取低四位
            byte1 = (short) (byte1 | (byte2 << 8));
            if (byte1 > 2047) {
                byte1 |= 0xF000;
            }
            byte3 = (short) (byte3 << 4);
            byte3 = (short) ((origin[i + 1] & 0XF0) >> 4 | byte3);
            if (byte3 > 2047) {
                byte3 |= 0xF000;
            }
            // The product is narrowed to short, so values outside -32768..32767 wrap. For example,
            // 2047 × 20 = 40940 becomes -24596.
            short a = (short) (byte1 * normal);
            short b = (short) (byte3 * normal);
            resultArray[j * 2] = a;
            resultArray[j * 2 + 1] = b;
            j++;
        }

        return resultArray;
    }

}
