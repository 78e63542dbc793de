/*
 * Keeps a history of exercise-intensity levels for a chart, limited to about 500 points, plus
 * marks for abnormal ECG segments. addSample turns each raw intensity into a level and averages
 * groups of `interval` samples into one point. A raw value of -1 anywhere in a group forces that
 * point to 5. Once the list passes 500 points, each new point causes one adjacent pair to be
 * merged at mergeIndex. After 500 merges, interval doubles so that each new point spans as many
 * samples as the stored ones. markAbnormal scales the sample indexes of abnormal segments onto
 * list positions and sets those points to 5. reset returns everything to the starting state.
 */
package cn.dranorex.ldhealth.ecg.analysis;

import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataRealAbnormalEcg;

import cn.dranorex.ldhealth.dialog.TimeUtil;
import cn.dranorex.ldhealth.model.ecg.EcgAnalysisBase;

import io.galvafen.utils.util.log.Logger;
import io.galvafen.utils.util.log.LoggerFactory;

import java.util.LinkedList;
import java.util.List;

public class EcgIntensityBuffer {
    private final Logger logger = LoggerFactory.getLogger(EcgIntensityBuffer.class.getSimpleName());

    private static EcgIntensityBuffer instance;
    /**
     * Created lazily with no locking, so calls from two threads at once could each create an
     * instance.
     */
    public static EcgIntensityBuffer getInstance(){
        if(instance==null){
            instance=new EcgIntensityBuffer();
        }
        return instance;
    }

    /**
     * Holds averaged levels. The value 5 marks a point that contains an abnormal sample.
     */
    private List<Integer> sportIntensity = new LinkedList<>();
    /**
     * Position of the next adjacent pair to merge. It walks 0..499 and then wraps back to 0.
     */
    private int mergeIndex = 0;
    /**
     * Starts at -1 and only changes through its setter. markAbnormal passes it to
     * TimeUtil.calcWeightedAverage.
     */
    private int lastMergeIndex = -1;
    private int count = 0;//当前用户运动强度历史总数，最多计到500
    private int interval = 1;//历史数据合并的间隔，默认为1
    /**
     * times counts the samples in the current group and counter sums their levels. Both return to
     * 0 after each point is emitted.
     */
    private int times = 0;
    private int counter = 0;
    private boolean hasAbnormal = false;

    public EcgIntensityBuffer() {
    }

    public List<Integer> getSportIntensity() {
        return sportIntensity;
    }

    public int getMergeIndex() {
        return mergeIndex;
    }

    private void setMergeIndex(int mergeIndex) {
        this.mergeIndex = mergeIndex;
    }

    public int getLastMergeIndex() {
        return lastMergeIndex;
    }

    public void setLastMergeIndex(int lastMergeIndex) {
        this.lastMergeIndex = lastMergeIndex;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setCounter(int counter) {
        this.counter = counter;
    }

    public int getCounter() {
        return counter;
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public void setAbnormal(boolean abnormal) {
        hasAbnormal = abnormal;
    }

    public boolean isAbnormal() {
        return hasAbnormal;
    }

    /**
     * Each call adds at most one point to the list, and adds one only when its sample completes a
     * group.
     */
    public synchronized void addSample(int intensity) {
        if (getCount() < 500) {
            setCount(getCount() + 1);
        }

        if (intensity == -1) {
            setAbnormal(true);
        }
        // With interval 1 the counter is overwritten rather than summed, so each sample becomes
        // its own point.
        if (getInterval() == 1) {
            setCounter(EcgAnalysisBase.toSportLevel(intensity));
            setTimes(getTimes() + 1);
        } else {
            setCounter(getCounter() + EcgAnalysisBase.toSportLevel(intensity));
            setTimes(getTimes() + 1);
            // Stops until a group is complete. Example: with interval 4 and levels 2, 3, 3, 4, the
            // fourth call sees times == 4 and goes on with counter 12.
            if (getTimes() != getInterval()) {
                return;
            }
        }

        // Integer average, truncated: 12/4 gives 3, and 7/2 gives 3. An abnormal flag anywhere in
        // the group overrides this with 5.
        int newIntensity = isAbnormal() ? 5 : getCounter() / getTimes();
        getSportIntensity().add(newIntensity);

        // 超过500个点时，两两合并相邻数据；一轮合并完成后间隔翻倍
        if (getSportIntensity().size() > 500) {
            // A merged pair keeps the abnormal mark if either half is 5. Otherwise the two values
            // are averaged with integer division.
            if (getSportIntensity().get(getMergeIndex()) == 5 || getSportIntensity().get(getMergeIndex() + 1) == 5) {
                getSportIntensity().set(getMergeIndex(), 5);
            } else {
                getSportIntensity().set(getMergeIndex(), (getSportIntensity().get(getMergeIndex()) + getSportIntensity().get(getMergeIndex() + 1)) / 2);
            }
            // Removing the right half brings the list back to 500, so the size stays at 500 once
            // the cap is reached.
            getSportIntensity().remove(getMergeIndex() + 1);
            setMergeIndex(getMergeIndex() + 1);
            // After 500 merges every stored point covers about twice its former span. Doubling
            // interval makes new points match, and the sweep starts again from index 0.
            if (getMergeIndex() == 500) {
                setInterval(getInterval() * 2);
                setMergeIndex(0);
            }

        }
        setCounter(0);
        setTimes(0);
        setAbnormal(false);
    }

    public synchronized void reset() {
        this.sportIntensity.clear();
        this.times = 0;
        this.mergeIndex = 0;
        this.lastMergeIndex = -1;
        this.count = 0;
        this.interval = 1;
        this.counter = 0;
        this.hasAbnormal = false;
    }

    /**
     * Only elements of type LLViewDataRealAbnormalEcg are used, and every other element of the raw
     * list is skipped. Marked points are overwritten with 5 in place.
     */
    public synchronized void markAbnormal(List data, EcgAnalysisBase ecgAnalysis) {
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i) instanceof LLViewDataRealAbnormalEcg) {
                LLViewDataRealAbnormalEcg ecgData = (LLViewDataRealAbnormalEcg) data.get(i);
                // A sample index is scaled proportionally onto the list. Example: indexStart 3000
                // out of 6000 samples with 500 points gives position 250.
                int scaledStart = (int) (((float) ecgData.indexStart / ecgAnalysis.getSampleCount()) * getSportIntensity()
                        .size());
                int scaledEnd = (int) (((float) ecgData.indexEnd / ecgAnalysis.getSampleCount()) * getSportIntensity()
                        .size());
                float start = TimeUtil.calcWeightedAverage(scaledStart, getLastMergeIndex(), getSportIntensity()
                        .size());
                float end = TimeUtil.calcWeightedAverage(scaledEnd, getLastMergeIndex(), getSportIntensity()
                        .size());
                // Dividing and then multiplying by the same size keeps the value up to float
                // rounding. The cast then truncates it to an index.
                int iS = (int) (((start) / getSportIntensity().size()) * getSportIntensity().size());
                int iE = (int) (((end) / getSportIntensity().size()) * getSportIntensity().size());

                // When the end is not after the start, only the start point is marked. Otherwise
                // both ends are included: iS 10 and iE 12 mark 10, 11 and 12. Indexes at or past
                // the list end are skipped.
                if (iE <= iS) {
                    if (iS < getSportIntensity().size()) {
                        getSportIntensity().set(iS, 5);
                    }
                } else {
                    for (int j = 0; j <= iE - iS; j++) {
                        if (iS + j < getSportIntensity().size()) {
                            getSportIntensity().set(iS + j, 5);
                        }
                    }
                }
            }

        }
    }

    @Override
    public String toString() {
        // The labels differ from the field names: count is printed as max and interval as date.
        return "ECGPBViewModel{" +
                "logger=" + logger +
                ", sportIntensity=" + sportIntensity +
                ", mergeIndex=" + mergeIndex +
                ", lastMergeIndex=" + lastMergeIndex +
                ", max=" + count +
                ", date=" + interval +
                ", times=" + times +
                ", counter=" + counter +
                ", hasAbnormal=" + hasAbnormal +
                '}';
    }
}
