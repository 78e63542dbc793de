package cn.nortevex.ldlogic.DataAccessLayer.Ble;

/**
 * Bluetooth having been enabled on request.
 */
public interface LDBleListenerEnableBle extends LDBleListener<LDBleEventEnableBle> {
}
