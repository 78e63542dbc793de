/*
 * Runs the live side of an ECG session through one lazily created shared instance. Incoming raw
 * samples are decimated into the wave buffer, heart-rate points and sport-intensity bytes are
 * appended to growing arrays, and reported abnormal episodes are mapped onto wave indexes. Each
 * arrival is also posted on RxBus2 under a topic string, with some posts skipped while
 * chartEnabled is false or the app is in the background. Sport intensity also feeds
 * EcgIntensityBuffer and a sliding-window average whose length switches between one and thirty
 * minutes. A config must be set before any append, since decimation reads it.
 */
package cn.dranorex.ldhealth.model.ecg;

import android.app.Activity;

import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataRealAbnormalEcg;

import cn.dranorex.ldhealth.bus.RxBus2;
import cn.dranorex.ldhealth.ecg.analysis.EcgIntensityBuffer;

import app.core.lifecycle.foreground.listener.ApplicationLifecycleListener;

import io.galvafen.utils.util.log.Logger;
import io.galvafen.utils.util.log.LoggerFactory;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class SportIntensityEcgAnalyser extends EcgAnalysisBase implements ApplicationLifecycleListener {
    private Logger logger = LoggerFactory.getLogger(SportIntensityEcgAnalyser.class.getSimpleName());
    private boolean receiving = false;
    /**
     * Most recent value from addHeartRate, returned when a sampled index falls past the stored
     * points.
     */
    private short lastHeartRate;
    /**
     * Set by the lifecycle callbacks; while true, intensity posts and downsampled chart posts are
     * skipped.
     */
    private boolean inBackground=false;
    /**
     * Counts every sample passed to appendDownsampledWave, so its decimation phase carries over
     * between calls.
     */
    private int chartSkipCounter = 0;
    private static SportIntensityEcgAnalyser instance = null;

    public static SportIntensityEcgAnalyser getInstance() {
        if (instance == null) {
            instance = new SportIntensityEcgAnalyser();
        }
        return instance;
    }

    /**
     * Recent intensity samples in arrival order, oldest at the head; after each addition its size
     * is at most windowSize.
     */
    private Queue<Byte> intensityQueue = new LinkedList<>();
    private int windowMinutes = 1;

    /**
     * Sums segmentLengths into a base offset, then turns each episode's raw indexStart to indexEnd
     * into decimated wave indexes, end exclusive, and records its type at each one. With factor 2,
     * offset 0 and indexes 100 and 110, wave indexes 50 to 54 are marked. Only offsets from the
     * episode start that are multiples of pointsPerWindow also enter the sampled map, so with 25
     * only index 50 does here.
     */
    public void analyseRealAbnormalEcg(List<LLViewDataRealAbnormalEcg> llViewDataRealAbnormalEcgList) {
        if (abnormalTypes == null) {
            abnormalTypes = new HashMap<>();
        }
        if (abnormalTypesSampled == null) {
            abnormalTypesSampled = new HashMap<>();
        }
        int startIndex = 0;
        if (segmentLengths != null && segmentLengths.size() > 0) {
            for (int i = 0; i < segmentLengths.size(); i++) {
                startIndex += segmentLengths.get(i);
            }
        }
        logger.i("didAnalysedRealAbnormalEcg:llViewDataRealAbnormalEcgList: " + llViewDataRealAbnormalEcgList.size());
        int ecgConfigDecimationFactor = ecgConfig.getDecimationFactor();
        int pointsPerWindow = ecgConfig.getPointsPerWindow();
        for (LLViewDataRealAbnormalEcg item : llViewDataRealAbnormalEcgList) {
            {
                int timestampStart = item.indexStart / ecgConfigDecimationFactor + startIndex;
                int timestampEnd = item.indexEnd / ecgConfigDecimationFactor + startIndex;

                logger.i("didAnalysedRealAbnormalEcg:item.timestampStart: " + timestampStart);
                logger.i("didAnalysedRealAbnormalEcg:item.timestampEnd: " + timestampEnd);
                for (int i = 0; i < timestampEnd - timestampStart; i++) {
                    int index = i + timestampStart;
                    abnormalTypes.put(index, item.abnormalEcgType);
                    logger.i("didAnalysedRealAbnormalEcg:index: " + index);
                    if (ecgConfig != null && (i == 0 || i % pointsPerWindow == 0)) {
                        abnormalTypesSampled.put(index, item.abnormalEcgType);
                    }
                }
            }
        }
        RxBus2.getInstance().post(llViewDataRealAbnormalEcgList, "params_ecg_cur_abnormal_data");
        EcgIntensityBuffer.getInstance().markAbnormal(llViewDataRealAbnormalEcgList, this);
    }

    /**
     * Keeps each sample whose overall position in sampleCount is a multiple of the decimation
     * factor, so the phase carries across calls: with factor 3, a first call of 4 samples keeps
     * positions 0 and 3, and the next call resumes at 6.
     */
    public synchronized void appendWaveData(short[] values) {
        if (waveBuffer == null) waveBuffer = new short[bufferSize];
        int decimationFactor = getEcgConfig().getDecimationFactor();
        int postDecimationCount = 0;
        for (int value : values) {
            if (sampleCount % decimationFactor == 0) {
                waveBuffer[waveWriteIndex] = (short) value;
                postDecimationCount++;
                waveWriteIndex++;
                // Growing right after the write that fills the buffer guarantees room for the next
                // write.
                if (waveWriteIndex == waveBuffer.length) {
                    waveBuffer = Arrays.copyOf(waveBuffer, waveWriteIndex * 2);
                }
            }
            sampleCount++;
        }
        // Copies only the samples kept in this call, which are the last postDecimationCount
        // entries before waveWriteIndex.
        double[] chartData = new double[postDecimationCount];
        int di = waveWriteIndex - postDecimationCount;
        for (int i = 0; i < postDecimationCount; i++) {
            chartData[i] = waveBuffer[di + i];
        }
        if (chartEnabled) {
            RxBus2.getInstance().post(chartData, "params_ecg_chart_data");
        }
    }

    /**
     * Writes the value and its timestamp at the same index, keeping both arrays aligned; each
     * grows right after the write that fills it.
     */
    public void addHeartRate(short value, int timestamp) {
        if (waveValues == null) waveValues = new short[bufferSize];
        if (waveTimestamps == null) waveTimestamps = new int[bufferSize];
        lastHeartRate = value;
        waveValues[heartRateCount] = value;
        waveTimestamps[heartRateCount] = timestamp;
        heartRateCount++;
        if (chartEnabled) {
            RxBus2.getInstance().post(value, "params_ecg_chart_hr");
        }
        if (heartRateCount == waveValues.length) {
            waveValues = Arrays.copyOf(waveValues, heartRateCount * 2);
        }
        if (heartRateCount == waveTimestamps.length) {
            waveTimestamps = Arrays.copyOf(waveTimestamps, heartRateCount * 2);
        }
    }

    /**
     * Running sums of the windowed intensity; intensitySum takes intensityTotal on each addition
     * and drives the average.
     */
    private double intensityTotal;
    private double intensitySum;
    private int windowSize;

    /**
     * Stores the byte and forwards it to the chart and to EcgIntensityBuffer. It then updates the
     * windowed average and posts it as current_exercise_intensity.
     */
    public void addSportIntensity(byte value) {
        if (intensityBuffer == null) intensityBuffer = new byte[bufferSize];
        intensityBuffer[intensityCount++] = value;
        if (intensityCount == intensityBuffer.length) {
            intensityBuffer = Arrays.copyOf(intensityBuffer, intensityCount * 2);
        }

        if (!inBackground) {
            RxBus2.getInstance().post((int) value, "params_ecg_chart_sport_intensity");
        }

        EcgIntensityBuffer.getInstance().addSample(value);

        // sliding window of recent intensity samples; widened to 30 minutes while the average stays above 0.5
        if (windowSize == 0) {
            // Window length in samples: at an intensity rate of 1, one minute is 60 samples and
            // thirty minutes 1800.
            windowSize = windowMinutes * 60 * getEcgConfig().getSportIntensityRate();
        }
        intensityQueue.add(value);
        // The first sample in an empty queue restarts both sums instead of adding to stale totals.
        if (intensityQueue.size() == 1) {
            intensityTotal = value;
            intensitySum = value;
        } else {
            intensityTotal += value;
            intensitySum = intensityTotal;
        }
        // One addition can take the size at most one past the window, so dropping the oldest entry
        // restores the bound.
        if (intensityQueue.size() > windowSize) {
            double v = intensityQueue.poll();
            intensitySum -= v;
            intensityTotal = intensitySum;
        }
        double curIntensity = intensitySum / intensityQueue.size();
        RxBus2.getInstance().post(curIntensity, "current_exercise_intensity");

        if (curIntensity > 0.5) {
            windowMinutes = 30;
            windowSize = windowMinutes * 60 * getEcgConfig().getSportIntensityRate();
        } else {
            windowMinutes = 1;
            windowSize = windowMinutes * 60 * getEcgConfig().getSportIntensityRate();
            // Shrinking back to one minute trims the oldest surplus through the LinkedList view
            // and recomputes intensityTotal from the remaining bytes. intensitySum picks up the
            // new total on the next addition. At a rate of 1, 1800 queued samples leave the newest
            // 60.
            if (intensityQueue.size() > windowSize) {
                ((LinkedList<Byte>) intensityQueue).subList(0, intensityQueue.size() - windowSize).clear();
            }
            intensityTotal = 0;
            for (Byte item : intensityQueue) {
                intensityTotal += item;
            }
        }
    }

    /**
     * Decimates for the chart only: nothing is stored, sampleCount is left unchanged, and the
     * phase is sampleCount plus chartSkipCounter. The output array starts at 10 and doubles before
     * a write would overflow it.
     */
    public void appendDownsampledWave(short[] values) {
        int postDecimationCount = 0;
        short[] sampledData = new short[10];
        int decimationFactor = getEcgConfig().getDecimationFactor();
        for (int value : values) {
            if ((sampleCount + chartSkipCounter) % decimationFactor == 0) {
                if (postDecimationCount == sampledData.length) {
                    sampledData = Arrays.copyOf(sampledData, postDecimationCount * 2);
                }
                sampledData[postDecimationCount] = (short) value;
                postDecimationCount++;
            }
            chartSkipCounter++;
        }
        double[] chartData = new double[postDecimationCount];
        for (int i = 0; i < postDecimationCount; i++) {
            chartData[i] = sampledData[i];
        }
        if (chartEnabled && !inBackground) {
            RxBus2.getInstance().post(chartData, "params_ecg_chart_data");
        }
    }

    /**
     * Same decimation and growth as appendWaveData, but without building or posting chart data.
     */
    public synchronized void appendRawWave(short[] values) {
        if (waveBuffer == null) waveBuffer = new short[bufferSize];
        int decimationFactor = getEcgConfig().getDecimationFactor();
        for (int value : values) {
            if (sampleCount % decimationFactor == 0) {
                waveBuffer[waveWriteIndex++] = (short) value;
                if (waveWriteIndex == waveBuffer.length) {
                    waveBuffer = Arrays.copyOf(waveBuffer, waveWriteIndex * 2);
                }
            }
            sampleCount++;
        }
    }

    /**
     * Posts a heart rate to the chart without storing it.
     */
    public void reportHeartRate(short value) {
        if (chartEnabled) {
            RxBus2.getInstance().post(value, "params_ecg_chart_hr");
        }
    }

    /**
     * Also clears the sliding-window state; a windowSize of 0 makes the next intensity sample
     * recompute it.
     */
    public void resetAnalysis() {
        reset();
        receiving = false;
        windowMinutes = 1;
        intensityQueue.clear();
        windowSize = 0;
        intensityTotal = intensitySum = 0;
    }

    /**
     * Converts a chart step into a time and returns the heart rate in force then. The interval is
     * 1000 / sampleRate milliseconds times sampleScale, so at 250 and scale 1 it is 4 ms, and step
     * 50 with sampleStep 10 gives 20 ms. Before the first timestamp 0 is returned, and an index
     * past the stored points returns lastHeartRate.
     */
    public short sampleWaveValue(int step, int sampleStep) {
        getElapsedMillis();
        int sampleScale = this.sampleScale;
        float sampleInterval = (float) (1000.0 / ecgConfig.getSampleRate()) * (float)sampleScale;
        float timestamp = (float) step / sampleStep * sampleInterval;
        int index = binarySearchIndex(timestamp, getHeartRateIndexes(), heartRateLength);
        if (index == -1) return 0;
        if (index > heartRateCount - 1) {
            return lastHeartRate;
        }
        return waveValues[index];
    }

    public int getHeartRateCount() {
        return heartRateCount;
    }

    public int[] getHeartRateIndexes() {
        return waveTimestamps;
    }

    public boolean isReceiving() {
        return receiving;
    }

    public void refreshTime() {
        new Date();
    }

    /**
     * Start and end are both set to now, so elapsed time begins at zero.
     */
    public void startReceiving() {
        reset();
        receiving = true;
        setStartTime(new Date(System.currentTimeMillis()));
        setEndTime(new Date(System.currentTimeMillis()));
    }

    /**
     * Beyond the base reset, also clears the shared EcgIntensityBuffer and the downsampling phase.
     */
    @Override
    public void reset() {
        super.reset();
        receiving = false;
        lastHeartRate = 0;
        chartSkipCounter = 0;
        waveBuffer = null;
        EcgIntensityBuffer.getInstance().reset();
    }

    @Override
    public void onApplicationEnterBackground(Activity activity) {
        inBackground=true;
    }

    @Override
    public void onApplicationEnterForeground(Activity activity) {
        inBackground=false;
    }

    @Override
    public String toString() {
        return "CurHourSet{" +
                "logger=" + logger +
                ", selectedCounter=" + waveWriteIndex +
                ", showing=" + chartEnabled +
                ", isReceiving=" + receiving +
                '}';
    }
}
