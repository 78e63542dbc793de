/*
 * Loads a user's heart-rate and ECG measurement history from a WCDB database and turns it into
 * view items for display. A constructor opens a readable database and, depending on its arguments,
 * fills either the user's own DataItem list (all of it, or a time range) or a friend's
 * DataItemFriend list. sizeOfSet and getViewDataHistoryHrItems then page over whichever list was
 * chosen, with isForFriend deciding which. For each data item, its heart-rate or ECG child rows
 * are queried, their RRI, R-timestamp and sport-intensity byte files are read whole from storage,
 * and each child that passes the size checks becomes one detail on the view item. The database
 * stays open until close() is called, which closes it and nulls the fields.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.ViewData;

import android.content.Context;

import cn.nortevex.ldlogic.DataAccessLayer.Database.LLDatabaseHelper;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelDataItem;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelDataItemFriend;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgItem;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgItemResultArrhythmia;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelHrItem;

import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

/**
 * Result set over heart-rate and ECG history; one instance holds one open database for its whole
 * life.
 */
public class LLResultSetHr {

    private static final int QUERY_MAX_NUM = 10;

    /**
     * The user's own data items, newest first when loaded by the user-id constructor; the
     * context-only constructor leaves this empty.
     */
    private ArrayList<LLModelDataItem>                  dataItems           = new ArrayList<LLModelDataItem>();
    /**
     * The friend's data items, filled only by the friend constructor; newest first by
     * totalDateStart.
     */
    private ArrayList<LLModelDataItemFriend>            dataItemFriends     = new ArrayList<LLModelDataItemFriend>();
    private ArrayList<LLViewDataHistoryHrItem>          historyHrItems      = new ArrayList<LLViewDataHistoryHrItem>();

    /**
     * Opened in every constructor and used by every query method here and by the model helpers
     * that take it; set to null by close().
     */
    private SQLiteDatabase db = null;
    private Context mContext = null;

    @SuppressWarnings("unused")
    private int index = 0;

    /**
     * Set only by the friend constructor; sizeOfSet and getViewDataHistoryHrItems use it to choose
     * between the friend list and the own list.
     */
    private boolean isForFriend = false;

    /**
     * db is nulled after closing, so a second close() skips the database and only re-nulls the
     * fields.
     */
    public void close() {
        if (db != null) {
            db.close();
            db = null;
        }
        mContext = null;
        dataItems = null;
        dataItemFriends = null;
    }

    /**
     * Columns are looked up by name, so the column order of the select * result does not matter.
     */
    private void copyCursor2HrItem(Cursor cursor, LLModelHrItem hrItem){
        hrItem.dataItemId = cursor.getString(cursor.getColumnIndex("dataItemId"));
        hrItem.hrItemId = cursor.getString(cursor.getColumnIndex("hrItemId"));
        hrItem.channelType = cursor.getInt(cursor.getColumnIndex("channelType"));
        hrItem.dateStart = cursor.getLong(cursor.getColumnIndex("dateStart"));
        hrItem.dateEnd = cursor.getLong(cursor.getColumnIndex("dateEnd"));
        hrItem.sportIntensityRate = cursor.getDouble(cursor.getColumnIndex("sportIntensityRate"));
    }

    /**
     * Returns the ECG child rows of one data item in ascending dateStart order. Each row also gets
     * its arrhythmia results from a separate lookup, so N rows cost N+1 queries. If an exception
     * occurs partway, the rows collected so far are returned.
     */
    private ArrayList<LLModelEcgItem> getEcgItems(String dataItemId){
        ArrayList<LLModelEcgItem> ecgItems = new ArrayList<>();
        try {
            Cursor ecgItemCursor = db.rawQuery("select * from EcgItem where dataItemId=? order by dateStart",
                    new String[] {dataItemId});
            while (ecgItemCursor.moveToNext()) {
                LLModelEcgItem ecgItem = new LLModelEcgItem();
                LLModelEcgItem.copyCursor2EcgItem(ecgItemCursor,ecgItem);
                // Arrhythmia results are fetched through mContext by ecgItemId, not through this
                // object's db.
                ecgItem.resultArrhythmiaArrayList = LLModelEcgItemResultArrhythmia.getResultArrhythmiasForEcgItem(mContext,ecgItem.ecgItemId);
                ecgItems.add(ecgItem);
            }
            ecgItemCursor.close();
        } catch (Exception e){
            e.printStackTrace();
        }
        return ecgItems;
    }

    /**
     * Returns the heart-rate child rows of one data item in ascending dateStart order; on an
     * exception it returns whatever rows were collected before it.
     */
    private ArrayList<LLModelHrItem> getHrItems(String dataItemId){
        ArrayList<LLModelHrItem> hrItems = new ArrayList<>();
        try {
            Cursor hrItemCursor = db.rawQuery("select * from HrItem where dataItemId=? order by dateStart",
                    new String[] {dataItemId});
            while (hrItemCursor.moveToNext()) {
                LLModelHrItem hrItem = new LLModelHrItem();
                copyCursor2HrItem(hrItemCursor,hrItem);
                hrItems.add(hrItem);
            }
            hrItemCursor.close();
        } catch (Exception e){
            e.printStackTrace();
        }
        return hrItems;

    }

    /**
     * Own items for one user, newest first by totalDateStart; an exception yields the items read
     * so far, possibly none.
     */
    private ArrayList<LLModelDataItem> getUserDataItemsForHrAndEcg(String userId) {
        ArrayList<LLModelDataItem> dataItems = new ArrayList<LLModelDataItem>();

        try{
            // data item types 0 (ECG) and 1 (heart rate)
            Cursor dataItemCursor = db.rawQuery("select * from DataItem where userId=? and ( dataItemType=? or dataItemType=? ) order by totalDateStart desc",
                    new String[] {userId,String.valueOf(0),String.valueOf(1)});
            while (dataItemCursor.moveToNext()) {
                LLModelDataItem dataItem = new LLModelDataItem();
                LLModelDataItem.copyCursor2DataItem(dataItemCursor,dataItem);
                dataItems.add(dataItem);
            }
            dataItemCursor.close();
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return dataItems;
    }

    /**
     * Same as the own-data query but filtered on both userId and userIdFriend in the
     * DataItemFriend table.
     */
    private ArrayList<LLModelDataItemFriend> getUserDataItemsForHrAndEcgFriend(String userId, String userIdFriend) {
        ArrayList<LLModelDataItemFriend> dataItems = new ArrayList<LLModelDataItemFriend>();

        try{
            // data item types 0 (ECG) and 1 (heart rate)
            Cursor dataItemCursor = db.rawQuery("select * from DataItemFriend where userId =? and userIdFriend=? and ( dataItemType=? or dataItemType=? ) order by totalDateStart desc",
                    new String[] {userId,userIdFriend,String.valueOf(0), String.valueOf(1)});
            while (dataItemCursor.moveToNext()) {
                LLModelDataItemFriend dataItemFriend = new LLModelDataItemFriend();
                LLModelDataItemFriend.copyCursor2DataItemFriend(dataItemCursor, dataItemFriend);
                dataItems.add(dataItemFriend);
            }
            dataItemCursor.close();
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return dataItems;
    }

    /**
     * Builds one view item from a friend's data item. Any type other than heart rate or ECG gets
     * only the id and dates, with an empty detail list.
     */
    private LLViewDataHistoryHrItem getViewDataHistoryHrItemFriend(LLModelDataItemFriend dataItemFriend){
        LLViewDataHistoryHrItem historyHrItem = new LLViewDataHistoryHrItem();

        String dataItemId = dataItemFriend.dataItemId;

        historyHrItem.itemId = dataItemId;
        historyHrItem.dateStart = dataItemFriend.totalDateStart;
        historyHrItem.dateEnd = dataItemFriend.totalDateEnd;

        int dataItemType = dataItemFriend.dataItemType;
        if (dataItemType == LLModelDataItemFriend.DataItemType.LLMeasureDataTypeHr) {

            ArrayList<LLModelHrItem> hrItems = getHrItems(dataItemId);
            for (LLModelHrItem hrItem : hrItems) {
                try {
                    // The whole RRI file is read into an array sized from the file length, cast to
                    // int.
                    File fileRRI = hrItem.getFileRRI(mContext);
                    int sizeRRI = (int)fileRRI.length();
                    FileInputStream inputStream = new FileInputStream(fileRRI);
                    hrItem.rriData = new byte[sizeRRI];
                    inputStream.read(hrItem.rriData);
                    inputStream.close();

                    // Children whose RRI data is two bytes or fewer are skipped before the
                    // sport-intensity file is read, so they add no detail. For example, a 2-byte
                    // file is skipped and a 3-byte file goes on.
                    if (hrItem.rriData.length <= 2) {
                        continue;
                    }

                    File fileSI = hrItem.getFileSportIntensity(mContext);
                    int sizeSI = (int)fileSI.length();
                    inputStream = new FileInputStream(fileSI);
                    hrItem.sportIntensityData = new byte[sizeSI];
                    inputStream.read(hrItem.sportIntensityData);
                    inputStream.close();

                    LLViewDataHistoryHrDetail hrDetail = new LLViewDataHistoryHrDetail(hrItem);
                    historyHrItem.hrDetails.add(hrDetail);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        else if (dataItemType == LLModelDataItemFriend.DataItemType.LLMeasureDataTypeEcg) {

            ArrayList<LLModelEcgItem> ecgItems = getEcgItems(dataItemId);
            for (LLModelEcgItem ecgItem : ecgItems) {
                try {
                    // ECG file paths are resolved with the friend's user id, while the heart-rate
                    // path above passes only the context.
                    File fileRRI = ecgItem.getFileRRI(mContext, dataItemFriend.userIdFriend);
                    int sizeRRI = (int)fileRRI.length();
                    FileInputStream inputStream = new FileInputStream(fileRRI);
                    ecgItem.rriData = new byte[sizeRRI];
                    inputStream.read(ecgItem.rriData);
                    inputStream.close();

                    File fileRTimestamp = ecgItem.getFileRTimestamp(mContext, dataItemFriend.userIdFriend);
                    int sizeRTimestamp = (int)fileRTimestamp.length();
                    inputStream = new FileInputStream(fileRTimestamp);
                    ecgItem.rTimestampData = new byte[sizeRTimestamp];
                    inputStream.read(ecgItem.rTimestampData);
                    inputStream.close();

                    // Here both checks must pass: RRI data over 2 bytes and R-timestamp data over
                    // 4 bytes. For example, 10 RRI bytes with 4 timestamp bytes is skipped.
                    if (ecgItem.rriData.length <= 2 || ecgItem.rTimestampData.length<=4) {
                        continue;
                    }

                    File fileSI = ecgItem.getFileSportIntensity(mContext, dataItemFriend.userIdFriend);
                    int sizeSI = (int)fileSI.length();
                    inputStream = new FileInputStream(fileSI);
                    ecgItem.sportIntensityData = new byte[sizeSI];
                    inputStream.read(ecgItem.sportIntensityData);
                    inputStream.close();

                    LLViewDataHistoryHrDetail hrDetail = new LLViewDataHistoryHrDetail(ecgItem);
                    historyHrItem.hrDetails.add(hrDetail);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return historyHrItem;
    }

    private ArrayList<LLViewDataHistoryHrItem> getViewDataHistoryHrItemsFriend(int indexStart, int indexEnd){
        // Both indexes are inclusive and must lie inside the friend list; any bad range returns
        // null, whereas the own-data variant returns an empty list. With 5 items, (0,4) gives 5
        // items and (3,5) gives null.
        if (db == null || indexStart<0 || indexStart >= dataItemFriends.size() || indexEnd < 0 || indexEnd >= dataItemFriends.size() || indexStart > indexEnd) {
            return null;
        }

        ArrayList<LLViewDataHistoryHrItem> result = new ArrayList<LLViewDataHistoryHrItem>();
        // Builds indexEnd - indexStart + 1 items, and each one may run database queries and read
        // several files.
        for (int i = indexStart; i <= indexEnd; i++) {
            result.add(getViewDataHistoryHrItemFriend(dataItemFriends.get(i)));
        }
        return result;
    }

    private ArrayList<LLViewDataHistoryHrItem> getViewDataHistoryHrItemsMe(int indexStart, int indexEnd){
        // Same bounds checks as the friend variant, but a bad range or a closed database yields an
        // empty list instead of null.
        if (db == null || indexStart<0 || indexStart >= dataItems.size() || indexEnd < 0 || indexEnd >= dataItems.size() || indexStart > indexEnd) {
            return new ArrayList<>();
        }

        ArrayList<LLViewDataHistoryHrItem> result = new ArrayList<LLViewDataHistoryHrItem>();
        for (int i = indexStart; i <= indexEnd; i++) {
            result.add(getViewDataHistoryHrItemMe(dataItems.get(i)));
        }
        return result;
    }

    /**
     * With no user, both lists stay empty, so paging yields empty results and only the id and time
     * lookups return data.
     */
    public LLResultSetHr(Context context) {

        mContext = context;

        db = new LLDatabaseHelper(mContext).getReadableDatabase();
    }

    public LLResultSetHr(Context context, String userID) {

        mContext = context;

        db = new LLDatabaseHelper(mContext).getReadableDatabase();
        // Loads every heart-rate and ECG item of the user, not only a page.
        dataItems = getUserDataItemsForHrAndEcg(userID);
    }

    public LLResultSetHr(Context context, String userID, long timestampStart, long timestampEnd) {

        mContext = context;

        db = new LLDatabaseHelper(mContext).getReadableDatabase();
        // The time filter is applied by the model helper through this object's db.
        dataItems = LLModelDataItem.getDataItemsForHrAndEcgBetweenTime(db,userID,timestampStart,timestampEnd);
    }

    public LLResultSetHr(Context context, String userID, String userIDFriend) {

        mContext = context;

        db = new LLDatabaseHelper(mContext).getReadableDatabase();
        // Marks the set as a friend set, so paging reads dataItemFriends and never dataItems.
        isForFriend = true;

        dataItemFriends = getUserDataItemsForHrAndEcgFriend(userID, userIDFriend);
    }

    /**
     * Counts the list that getViewDataHistoryHrItems pages over, so valid indexes run from 0 to
     * this value minus 1.
     */
    public int sizeOfSet() {
        if (isForFriend) {
            return dataItemFriends.size();
        }
        else {
            return dataItems.size();
        }
    }

    /**
     * The data item is looked up through the given context, but the file reads in
     * getViewDataHistoryHrItemMe still use mContext.
     */
    public LLViewDataHistoryHrItem getViewDataHistoryHrItemById(Context context, String itemId) {
        LLModelDataItem dataItem = LLModelDataItem.getDataItem(context,itemId);
        if (dataItem == null)
            return null;
        else {
            return getViewDataHistoryHrItemMe(dataItem);
        }
    }

    public LLViewDataHistoryHrItem getLatestViewDataHistoryHrItemBeforeTime(String userId, long time) {
        // Returns null when no heart-rate or ECG item for the user exists before the given time.
        LLModelDataItem dataItem = LLModelDataItem.getLatestDataItemForHrAndEcgBeforeTime(db,userId,time);
        if (dataItem == null)
            return null;
        else {
            return getViewDataHistoryHrItemMe(dataItem);
        }
    }

    /**
     * Returns null when no matching item is found after the given time.
     */
    public LLViewDataHistoryHrItem getLatestViewDataHistoryHrItemAfterTime(String userId, long time) {
        LLModelDataItem dataItem = LLModelDataItem.getLatestDataItemForHrAndEcgAfterTime(db,userId,time);
        if (dataItem == null)
            return null;
        else {
            return getViewDataHistoryHrItemMe(dataItem);
        }
    }

    /**
     * Builds one view item from the user's own data item; the paging, id and time lookups all use
     * it. Types other than heart rate or ECG produce an item with no details.
     */
    public LLViewDataHistoryHrItem getViewDataHistoryHrItemMe(LLModelDataItem dataItem){
        LLViewDataHistoryHrItem historyHrItem = new LLViewDataHistoryHrItem();

        String dataItemId = dataItem.dataItemId;

        historyHrItem.itemId = dataItemId;
        historyHrItem.dateStart = dataItem.totalDateStart;
        historyHrItem.dateEnd = dataItem.totalDateEnd;

        int dataItemType = dataItem.dataItemType;
        if (dataItemType == LLModelDataItem.DataItemType.LLMeasureDataTypeHr) {

            ArrayList<LLModelHrItem> hrItems = getHrItems(dataItemId);
            for (LLModelHrItem hrItem : hrItems) {
                try {
                    File fileRRI = hrItem.getFileRRI(mContext);
                    int sizeRRI = (int)fileRRI.length();
                    FileInputStream inputStream = new FileInputStream(fileRRI);
                    hrItem.rriData = new byte[sizeRRI];
                    inputStream.read(hrItem.rriData);
                    inputStream.close();

                    if (hrItem.rriData.length <= 2) {
                        continue;
                    }

                    File fileSI = hrItem.getFileSportIntensity(mContext);
                    int sizeSI = (int)fileSI.length();
                    inputStream = new FileInputStream(fileSI);
                    hrItem.sportIntensityData = new byte[sizeSI];
                    inputStream.read(hrItem.sportIntensityData);
                    inputStream.close();

                    LLViewDataHistoryHrDetail hrDetail = new LLViewDataHistoryHrDetail(hrItem);
                    historyHrItem.hrDetails.add(hrDetail);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        else if (dataItemType == LLModelDataItem.DataItemType.LLMeasureDataTypeEcg) {
             ArrayList<LLModelEcgItem> ecgItems = getEcgItems(dataItemId);
             for (LLModelEcgItem ecgItem : ecgItems) {
                 try {
                     // File paths are resolved with the data item's own userId.
                     File fileRRI = ecgItem.getFileRRI(mContext, dataItem.userId);
                     int sizeRRI = (int)fileRRI.length();
                     FileInputStream inputStream = new FileInputStream(fileRRI);
                     ecgItem.rriData = new byte[sizeRRI];
                     inputStream.read(ecgItem.rriData);
                     inputStream.close();

                     File fileRTimestamp = ecgItem.getFileRTimestamp(mContext, dataItem.userId);
                     int sizeRTimestamp = (int)fileRTimestamp.length();
                     inputStream = new FileInputStream(fileRTimestamp);
                     ecgItem.rTimestampData = new byte[sizeRTimestamp];
                     inputStream.read(ecgItem.rTimestampData);
                     inputStream.close();

                     // Only the RRI length is checked here; the R-timestamp data is read but its
                     // length is not checked, unlike the friend path.
                     if (ecgItem.rriData.length <= 2) {
                         continue;
                     }

                     File fileSI = ecgItem.getFileSportIntensity(mContext, dataItem.userId);
                     int sizeSI = (int)fileSI.length();
                     inputStream = new FileInputStream(fileSI);
                     ecgItem.sportIntensityData = new byte[sizeSI];
                     inputStream.read(ecgItem.sportIntensityData);
                     inputStream.close();

                     // A detail is added only after all three files have been read without an
                     // exception.
                     LLViewDataHistoryHrDetail hrDetail = new LLViewDataHistoryHrDetail(ecgItem);
                     historyHrItem.hrDetails.add(hrDetail);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return historyHrItem;
    }

    /**
     * Passes the inclusive range to the friend or own variant; on a bad range the friend variant
     * returns null and the own variant returns an empty list.
     */
    public ArrayList<LLViewDataHistoryHrItem> getViewDataHistoryHrItems(int indexStart, int indexEnd){
        if (isForFriend)
            return getViewDataHistoryHrItemsFriend(indexStart,indexEnd);
        else {
            return getViewDataHistoryHrItemsMe(indexStart, indexEnd);
        }
    }
}
