package cn.nortevex.ldlogic.DataAccessLayer.Ble;

/**
 * The Bluetooth adapter turning on or off.
 */
public interface LDBleListenerMgrState extends LDBleListener<LDBleEventMgrState> {
}
