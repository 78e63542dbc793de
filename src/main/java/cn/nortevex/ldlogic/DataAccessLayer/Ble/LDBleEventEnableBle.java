package cn.nortevex.ldlogic.DataAccessLayer.Ble;

/**
 * Sent once Bluetooth is enabled after an enable request.
 */
public class LDBleEventEnableBle extends LDBleEvent {
}
