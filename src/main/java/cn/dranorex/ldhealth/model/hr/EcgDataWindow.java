/*
 * Growable store of four parallel arrays for RRI, heart rate, sport intensity and timestamp. One
 * index across them is one sample, and count says how many are valid. add and addAll double all
 * four arrays together when full. The getters return copies cut to count, so callers never see
 * spare capacity or change stored data.
 */
package cn.dranorex.ldhealth.model.hr;

import java.util.Arrays;

public class EcgDataWindow {

    private short[] rriValues         = new short[1024];
    private short[] hrValues          = new short[1024];
    private byte[] sportIntensities  = new byte[1024];
    private long[] timestamps        = new long[1024];
    private int count                = 0;

    private void grow(){
        this.hrValues   = Arrays.copyOf(this.hrValues, this.hrValues.length * 2);
        this.rriValues  = Arrays.copyOf(this.rriValues, this.rriValues.length * 2);
        this.sportIntensities = Arrays.copyOf(this.sportIntensities, this.sportIntensities.length * 2);
        this.timestamps = Arrays.copyOf(this.timestamps, this.timestamps.length * 2);
    }

    /**
     * The arrays grow in step, but taking the minimum guarantees no write passes the end of any of
     * them.
     */
    private int capacity(){
        return Math.min(this.rriValues.length,
                Math.min(this.hrValues.length,
                        Math.min(this.sportIntensities.length,
                                this.timestamps.length)));
    }

    public void add(short rri, short hr, byte sportIntensity, long timestamp){
        if (count + 1 > capacity()) grow();
        this.rriValues[count] = rri;
        this.hrValues[count] = hr;
        this.sportIntensities[count] = sportIntensity;
        this.timestamps[count] = timestamp;
        this.count++;
    }

    /**
     * The batch length comes from hr, sportIntensity and timestamps only, so rri must hold at
     * least that many. grow repeats until the whole batch fits.
     */
    public void addAll(short[] rri, short[] hr, byte[] sportIntensity, long[] timestamps){
        int size = Math.min(hr.length,
                Math.min(sportIntensity.length,
                        timestamps.length));

        while (count + size > capacity()) grow();
        System.arraycopy(rri, 0, this.rriValues, count, size);
        System.arraycopy(hr, 0, this.hrValues, count, size);
        System.arraycopy(sportIntensity, 0, this.sportIntensities, count, size);
        System.arraycopy(timestamps, 0, this.timestamps, count, size);
        this.count += size;
    }

    /**
     * Replaces the arrays instead of zeroing them, which returns each to a capacity of 1024.
     */
    public void clear(){
        this.rriValues         = new short[1024];
        this.hrValues          = new short[1024];
        this.sportIntensities  = new byte[1024];
        this.timestamps        = new long[1024];
        this.count             = 0;
    }

    public int size(){
        return this.count;
    }

    public short[] getHrValues() {
        short[] dst = new short[this.count];
        System.arraycopy(this.hrValues, 0, dst, 0, dst.length);
        return dst;
    }

    public short[] getRriValues() {
        short[] dst = new short[this.count];
        System.arraycopy(this.rriValues, 0, dst, 0, dst.length);
        return dst;
    }

    public byte[] getSportIntensities() {
        byte[] dst = new byte[this.count];
        System.arraycopy(this.sportIntensities, 0, dst, 0, dst.length);
        return dst;
    }

    public long[] getTimestamps() {
        long[] dst = new long[this.count];
        System.arraycopy(this.timestamps, 0, dst, 0, dst.length);
        return dst;
    }
}
