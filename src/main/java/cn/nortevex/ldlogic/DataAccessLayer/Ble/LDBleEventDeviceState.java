/*
 * An immutable record of a device entering a connection state, delivered to state listeners with
 * the device it concerns. is() compares states by identity.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Ble;

public class LDBleEventDeviceState extends LDBleEvent {
    public LDBleEventDeviceState(LDBleDevice device, LDBleDevice.LDBleDeviceState state){
        this.mDeviceState = state;
        this.mDevice = device;
    }
    private final LDBleDevice.LDBleDeviceState mDeviceState;
    public LDBleDevice.LDBleDeviceState deviceState(){
        return mDeviceState;
    }
    public boolean is( LDBleDevice.LDBleDeviceState state ){ return state == mDeviceState; }

    private final LDBleDevice mDevice;
    public LDBleDevice device(){ return mDevice; }
}
