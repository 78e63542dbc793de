/*
 * Holds the shared state of an ECG session and reads it back by index for drawing. That state is a
 * decimated waveform buffer, a sport-intensity buffer, parallel heart-rate value and timestamp
 * arrays, and maps of abnormal-rhythm types keyed by wave index, all filled by subclasses. Static
 * helpers turn status and abnormality codes into display names and timestamps into text. The rate,
 * step and scale getters read an EcgParams set through setEcgConfig. reset drops every buffer to
 * null, so writers must reallocate lazily before use.
 */
package cn.dranorex.ldhealth.model.ecg;

import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.AbnormalType;

import cn.dranorex.ldhealth.view.widget.ecg.EcgParams;

import io.galvafen.utils.util.log.Logger;
import io.galvafen.utils.util.log.LoggerFactory;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public abstract class EcgAnalysisBase {

    private Logger logger;
    /**
     * Shared by all instances; the doubled quotes are literal single quotes, so 14:05:30 prints as
     * 14:05'30''.
     */
    private static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm''ss''''", Locale.US);
    /**
     * Initial capacity for the sample, intensity and heart-rate arrays; writers double an array as
     * soon as it fills.
     */
    protected static int bufferSize = 100000;
    protected short[] waveBuffer = new short[bufferSize]; //波形
    protected byte[] intensityBuffer = new byte[bufferSize]; //运动强度，会根据实际使用调整大小
    /**
     * One entry per heart-rate point, index-aligned with waveTimestamps; only the first
     * heartRateCount entries are valid.
     */
    protected short[] waveValues = null; //心率
    protected int[] waveTimestamps = null; //心率的 x 坐标
    /**
     * Next free slot in waveBuffer, i.e. the number of samples kept after decimation, whereas
     * sampleCount counts every incoming sample.
     */
    protected int waveWriteIndex = 0;
    protected int sampleCount = 0;
    protected int intensityCount = 0;
    protected int heartRateCount = 0; //心率点数量
    protected boolean chartEnabled = false; //是否在绘制图表
    protected Date startTime = null;
    protected Date endTime = null;
    protected int dataOffset = 0;
    /**
     * Multiplier on the per-sample interval when a chart step is converted to a heart-rate
     * timestamp; reset leaves it unchanged.
     */
    protected int sampleScale = 0;
    /**
     * Number of heart-rate timestamps searched when sampling; it is set from outside and may
     * exceed heartRateCount.
     */
    protected int heartRateLength = 0;
    public EcgParams ecgConfig = null;
    /**
     * Abnormal-rhythm type for every wave index covered by a reported episode; the sampled map
     * keeps only indexes at window steps from each episode start.
     */
    protected HashMap<Integer, Integer> abnormalTypes = null;
    protected HashMap<Integer, Integer> abnormalTypesSampled = null;
    protected List<Integer> marks = null;
    protected HashMap<Integer, HashMap<String, Date>> timestampMarks = null;
    /**
     * Lengths of earlier segments; their sum offsets the indexes of newly reported abnormal
     * episodes.
     */
    protected List<Integer> segmentLengths = null;

    /**
     * Sign applied to the millivolt coefficient in getWaveScale; -1 flips the drawn wave.
     */
    private int direction=1;

    public EcgAnalysisBase() {
        logger = LoggerFactory.getLogger(getClass().getSimpleName());
    }

    public static String getSportStatusName(int status) {
        return SportStatusType.fromCode(status).toString();
    }

    /**
     * Buckets a raw level into SportStatusType codes: -1 gives 5, 0 gives 0, 1 and 2 give 2, 3 to
     * 5 give 3, and anything else, including values below -1, gives 4; code 1 is never produced.
     */
    public static int toSportLevel(int status) {
        switch (status) {
            case -1:
                return SportStatusType.ABNORMAL.getCode();
            case 0:
                return SportStatusType.STOP.getCode();
            case 1:
            case 2:
                return SportStatusType.LOW_SPEED.getCode();
            case 3:
            case 4:
            case 5:
                return SportStatusType.MID_SPEED.getCode();
            default:
                return SportStatusType.FAST_SPEED.getCode();
        }
    }

    public static String getAbnormalName(int value) {
        return AbnormalType.getAbnormalName(value);
    }

    public static String formatTime(long timestamp) {
        return timeFormat.format(new Date(timestamp));
    }

    public void setHeartRateLength(int heartRateLength) {
        this.heartRateLength = heartRateLength;
    }

    public void setDataOffset(int dataOffset) {
        this.dataOffset = dataOffset;
    }

    public void setSampleScale(int sampleScale) {
        this.sampleScale = sampleScale;
    }

    public void setReverseDirection(boolean isDirectionReverse) {
        if(isDirectionReverse){
            direction=-1;
        }else{
            direction=1;
        }
    }

    public void setChartEnabled(boolean chartEnabled) {
        this.chartEnabled = chartEnabled;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    /**
     * Returns the index of the last timestamp not greater than the given one, searching only the
     * first length entries, which must be ascending. With {0,100,200}, 150 ends with low 2, high 1
     * and mid 2, and since 150 < 200 it returns 1; values below 0 return -1 and values above 200
     * return 2.
     */
    protected int binarySearchIndex(float timestamp, int[] timestamps, int length) {
        int low = 0;
        int high = length - 1;
        logger.d("binarySearch:timestamp:" + timestamp);
        int mid = -1;
        // With no entries there is nothing to search, so -1 comes back before any array access.
        if (length <= 0) return -1;
        while (low <= high) {
            mid = (low + high) / 2;
            if (timestamp < timestamps[mid]) {
                high = mid - 1;
            } else if (timestamp > timestamps[mid]) {
                low = mid + 1;
            } else {
                return mid;
            }
        }
        // When no exact match is found, mid holds the last probe; stepping back one when that
        // probe is larger gives the floor position.
        return timestamp < timestamps[mid] ? mid - 1 : mid;
    }

    /**
     * Nulls every buffer and zeroes the counters, but keeps sampleScale, ecgConfig and direction;
     * any later writer must reallocate the buffers it uses.
     */
    public void reset() {
        waveBuffer = null;
        intensityBuffer = null;
        waveValues = null;
        waveTimestamps = null;
        waveWriteIndex = 0;
        sampleCount = 0;
        intensityCount = 0;
        heartRateCount = 0;
        chartEnabled = false;
        startTime = null;
        endTime = null;
        dataOffset = 0;
        heartRateLength = 0;
        abnormalTypes = null;
        abnormalTypesSampled = null;
        marks = null;
        timestampMarks = null;
        segmentLengths = null;
    }

    /**
     * Returns the type stored at a sampled index, or -1 when none is recorded.
     */
    public int getSampledAbnormalType(int index) {
        if(abnormalTypesSampled==null){
            return -1;
        }
        if (!abnormalTypesSampled.containsKey(index)) {
            return -1;
        }
        return abnormalTypesSampled.get(index);
    }

    /**
     * Reads the points-per-minor-grid value from the config, or 0 before a config is set.
     */
    public int getSampleRate() {
        if(ecgConfig==null){
            return 0;
        }
        return ecgConfig.getPointsPerMinorGrid();
    }

    public HashMap<String, Date> getTimestampMarksAt(int index) {
        if(timestampMarks==null){
            return null;
        }
        if (!timestampMarks.containsKey(index)) {
            return null;
        }
        return timestampMarks.get(index);
    }

    /**
     * Both start and end times must be set, as both are dereferenced.
     */
    public long getElapsedMillis() {
        return getEndTime().getTime() - getStartTime().getTime();
    }

    protected EcgParams getEcgConfig() {
        return ecgConfig;
    }

    /**
     * Requires a config; the sign follows setReverseDirection.
     */
    public float getWaveScale() {
        return ecgConfig.getCoefficientToMv()*direction;
    }

    public Date getEndTime() {
        return endTime;
    }

    public String getEndTimeText() {
        if (endTime == null) return "";
        return timeFormat.format(endTime);
    }

    public int getSampleStep() {
        if(ecgConfig==null){
            return 0;
        }
        return ecgConfig.getPointsPerWindow();
    }

    public byte[] getIntensityBuffer() {
        return intensityBuffer;
    }

    public int getDataOffset() {
        return dataOffset;
    }

    /**
     * Clamps the step to the array: negative steps read the first slot, and steps past its length
     * read the last slot, which can lie beyond waveWriteIndex and hold an unwritten zero.
     */
    public double getWaveValue(int step) {
        short value;
        if (step < 0) value = waveBuffer[0];
        else if (step >= waveBuffer.length) value = waveBuffer[waveBuffer.length - 1];
        else value = waveBuffer[step];
        return value;
    }

    public int getWriteIndex() {
        return waveWriteIndex;
    }

    public Date getStartTime() {
        return startTime;
    }

    public String getStartTimeText() {
        if (startTime == null) return "";
        return timeFormat.format(startTime);
    }

    public int getSampleCount() {
        return sampleCount;
    }

    public boolean hasAbnormalType(int index) {
        if(abnormalTypes==null){
            return false;
        }
        return abnormalTypes.containsKey(index);
    }

    public boolean hasSampledAbnormalType(int index) {
        if(abnormalTypesSampled==null){
            return false;
        }
        return abnormalTypesSampled.containsKey(index);
    }

    public boolean isMarked(int index) {
        if(marks==null){
            return false;
        }
        return marks.contains(index);
    }

    public boolean hasTimestampMarks(int index) {
        if(timestampMarks==null){
            return false;
        }
        return timestampMarks.containsKey(index);
    }

    public void updateElapsed() {
        if (startTime == null || endTime == null) return;
        long elapsedMillis = getElapsedMillis();
        timeFormat.format(new Date(elapsedMillis));
    }

    public void setEcgConfig(EcgParams ecgConfig) {
        this.ecgConfig = ecgConfig;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
        updateElapsed();
    }
}
