/*
 * Abstract adapter-level Bluetooth contract. It reports, enables and restarts the radio, scans for
 * peripherals advertising a service UUID, and creates device objects from an address and name. It
 * also checks or turns on location, which Android requires for BLE scanning.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Ble;

import android.app.Activity;
import android.content.Context;

import java.util.UUID;

public abstract class LDBleMgr {
    protected Context mCtx;

    /**
     * Only one listener is held, and a new call replaces the previous one.
     */
    protected LDBleListenerMgrState mListernerMgrState;
    public void setListener_State(LDBleListenerMgrState listener){
        mListernerMgrState = listener;
    }

    abstract public boolean isBleEnable();
    abstract public void enableBle(Activity activity, int requestCode );
    abstract public void enableBle(Activity activity, LDBleListenerEnableBle lis);
    abstract public void rebootBle( Activity activity );
    abstract public void startScan( UUID service, LDBleListenerDeviceState lis );
    abstract public void stopScan( );
    abstract public LDBleDevice newDevice(final String mac, final String name);

    abstract public void turnOnLocation( Activity activity, int requestCode );
    abstract public boolean isLocationEnabledForScanning();
}
