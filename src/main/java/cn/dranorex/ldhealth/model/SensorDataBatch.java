/*
 * Plain holder bundling arrays of short, byte and int values with one timestamp; the constructor
 * stores the given array references without copying them.
 */
package cn.dranorex.ldhealth.model;

public final class SensorDataBatch {
    public short[] shortValues;
    public byte[] byteValues;
    public int[] intValues;
    public long timestamp;

    public SensorDataBatch(short[] shortValues, byte[] byteValues, int[] intValues, long timestamp) {
        this.shortValues = shortValues;
        this.byteValues = byteValues;
        this.intValues = intValues;
        this.timestamp = timestamp;
    }
}
