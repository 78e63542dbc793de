package cn.nortevex.ldlogic.DataAccessLayer.Ble;

/**
 * State changes of a device, discovery included.
 */
public interface LDBleListenerDeviceState extends LDBleListener<LDBleEventDeviceState> {
}
