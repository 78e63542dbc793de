/*
 * Scans for Bluetooth LE advertisers through the Nordic scanner compat library, optionally
 * filtered by one service UUID, and turns results into DISCOVER events for the listener given to
 * startScan. startScan and stopScan store the filter and listener under mLock and post tasks to
 * the main thread, where the scanner is stopped and restarted. A receiver registered in the
 * constructor reports adapter ON and OFF to the inherited manager-state listener and finishes a
 * reboot cycle: rebootBle disables the adapter, and the OFF broadcast re-enables it through the
 * stored activity. The location helpers record in shared preferences whether the permission was
 * asked for, to choose between the system dialog and the app settings page.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Ble.Nordic;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;
import android.os.Process;
import android.provider.Settings;
import android.util.Log;

import cn.nortevex.ldlogic.BusinessLogicLayer.Config.LDConfig;
import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleDevice;
import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleEventDeviceState;
import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleEventEnableBle;
import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleEventMgrState;
import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleListener;
import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleListenerDeviceState;
import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleListenerEnableBle;
import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleMgr;
import cn.nortevex.ldlogic.Util.UtilOS;

import com.idevicesinc.sweetblue.utils.BluetoothEnabler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import no.nordicsemi.android.support.v18.scanner.BluetoothLeScannerCompat;
import no.nordicsemi.android.support.v18.scanner.ScanCallback;
import no.nordicsemi.android.support.v18.scanner.ScanFilter;
import no.nordicsemi.android.support.v18.scanner.ScanResult;
import no.nordicsemi.android.support.v18.scanner.ScanSettings;

/**
 * 基于 Nordic 扫描库的 BLE 管理类
 * <p>
 * 需要检查manifest是否需要动态权限以及对应逻辑
 */
public class LDBleMgrNordic extends LDBleMgr {
    //----- TAG
    private final static String TAG = LDBleMgrNordic.class.getSimpleName();

    //----- 基础成员
    private Context mCtx;
    /**
     * Can be null on a device without a Bluetooth adapter; isBleEnable and the disable task check
     * for that, while newDevice relies on its catch to return null.
     */
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Scan start, scan stop and adapter disable all run on this main-thread handler, so they
     * happen in the order they were posted.
     */
    private Handler mHandlerMainThread;

    //----- 全局设置
    private final Object mLock = new Object();

    //----- 扫描
    private UUID mUuid; // 为null时, 代表无限制扫描
    /**
     * Receives the discovery events; when null, scan results are dropped. Read and written only
     * under mLock.
     */
    private LDBleListenerDeviceState mDiscoveryListener;
    /**
     * The filter is read when the task runs, not when it was posted, so two quick startScan calls
     * both run with the latest UUID.
     */
    private Runnable mTaskStartScan = new Runnable() {
        @Override
        public void run() {
            UUID uuid;
            synchronized (mLock) {
                // 为null时, 代表无限制扫描
                uuid = mUuid;
            }

            // Any scanner exception is swallowed, so a failed start gives no events and no error
            // to the caller.
            try {
                BluetoothLeScannerCompat scanner = BluetoothLeScannerCompat.getScanner();
                // A scan already running with the same callback is stopped, so the new filter
                // takes effect.
                scanner.stopScan(mScanCallback);

                // 配置扫描
                ScanSettings.Builder builder = new ScanSettings.Builder();
                // Non-legacy mode lets extended advertisements be reported where the platform
                // supports them.
                builder.setLegacy(false);
                builder.setScanMode(ScanSettings.SCAN_MODE_BALANCED);
                // With a 1000 ms report delay, results come in batches through onBatchScanResults
                // about once a second.
                builder.setReportDelay(1000); // 报告间隔
                // Hardware batching is off, so the library batches the results itself.
                builder.setUseHardwareBatchingIfSupported(false);
                ScanSettings settings = builder.build();

                // 配置
                if (uuid != null) {
                    // 配置过滤器
                    List<ScanFilter> filters = new ArrayList<>();
                    ScanFilter.Builder filterBuilder = new ScanFilter.Builder();
                    // The UUID goes through its string form into a ParcelUuid; only devices
                    // advertising that service UUID match.
                    filterBuilder.setServiceUuid(ParcelUuid.fromString(uuid.toString()));
                    filters.add(filterBuilder.build());

                    scanner.startScan(filters, settings, mScanCallback);
                } else {
                    // A null filter list means no filtering: every advertiser in range is
                    // reported.
                    scanner.startScan(null, settings, mScanCallback);
                }
            } catch (Exception e) {
                // 忽略扫描器异常
            }
        }
    };

    /**
     * Posted on the same handler as the start task, so a startScan followed by stopScan ends with
     * the scanner stopped.
     */
    private Runnable mTaskStopScan = new Runnable() {
        @Override
        public void run() {
            try {
                BluetoothLeScannerCompat scanner = BluetoothLeScannerCompat.getScanner();
                scanner.stopScan(mScanCallback);
            } catch (Exception e) {
                // 忽略扫描器异常
            }
        }
    };

    /**
     * One shared callback instance; stopScan identifies the running scan by this object, so it
     * must stay the same across restarts.
     */
    private ScanCallback mScanCallback = new ScanCallback() {
        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            super.onBatchScanResults(results);
            Log.d(TAG, results.toString());

            LDBleListener listener;
            // The listener is read under the lock and then called without holding it; a stopScan
            // after this snapshot does not stop delivery of the current batch.
            synchronized (mLock) {
                listener = mDiscoveryListener;
            }
            if (listener == null) {
                return;
            }

            // 排重
            Map<BluetoothDevice, ScanResult> map = new HashMap<>();
            for (ScanResult scanResult : results) {
                BluetoothDevice device = scanResult.getDevice();
                map.put(device, scanResult);
            }

            // 调用回调
            Set<Map.Entry<BluetoothDevice, ScanResult> >entrySet = map.entrySet();
            for (Map.Entry<BluetoothDevice, ScanResult> entry : entrySet) {
                // Each event wraps a new device object in DISCOVER state built from that result.
                LDBleDevice bleDevice = new LDBleDeviceNordic(mCtx, entry.getValue(), LDBleDevice.LDBleDeviceState.DISCOVER);
                LDBleEventDeviceState event = new LDBleEventDeviceState(bleDevice, LDBleDevice.LDBleDeviceState.DISCOVER);
                listener.onEvent(event);
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
            Log.w(TAG, "onScanFailed " + errorCode);

            // 尝试重启
            Activity activity = LDConfig.sharedInstance().getMainActivity();
            if (activity != null) {
                rebootBle(activity);
            }
        }

        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);
            Log.d(TAG, result.toString());

            LDBleListener listener;
            synchronized (mLock) {
                listener = mDiscoveryListener;
            }
            if (listener == null) {
                return;
            }

            // Single-result path: no deduplication, one event per report.
            LDBleDevice bleDevice = new LDBleDeviceNordic(mCtx, result, LDBleDevice.LDBleDeviceState.DISCOVER);
            LDBleEventDeviceState event = new LDBleEventDeviceState(bleDevice, LDBleDevice.LDBleDeviceState.DISCOVER);
            listener.onEvent(event);
        }
    };

    //----- 蓝牙重启
    private Runnable mTaskDisableBle = new Runnable() {
        @Override
        public void run() {
            // The rebooting flag is set before disable() so the OFF broadcast knows to turn
            // Bluetooth back on; if the adapter is already off, the stored activity is released
            // instead.
            if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
                //----- 关闭蓝牙
                // 标记正在重新启动
                mIsBleRebooting = true;
                // 关闭蓝牙
                mBluetoothAdapter.disable();
            } else {
                // 清空对象
                synchronized (mLock) {
                    mBleRebootActivity = null;
                }
            }
        }
    };
    /**
     * Written by the disable task and read in the receiver, both on the main thread, so it is used
     * without mLock.
     */
    private boolean mIsBleRebooting = false;
    /**
     * Activity kept between rebootBle and the OFF broadcast; guarded by mLock.
     */
    private Activity mBleRebootActivity = null;
    private BroadcastReceiver mStateBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra gives 0, which matches none of the handled states, so the intent is
            // ignored.
            final int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
            switch(blueState) {
                case BluetoothAdapter.STATE_TURNING_OFF:
                    break;
                case BluetoothAdapter.STATE_OFF: {
                    Log.i(TAG, "blueState: STATE_OFF");

                    // Reports OFF whether the adapter went off for a reboot or for any other
                    // reason.
                    if (mListernerMgrState != null) {
                        LDBleEventMgrState event = new LDBleEventMgrState(LDBleEventMgrState.LDBleMgrState.OFF);
                        mListernerMgrState.onEvent(event);
                    }

                    // 重启中: 蓝牙关闭后重新开启
                    if (mIsBleRebooting) {
                        // Cleared before re-enabling, so a later OFF that is not part of a reboot
                        // does not turn Bluetooth back on.
                        mIsBleRebooting = false;
                        Activity activity;
                        synchronized (mLock) {
                            activity = mBleRebootActivity;
                        }
                        if (activity == null) {
                            break;
                        }
                        // A null listener means no completion event is delivered for this
                        // re-enable.
                        enableBle(activity, null);
                    }
                }
                break;
                case BluetoothAdapter.STATE_ON: {
                    Log.i(TAG, "blueState: STATE_ON");

                    if (mListernerMgrState != null) {
                        LDBleEventMgrState event = new LDBleEventMgrState(LDBleEventMgrState.LDBleMgrState.ON);
                        mListernerMgrState.onEvent(event);
                    }
                }
                break;
                case BluetoothAdapter.STATE_TURNING_ON:
                    break;
            }
        }
    };

    /**
     * Uses the application context, so the receiver and the scanned devices hold no activity; the
     * receiver stays registered until finalize.
     */
    public LDBleMgrNordic(Context context) {
        mCtx = context.getApplicationContext();
        BluetoothManager bluetoothManager = (BluetoothManager) mCtx.getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();
        IntentFilter intentFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        mCtx.registerReceiver(mStateBroadcastReceiver, intentFilter);

        mHandlerMainThread = new Handler(Looper.getMainLooper());
    }

    //----- 私有实现
    private boolean isLocationEnabledForScanning_byRuntimePermissions(Context context) {
        // True before API 23, or when either coarse or fine location is granted; for example, fine
        // granted and coarse denied still gives true.
        boolean granted = false;

        // The ACCESS_COARSE/FINE_LOCATION permission is only required on API 23+ and is dynamic.
        // Before that it's just in the manifest and automatically granted.
        if (!UtilOS.isMarshmallow()) {
            granted = true;
        } else if (context.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED
                   || context.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED) {
            granted = true;
        }
        return granted;
    }

    private static final String LOCATION_PERMISSION_NAMESPACE = "location_permission_namespace";
    private static final String LOCATION_PERMISSION_KEY = "location_permission_key";
    /**
     * Before API 23 this returns false. Otherwise it is true if the permission was never
     * requested, or if it was and the rationale check is true; requested with a false rationale
     * check counts as the dialog no longer appearing.
     */
    private final boolean willLocationPermissionSystemDialogBeShown(Activity activity) {
        boolean resultDeterminedByEnclosingLogic = UtilOS.isMarshmallow();

        boolean willBeShown = false;

        if (resultDeterminedByEnclosingLogic) {
            SharedPreferences prefs = activity.getSharedPreferences(LOCATION_PERMISSION_NAMESPACE, Context.MODE_PRIVATE);
            // Only the coarse location permission is checked here.
            final boolean willBeShown_FirstAttempt = activity.shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION);
            final boolean wasRequestedBefore = prefs.getBoolean(LOCATION_PERMISSION_KEY, false);

            if (wasRequestedBefore == false) {
                willBeShown = true;
            } else if (wasRequestedBefore == true && willBeShown_FirstAttempt == true) {
                willBeShown = true;
            } else if (wasRequestedBefore == true && willBeShown_FirstAttempt == false) {
                willBeShown = false;
            }
        }

        return willBeShown;
    }

    /** ------------------------------LDBleMgr------------------------------ **/
    //----- 基础
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // Runs only if the collector finalizes this object; until then the receiver stays
        // registered on the application context.
        mCtx.unregisterReceiver(mStateBroadcastReceiver);
    }

    //----- 属性
    @Override
    public boolean isBleEnable() {
        // A null adapter counts as disabled.
        return mBluetoothAdapter != null && mBluetoothAdapter.isEnabled();
    }
    @Override
    public boolean isLocationEnabledForScanning() {
        return isLocationEnabledForScanning_byRuntimePermissions(mCtx);
    }


    //----- 构造
    @Override
    public LDBleDevice newDevice(String address, String uuidsJsonArrayString) {
        try {
            // getRemoteDevice throws on a malformed address; the catch turns that, or a null
            // adapter, into a null return.
            BluetoothDevice bd = mBluetoothAdapter.getRemoteDevice(address);
            return new LDBleDeviceNordic(mCtx, bd, address, uuidsJsonArrayString, LDBleDevice.LDBleDeviceState.DISCONNECTED);
        } catch (Exception e) {
            return null;
        }
    }

    //----- 操作
    @Override
    public void rebootBle(Activity activity) {
        // When enabled, the activity is stored and disable is posted; the OFF broadcast then calls
        // enableBle with it. When already off, enabling is tried straight away.
        if (isBleEnable()) {
            // 需要重新启动
            // 将 activity 保存起来, 等异步完成时调用
            synchronized (mLock) {
                mBleRebootActivity = activity;
            }
            // 重启时, 会自动在广播事件里 开启
            mHandlerMainThread.post(mTaskDisableBle);
        } else {
            // 尝试开启
            enableBle(activity, null);
        }
    }

    //----- 搜索
    @Override
    public void startScan(UUID uuid, LDBleListenerDeviceState listener) {
        Log.i(TAG, "[startScan]");

        // Filter and listener are set together under the lock so the start task and the callbacks
        // see a matching pair.
        synchronized (mLock) {
            mUuid = uuid;
            mDiscoveryListener = listener;
        }

        // Calling again restarts the scan with the new filter, because the task stops the shared
        // callback first.
        mHandlerMainThread.post(mTaskStartScan);
    }

    @Override
    public void stopScan() {
        Log.i(TAG, "[stopScan]");

        // The listener is cleared at once, so batches arriving before the posted stop runs are
        // dropped.
        synchronized (mLock) {
            mUuid = null;
            mDiscoveryListener = null;
        }

        mHandlerMainThread.post(mTaskStopScan);
    }

    /** ------------------------------管理------------------------------ **/
    //----- 定位
    @Override
    public void turnOnLocation(Activity activity, final int requestCode) {
        if (UtilOS.isMarshmallow()) {
            // Settings page only when the permission is missing and the system dialog is not
            // expected to appear; the result comes back with requestCode.
            if (isLocationEnabledForScanning_byRuntimePermissions(activity) == false
                    && willLocationPermissionSystemDialogBeShown(activity) == false) {
                // 系统对话框不会再弹出, 跳转到应用设置页
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                intent.setData(uri);
                activity.startActivityForResult(intent, requestCode);
            } else {
                SharedPreferences prefs = activity.getSharedPreferences(LOCATION_PERMISSION_NAMESPACE, Context.MODE_PRIVATE);
                // Written with commit before the request, so the next
                // willLocationPermissionSystemDialogBeShown call sees it was requested.
                prefs.edit().putBoolean(LOCATION_PERMISSION_KEY, true).commit();
                activity.requestPermissions(new String[] { Manifest.permission.ACCESS_COARSE_LOCATION }, requestCode);
            }
        } else {
            // Before API 23 location is granted through the manifest, so there is nothing to
            // request.
            Log.w(TAG, "turnOnLocation() is only applicable for API levels 23 and above so this method does nothing.");
        }
    }

    //----- 蓝牙
    @Override
    public void enableBle(Activity activity, int requestCode) {
        // Shows the system enable prompt; the answer arrives through the activity's
        // onActivityResult with requestCode.
        activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), requestCode);
    }

    @Override
    public void enableBle(Activity activity, final LDBleListenerEnableBle listener) {
        // Runs the SweetBlue enabler flow; the listener gets an event for each done event, and
        // super.onEvent keeps the default filter's decisions.
        BluetoothEnabler.start(activity, new BluetoothEnabler.DefaultBluetoothEnablerFilter() {
            @Override
            public BluetoothEnabler.BluetoothEnablerFilter.Please onEvent(BluetoothEnabler.BluetoothEnablerFilter.BluetoothEnablerEvent e) {
                if (e.isDone() && listener != null) {
                    LDBleEventEnableBle event = new LDBleEventEnableBle();
                    listener.onEvent(event);
                }
                return super.onEvent(e);
            }
        });
    }
}
