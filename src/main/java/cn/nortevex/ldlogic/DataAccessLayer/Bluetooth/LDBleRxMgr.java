/*
 * Runs a BLE scan through an RxBleClient, building one filter per service UUID, and stores the
 * resulting subscription so that a later call can cancel it. startScan cancels any running scan
 * first, so at most one subscription is held at a time.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Bluetooth;

import android.content.Context;
import android.os.ParcelUuid;
import android.util.Log;

import com.polidea.rxandroidble2.RxBleClient;
import com.polidea.rxandroidble2.scan.ScanFilter;
import com.polidea.rxandroidble2.scan.ScanSettings;

import io.reactivex.disposables.b_2;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class LDBleRxMgr {
    private static final String TAG = LDBleRxMgr.class.getSimpleName();

    RxBleClient mRxBleClient;
    b_2 mScanSubscription;

    private Context mCtx;
    public LDBleRxMgr(Context ctx) {
        // Keeps the application context rather than the caller's context, so this object never
        // holds on to an Activity.
        mCtx = ctx.getApplicationContext();
        mRxBleClient = RxBleClient.a(mCtx);
    }

    public void startScan(UUID[] serviceUuids) {
        stopScan();
        Log.i(TAG, "[startScan]");
        List<ScanFilter> scanFilterList = new ArrayList<ScanFilter>();

        // Each UUID becomes its own filter, and an empty array yields no filters. A null array
        // throws only after the previous scan has already been stopped.
        for (int i = 0; i < serviceUuids.length; i++) {
            ScanFilter.b_2 scanFilterBuilder = new ScanFilter.b_2();
            scanFilterBuilder.h(ParcelUuid.fromString(serviceUuids[i].toString()));
            ScanFilter scanFilter = scanFilterBuilder.a();
            scanFilterList.add(scanFilter);
        }


        // The first lambda passes each scan result to LDBleDevice.createLDBleDevice, and the
        // second only logs a failed scan.
        mScanSubscription = mRxBleClient.c(new ScanSettings.b_2().a(),
                        scanFilterList.toArray(new ScanFilter[0]))
                .b0(deviceInfo -> LDBleDevice.createLDBleDevice(deviceInfo),
                        e -> Log.e(TAG, "[startScan] scan failed", e));
    }

    public void stopScan() {
        Log.i(TAG, "[stopScan]");
        // The null check lets stopScan run before any scan or repeatedly, and clearing the field
        // keeps a disposed subscription from being disposed again.
        if (mScanSubscription != null) {
            mScanSubscription.dispose();
            mScanSubscription = null;
        }
    }
}
