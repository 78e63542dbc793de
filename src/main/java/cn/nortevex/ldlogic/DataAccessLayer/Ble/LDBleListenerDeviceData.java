package cn.nortevex.ldlogic.DataAccessLayer.Ble;

/**
 * Data packets notified by a connected device.
 */
public interface LDBleListenerDeviceData extends LDBleListener<LDBleEventDeviceData> {
}
