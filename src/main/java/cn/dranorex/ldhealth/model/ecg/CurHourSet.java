/*
 * Loads one stored ECG history item chunk by chunk and keeps the data a chart draws from: a
 * decimated wave buffer, heart-rate values whose timestamps are shifted onto the item's time base,
 * abnormal types keyed by decimated index, and a sport intensity strip. setData drives the flow.
 * After reset it feeds each chunk through appendEcgData, appendHrData and addAbnormalRanges in
 * that order, because addAbnormalRanges reads chunkLengths and needs the newest entry already
 * present. Results go out over RxBus2 as abnormal list, heart-rate and sport intensity events.
 * getHrByIndex and getWaveValue then read the stored data back.
 */
package cn.dranorex.ldhealth.model.ecg;

import cn.nortevex.ldlogic.BusinessLogicLayer.LLPersistenceDataManager;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLResultSetEcg;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataHistoryEcgDetail;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataHistoryEcgItem;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataRealAbnormalEcg;

import cn.dranorex.ldhealth.bus.RxBus2;
import cn.dranorex.ldhealth.view.widget.ecg.EcgParams;

import io.galvafen.utils.util.log.Logger;
import io.galvafen.utils.util.log.LoggerFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class CurHourSet extends EcgAnalysisBase {

    private Logger logger = LoggerFactory.getLogger(CurHourSet.class.getSimpleName());

    /**
     * Segment index changed only by setIndex and reset; the locals named index in
     * addAbnormalRanges and setData shadow it and never touch it.
     */
    private int index = 0;

    /**
     * 记录数据块的长度
     */
    private List<Integer> chunkLengths = new ArrayList<>();

    /**
     * 通知参数名的后缀
     */
    private String paramSuffix;

    /**
     * paramSuffix is appended only to the sport intensity event topic; the heart-rate and abnormal
     * topics are fixed strings.
     */
    public CurHourSet(String param){
        this.paramSuffix = param;
    }

    /**
     * Maps each range of the newest chunk onto decimated wave indices, filling abnormalTypes for
     * every index and abnormalTypesSampled for every countIn1500ms-th index counted from the range
     * start.
     */
    public void addAbnormalRanges(List<LLViewDataRealAbnormalEcg> list){
        if (abnormalTypes == null) abnormalTypes = new HashMap<>();
        if (abnormalTypesSampled == null) abnormalTypesSampled = new HashMap<>();
        if (segmentLengths == null) segmentLengths = new ArrayList<>();

        // 之前所有数据块的总长度
        int chunkOffset = 0;
        // Only chunks before the newest one count, since setData records the current chunk's
        // length before calling here; with lengths [1000, 800] the offset is 1000.
        if (chunkLengths.size() > 1){
            for (int i = 0; i < chunkLengths.size() - 1; i++) {
                chunkOffset += chunkLengths.get(i);
            }
        }

        // Base offset is the sum of every entry in segmentLengths.
        int index  = 0;
        for (int i = 0; i < segmentLengths.size(); i++) {
            index += segmentLengths.get(i);
        }

        int dec            = ecgConfig.getDecimationFactor();
        int countIn1500ms  = ecgConfig.getPointsPerWindow();

        // Example: dec 2, chunkOffset 1000 and range 200..260 fill indices from index + 600 up to,
        // but not including, index + 630. Each index gets the range's type.
        for (LLViewDataRealAbnormalEcg range : list) {
            int start = index + (range.indexStart + chunkOffset) / dec;
            int end   = index + (range.indexEnd + chunkOffset) / dec;
            for (int m = 0; m < end - start; m++) {
                int abnormalIndex = start + m;
                abnormalTypes.put(abnormalIndex, range.abnormalEcgType);
                if (this.ecgConfig != null && (m == 0 || m % countIn1500ms == 0)) {
                    abnormalTypesSampled.put(abnormalIndex, range.abnormalEcgType);
                }
            }
        }
    }

    /**
     * Keeps every dec-th sample by the running sampleCount, so the decimation phase carries across
     * chunks. With dec 4, sampleCount 6 and five new samples, only the third is kept.
     */
    public synchronized void appendEcgData(short[] shortArray){
        if (waveBuffer == null){
            waveBuffer = new short[bufferSize];
        }

        int dec = getEcgConfig().getDecimationFactor();
        for(int i : shortArray) {
            if ((sampleCount % dec) == 0) {
                waveBuffer[waveWriteIndex] = (short)i;
                waveWriteIndex++;
                // Doubling as soon as the last slot fills keeps waveWriteIndex a valid slot for
                // the next write.
                if (waveWriteIndex == waveBuffer.length) {
                    waveBuffer = Arrays.copyOf(waveBuffer, waveWriteIndex * 2);
                }
            }

            sampleCount++;
        }
    }

    /**
     * Appends a chunk's heart-rate values and timestamps, shifting only the new timestamps by
     * offset milliseconds so all chunks share the item's start as time zero.
     */
    public synchronized  void appendHrData(short[] data, int[] timestamps, int offset, boolean bNotify){
        if (waveValues != null && waveValues.length != 0){
            int currentLen = waveValues.length;
            short[] tempArray = Arrays.copyOf(waveValues, currentLen + data.length);
            waveValues = tempArray;
            System.arraycopy(data, 0, waveValues, currentLen, data.length);
        } else {
            waveValues = data;
        }

        if (waveTimestamps != null && waveTimestamps.length != 0){
            int hrSize      = waveTimestamps.length;
            int start       = hrSize;
            int newSize     = hrSize + timestamps.length;
            int[] tempArray = Arrays.copyOf(waveTimestamps, newSize);
            waveTimestamps  = tempArray;
            System.arraycopy(timestamps, 0, waveTimestamps, start, timestamps.length);

            // 加上时间偏移
            for (int i = start; i < newSize; i++) {
                waveTimestamps[i] += offset;
            }
        } else {
            // The first batch of timestamps is adopted without a copy, so the offset loop below
            // also shifts the caller's array.
            waveTimestamps = timestamps;

            // 加上时间偏移
            for (int i = 0; i < waveTimestamps.length; i++) {
                waveTimestamps[i] += offset;
            }
        }
        logger.d("run here add Hr set");
        // Only the batch's first heart-rate value is posted, and only when bNotify is set and the
        // batch is non-empty.
        if (bNotify && data.length > 0)
        RxBus2.getInstance().post(data[0], "params_ecg_chart_hr_from_history");
    }

    public void setSportIntensity(byte[] data, boolean bNotify){
        this.intensityBuffer = data;

        if (bNotify)
        RxBus2.getInstance().post(data, "params_ecg_chart_sport_intensity_set"+paramSuffix);
    }

    /**
     * Maps a decimated wave index to elapsed time by its share of the written length. Example:
     * index 250 of getWriteIndex 500, sampleCount 5000 at 250 Hz is half of 20000 ms, so 10000 ms.
     * The heart rate at the slot found for that time is returned.
     */
    public short getHrByIndex(int index){
        logger.i("getHrByIndex:index:" + index);
        logger.d("run here add getHrByIndex");
        float ratio = (float)index / getWriteIndex();
        getElapsedMillis();
        float timestamp = ratio * (sampleCount * (float)(1000.0 / ecgConfig.getSampleRate()));
        if(getHrTimestamps() == null)return 0;
        int k = binarySearchIndex(timestamp, getHrTimestamps(), getHrTimestamps().length);
        logger.i("getHrByIndex:timestamp:" + timestamp);
        // A search result outside waveValues, negative included, yields 0.
        if (k >= 0 && k < waveValues.length){
            return waveValues[k];
        } else return 0;
    }

    public int[] getHrTimestamps() {
        return waveTimestamps;
    }

    /**
     * Rebuilds all state for one history item. It resets, takes the item's time bounds, then walks
     * every stored chunk, appending wave, heart rate and abnormal ranges before posting the
     * combined results.
     */
    public void setData(LLViewDataHistoryEcgItem item){
        // 每当设置数据时重置一次参数
        reset();

        setStartTime(item.dateStart);
        setEndTime(item.dateEnd);
        LLResultSetEcg resultSet = LLPersistenceDataManager.sharedInstance().getHistoryEcgDetailForHistoryEcgItem(item);
        logger.i("setData:resultSetEcg:" + resultSet.sizeOfSet());

        // An empty result set posts nothing and leaves the sport intensity unset, but the set is
        // still closed below.
        if (resultSet.sizeOfSet() > 0){
            // 重设数据段的索引
            index = 0;
            setIndex(index);

            LLViewDataHistoryEcgDetail detail = null;
            // 重置ECG异常参数
            List<LLViewDataRealAbnormalEcg> abnormalList = new ArrayList<>();

            // 遍历所有的数据块
            while (resultSet.next()){
                // The sample rate and mV coefficient come from the first chunk when no config
                // exists yet; later chunks are assumed to match.
                if (getEcgConfig() == null){
                    float fs = resultSet.getHistoryEcgDetail().ecgSampleRate;
                    float co = resultSet.getHistoryEcgDetail().ecgCoefficientToMv;
                    setEcgConfig(new EcgParams(fs, co));
                }

                if (detail == null) detail = resultSet.getHistoryEcgDetail();

                LLViewDataHistoryEcgDetail dataHistoryEcgDetail = resultSet.getHistoryEcgDetail();
                short[] ecgDataInShort = dataHistoryEcgDetail.ecgDataInShort;
                short[] hrData                    = dataHistoryEcgDetail.hrData;
                int[] timestamps                  = dataHistoryEcgDetail.hrTimestampData;
                // A chunk whose files failed to load is skipped.
                if (ecgDataInShort == null || hrData == null || timestamps == null) continue;
                // Milliseconds from the item start to this chunk's start, narrowed to int, added
                // to the chunk's heart-rate timestamps.
                int offset                        = (int)(dataHistoryEcgDetail.dateStart.getTime() - item.dateStart.getTime());
                // Recorded before addAbnormalRanges, which sums every entry except this last one.
                chunkLengths.add(ecgDataInShort.length);
                // 添加数据
                appendEcgData(ecgDataInShort);
                appendHrData(hrData, timestamps, offset, true);

                // 添加异常
                addAbnormalRanges(resultSet.getHistoryEcgDetail().abnormalEcgArrayList);

                // 索引累加
                int index = 0;
                // Same sum of earlier raw chunk lengths as addAbnormalRanges computes.
                if (chunkLengths.size() > 1){
                    for (int i = 0; i < chunkLengths.size() - 1; i++) {
                        index += chunkLengths.get(i);
                    }
                }
                // 降低采样率
                int dec = ecgConfig.getDecimationFactor();
                int countIn1500ms = EcgParams.countSamplesIn1500Ms(ecgConfig.getSampleRate());
                // Rewrites this chunk's ranges in place, after addAbnormalRanges has already read
                // the original indices. The start is shifted by the earlier chunks, moved back by
                // countIn1500ms when it exceeds that, then divided by dec. indexEnd becomes the
                // shifted undecimated start. Example: index 1000, start 200, countIn1500ms 375,
                // dec 2 give start 412 and end 1200.
                for (LLViewDataRealAbnormalEcg range2 : resultSet.getHistoryEcgDetail().abnormalEcgArrayList) {
                    range2.indexEnd = range2.indexStart + index;
                    if (range2.indexStart + index > countIn1500ms)
                        range2.indexStart = (range2.indexStart + index - countIn1500ms) / dec;
                    else
                        range2.indexStart = (range2.indexStart + index) / dec;
                }
                abnormalList.addAll(resultSet.getHistoryEcgDetail().abnormalEcgArrayList);
            }

            // Posted once after all chunks, carrying the rewritten indices.
            RxBus2.getInstance().post(abnormalList, "params_ecg_his_abnormal_data");

            // 获取运动数据
            if (resultSet.getSportIntensityData() != null &&
                    resultSet.getSportIntensityData().length != 0){
                byte[] sportIntensity = resultSet.getSportIntensityData();
                int size = sportIntensity.length;
                Set<Integer> keys = abnormalTypes.keySet();
                // 将异常位置在运动数据中标记为 -1
                for (int i : keys) {
                    // Scales each abnormal index from getWriteIndex() onto the intensity array's
                    // last slot; index 250 of 500 with 61 bytes marks slot 30.
                    int slot = (int)(i * 1.0f / (getWriteIndex()) * (size - 1));
                    sportIntensity[slot] = -1;
                }
                setSportIntensity(sportIntensity, true);
            } else {
                // Without sport data a one-element zero array is set, so the intensity event is
                // still posted.
                setSportIntensity(new byte[]{0}, true);
            }
        }

        resultSet.close();
    }

    public void setIndex(int index){
        this.index = index;
    }

    /**
     * 重置此对象的状态
     */
    @Override
    public void reset(){
        // chunkLengths must be cleared here, or a previous item's chunk lengths would offset the
        // next item's ranges.
        super.reset();
        this.index = 0;
        chunkLengths.clear();
    }

    @Override
    public int getDataOffset() {
        // The offset is the number of decimated samples written so far.
        return waveWriteIndex;
    }

    @Override
    public double getWaveValue(int index) {
        // Out-of-range indices are clamped. A negative index reads slot 0, and any index at or
        // past waveWriteIndex reads the buffer's final slot.
        if(index < 0) return waveBuffer[0];

        if (index >= waveWriteIndex){
            return waveBuffer[waveBuffer.length - 1];
        }

        return waveBuffer[index];
    }

    @Override
    public String toString() {
        // The labels differ from the field names: selectedCounter shows waveWriteIndex and showing
        // shows chartEnabled.
        return "CurHourSet{" +
                "logger=" + logger +
                ", selectedCounter=" + waveWriteIndex +
                ", showing=" + chartEnabled +
                ", index=" + index +
                '}';
    }
}
