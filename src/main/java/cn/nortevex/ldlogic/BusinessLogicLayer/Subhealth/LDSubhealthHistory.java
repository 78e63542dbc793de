/*
 * Computes HRV stress and recovery scores plus time-domain and frequency-domain indices, either
 * from arrays the caller supplies or from all ECG and HR data items a user recorded inside a date
 * window. getSubhealthItem reads the data items, their ECG or HR segments and the ECG arrhythmia
 * rows through the private query helpers. It caches each item's segment list in a map keyed by
 * dataItemId and closes the database before building in-memory arrays. A first pass counts entries
 * to size the arrays and sums item durations; a second pass fills them, putting every segment on
 * one millisecond timeline by adding a running offset. calSubhealthItem takes already-built arrays
 * and applies its own five-minute and minimum-count checks before calling the same analysis
 * library.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.Subhealth;

import android.content.Context;

import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.Hrv.LDHrvEctopicItem;
import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.Hrv.LDHrvRriItem;
import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.Hrv.LDHrvSubhealthLib;
import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.Hrv.LDHrvSubhealthResult;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LDViewDataSubhealthItem;
import cn.nortevex.ldlogic.DataAccessLayer.Database.LLDatabaseHelper;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelDataItem;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgItem;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgItemResultArrhythmia;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelHrItem;
import cn.nortevex.ldlogic.Util.MathUtils;

import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;

public class LDSubhealthHistory {

    public LDSubhealthHistory() {

    }

    /**
     * Returns items of type code 0 or 1 that lie wholly inside [startDate, endDate], oldest first.
     * An item that starts before startDate or ends after endDate is excluded. If the query fails,
     * the list holds whatever was read before the exception.
     */
    private ArrayList<LLModelDataItem> getDataItemsForEcg(SQLiteDatabase db, String userId, long startDate, long endDate) {
        ArrayList<LLModelDataItem> items = new ArrayList<>();

        try {

            Cursor cursor = db.query(
                    "DataItem", null,
                    "userId=?"
                            + "and "
                            + "(dataItemType=? or dataItemType=?)"
                            + " and "
                            + "totalDateStart>=? and totalDateEnd<=?",
                    new String[] {
                            userId,
                            String.valueOf(0),
                            String.valueOf(1),
                            String.valueOf(startDate),
                            String.valueOf(endDate)
                    },
                    null, null,
                    "totalDateStart asc ");
            while (cursor.moveToNext()) {
                LLModelDataItem item = new LLModelDataItem();
                LLModelDataItem.copyCursor2DataItem(cursor, item);
                items.add(item);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return items;
    }

    /**
     * Loads one data item's ECG segments in dateStart order. Each segment is completed by
     * readSubhealthReleatedFileData for userId and gets its arrhythmia rows attached. The cursor
     * is closed in finally even if a read throws.
     */
    private ArrayList<LLModelEcgItem> getEcgItemsForSubhealth(Context context, SQLiteDatabase db, String userId, String dataItemId) {
        ArrayList<LLModelEcgItem> items = new ArrayList<>();

        try {
            Cursor cursor = db.query(
                    "EcgItem", null,
                    "dataItemId=?",
                    new String[] {
                            dataItemId
                    },
                    null, null,
                    "dateStart asc ");
            try {
                while (cursor.moveToNext()) {
                    LLModelEcgItem item = new LLModelEcgItem();
                    LLModelEcgItem.copyCursor2EcgItem(cursor, item);
                    LLModelEcgItem.readSubhealthReleatedFileData(context, item, userId);
                    item.resultArrhythmiaArrayList = getResultArrhythmias(db, item.ecgItemId);
                    items.add(item);
                }
            } finally {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return items;
    }

    /**
     * Returns HR items in start order, so offsets accumulate along the timeline.
     */
    private ArrayList<LLModelHrItem> getHrItemsForSubhealth(Context context, SQLiteDatabase db, String userId, String dataItemId) {
        ArrayList<LLModelHrItem> items = new ArrayList<>();

        try {
            Cursor cursor = db.query(
                    "HrItem", null,
                    "dataItemId=?",
                    new String[] {
                            dataItemId
                    },
                    null, null,
                    "dateStart asc ");
            try {
                while (cursor.moveToNext()) {
                    LLModelHrItem item = new LLModelHrItem();
                    LLModelHrItem.copyCursor2HrItem(cursor, item);
                    LLModelHrItem.readSubhealthReleatedFileData(context, item, userId);
                    items.add(item);
                }
            } finally {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return items;
    }

    /**
     * Rows come back in indexStart order, so ectopic timestamps built from them rise within each
     * segment.
     */
    private ArrayList<LLModelEcgItemResultArrhythmia> getResultArrhythmias(SQLiteDatabase db, String ecgItemId) {

        ArrayList<LLModelEcgItemResultArrhythmia> resultArrhythmiaArrayList = new ArrayList<>();

        try {

            Cursor arrhythymiaCursor = db.query("ResultArrhythmia", null, "ecgItemId=?",
                    new String[]{ecgItemId}, null, null, "indexStart asc");
            while (arrhythymiaCursor.moveToNext()) {
                LLModelEcgItemResultArrhythmia resultArrhythmia = new LLModelEcgItemResultArrhythmia();
                LLModelEcgItemResultArrhythmia.copyCursor2ResultAtthythmia(arrhythymiaCursor, resultArrhythmia);
                resultArrhythmiaArrayList.add(resultArrhythmia);
            }
            arrhythymiaCursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultArrhythmiaArrayList;
    }

    /**
     * All four arguments must be non-null. The result holds the same array references, not copies.
     * Only the first min(rris, rtimestamps, sports) entries are analysed, while every ectopic
     * timestamp is passed on.
     */
    public LDViewDataSubhealthItem calSubhealthItem(
            short[] rris, int[] rtimestamps, byte[] sports, int[] ectopicTimestamps) {

        // 计算数据总时间，达到5分钟即停止累加
        int dataSpan = 0;
        // RR values are in ms; e.g. 400 intervals of 750 ms reach 300000 at the 400th, and the
        // loop stops there.
        for (int i = 0; i < rris.length; ++i) {
            dataSpan += rris[i];
            if (dataSpan >= 1000 * 60 * 5) {
                break;
            }
        }

        // 确认数据条目数量不少于3，并且数据长度不小于5分钟，才开始数据分析
        if (rris.length >= 3 && dataSpan >= 1000 * 60 * 5) {

            LDViewDataSubhealthItem hrvItem = new LDViewDataSubhealthItem();

            hrvItem.rris = rris;
            hrvItem.sports = sports;
            hrvItem.rtimestamps = rtimestamps;
            hrvItem.ectopicTimestamps = ectopicTimestamps;

            int dataItemCount = Math.min(rris.length, Math.min(rtimestamps.length, sports.length));

            ArrayList<LDHrvRriItem> rriArrayList = new ArrayList<>();
            ArrayList<LDHrvEctopicItem> ectopicArrayList = new ArrayList<>();

            for (int i = 0; i < dataItemCount; ++i) {
                rriArrayList.add(new LDHrvRriItem(rris[i], rtimestamps[i]));
            }
            for (int i = 0; i < ectopicTimestamps.length; ++i) {
                LDHrvEctopicItem ectopicItem = new LDHrvEctopicItem();
                ectopicItem.timestamp = ectopicTimestamps[i];
                ectopicArrayList.add(ectopicItem);
            }

            // 数据分析
            LDHrvSubhealthResult subhealthResult = LDHrvSubhealthLib.analyse(rriArrayList, ectopicArrayList);

            // 设置压力值和恢复值
            hrvItem.score_stress = subhealthResult.score_stress;
            hrvItem.score_recovery = subhealthResult.score_recovery;

            // 设置时域指标
            hrvItem.sdnn = subhealthResult.sdnn;
            hrvItem.pNN50 = subhealthResult.pNN50;

            // 设置频域指标
            hrvItem.lf = subhealthResult.lf;
            hrvItem.hf = subhealthResult.hf;
            hrvItem.lf_hf_ratio = subhealthResult.lf_hf_ratio;

            return hrvItem;

        } else {
            return null;
        }

    }

    /**
     * Returns null when the summed item durations fall under five minutes. Otherwise it returns an
     * item built from whatever RR intervals were found, with no minimum count.
     */
    public LDViewDataSubhealthItem getSubhealthItem(Context context, String userId, long startDate, long endDate) {
        // readable database
        SQLiteDatabase db = new LLDatabaseHelper(context).getReadableDatabase();


        // ecg and hr data items to analyse subhealth
        ArrayList<LLModelDataItem> dataItemArrayList = getDataItemsForEcg(db, userId, startDate, endDate);

        // Keeps each item's ECG or HR segment list so the second pass needs no further query once
        // the database is closed. The element type depends on the item's dataItemType, which the
        // second pass checks before casting.
        HashMap<String, Object> itemsForBuildSubhealthDataHashMap = new HashMap<>();

        long dataSpan = 0;
        int rriCount = 0;
        int completeRRITimestampCount = 0;

        for (LLModelDataItem dataItem : dataItemArrayList) {
            if (dataItem.dataItemType == LLModelDataItem.DataItemType.LLMeasureDataTypeEcg) {
                ArrayList<LLModelEcgItem> ecgItems = getEcgItemsForSubhealth(context, db, userId, dataItem.dataItemId);

                for (LLModelEcgItem ecgItem : ecgItems) {
                    if (ecgItem.rriRealData != null && ecgItem.rriRealData.length > 0) {
                        rriCount += ecgItem.rriRealData.length / 2;
                    } else {
                        rriCount += ecgItem.rriData.length / 2;
                    }
                    // ECG timestamps come from rTimestampData at 4 bytes each. The pairs actually
                    // written are capped by the smaller of the two counts.
                    completeRRITimestampCount += ecgItem.rTimestampData.length / 4;
                }

                itemsForBuildSubhealthDataHashMap.put(dataItem.dataItemId, ecgItems);
            } else if (dataItem.dataItemType == LLModelDataItem.DataItemType.LLMeasureDataTypeHr) {
                ArrayList<LLModelHrItem> hrItems = getHrItemsForSubhealth(context, db, userId, dataItem.dataItemId);

                for (LLModelHrItem hrItem : hrItems) {
                    int hrRriCount;
                    if (hrItem.rriRealData != null && hrItem.rriRealData.length > 0) {
                        hrRriCount = hrItem.rriRealData.length / 2;
                    } else {
                        hrRriCount = hrItem.rriData.length / 2;
                    }
                    rriCount += hrRriCount;
                    // HR segments carry no stored R timestamps; one is synthesized per interval,
                    // so both counts grow by the same amount.
                    completeRRITimestampCount += hrRriCount;
                }

                itemsForBuildSubhealthDataHashMap.put(dataItem.dataItemId, hrItems);
            }
            // The span is measured from each item's start and end times, not from its RR
            // intervals.
            dataSpan += (dataItem.totalDateEnd - dataItem.totalDateStart);
        }

        if (db != null) {
            // All segment data already sits in the map, so the database is closed before the
            // arrays are filled.
            db.close();
        }

        // 当数据采集时间小于5分钟时，则不能分析
        if (dataSpan < 1000 * 60 * 5) {
            return null;
        }

        LDViewDataSubhealthItem rst = new LDViewDataSubhealthItem();

        rst.rris = new short[rriCount];
        // sports shares the size of rris because every written interval also writes one sport byte
        // at the same index.
        rst.sports = new byte[rriCount];
        rst.rtimestamps = new int[completeRRITimestampCount];

        ArrayList<LDHrvRriItem> rriArrayList = new ArrayList<>();
        ArrayList<LDHrvEctopicItem> ectopicArrayList = new ArrayList<>();

        // Running offset in ms, shared by ECG and HR segments across all data items in query
        // order.
        int offsetInDataItem = 0;
        int rriIndex = 0;

        for (LLModelDataItem dataItem : dataItemArrayList) {
            if (dataItem.dataItemType == LLModelDataItem.DataItemType.LLMeasureDataTypeEcg
                    && itemsForBuildSubhealthDataHashMap.get(dataItem.dataItemId) instanceof ArrayList) {

                ArrayList<LLModelEcgItem> ecgItems = (ArrayList<LLModelEcgItem>) itemsForBuildSubhealthDataHashMap.get(dataItem.dataItemId);
                for (LLModelEcgItem ecgItem : ecgItems) {
                    double msPerInt1 = 1000.0 / ecgItem.ecgSampleRate;
                    // Milliseconds per sport-intensity sample.
                    double msPerInt3 = 1000.0 / ecgItem.sportIntensityRate;

                    byte[] sportIntensityData = ecgItem.sportIntensityData;

                    byte[] rriData = ecgItem.rriData;
                    if (ecgItem.rriRealData != null && ecgItem.rriRealData.length > 0) {
                        rriData = ecgItem.rriRealData;
                    }

                    // 二者必须同时小于，否则会数组越界
                    for (int i = 0; i < rriData.length / 2 && i < ecgItem.rTimestampData.length / 4; ++i) {

                        // rri
                        short rri = MathUtils.bytes2short(rriData, i * 2, true);

                        // r-timestamp
                        int rTimestamp = MathUtils.bytes2int(ecgItem.rTimestampData, i * 4, true);

                        // sport intensity
                        byte sport = 0;
                        // Uses the segment-relative timestamp, before the offset is added. E.g. at
                        // 1 sample per second msPerInt3 is 1000, so an R at 2500 ms reads index 2.
                        // An index outside the array leaves sport at 0.
                        int sportIndex = (int) ((double) rTimestamp / msPerInt3);
                        if (sportIndex >= 0 && sportIndex < sportIntensityData.length) {
                            sport = sportIntensityData[sportIndex];
                        }

                        // 使用RR间期和R点时间戳进行压力值的计算
                        rTimestamp += offsetInDataItem;

                        rst.rris[rriIndex] = rri;
                        rst.sports[rriIndex] = sport;
                        rst.rtimestamps[rriIndex] = rTimestamp;

                        rriIndex++;

                        rriArrayList.add(new LDHrvRriItem(rri, rTimestamp));

                    }

                    for (LLModelEcgItemResultArrhythmia arrhythmia : ecgItem.resultArrhythmiaArrayList) {
                        LDHrvEctopicItem ectopicItem = new LDHrvEctopicItem();

                        // 异位搏动的位置相对于本条心电数据的起始，需加上偏移量转换为整体时间戳
                        ectopicItem.timestamp = (int) (arrhythmia.indexStart * msPerInt1) + offsetInDataItem;

                        ectopicArrayList.add(ectopicItem);
                    }

                    // ECG segments here advance the offset by their recorded dateEnd minus
                    // dateStart, not by a sample count. The compound assignment narrows the long
                    // difference to int.
                    offsetInDataItem += (ecgItem.dateEnd - ecgItem.dateStart);

                }
            } else if (dataItem.dataItemType == LLModelDataItem.DataItemType.LLMeasureDataTypeHr
                    && itemsForBuildSubhealthDataHashMap.get(dataItem.dataItemId) instanceof ArrayList) {

                ArrayList<LLModelHrItem> hrItems = (ArrayList<LLModelHrItem>) itemsForBuildSubhealthDataHashMap.get(dataItem.dataItemId);
                for (LLModelHrItem hrItem : hrItems) {
                    byte[] sportIntensityData = hrItem.sportIntensityData;

                    byte[] rriData = hrItem.rriData;
                    if (hrItem.rriRealData != null && hrItem.rriRealData.length > 0) {
                        rriData = hrItem.rriRealData;
                    }

                    int rriAccumulation = 0;
                    // Bounded by the sport array length because each interval reads
                    // sportIntensityData[i] directly, with no time-based index.
                    for (int i = 0; i < rriData.length / 2 && i < hrItem.sportIntensityData.length; ++i) {

                        // rri
                        short rri = MathUtils.bytes2short(rriData, i * 2, true);

                        // sport intensity
                        byte sport = sportIntensityData[i];

                        // 使用RR间期和R点时间戳进行压力值的计算
                        rriAccumulation += rri;

                        rst.rris[rriIndex] = rri;
                        rst.sports[rriIndex] = sport;
                        rst.rtimestamps[rriIndex] = rriAccumulation + offsetInDataItem;

                        rriIndex++;

                        rriArrayList.add(new LDHrvRriItem(rri, rriAccumulation + offsetInDataItem));

                    }

                    // The next segment's synthesized timestamps start after this segment's
                    // recorded duration.
                    offsetInDataItem += (hrItem.dateEnd - hrItem.dateStart);
                }
            }
        }

        // Only ECG segments contribute ectopic beats; HR segments add none.
        rst.ectopicTimestamps = new int[ectopicArrayList.size()];
        for (int i = 0; i < ectopicArrayList.size(); ++i) {
            rst.ectopicTimestamps[i] = ectopicArrayList.get(i).timestamp;
        }

        // 数据分析
        LDHrvSubhealthResult subhealthResult = LDHrvSubhealthLib.analyse(rriArrayList, ectopicArrayList);

        // 设置压力值和恢复值
        rst.score_stress = subhealthResult.score_stress;
        rst.score_recovery = subhealthResult.score_recovery;

        // 设置时域指标
        rst.sdnn = subhealthResult.sdnn;
        rst.pNN50 = subhealthResult.pNN50;

        // 设置频域指标
        rst.lf = subhealthResult.lf;
        rst.hf = subhealthResult.hf;
        rst.lf_hf_ratio = subhealthResult.lf_hf_ratio;

        return rst;
    }

}
