/*
 * Pages through a user's ECG data items that last at least five minutes and turns each one into a
 * view item of HRV indices. The constructor loads and filters the items once. next and previous
 * then move a cursor index that starts at -1, and they cache the item they build in mHrvItem,
 * which getSubhealthItem() returns. Building an item merges the RR intervals, R timestamps and
 * arrhythmia positions of the item's ECG segments onto one timeline, then passes them to
 * LDHrvSubhealthLib.analyse.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.Subhealth;

import android.content.Context;

import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.Hrv.LDHrvEctopicItem;
import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.Hrv.LDHrvRriItem;
import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.Hrv.LDHrvSubhealthLib;
import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.Hrv.LDHrvSubhealthResult;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LDViewDataSubhealthItem;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelDataItem;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgItem;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgItemResultArrhythmia;
import cn.nortevex.ldlogic.Util.MathUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

/**
 * 数据项-亚健康，分析结果集。
 */
public class LDResultSetSubhealth {

    private static final String TAG = LDResultSetSubhealth.class.getSimpleName();

    private Context mCtx;

    /**
     * Cursor into mDataItems; -1 means nothing is loaded yet, so the first next() loads index 0.
     */
    private int mIndex;

    private LDViewDataSubhealthItem mHrvItem;

    /**
     * Holds only the items lasting at least five minutes, in the order getDataItemsForEcg returned
     * them.
     */
    private ArrayList<LLModelDataItem> mDataItems;

    public LDResultSetSubhealth(Context context, String userId) {
        mIndex = -1;
        mDataItems = new ArrayList<>();
        mCtx = context;

        ArrayList<LLModelDataItem> items = LLModelDataItem.getDataItemsForEcg(mCtx, userId);

        // skip data items less than 5 minutes
        for (LLModelDataItem item : items) {
            // 1000*60*5 is 300000 ms, so an item spanning 299999 ms is dropped and one of exactly
            // 300000 ms is kept.
            if (item.totalDateEnd - item.totalDateStart >= 1000 * 60 * 5) {
                mDataItems.add(item);
            }
        }

    }

    /**
     * Returns the item built by the last successful next() or previous(). It is null before any
     * move, or when that build returned null.
     */
    public LDViewDataSubhealthItem getSubhealthItem() {
        return mHrvItem;
    }

    /**
     * Moves forward only while a later item exists. A true result can still leave mHrvItem null if
     * building that item failed.
     */
    public boolean next() {
        if (mIndex < mDataItems.size() - 1){
            mHrvItem = getSubhealthItem(++mIndex);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Cannot step back from index 0 or from the initial -1.
     */
    public boolean previous() {
        if (mIndex > 0) {
            mHrvItem = getSubhealthItem(--mIndex);
            return true;
        } else {
            return false;
        }
    }

    public int sizeOfSet() {
        return mDataItems.size();
    }

    /**
     * Returns null for a non-ECG item, for 150 or fewer RR intervals, or on any exception,
     * including an index outside the list.
     */
    public LDViewDataSubhealthItem getSubhealthItem(int index) {
        try {
            int offsetInDataItem = 0;

            LDViewDataSubhealthItem hrvItem = new LDViewDataSubhealthItem();

            LLModelDataItem dataItem = mDataItems.get(index);

            // 设置数据时间戳
            hrvItem.date = new Date(dataItem.totalDateStart);

            // 仅处理心电数据项
            if (dataItem.dataItemType != LLModelDataItem.DataItemType.LLMeasureDataTypeEcg){
                return null;
            }

            // 提前计算R点和RR间期的数据总数
            int rriCount = 0;
            int rTimestampCount = 0;
            ArrayList<LLModelEcgItem> ecgItems = LLModelEcgItem.getEcgItems(mCtx, dataItem.dataItemId, dataItem.userId);
            for (LLModelEcgItem ecgItem : ecgItems) {
                if (ecgItem.rriRealData != null && ecgItem.rriRealData.length > 0) {
                    // Each RR interval takes 2 bytes and each R timestamp 4 bytes, so a 600-byte
                    // rriData counts as 300 intervals. rriRealData is preferred when present and
                    // non-empty, the same choice the fill loop makes.
                    rriCount += ecgItem.rriRealData.length / 2;
                } else {
                    rriCount += ecgItem.rriData.length / 2;
                }
                rTimestampCount += ecgItem.rTimestampData.length / 4;
            }

            // The arrays are trimmed below to the number of entries actually filled before the
            // 150 check.
            hrvItem.rris = new short[rriCount];
            hrvItem.rtimestamps = new int[rTimestampCount];
            ArrayList<LDHrvRriItem> rriItems = new ArrayList<>();
            ArrayList<LDHrvEctopicItem> ectopicItems = new ArrayList<>();

            int rriIndex = 0;
            for (LLModelEcgItem ecgItem : ecgItems) {
                // Milliseconds per ECG sample, e.g. 4.0 at 250 Hz.
                double msPerInt1 = 1000.0 / ecgItem.ecgSampleRate;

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
                    // R timestamps are relative to their own segment; adding the running offset
                    // puts all segments on one item-wide timeline.
                    rTimestamp += offsetInDataItem;

                    hrvItem.rris[rriIndex] = rri;
                    // rriIndex advances once per written pair, so it never passes either array's
                    // size, both of which count every available entry.
                    hrvItem.rtimestamps[rriIndex] = rTimestamp;

                    rriIndex++;
                    rriItems.add(new LDHrvRriItem(rri, rTimestamp));
                }

                for (LLModelEcgItemResultArrhythmia arrhythmia : ecgItem.resultArrhythmiaArrayList) {
                    LDHrvEctopicItem ectopicItem = new LDHrvEctopicItem();

                    // 异位搏动的位置相对于本条心电数据的起始，需加上偏移量转换为数据项内的时间戳
                    ectopicItem.timestamp = (int) (arrhythmia.indexStart * msPerInt1) + offsetInDataItem;

                    ectopicItems.add(ectopicItem);
                }

                // Advances the offset by the segment's duration, taken as the value from
                // dataNumWithEcgOrigin times ms per sample, e.g. 75000 × 4.0 = 300000 ms. The
                // compound assignment casts the sum back to int, dropping any fraction.
                offsetInDataItem += LLModelEcgItem.dataNumWithEcgOrigin(ecgItem.ecgData) * msPerInt1;
            }


            hrvItem.rris = Arrays.copyOf(hrvItem.rris, rriIndex);
            hrvItem.rtimestamps = Arrays.copyOf(hrvItem.rtimestamps, rriIndex);

            // At least 151 RR intervals are needed; exactly 150 gives null.
            if (hrvItem.rris.length > 150) {

                // Ectopic timestamps are copied out so the view item carries them next to rris and
                // rtimestamps.
                hrvItem.ectopicTimestamps = new int[ectopicItems.size()];
                for (int i = 0; i < ectopicItems.size(); ++i) {
                    hrvItem.ectopicTimestamps[i] = ectopicItems.get(i).timestamp;
                }

                // 数据分析
                LDHrvSubhealthResult subhealthResult = LDHrvSubhealthLib.analyse(rriItems, ectopicItems);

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


        } catch (Exception e) {
            return null;
        }
    }

}
