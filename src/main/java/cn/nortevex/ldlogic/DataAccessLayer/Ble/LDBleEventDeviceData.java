/*
 * An immutable carrier for a value received from a peripheral: the source device, the
 * characteristic UUID it came from and the raw bytes, handed to data listeners.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Ble;

import java.util.UUID;

public class LDBleEventDeviceData extends LDBleEvent {
    public LDBleEventDeviceData(LDBleDevice device, UUID uuidCharacteristic, byte[] data){
        this.mDevice = device;
        this.mCharUuid = uuidCharacteristic;
        this.mData = data;
    }

    private final LDBleDevice mDevice;
    public LDBleDevice device(){
        return mDevice;
    }

    private final UUID mCharUuid;
    public UUID charUuid(){ return mCharUuid; }

    /**
     * The array reference is kept as given, so the sender and every receiver share the same bytes.
     */
    private final byte[] mData;
    public byte[] data(){ return mData; }
}
