/*
 * Runs once for each start intent on the IntentService worker thread and reports Bluetooth Low
 * Energy availability as an integer on the RxBus2 "bluetooth_status" tag: -1 when the device lacks
 * BLE or has no adapter, 0 when the adapter is off, and 1 when it is on.
 */
package cn.dranorex.ldhealth.service;

import android.app.IntentService;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.content.pm.PackageManager;

import cn.dranorex.ldhealth.bus.RxBus2;

import io.galvafen.utils.util.log.LoggerFactory;

public class BlueToothCheckerService extends IntentService {


    public BlueToothCheckerService() {
        super("bluetooth_check");
        LoggerFactory.getLogger("bluetooth_check");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        final boolean hasBLE = getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
        if (!hasBLE) {
            RxBus2.getInstance().post(-1, "bluetooth_status");
            return;
        }
        final BluetoothManager bm = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
        final BluetoothAdapter adapter = bm.getAdapter();
        // getAdapter can return null on hardware without Bluetooth, so that case reports -1, the
        // same as missing BLE.
        if (null == adapter) {
            RxBus2.getInstance().post(-1, "bluetooth_status");
            return;
        }
        if (!adapter.isEnabled()) {
            RxBus2.getInstance().post(0, "bluetooth_status");
            return;
        }
        RxBus2.getInstance().post(1, "bluetooth_status");
    }
}
