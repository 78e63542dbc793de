package cn.nortevex.ldlogic.DataAccessLayer.Ble;

/**
 * The result of enabling notifications on a characteristic.
 */
public interface LDBleListenerEnableNotification extends LDBleListener<LDBleEventEnableNotification> {
}
