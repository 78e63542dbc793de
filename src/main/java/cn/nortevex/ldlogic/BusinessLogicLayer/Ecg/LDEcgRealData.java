/*
 * Holds the state of one real-time ECG recording. A data item and its user profile info are
 * created once. The current segment consists of a segment model, raw byte buffers, a sample count
 * and lost-packet indexes, and createNewEcgItemSeg replaces all of these together. writeEcg and
 * writeSport append incoming packets to the current buffers, and writeEcg also grows the sample
 * count. removeEcgResultForLossPackets later uses the segment's lost-packet positions to drop
 * arrhythmias found near a gap, while the packet flags and last serial number are only stored here
 * for callers.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.Ecg;

import android.content.Context;

import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.LLEcgArrhythmiaResult;
import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.LLEcgResult;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelDataItem;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelDataItemInfo;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgItem;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgItemResultBreath;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgItemResultHr;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgItemResultSubHealth;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelLogin;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelMAFHrArea;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelUser;
import cn.nortevex.ldlogic.Util.UtilDate;
import cn.nortevex.ldlogic.Util.UtilString;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Date;

public class LDEcgRealData {

    private LLModelEcgItem mEcgItemSeg;
    private LLModelDataItem mDataItem;
    private LLModelDataItemInfo mDataItemInfo;
    /**
     * Raw ECG and motion bytes for the current segment only; createNewEcgItemSeg swaps in an empty
     * one.
     */
    private EcgItemSegDataBuf mEcgItemSegDataBuf;

    private boolean mIsFirstEcgSeg = true;
    private boolean mIsFirstEcgPacket = true;
    private boolean mIsLossEcgPacket = false;
    private byte mEcgPacketSerialNum = 0;
    /**
     * Sample count of the current segment, grown by writeEcg and reset to 0 for each new segment;
     * the loss indexes are compared as sample positions in the same segment.
     */
    private int mEcgItemDataNum = 0;
    private ArrayList<Integer> mEcgItemLossPacketIndexes = new ArrayList<>();

    /**
     * Two growable byte buffers, one for raw ECG packets and one for motion packets, both
     * belonging to a single segment.
     */
    public class EcgItemSegDataBuf {
        public ByteArrayOutputStream mEcgBuf;
        public ByteArrayOutputStream mSportBuf;

        public EcgItemSegDataBuf() {
            mEcgBuf = new ByteArrayOutputStream();
            mSportBuf = new ByteArrayOutputStream();
        }
    }

    /**
     * Order matters here: the data item must be set first, because its info copies the item's ids
     * and the first segment reads curDataItem for its dataItemId.
     */
    public LDEcgRealData(Context pCtx, LDEcgRealConfig pCfg) {
        LLModelDataItem curDataItem = createDataItem(pCtx);
        setCurDataItem(curDataItem);
        setCurDataItemInfo(createDataItemInfo(pCtx, curDataItem));
        createNewEcgItemSeg(pCfg);
    }

    private LLModelDataItem createDataItem(Context pCtx) {
        long curTimestamp = new Date().getTime();

        LLModelDataItem dataItem = new LLModelDataItem();
        dataItem.userId = LLModelLogin.getCurLoginUserId(pCtx);
        dataItem.dataItemId = UtilString.randomUUIDUpperCase();
        dataItem.dataItemType = LLModelDataItem.DataItemType.LLMeasureDataTypeEcg;
        dataItem.totalDateStart = curTimestamp;
        dataItem.totalDateEnd = curTimestamp;

        return dataItem;
    }

    /**
     * Expects a logged-in user and a stored heart-rate area; both lookups are dereferenced without
     * a null check, so a missing one throws NullPointerException. Age is derived from the copied
     * birthday.
     */
    private LLModelDataItemInfo createDataItemInfo(Context pCtx, LLModelDataItem pDataItem) {
        LLModelDataItemInfo dataItemInfo = new LLModelDataItemInfo();
        LLModelMAFHrArea modelMAFHrArea = LLModelMAFHrArea.getHrAera(pCtx, pDataItem.userId);
        LLModelUser modelUser = LLModelLogin.getCurLoginUser(pCtx);

        dataItemInfo.dataItemId = pDataItem.dataItemId;
        dataItemInfo.gender = modelUser.gender;
        dataItemInfo.weight = modelUser.weight;
        dataItemInfo.height = modelUser.height;
        dataItemInfo.birthday = modelUser.birthday;
        dataItemInfo.age = UtilDate.ageWithDateWithBirth(dataItemInfo.birthday);
        dataItemInfo.hrAnaerobic = modelMAFHrArea.anaerobic;
        dataItemInfo.hrAerobicEnhance = modelMAFHrArea.aerobicEnhance;

        return dataItemInfo;
    }

    /**
     * Start and end both take the creation time, the coefficient and both rates come from the
     * config, and every result holder starts empty rather than null.
     */
    private LLModelEcgItem createEcgItemSeg(LLModelDataItem pDataItem, LDEcgRealConfig pCfg) {
        long curTimestamp = new Date().getTime();

        LLModelEcgItem ecgItem = new LLModelEcgItem();
        ecgItem.dataItemId = pDataItem.dataItemId;
        ecgItem.ecgItemId = UtilString.randomUUIDUpperCase();
        ecgItem.channelType = 0;
        ecgItem.ecgItemType = 0;
        ecgItem.dateStart = curTimestamp;
        ecgItem.dateEnd = curTimestamp;
        ecgItem.ecgCoefficientToMv = pCfg.coefficientToMv();
        ecgItem.ecgSampleRate = pCfg.ecgRate();
        ecgItem.sportIntensityRate = pCfg.sportRate();
        ecgItem.resultHr = new LLModelEcgItemResultHr();
        ecgItem.resultBreath = new LLModelEcgItemResultBreath();
        ecgItem.resultSubHealth = new LLModelEcgItemResultSubHealth();
        ecgItem.resultArrhythmiaArrayList = new ArrayList<>();
        ecgItem.resultStArrayList = new ArrayList<>();

        return ecgItem;
    }

    private EcgItemSegDataBuf createEcgItemSegDataBuf() {
        return new EcgItemSegDataBuf();
    }

    private synchronized void setCurDataItem(LLModelDataItem pModelDataItem) {
        mDataItem = pModelDataItem;
    }

    private synchronized void setCurDataItemInfo(LLModelDataItemInfo pModelDataItemInfo) {
        mDataItemInfo = pModelDataItemInfo;
    }

    private synchronized void setCurEcgItemSeg(LLModelEcgItem pModelEcgItemSeg) {
        mEcgItemSeg = pModelEcgItemSeg;
    }

    private synchronized void setCurEcgItemSegDataBuf(EcgItemSegDataBuf pEcgItemSegDataBuf) {
        mEcgItemSegDataBuf = pEcgItemSegDataBuf;
    }

    private void setEcgItemDataNum (int pNum) {
        mEcgItemDataNum = pNum;
    }

    /**
     * Reports success instead of throwing: a null array or any write exception is printed and
     * gives false, which writeEcg uses to skip counting.
     */
    private boolean writeStream(ByteArrayOutputStream buf, byte []data) {
        boolean ret = false;

        try {
            buf.write(data);
            ret = true;
        } catch (Exception e) {
            e.printStackTrace();
            ret = false;
        }

        return ret;
    }

    public synchronized void addEcgItemLossPacketIndex(int pItemLossIndex) {
        mEcgItemLossPacketIndexes.add(pItemLossIndex);
    }

    public synchronized void clearEcgItemLossPacketIndexes() {
        mEcgItemLossPacketIndexes.clear();
    }

    /**
     * Resets every per-segment value together: a fresh buffer, a new segment model tied to the
     * current data item, a zero sample count and no loss indexes, so indexes recorded later refer
     * to the new segment's samples.
     */
    public void createNewEcgItemSeg(LDEcgRealConfig pCfg) {
        setCurEcgItemSegDataBuf(createEcgItemSegDataBuf());
        setCurEcgItemSeg(createEcgItemSeg(curDataItem(), pCfg));
        setEcgItemDataNum(0);
        clearEcgItemLossPacketIndexes();
    }

    public synchronized LLModelDataItem curDataItem() {
        return mDataItem;
    }

    public synchronized LLModelDataItemInfo curDataItemInfo() {
        return mDataItemInfo;
    }

    public synchronized LLModelEcgItem curEcgItemSeg() {
        return mEcgItemSeg;
    }

    public synchronized EcgItemSegDataBuf curEcgItemSegDataBuf() {
        return mEcgItemSegDataBuf;
    }

    public int ecgItemDataNum() {
        return mEcgItemDataNum;
    }

    /**
     * Returns the list itself, not a copy; code iterating it must hold this object's lock, as
     * removeEcgResultForLossPackets does while copying.
     */
    public synchronized ArrayList<Integer> ecgItemLossPacketIndexes() {
        return mEcgItemLossPacketIndexes;
    }

    public byte ecgPacketSerialNum() {
        return mEcgPacketSerialNum;
    }

    public boolean isFirstEcgPacket() {
        return mIsFirstEcgPacket;
    }

    public boolean isFirstEcgSeg() {
        return mIsFirstEcgSeg;
    }

    public boolean isLossEcgPacket() {
        return mIsLossEcgPacket;
    }

    public void removeEcgResultForLossPackets(LLEcgResult pEcgAnalysisResult) {
        /*
         因为在丢包的时候，算法分析可能出现一些来自于之前并未丢包的错误的心律失常，这里进行处理。
         具体操作是丢包点的前3s和后3s时间内的心律失常都舍弃。
        */

        ArrayList<LLEcgArrhythmiaResult> tmpArrhythmiaResultArrayList;
        ArrayList<LLEcgArrhythmiaResult> oldArrhythmiaResultArrayList = pEcgAnalysisResult.arrhythmiaResultArrayList;

        tmpArrhythmiaResultArrayList = new ArrayList<LLEcgArrhythmiaResult>();
        ArrayList<Integer> ecgItemLossPacketIndexes;
        synchronized (this) {
            // Copied under the lock so loss indexes added by another thread during the scan cannot
            // disturb the iteration.
            ecgItemLossPacketIndexes = new ArrayList<Integer>(this.ecgItemLossPacketIndexes());
        }
        for (LLEcgArrhythmiaResult result : oldArrhythmiaResultArrayList) {
            boolean is_need_remove = false;

            for(Integer lossPacketIndex : ecgItemLossPacketIndexes) {
                // The window is three seconds of samples on either side. Example: at 250 Hz that
                // is 750 samples, so a loss at 10000 covers 9250 to 10750 inclusive, and an
                // arrhythmia from 10700 to 11000 is dropped because its start lies inside.
                int threeSecBeforeLoss = lossPacketIndex - (int)(this.curEcgItemSeg().ecgSampleRate * 3.0d);
                int threeSecAfterLoss = lossPacketIndex + (int)(this.curEcgItemSeg().ecgSampleRate * 3.0d);
                int arrhythmiaIndexStart = result.indexStart;
                int arrhythmiaIndexEnd = result.indexEnd;

                // An entry is dropped when either endpoint lands in any loss window; with no loss
                // indexes every entry is kept.
                if ((arrhythmiaIndexStart >= threeSecBeforeLoss && arrhythmiaIndexStart <= threeSecAfterLoss) || (arrhythmiaIndexEnd >= threeSecBeforeLoss && arrhythmiaIndexEnd <= threeSecAfterLoss)) {
                    is_need_remove = true;
                    break;
                }
            }

            if (!is_need_remove) {
                tmpArrhythmiaResultArrayList.add(result);
            }
        }

        // A new list replaces the old one, so kept entries keep their order and the original list
        // object is not modified.
        pEcgAnalysisResult.arrhythmiaResultArrayList = tmpArrhythmiaResultArrayList;
    }

    public byte setEcgPacketSerialNum(byte pSerialNum) {
        mEcgPacketSerialNum = pSerialNum;
        return pSerialNum;
    }

    public void setIsFirstEcgPacket(boolean pBool) {
        mIsFirstEcgPacket = pBool;
    }

    public void setIsFirstEcgSeg(boolean pBool) {
        mIsFirstEcgSeg = pBool;
    }

    public void setIsLossEcgPacket(boolean pBool) {
        mIsLossEcgPacket = pBool;
    }

    public void writeEcg(byte []ecgOrigin) {
        EcgItemSegDataBuf itemBuf = curEcgItemSegDataBuf();

        if (null != itemBuf) {
            if (writeStream(itemBuf.mEcgBuf, ecgOrigin)) {
                // Only bytes written without error add to the count, and the amount added comes
                // from LLModelEcgItem.dataNumWithEcgOrigin rather than the byte length.
                setEcgItemDataNum(this.ecgItemDataNum() + LLModelEcgItem.dataNumWithEcgOrigin(ecgOrigin));
            }
        }
    }

    public void writeSport(byte []sport) {
        EcgItemSegDataBuf itemBuf = curEcgItemSegDataBuf();

        if (null != itemBuf) {
            // Motion bytes are buffered but add nothing to the sample count.
            writeStream(itemBuf.mSportBuf, sport);
        }
    }
}
