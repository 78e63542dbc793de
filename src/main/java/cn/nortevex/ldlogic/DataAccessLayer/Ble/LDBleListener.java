package cn.nortevex.ldlogic.DataAccessLayer.Ble;

/**
 * Receives one kind of BLE event.
 */
public interface LDBleListener<E extends LDBleEvent> {
    void onEvent(E event);
}
