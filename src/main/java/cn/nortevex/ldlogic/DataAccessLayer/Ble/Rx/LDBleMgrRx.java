/*
 * Manages the adapter side of BLE: it follows Bluetooth on/off through a system broadcast and the
 * client's state stream, checks and requests the location permission scanning needs when
 * UtilOS.isMarshmallow() is true, and runs a scan filtered by one service UUID. Each scan result
 * becomes a new LDBleDeviceRx handed to the caller's listener as a DISCOVER event. mIsScanning
 * allows one scan at a time; stopScan or a scan error clears it. A shared-preferences flag,
 * written whenever the permission is requested, later decides whether the system dialog can still
 * appear or the app settings page must be opened.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Ble.Rx;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.ParcelUuid;
import android.util.Log;

import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleDevice;
import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleEventDeviceState;
import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleEventMgrState;
import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleListenerDeviceState;
import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleListenerEnableBle;
import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleMgr;
import cn.nortevex.ldlogic.Util.UtilOS;

import com.polidea.rxandroidble2.RxBleClient;
import com.polidea.rxandroidble2.scan.ScanFilter;
import com.polidea.rxandroidble2.scan.ScanResult;
import com.polidea.rxandroidble2.scan.ScanSettings;

import io.reactivex.functions.Consumer;

import io.reactivex.disposables.Disposable;

import java.util.UUID;

public class LDBleMgrRx extends LDBleMgr {
    private static final String TAG = "LDBleMgrRx";

    /**
     * Preference file and key for the flag recording that the location permission has been
     * requested at least once.
     */
    private static final String LOCATION_PERMISSION_NAMESPACE = "location_permission_namespace";
    private static final String LOCATION_PERMISSION_KEY = "location_permission_key";

    private BluetoothAdapter mBluetoothAdapter;
    private RxBleClient mRxBleClient;
    /**
     * Latest value from the client's state stream; BLUETOOTH_NOT_AVAILABLE until the first update
     * arrives, and in this class it is only stored and logged.
     */
    private RxBleClient.State mState = RxBleClient.State.BLUETOOTH_NOT_AVAILABLE;
    private Disposable mStateSubscription;
    private Disposable mScanSubscription;
    /**
     * Guards startScan against a second scan; set in startScan, cleared by stopScan and by the
     * scan's error callback.
     */
    private boolean mIsScanning = false;

    public LDBleMgrRx(Context context) {
        mCtx = context;
        mRxBleClient = RxBleClient.a(context);
        // isBleEnable checks this adapter for null before using it.
        mBluetoothAdapter = ((BluetoothManager) mCtx.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();

        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        mCtx.registerReceiver(mStateBroadcastReceiver, filter);

        // Each state value goes to updateClientState, which stores it in mState.
        mStateSubscription = mRxBleClient.b()
                .a0(
                        state -> updateClientState(state));
    }

    private BroadcastReceiver mStateBroadcastReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            // A missing extra reads as 0, which matches none of the cases and falls to default.
            int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
            switch (blueState) {
                // Only the settled ON and OFF states reach the listener; the turning-on and
                // turning-off states are ignored.
                case BluetoothAdapter.STATE_TURNING_ON:
                    break;
                case BluetoothAdapter.STATE_ON:
                    Log.i(TAG, "blueState: STATE_ON");
                    if(mListernerMgrState != null) {
                        LDBleEventMgrState event = new LDBleEventMgrState(LDBleEventMgrState.LDBleMgrState.ON);
                        mListernerMgrState.onEvent(event);
                    }
                    break;
                case BluetoothAdapter.STATE_TURNING_OFF:
                    break;
                case BluetoothAdapter.STATE_OFF:
                    Log.i(TAG, "blueState: STATE_OFF");
                    if(mListernerMgrState != null) {
                        LDBleEventMgrState event = new LDBleEventMgrState(LDBleEventMgrState.LDBleMgrState.OFF);
                        mListernerMgrState.onEvent(event);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private void updateClientState(RxBleClient.State state) throws Exception {
        mState = state;
        Log.i(TAG, "bluestate: "+state);
    }

    private boolean isLocationEnabledForScanning_byRuntimePermissions(Context context) {
        // Returns true without any check when UtilOS.isMarshmallow() is false.
        if (!UtilOS.isMarshmallow()) {
            return true;
        }

        boolean verifyCoarsePermission =
                (context.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, android.os.Process.myPid(), android.os.Process.myUid()))
                        == PackageManager.PERMISSION_GRANTED;
        boolean verifyFinePermission =
                (context.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, android.os.Process.myPid(), android.os.Process.myUid()))
                        == PackageManager.PERMISSION_GRANTED;

        // Either permission is enough; example: coarse denied and fine granted gives true.
        return verifyCoarsePermission || verifyFinePermission;
    }

    /**
     * Decides whether requesting the permission can still show the system dialog: true before any
     * request has been recorded, and after one only if shouldShowRequestPermissionRationale
     * returns true for coarse location. Always false when UtilOS.isMarshmallow() is false.
     */
    private final boolean willLocationPermissionSystemDialogBeShown(Activity activity) {
        if (UtilOS.isMarshmallow()) {
            SharedPreferences sp = activity.getSharedPreferences(LOCATION_PERMISSION_NAMESPACE, Context.MODE_PRIVATE);
            boolean fineLocationSystemDialogAlreadyShown = sp.getBoolean(LOCATION_PERMISSION_KEY, false);
            boolean canRequestSystemDialog = activity.shouldShowRequestPermissionRationale(android.Manifest.permission.ACCESS_COARSE_LOCATION);
            // Example: flag true and rationale false gives false, which turnOnLocation takes as
            // the case for opening app settings.
            return fineLocationSystemDialogAlreadyShown == false
                    || (fineLocationSystemDialogAlreadyShown && canRequestSystemDialog);
        }

        return false;
    }

    @Override
    public void enableBle(Activity activity, int requestCode) {
        // The result comes back to the activity under requestCode; this class tracks nothing about
        // it.
        Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void rebootBle(Activity activity) {

    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();

        // Only the state subscription is disposed here; the scan handle is released by stopScan.
        if(!mStateSubscription.isDisposed()) {
            mStateSubscription.dispose();
        }
    }

    @Override
    public boolean isLocationEnabledForScanning() {
        if (UtilOS.isMarshmallow()) {
            // Checks the context stored at construction, not an activity.
            return isLocationEnabledForScanning_byRuntimePermissions(mCtx);
        }

        return true;
    }

    @Override
    public boolean isBleEnable() {
        // False when the device has no Bluetooth adapter or it is switched off.
        return mBluetoothAdapter != null && mBluetoothAdapter.isEnabled();
    }

    @Override
    public void turnOnLocation(Activity activity, int requestCode) {
        if (UtilOS.isMarshmallow()) {
            // With the permission missing and no dialog expected, the app's system settings page
            // is opened instead, reusing requestCode.
            if (isLocationEnabledForScanning_byRuntimePermissions(activity) == false
                    && willLocationPermissionSystemDialogBeShown(activity)==false) {
                //user forbid to turn on location
                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                intent.setData(uri);
                activity.startActivityForResult(intent, requestCode);
                return;
            }

            // The flag is written before the request so a later call can tell a first request from
            // a repeat; commit writes synchronously.
            SharedPreferences sp = activity.getSharedPreferences(LOCATION_PERMISSION_NAMESPACE, Context.MODE_PRIVATE);
            sp.edit().putBoolean(LOCATION_PERMISSION_KEY, true).commit();

            // Only coarse location is requested, though the check accepts either coarse or fine.
            activity.requestPermissions(
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                    requestCode);
        } else {
            Log.w(TAG, "turnOnLocation() is only applicable for API levels 23 and above so this method does nothing.");
        }
    }

    @Override
    public void startScan(final UUID filterServiceUUID, LDBleListenerDeviceState listener) {
        // A second call while scanning returns without changing the filter or listener; stopScan
        // must come first to scan with new arguments.
        if(mIsScanning) {
            Log.i(TAG, "ble is already scanning");
            return;
        }
        mIsScanning = true;

        // Copied to a final local so the anonymous consumer can use it.
        final LDBleListenerDeviceState _listener = listener;
        // filterServiceUUID must not be null, since toString is called on it here and again for
        // the filter.
        Log.i(TAG, "[startScan] "+filterServiceUUID.toString());

        // The settings builder is used with no options set; the filter is built from the service
        // UUID converted through its string form to a ParcelUuid.
        mScanSubscription = mRxBleClient.c(
                new ScanSettings.Builder()
                        .a(),
                new ScanFilter.Builder()
                        .h(ParcelUuid.fromString(filterServiceUUID.toString()))
                        .a())
                .b0(
                        new Consumer<ScanResult>() {
                            @Override
                            public void accept(ScanResult scanResult) throws Exception {
                                // Each result makes a new LDBleDeviceRx, so the same peripheral
                                // reported twice yields two objects, each with its own state
                                // subscription.
                                LDBleDeviceRx device = new LDBleDeviceRx(scanResult);
                                LDBleEventDeviceState event = new LDBleEventDeviceState(device, LDBleDevice.LDBleDeviceState.DISCOVER);
                                _listener.onEvent(event);
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // After an error the scan has ended, so mIsScanning is cleared
                                // and startScan can start a new one.
                                Log.e(TAG, "error", throwable);
                                mIsScanning = false;
                            }
                        }
                );
    }

    @Override
    public void stopScan() {
        Log.i(TAG, "[stopScan]");
        // The flag is cleared even when no scan is running, so calling stopScan at any time lets
        // the next startScan proceed.
        mIsScanning = false;
        if(mScanSubscription != null) {
            // Disposing the handle stops delivery to both consumers, so no further DISCOVER events
            // reach the listener.
            mScanSubscription.dispose();
            mScanSubscription = null;
        }
    }

    @Override
    public void enableBle(Activity activity, final LDBleListenerEnableBle listener) {

    }

    @Override
    public LDBleDevice newDevice(String id, String mac) {
        // Returns null for any id and mac; in this class devices are created only from scan
        // results in startScan.
        return null;
    }

}
