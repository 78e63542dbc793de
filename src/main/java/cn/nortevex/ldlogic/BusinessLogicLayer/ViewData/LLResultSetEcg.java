/*
 * Walks the ECG segments stored for one history data item like a cursor. The constructor opens a
 * readable database, picks the user whose files hold the data, loads the EcgItem rows in dateStart
 * order and joins their sport intensity files into one byte array. Each call to next() builds a
 * detail object for the following segment from database results and per-segment files, and
 * getHistoryEcgDetail() returns that object. Callers construct the set, loop on next(), read each
 * detail, and then call close() to release the database; after close, next() returns false.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.ViewData;

import android.content.Context;

import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.DataAccessLayer.Database.LLDatabaseHelper;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelDataItem;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgItem;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgItemResultArrhythmia;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgItemResultSt;
import cn.nortevex.ldlogic.Util.MathUtils;

import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class LLResultSetEcg {

    /**
     * Readable database opened by the constructor; close() releases it and sets it to null, which
     * is what makes next() return false afterwards.
     */
    private SQLiteDatabase db = null;
    private Context mContext = null;
    /**
     * Position of the segment that the next call to next() will load; it only moves forward, so
     * the set can be walked once.
     */
    private int index = 0;
    private ArrayList<LLModelEcgItem> ecgItems;
    private String userId;

    /**
     * Milliseconds between sport intensity samples; the constructor overwrites it for each
     * segment, so the last segment's rate decides it.
     */
    private int sportIntensityInterval;
    private byte[] sportIntensityData;

    /**
     * Detail built by the latest successful next(); it is null before the first call and after
     * close().
     */
    private LLViewDataHistoryEcgDetail historyEcgDetail;

    public LLResultSetEcg(Context context, LLViewDataHistoryEcgItem historyEcgItem) {
        mContext = context;
        LLDatabaseHelper helper = new LLDatabaseHelper(context);
        db = helper.getReadableDatabase();

        // The user id selects whose files are read: a patient item uses the patient id, a friend
        // item the friend id, and any other item the currently logged-in user.
        if (historyEcgItem.isPatientItem) {
            userId = historyEcgItem.userIdPatient;
        } else {
            userId = historyEcgItem.isFriendItem ? historyEcgItem.userIdFriend : LDUser.sharedInstance().curLoginUserId();
        }
        ecgItems = getEcgItemsForHistoryEcgItem(historyEcgItem);

        ByteArrayOutputStream sportBaos = new ByteArrayOutputStream();
        for (LLModelEcgItem modelEcgItem : ecgItems) {
            // Example: a rate of 2.0 gives 1000.0 / 2.0 = 500 ms; a rate of 0 gives infinity,
            // which the int cast turns into Integer.MAX_VALUE.
            sportIntensityInterval = (int) (1000.0 / modelEcgItem.sportIntensityRate);  // (毫秒)
            // Each segment's bytes are kept on the segment and appended in date order; when a file
            // cannot be opened or read, the exception is only printed and that segment adds
            // nothing to the joined array.
            try {
                File fileSportIntensity = modelEcgItem.getFileSportIntensity(mContext, userId);
                int sportFileLength = (int) fileSportIntensity.length();
                FileInputStream sportFis = new FileInputStream(fileSportIntensity);
                modelEcgItem.sportIntensityData = new byte[sportFileLength];
                sportFis.read(modelEcgItem.sportIntensityData);
                sportBaos.write(modelEcgItem.sportIntensityData);
                sportFis.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        sportIntensityData = sportBaos.toByteArray();

    }

    /**
     * Copies only the listed columns of the current row, so the cursor must already be positioned
     * on a row.
     */
    private void copyCursor2EcgItem(Cursor cursor, LLModelEcgItem ecgItem) {
        ecgItem.ecgItemId = cursor.getString(cursor.getColumnIndex("ecgItemId"));
        ecgItem.dataItemId = cursor.getString(cursor.getColumnIndex("dataItemId"));
        ecgItem.ecgItemType = cursor.getInt(cursor.getColumnIndex("ecgItemType"));
        ecgItem.channelType = cursor.getInt(cursor.getColumnIndex("channelType"));
        ecgItem.dateStart = cursor.getLong(cursor.getColumnIndex("dateStart"));
        ecgItem.dateEnd = cursor.getLong(cursor.getColumnIndex("dateEnd"));
        ecgItem.ecgCoefficientToMv = cursor.getDouble(cursor.getColumnIndex("ecgCoefficientToMv"));
        ecgItem.ecgSampleRate = cursor.getDouble(cursor.getColumnIndex("ecgSampleRate"));
        ecgItem.sportIntensityRate = cursor.getDouble(cursor.getColumnIndex("sportIntensityRate"));
    }

    /**
     * Merges the arrhythmia and ST results of one segment into one list ordered by start sample
     * index. Sample indexes become milliseconds by multiplying by 1000 / ecgSampleRate; at 250 Hz,
     * index 500 gives 500 × 4 = 2000 ms.
     */
    private ArrayList<LLViewDataRealAbnormalEcg> getAbnormalEcgArrayList(LLModelEcgItem ecgItem) {
        ArrayList<LLViewDataRealAbnormalEcg> abnormalEcgArrayList = new ArrayList<>();
        // Arrhythmia
        List<LLModelEcgItemResultArrhythmia> resultArrhythmiaList = LLModelEcgItemResultArrhythmia.getResultArrhythmiasForEcgItem(db, ecgItem.ecgItemId);
        for (LLModelEcgItemResultArrhythmia resultArrhythmia : resultArrhythmiaList) {
            LLViewDataRealAbnormalEcg abnormalEcg = new LLViewDataRealAbnormalEcg();
            abnormalEcg.indexStart = (int) resultArrhythmia.indexStart;
            abnormalEcg.indexEnd = (int) resultArrhythmia.indexEnd;
            abnormalEcg.timestampStart = (int) ((double) resultArrhythmia.indexStart * (1000.0 / ecgItem.ecgSampleRate));
            abnormalEcg.timestampEnd = (int) ((double) resultArrhythmia.indexEnd * (1000.0 / ecgItem.ecgSampleRate));
            abnormalEcg.abnormalEcgType = resultArrhythmia.arrhythmiaType;
            abnormalEcgArrayList.add(abnormalEcg);
        }

        // ST
        List<LLModelEcgItemResultSt> resultStList = LLModelEcgItemResultSt.getResultStForEcgItem(db, ecgItem.ecgItemId);
        for (LLModelEcgItemResultSt resultSt : resultStList) {
            LLViewDataRealAbnormalEcg abnormalEcg = new LLViewDataRealAbnormalEcg();
            abnormalEcg.indexStart = (int) resultSt.indexStart;
            abnormalEcg.indexEnd = (int) resultSt.indexEnd;
            abnormalEcg.timestampStart = (int) ((double) resultSt.indexStart * (1000.0 / ecgItem.ecgSampleRate));
            abnormalEcg.timestampEnd = (int) ((double) resultSt.indexEnd * (1000.0 / ecgItem.ecgSampleRate));
            // ST results get fixed type codes, 101 for LLStTypeDown and 100 for LLStTypeUp; these
            // lie outside the 1000–1053 range used by AbnormalType.
            switch (resultSt.stType) {
                case LLModelEcgItemResultSt.LLStTypeDown:
                    abnormalEcg.abnormalEcgType = 101;
                    break;
                case LLModelEcgItemResultSt.LLStTypeUp:
                    abnormalEcg.abnormalEcgType = 100;
                    break;
            }
            abnormalEcgArrayList.add(abnormalEcg);
        }

        // Collections.sort is stable, so entries with the same indexStart keep the arrhythmia
        // entries before the ST entries, each in the order its query returned them.
        Collections.sort(abnormalEcgArrayList, new Comparator<LLViewDataRealAbnormalEcg>() {
            @Override
            public int compare(LLViewDataRealAbnormalEcg ae1, LLViewDataRealAbnormalEcg ae2) {
                if (ae1.indexStart < ae2.indexStart) return -1;
                else if (ae1.indexStart == ae2.indexStart) return 0;
                else return 1;
            }
        });

        return abnormalEcgArrayList;
    }

    /**
     * Always returns an object; its fields are filled only when a DataItem row with that id
     * exists, and a query error is only printed.
     */
    private LLModelDataItem getDataItemForId(String dataItemId) {
        LLModelDataItem dataItem = new LLModelDataItem();
        try {
            Cursor cursor = db.query("DataItem", null, "dataItemId=?", new String[]{dataItemId}, null, null, null);
            if (cursor.moveToNext()) {
                dataItem.dataItemId = cursor.getString(cursor.getColumnIndex("dataItemId"));
                dataItem.totalDateStart = cursor.getLong(cursor.getColumnIndex("totalDateStart"));
                dataItem.totalDateEnd = cursor.getLong(cursor.getColumnIndex("totalDateEnd"));
                dataItem.dataItemType = cursor.getInt(cursor.getColumnIndex("dataItemType"));
                dataItem.userId = cursor.getString(cursor.getColumnIndex("userId"));
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dataItem;
    }

    private ArrayList<LLModelEcgItem> getEcgItemsForHistoryEcgItem(LLViewDataHistoryEcgItem historyEcgItem) {
        ArrayList<LLModelEcgItem> itemArray = new ArrayList<>();
        try {
            // Ordering by dateStart fixes the order used by next(), getHistoryEcgDetail and the
            // joined sport intensity data; if the query throws, the rows read so far are returned.
            Cursor cursor = db.rawQuery("select * from EcgItem where dataItemId=? order by dateStart",
                    new String[] {historyEcgItem.dataItemId});
            while (cursor.moveToNext()) {
                LLModelEcgItem ecgItem = new LLModelEcgItem();
                copyCursor2EcgItem(cursor, ecgItem);
                itemArray.add(ecgItem);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return itemArray;
    }

    /**
     * Releases the database and drops cached data; because ecgItems becomes null, sizeOfSet and
     * getHistoryEcgDetail(int) must not be called afterwards.
     */
    public void close() {
        if (db != null) {
            db.close();
            db = null;
        }
        mContext = null;
        ecgItems = null;
        historyEcgDetail = null;
        sportIntensityData = null;
    }

    public LLViewDataHistoryEcgDetail getHistoryEcgDetail() {
        return historyEcgDetail;
    }

    public byte[] getSportIntensityData() {
        return sportIntensityData;
    }

    public int getSportIntensityInterval() {
        return sportIntensityInterval;
    }

    /**
     * Returns true after loading the segment at index and advancing; returns false once every
     * segment has been visited, or after close().
     */
    public boolean next() {
        if (db != null) {
            if (index < ecgItems.size()) {
                historyEcgDetail = getHistoryEcgDetail(index);
                index++;
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    public int sizeOfSet() {
        return ecgItems.size();
    }

    /**
     * Builds a new detail for the segment at index without moving the cursor or replacing the
     * detail cached by next(); index must lie between 0 and sizeOfSet() - 1. Each file section
     * catches its own exceptions, so one unreadable file leaves only its own field unset.
     */
    public LLViewDataHistoryEcgDetail getHistoryEcgDetail(int index) {

        LLViewDataHistoryEcgDetail historyEcgDetail = new LLViewDataHistoryEcgDetail();
        LLModelEcgItem ecgItem = ecgItems.get(index);
        historyEcgDetail.dateStart = new Date(ecgItem.dateStart);
        historyEcgDetail.dateEnd = new Date(ecgItem.dateEnd);
        historyEcgDetail.ecgSampleRate = (float) ecgItem.ecgSampleRate;
        historyEcgDetail.ecgCoefficientToMv = (float) ecgItem.ecgCoefficientToMv;

        historyEcgDetail.abnormalEcgArrayList = getAbnormalEcgArrayList(ecgItem);

        // Ecg
        try {
            File fileEcgData = ecgItem.getFileEcgData(mContext, userId);
            int ecgFileLength = (int) fileEcgData.length();
            FileInputStream fis = new FileInputStream(fileEcgData);
            byte[] ecgDataInByte = new byte[ecgFileLength];
            fis.read(ecgDataInByte);
            fis.close();
            // The whole ECG file is read into memory and converted to samples according to the
            // segment's leadDirection.
            historyEcgDetail.ecgDataInShort = LLModelEcgItem.parseEcgOriginToShortArray(ecgDataInByte, ecgItem.leadDirection);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Duration
        if (historyEcgDetail.ecgDataInShort != null) {
            // Duration in milliseconds is the sample count times 1000 / ecgSampleRate; for
            // example, 7500 samples at 250 Hz give 30000 ms. It is skipped when no ECG samples
            // were loaded.
            historyEcgDetail.duration = (int) ((1000.0 / ecgItem.ecgSampleRate) * (double) historyEcgDetail.ecgDataInShort.length);
        }

        // HR
        try {
            File fileRRI = ecgItem.getFileRRI(mContext, userId);
            int rriLength = (int) fileRRI.length();
            FileInputStream fis = new FileInputStream(fileRRI);
            byte[] rriInByte = new byte[rriLength];
            fis.read(rriInByte);
            fis.close();
            // The RR interval file holds 2-byte values; each one becomes a heart rate of 60000 /
            // interval, so 750 gives 80, and an interval of 0 yields 0 instead of dividing by
            // zero.
            short[] rriInShort = new short[rriLength / 2];
            for (int i = 0; i < rriInByte.length; i+=2) {
                short rriValue = MathUtils.bytes2short(rriInByte, i, true);
                if (rriValue == 0) {
                    rriInShort[i / 2] = 0;
                } else {
                    rriInShort[i / 2] = (short) (60000 / rriValue);
                }
            }
            historyEcgDetail.hrData = rriInShort;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // HR timestamp
        try {
            File fileRTimestamp = ecgItem.getFileRTimestamp(mContext, userId);
            int timestampLength = (int) fileRTimestamp.length();
            FileInputStream fis = new FileInputStream(fileRTimestamp);
            byte[] timestampInByte = new byte[timestampLength];
            fis.read(timestampInByte);
            fis.close();
            // The R timestamp file holds 4-byte ints, read in order with the same true flag passed
            // to the byte conversion as for the RR values.
            int[] timestampInInt = new int[timestampLength / 4];
            for (int i = 0; i < timestampInByte.length; i+=4) {
                int timestamp = MathUtils.bytes2int(timestampInByte, i, true);
                timestampInInt[i / 4] = timestamp;
            }
            historyEcgDetail.hrTimestampData = timestampInInt;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return historyEcgDetail;
    }
}
