/*
 * Drives Android's BluetoothAdapter directly: a receiver registered in the constructor reports
 * adapter on/off transitions to an LDBleMgrStateListener, LE scans run with service-UUID filters,
 * and each Lollipop scan result is forwarded as a DISCOVER LDBleDeviceStateEvent. startScan stores
 * the discovery listener that mScanCallback reads, and stopScan clears it first. From API 23,
 * coarse-location permission is requested through a system dialog or the app settings screen. A
 * SharedPreferences flag records that the app has asked before, which lets
 * willLocationPermissionSystemDialogBeShown tell a first request apart from a "never ask again"
 * state.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Bluetooth;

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
import android.net.Uri;
import android.os.ParcelUuid;
import android.provider.Settings;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class LDBleNativeMgr
{
    private static final String TAG = LDBleNativeMgr.class.getSimpleName();

    /**
     * Namespace and key of the flag set to true whenever the permission-dialog path runs; it is
     * read back with a default of false.
     */
    private static final String LOCATION_PERMISSION_NAMESPACE	= "location_permission_namespace";
    private static final String LOCATION_PERMISSION_KEY			= "location_permission_key";

    /**
     * Null until setListener_State is called; the receiver checks for null before each use.
     */
    private LDBleManager.LDBleMgrStateListener mStateListener;
    /**
     * Set by startScan, cleared by stopScan, and read from mScanCallback on each result.
     */
    private LDBleDevice.LDBleDeviceStateListener mDiscoveryListener;

    /**
     * May be null on devices without Bluetooth; enable fetches it again and startScan returns
     * false in that case.
     */
    private BluetoothAdapter mBluetoothAdapter;
    private final Context mCtx;


    public LDBleNativeMgr(Context context)
    {
        this.mCtx = context.getApplicationContext();

        final BluetoothManager mgr = (BluetoothManager) mCtx.getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = mgr.getAdapter();

        // Stays registered for the whole life of the object; finalize unregisters it.
        mCtx.registerReceiver(mStateBroadcastReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    @Override protected void finalize() throws Throwable
    {
        super.finalize();

        mCtx.unregisterReceiver(mStateBroadcastReceiver);
    }

    /**
     * Fetches the adapter again if it is missing, then asks the user to turn Bluetooth on; the
     * answer arrives in the activity's onActivityResult under the `request` code.
     */
    public void enable(Activity activity, int request)
    {
        if (mBluetoothAdapter == null) {
            mBluetoothAdapter = ((BluetoothManager)
                    mCtx.getSystemService(android.content.Context.BLUETOOTH_SERVICE)).getAdapter();
        }

        Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);

        activity.startActivityForResult(intent, request);
    }

    public boolean isEnable()
    {
        // False both when there is no adapter and when the adapter is off.
        return mBluetoothAdapter != null && mBluetoothAdapter.isEnabled();
    }

    public boolean isLocationEnabledForScanning_byRuntimePermissions()
    {
        return LDBleNativeUtils.isLocationEnabledForScanning_byRuntimePermissions(mCtx);
    }

    public void setListener_State(LDBleManager.LDBleMgrStateListener stateListener)
    {
        this.mStateListener = stateListener;
    }

    /**
     * Returns false when there is no adapter or, on Lollipop and above, no scanner; the Lollipop
     * path otherwise returns true, and the older path returns startLeScan's result.
     */
    public boolean startScan(UUID[] arraySvsUuid, LDBleDevice.LDBleDeviceStateListener discoveryListener)
    {
        boolean scanResult = true;
        if (mBluetoothAdapter == null) {
            Log.w(TAG, "adapter is null, ble is not available");
            return false;
        }
        // Stored before the scanner check, so a failed start still leaves the listener set.
        mDiscoveryListener = discoveryListener;

        if (LDBleNativeUtils.isLollipop())
        {
            BluetoothLeScanner scanner = mBluetoothAdapter.getBluetoothLeScanner();
            if (scanner == null) {
                Log.w(TAG, "scanner is null, please be sure ble is on");
                scanResult = false;
            } else {
                List<ScanFilter> listFilter = new ArrayList<>();

                // One ScanFilter per service UUID; Android reports a result that matches any of
                // the filters.
                for(int i=0; i < arraySvsUuid.length; i++)
                {
                    listFilter.add(new ScanFilter.Builder().setServiceUuid(ParcelUuid.fromString((arraySvsUuid[i]).toString())).build());
                }

                scanResult = true;
                // API 23 adds the all-matches callback type and aggressive match mode; older
                // Lollipop versions set only the balanced scan mode.
                if (LDBleNativeUtils.isMarshmallow()) {
                    // marshmallow
                    scanner.startScan(listFilter, new ScanSettings.Builder().setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES).setScanMode(ScanSettings.SCAN_MODE_BALANCED).setMatchMode(ScanSettings.MATCH_MODE_AGGRESSIVE).build(), mScanCallback);
                } else {
                    // other lollipop
                    scanner.startScan(listFilter, new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_BALANCED).build(), mScanCallback);
                }
            }
        } else
        {
            // The legacy path reports to mLeScanCallback, which only logs, so the discovery
            // listener gets no events here.
            scanResult = mBluetoothAdapter.startLeScan(arraySvsUuid, mLeScanCallback);
        }

        return scanResult;
    }

    public void stopScan()
    {
        // Cleared first so that results arriving during or after the stop are dropped by
        // mScanCallback.
        mDiscoveryListener = null;

        if (LDBleNativeUtils.isLollipop()) {
            BluetoothLeScanner scanner = mBluetoothAdapter.getBluetoothLeScanner();
            if (scanner != null) {
                scanner.stopScan(mScanCallback);
            }
        } else {
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }
    }

    private final BroadcastReceiver mStateBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra gives 0, which matches neither STATE_ON nor STATE_OFF; transitional
            // states such as turning on or off are likewise ignored.
            final int blueState = intent.getIntExtra(android.bluetooth.BluetoothAdapter.EXTRA_STATE, 0);
            switch(blueState) {
                case BluetoothAdapter.STATE_ON:
                    Log.i(TAG, "blueState: STATE_ON");
                    if (mStateListener != null) {
                        LDBleManager.LDBleMgrStateListener.LDBleMgrStateEvent e = new LDBleManager.LDBleMgrStateListener.LDBleMgrStateEvent(LDBleManager.LDBleMgrStateListener.LDBleMgrState.ON);
                        mStateListener.onEvent(e);
                    }
                    break;
                case BluetoothAdapter.STATE_OFF:
                    Log.i(TAG, "blueState: STATE_OFF");
                    if (mStateListener != null) {
                        LDBleManager.LDBleMgrStateListener.LDBleMgrStateEvent e = new LDBleManager.LDBleMgrStateListener.LDBleMgrStateEvent(LDBleManager.LDBleMgrStateListener.LDBleMgrState.OFF);
                        mStateListener.onEvent(e);
                    }
                    break;
            }
        }
    };

    public void turnOnLocationWithIntent_forPermissions(Activity activity, int iCode)
    {
        if( !LDBleNativeUtils.isMarshmallow() ) {

            Log.w(TAG, "turnOnLocationWithIntent_forPermissions() is only applicable for API levels 23 and above so this method does nothing.");
        }
        else {

            // If permission is missing and no system dialog would appear, the user is sent to this
            // app's settings page; in every other case, including when permission is already
            // granted, the dialog path runs.
            if (!isLocationEnabledForScanning_byRuntimePermissions() && !willLocationPermissionSystemDialogBeShown(activity)) {

                final Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                final Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                intent.setData(uri);
                activity.startActivityForResult(intent, iCode);
            }
            else {

                final SharedPreferences prefs = activity.getSharedPreferences(LOCATION_PERMISSION_NAMESPACE, Context.MODE_PRIVATE);
                // commit writes the flag synchronously before the request, so the next call sees
                // that the app has asked.
                prefs.edit().putBoolean(LOCATION_PERMISSION_KEY, true).commit();

                LDBleNativeUtilsM.requestPermissions(activity, iCode);
            }
        }
    }

    /**
     * True when the app has never asked, or has asked and a rationale would still be shown; for
     * example, asked before with no rationale means "never ask again", so it returns false. Below
     * API 23 it is always false.
     */
    public final boolean willLocationPermissionSystemDialogBeShown(Activity activity)
    {
        if (LDBleNativeUtils.isMarshmallow())
        {
            final SharedPreferences prefs = activity.getSharedPreferences(LOCATION_PERMISSION_NAMESPACE, Context.MODE_PRIVATE);
            final boolean permissionNeverAskChecked = !LDBleNativeUtilsM.shouldShowRequestPermissionRationale(activity);
            final boolean permissionRequestedBeforeByApp = prefs.getBoolean(LOCATION_PERMISSION_KEY, false);

            return permissionRequestedBeforeByApp == false || (permissionRequestedBeforeByApp == true && permissionNeverAskChecked == false);
        }
        else
        {
            return false;
        }
    }

    /**
     * Only onScanResult forwards to the listener; batch results and failures are only logged.
     */
    @TargetApi(21)
    private ScanCallback mScanCallback = new ScanCallback() {
        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            super.onBatchScanResults(results);
            Log.i(TAG, "[onBatchScanResults] callbackType " + results.toString());
        }

        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
            Log.i(TAG, "[onScanFailed] errorCode " + errorCode);
        }

        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);
            Log.i(TAG, "[onScanResult] callbackType " + callbackType + " " + result.toString());

            if(mDiscoveryListener != null) {
                // A new wrapper is built for each result, so repeated advertisements from the same
                // device produce repeated DISCOVER events.
                LDBleDevice bleDevice = LDBleDevice.createLDBleDevice(result);
                LDBleDevice.LDBleDeviceStateListener.LDBleDeviceStateEvent e =
                        new LDBleDevice.LDBleDeviceStateListener.LDBleDeviceStateEvent(bleDevice, LDBleDevice.LDBleDeviceState.DISCOVER);
                mDiscoveryListener.onEvent(e);
            }
        }
    };

    /**
     * Logs only the length of the advertisement record; no listener is notified.
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {

        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {

            Log.i(TAG, "[onLeScan] adv bytes " + scanRecord.length);
        }
    };
}
