/*
 * Holds a window of parallel RRI, heart-rate, sport intensity and timestamp samples, plus the time
 * range it covers, for the period subclasses. loadHistory refills the window from stored
 * heart-rate history for a span. getDataWindow derives a new window from it, optionally filtered
 * by sport intensity and averaged in fixed-size groups, and leaves the source untouched. These two
 * methods and resetWindow are synchronized on the instance, as is each subclass's addSample.
 */
package cn.dranorex.ldhealth.model.hr;

import cn.nortevex.ldlogic.BusinessLogicLayer.LLPersistenceDataManager;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLResultSetHr;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataHistoryHrDetail;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataHistoryHrItem;

import java.util.ArrayList;

public abstract class EcgDataSource {

    /**
     * Filled by loadHistory or a subclass's addSample and read by getDataWindow; getWindow hands
     * out this same object.
     */
    protected EcgDataWindow window = new EcgDataWindow();

    /**
     * 当前加载的心率数据的开始时间
     * */
    protected long startTime = 0;

    /**
     * 当前加载的心率数据的结束时间
     * */
    protected long endTime = 0;

    /**
     * 重置数据窗口
     */
    protected synchronized void resetWindow(){
        window.clear();
    }

    public long getEndTime() {
        return endTime;
    }

    /**
     * 按照指定窗口大小，从原始数据，按照运动强度过滤后算出一个平均数据窗口
     *
     * @param mode mode = 0, 不过滤
     *             mode = 1, 仅取运动强度不大于2的数据
     *             其他值, 仅取运动强度大于2的数据
     * @param groupCount 平均的窗口大小
     */
    public synchronized EcgDataWindow getDataWindow(int groupCount, int mode){
        final EcgDataWindow out = new EcgDataWindow();

        // The getters return copies trimmed to the window's size, so the filtering and averaging
        // below never alter window.
        final short[] allRriValues = window.getRriValues();
        final short[] allHrValues = window.getHrValues();
        final byte[] allSportIntensities = window.getSportIntensities();
        final long[] allTimestamps = window.getTimestamps();

        short[] rriValues;
        short[] hrValues;
        byte[] sportIntensities;
        long[] timestamps;

        if (mode != 0) {
            // Filtering runs over the shortest of the four arrays. One pass counts matches to size
            // the outputs, and a second pass copies them in their original order.
            int size = Math.min(allRriValues.length, Math.min(allHrValues.length, Math.min(allSportIntensities.length, allTimestamps.length)));
            int matchCount = 0;
            if (mode == 1) {
                //取正常部分
                for (int i = 0; i < size; i++) {
                    if (allSportIntensities[i] <= 2) matchCount++;
                }

                rriValues = new short[matchCount];
                hrValues = new short[matchCount];
                sportIntensities = new byte[matchCount];
                timestamps = new long[matchCount];

                int target = 0;
                for (int i = 0; i < size && target < matchCount; i++) {
                    if (allSportIntensities[i] <= 2) {
                        rriValues[target] = allRriValues[i];
                        hrValues[target] = allHrValues[i];
                        sportIntensities[target] = allSportIntensities[i];
                        timestamps[target] = allTimestamps[i];
                        target++;
                    }
                }
            } else {
                //取运动部分
                for (int i = 0; i < size; i++) {
                    if (allSportIntensities[i] > 2) matchCount++;
                }

                rriValues = new short[matchCount];
                hrValues = new short[matchCount];
                sportIntensities = new byte[matchCount];
                timestamps = new long[matchCount];

                int target = 0;
                for (int i = 0; i < size && target < matchCount; i++) {
                    if (allSportIntensities[i] > 2) {
                        rriValues[target] = allRriValues[i];
                        hrValues[target] = allHrValues[i];
                        sportIntensities[target] = allSportIntensities[i];
                        timestamps[target] = allTimestamps[i];
                        target++;
                    }
                }
            }
        } else {
            rriValues = allRriValues;
            hrValues  = allHrValues;
            sportIntensities = allSportIntensities;
            timestamps = allTimestamps;
        }

        // With groupCount 1 the samples are returned unaveraged, still filtered if mode asked for
        // it.
        if (groupCount == 1) {
            //不平均
            out.addAll(rriValues, hrValues, sportIntensities, timestamps);
            return out;
        }

        int outdX = 0;
        // size leaves out the RRI array, as EcgDataWindow.addAll does.
        int size  = Math.min(hrValues.length, Math.min(sportIntensities.length, timestamps.length));
        int rriSum = 0;
        int hrSum = 0;
        int sportSum = 0;
        long timestampSum = 0;


        // Each group of groupCount samples becomes one, holding truncated integer means. The last
        // group may be short and is divided by its own count. With groupCount 3 and heart rates 60
        // to 66, the output is 61, 64 and 66.
        for (int i = 0; i < size; i += groupCount) {
            rriSum = 0;
            hrSum = 0;
            sportSum = 0;
            timestampSum = 0;

            for (outdX = 0; outdX < groupCount; outdX++) {
                int srcIndex = i + outdX;
                if (srcIndex >= size) break;
                rriSum += rriValues[srcIndex];
                hrSum += hrValues[srcIndex];
                sportSum += sportIntensities[srcIndex];
                timestampSum += timestamps[srcIndex];
            }

            if (outdX > 0) {
                rriSum = rriSum / outdX;
                hrSum  = hrSum / outdX;
                sportSum = sportSum / outdX;
                timestampSum = timestampSum / outdX;
            }

            out.add((short)rriSum, (short)hrSum, (byte)sportSum, timestampSum);
        }

        return out;
    }

    public EcgDataWindow getWindow() {
        return window;
    }

    /**
     * Replaces both the window and the bounds. Each stored detail is then appended, with its
     * relative timestamps turned into absolute ones by adding the detail's dateStart.
     */
    public synchronized void loadHistory(long since, long to){
        resetWindow();

        startTime = since;
        endTime   = to;

        LLResultSetHr resultSet = LLPersistenceDataManager.sharedInstance().getHistoryHr(since, to);
        ArrayList<LLViewDataHistoryHrItem> itemsInCurrentWeek = resultSet.getViewDataHistoryHrItems(0, resultSet.sizeOfSet() - 1);

        // Items are walked from the last index to the first, so the window holds them in reverse
        // result order.
        for (int i = itemsInCurrentWeek.size() - 1; i >= 0; i--) {
            LLViewDataHistoryHrItem item = itemsInCurrentWeek.get(i);
            for (LLViewDataHistoryHrDetail d : item.hrDetails) {
                long[] timestamps = new long[d.timestampData.length];
                for (int j = 0; j < timestamps.length; j++) {
                    timestamps[j] = d.timestampData[j] + d.dateStart;
                }

                window.addAll(d.rriData, d.hrData, d.sportIntensityData, timestamps);
            }
        }

        // Closed after every item has been copied into the window, since the window holds only
        // copied values.
        resultSet.close();
    }

    public long getStartTime() {
        return startTime;
    }
}
