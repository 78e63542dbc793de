/*
 * Collects realtime heart-rate samples in three parallel arrays of heart rate, intensity and
 * timestamp that grow together in steps of 50. The size field counts the filled slots, and array
 * entries past it are unused.
 */
package cn.dranorex.ldhealth.model;

import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataRealtimeHr;

/**
 * Growable buffer of realtime heart rate samples
 */
public class HrBuffer {
    public short[] hrValues;
    public byte[] intensities;
    public long[] timestamps;
    public int size;

    public HrBuffer() {
        this(null, null, null);
    }

    /**
     * The given arrays are used as passed, and size starts at 0, so appends overwrite them from
     * index 0.
     */
    public HrBuffer(short[] hrValues, byte[] intensities, long[] timestamps) {
        this.hrValues = hrValues;
        this.intensities = intensities;
        this.timestamps = timestamps;
        this.size = 0;
    }

    public void append(LLViewDataRealtimeHr sensorData) {
        if (sensorData == null) {
            return;
        }

        int incremental = 50;

        int pos = size;
        // The first append allocates all three arrays at 50; when hrValues is null, the other two
        // are replaced as well.
        if (hrValues == null) {
            hrValues = new short[incremental];
            intensities = new byte[incremental];
            timestamps = new long[incremental];
            pos = 0;
        } else if (pos == hrValues.length) {
            // grow all arrays by the increment
            short[] temp = new short[pos + incremental];
            System.arraycopy(hrValues, 0, temp, 0, pos);
            hrValues = temp;

            byte[] temp2 = new byte[pos + incremental];
            System.arraycopy(intensities, 0, temp2, 0, pos);
            intensities = temp2;

            long[] temp3 = new long[pos + incremental];
            System.arraycopy(timestamps, 0, temp3, 0, pos);
            timestamps = temp3;
        }

        hrValues[pos] = sensorData.hr;
        intensities[pos] = sensorData.sportIntensity;
        // The timestamp is the time of the append, not a time taken from the sensor data.
        timestamps[pos] = System.currentTimeMillis();

        ++pos;
        size = pos;
    }
}
