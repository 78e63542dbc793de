/*
 * Manages the Android Bluetooth adapter for this library: scanning for devices that advertise a
 * given service UUID, checking and requesting adapter enablement and location permission, and
 * reporting adapter on and off changes. startScan stores the discovery listener and uses the API
 * 21 BluetoothLeScanner or the older startLeScan. On the newer path each match becomes a new
 * LDBleDeviceNative, passed to the listener as a DISCOVER event. A receiver registered in the
 * constructor turns adapter state broadcasts into ON and OFF manager events, and finalize
 * unregisters it. The scan callbacks are fields because stopScan must pass the same objects that
 * startScan used.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Ble.Native;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelUuid;
import android.provider.Settings;
import android.util.Log;

import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleDevice;
import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleEventDeviceState;
import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleEventMgrState;
import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleListenerDeviceState;
import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleListenerEnableBle;
import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleMgr;
import cn.nortevex.ldlogic.DataAccessLayer.Bluetooth.LDBleNativeUtils;
import cn.nortevex.ldlogic.Util.UtilOS;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class LDBleMgrNative extends LDBleMgr {

    private final static String TAG = LDBleMgrNative.class.getSimpleName();
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Application context, so a long-lived manager does not keep an Activity alive; it also
     * registers the receiver and is handed to each discovered device.
     */
    private Context mCtx;
    /**
     * Replaced on every startScan; only the most recent listener receives results.
     */
    private LDBleListenerDeviceState mDiscoveryListener;
    /**
     * SharedPreferences file and key recording that location permission was requested before;
     * turnOnLocation sets it and willLocationPermissionSystemDialogBeShown reads it.
     */
    private static final String LOCATION_PERMISSION_NAMESPACE = "location_permission_namespace";
    private static final String LOCATION_PERMISSION_KEY = "location_permission_key";

    public LDBleMgrNative(Context context) {
        mCtx = context.getApplicationContext();
        BluetoothManager bluetoothManager = (BluetoothManager) mCtx.getSystemService(Context.BLUETOOTH_SERVICE);
        // isBleEnable treats a null adapter as disabled.
        mBluetoothAdapter = bluetoothManager.getAdapter();

        IntentFilter blueStateFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        // Registered once per instance and removed only in finalize.
        mCtx.registerReceiver(mStateBroadcastReceiver, blueStateFilter);
    }


    @Override
    public LDBleDevice newDevice(String address, String developerId) {
        return null;
    }

    @Override
    public void startScan(UUID serverId, LDBleListenerDeviceState discoveryListener) {
        // Stored before the scanner check, so the listener is replaced even when scanning cannot
        // start.
        mDiscoveryListener = discoveryListener;
        if (UtilOS.isLollipop()) {
            BluetoothLeScanner scanner = mBluetoothAdapter.getBluetoothLeScanner();
            // The scanner is null while Bluetooth is off; the method then returns with only a log
            // and no event.
            if (scanner == null) {
                Log.w(TAG, "scanner is null, please be sure ble is on");
                return;
            }
            List<ScanFilter> filters = new ArrayList<>();
            // Only advertisements carrying this service UUID are reported.
            ScanFilter filter = new ScanFilter.Builder()
                    .setServiceUuid(ParcelUuid.fromString(serverId.toString()))
                    .build();
            filters.add(filter);
            // Scan settings
            ScanSettings settings;
            // From API 23 the callback type and match mode can also be set; below that only the
            // scan mode is used.
            if (UtilOS.isMarshmallow()) {
                settings = new ScanSettings.Builder()
                        .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
                        .setScanMode(ScanSettings.SCAN_MODE_BALANCED)
                        .setMatchMode(1)
                        .build();
            } else {
                settings = new ScanSettings.Builder()
                        .setScanMode(ScanSettings.SCAN_MODE_BALANCED)
                        .build();
            }

            // mScanCallback must be the same object passed to stopScan for this scan to stop.
            scanner.startScan(filters, settings, mScanCallback);

        } else {
            // Before API 21 results arrive in mLeScanCallback instead of mScanCallback.
            UUID[] uuids = {serverId};
            mBluetoothAdapter.startLeScan(uuids, mLeScanCallback);
        }
    }

    @Override
    public boolean isBleEnable() {
        return mBluetoothAdapter != null && mBluetoothAdapter.isEnabled();
    }

    @Override
    public void enableBle(Activity activity, int customCreateRequestCode) {
        // Opens the system prompt; the user's answer reaches the activity's onActivityResult with
        // the given request code.
        Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        activity.startActivityForResult(enableIntent, customCreateRequestCode);
    }

    @Override
    public void enableBle(Activity activity, LDBleListenerEnableBle listenerEnableBle) {

    }

    @Override
    public void stopScan() {
        if (LDBleNativeUtils.isLollipop()) {
            // The scanner is null while Bluetooth is off
            BluetoothLeScanner scanner = mBluetoothAdapter.getBluetoothLeScanner();
            if (scanner != null) {
                scanner.stopScan(mScanCallback);
            }
        } else {
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }
    }

    @Override
    public void rebootBle(Activity activity) {

    }

    @Override
    public boolean isLocationEnabledForScanning() {
        // Checks runtime permission only, not whether the device's location service is switched
        // on.
        return isLocationEnabledForScanning_byRuntimePermissions(mCtx);
    }

    /**
     * Check to see if permission has been granted for ACCESS_COARSE_LOCATION or ACCESS_FINE_LOCATION.
     * These permissions must be granted to the app by the end-user prior to scanning for Bluetooth devices
     * in Android 6.0 and above.
     */
    private boolean isLocationEnabledForScanning_byRuntimePermissions(Context context) {
        // Below API 23 permissions are granted at install time, so true is returned; from 23
        // either coarse or fine location suffices.
        if (!UtilOS.isMarshmallow()) {
            return true;
        }
        if (context.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, android.os.Process.myPid(), android.os.Process.myUid()) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        if (context.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, android.os.Process.myPid(), android.os.Process.myUid()) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }


    @Override
    public void turnOnLocation(Activity activity, int requestCodeMarshmallowPermission) {
        if (UtilOS.isMarshmallow()) {
            // When the system dialog can still appear, the flag is saved with commit so it
            // persists before the request, then coarse location is requested; the answer goes to
            // onRequestPermissionsResult with this code.
            if (isLocationEnabledForScanning_byRuntimePermissions(activity) || willLocationPermissionSystemDialogBeShown(activity)) {
                SharedPreferences prefs = activity.getSharedPreferences(LOCATION_PERMISSION_NAMESPACE, 0);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean(LOCATION_PERMISSION_KEY, true);
                editor.commit();

                activity.requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, requestCodeMarshmallowPermission);
            } else {
                // When the dialog would be suppressed, the app's settings page opens instead so
                // the user can grant the permission there.
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                intent.setData(uri);
                activity.startActivityForResult(intent, requestCodeMarshmallowPermission);
            }
        } else {
            Log.w(TAG, "turnOnLocation() is only applicable for API levels 23 and above so this method does nothing.");
        }
    }

    /**
     * Calling requestPermission() to prompt the user for permission to read COARSE location will occur silently
     * and immediately return PackageManager.PERMISSION_DENIED if the user has checked the "never ask again" box.
     * If that occurs, we want to prompt the user to take action.
     * We try to detect that case by storing a boolean indicating we requested the permission in the past.
     * If we request it and immediately are denied and we never requested it in the past, we must have bypassed the prompt.
     */
    private final boolean willLocationPermissionSystemDialogBeShown(Activity activity) {
        if (UtilOS.isMarshmallow()) {
            SharedPreferences sharedPreferences = activity.getSharedPreferences(LOCATION_PERMISSION_NAMESPACE, 0);
            // Trace: first request, flag false, gives true. Flag true and rationale true, meaning
            // the user denied once, gives true. Flag true and rationale false gives false, sending
            // turnOnLocation to the settings page.
            final boolean DIDNT_SHOW_RATIONALE = !activity.shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION);
            final boolean SHOW_RATIONALE_BUT_WE_HAVENT_YET = sharedPreferences.getBoolean(LOCATION_PERMISSION_KEY, false);
            if (!SHOW_RATIONALE_BUT_WE_HAVENT_YET || (SHOW_RATIONALE_BUT_WE_HAVENT_YET && !DIDNT_SHOW_RATIONALE))
                return true;
        }
        return false;
    }

    /**
     * The receiver holds the manager only weakly; a strong reference from the registered receiver
     * would keep the manager reachable, so finalize could never run.
     */
    private BroadcastReceiver mStateBroadcastReceiver = newStateReceiver(new WeakReference<LDBleMgrNative>(this));

    /**
     * Static so the anonymous receiver has no implicit reference to a manager instance.
     */
    private static BroadcastReceiver newStateReceiver(final WeakReference<LDBleMgrNative> mgrRef) {
        return new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LDBleMgrNative mgr = mgrRef.get();
            // Once the manager has been collected, broadcasts are ignored.
            if (mgr == null) {
                return;
            }
            // The default 0 matches neither case, and intermediate states such as turning on or
            // off fall through the switch without an event.
            int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
            switch (blueState) {
                case BluetoothAdapter.STATE_ON:
                    Log.i(TAG, "blueState: STATE_ON");
                    if (mgr.mListernerMgrState != null) {
                        LDBleEventMgrState mgrStateEvent = new LDBleEventMgrState(LDBleEventMgrState.LDBleMgrState.ON);
                        mgr.mListernerMgrState.onEvent(mgrStateEvent);
                    }
                    break;
                case BluetoothAdapter.STATE_OFF:
                    Log.i(TAG, "blueState: STATE_OFF");

                    if (mgr.mListernerMgrState != null) {
                        LDBleEventMgrState mgrStateEvent = new LDBleEventMgrState(LDBleEventMgrState.LDBleMgrState.OFF);
                        mgr.mListernerMgrState.onEvent(mgrStateEvent);
                    }
                    break;
            }

        }
        };
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        mCtx.unregisterReceiver(mStateBroadcastReceiver);
    }

   @TargetApi(Build.VERSION_CODES.LOLLIPOP)
   private ScanCallback mScanCallback = new ScanCallback() {
       @Override
       public void onBatchScanResults(List<ScanResult> results) {
           super.onBatchScanResults(results);
           // No report delay is set in startScan, so results normally come one at a time through
           // onScanResult.
           Log.i(TAG, "[onBatchScanResults] callbackType " + results.toString());
       }

       @Override
       public void onScanFailed(int errorCode) {
           super.onScanFailed(errorCode);
           Log.w(TAG, "[onScanFailed] errorCode " + errorCode);
       }

       @Override
       public void onScanResult(int callbackType, ScanResult result) {
           super.onScanResult(callbackType, result);
           Log.i(TAG, "[onScanResult] callbackType " + callbackType + " " + result.toString());
           if (mDiscoveryListener != null) {
               // A new wrapper is made for every result, so repeated advertisements from one
               // device under CALLBACK_TYPE_ALL_MATCHES produce several DISCOVER events with
               // separate objects but the same deviceId.
               LDBleDeviceNative ldDeviceNative = new LDBleDeviceNative(mCtx, result);
               LDBleEventDeviceState stateEvent = new LDBleEventDeviceState(ldDeviceNative, LDBleDevice.LDBleDeviceState.DISCOVER);
               mDiscoveryListener.onEvent(stateEvent);
           }
       }
   };



    /**
     * Callback for the pre-API-21 startLeScan path; stopLeScan needs this same instance.
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback =
            new BluetoothAdapter.LeScanCallback() {
                @Override
                public void onLeScan(final BluetoothDevice device, int rssi,
                                     byte[] scanRecord) {
                    Log.i(TAG, "[onLeScan] adv bytes " + scanRecord.length);
                }
            };
}
