package cn.nortevex.ldlogic.DataAccessLayer.Ble;

/**
 * Base of every event the BLE layer hands to its listeners.
 */
public abstract class LDBleEvent {
}
