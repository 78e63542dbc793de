/*
 * Polls a connected ECG device for its battery level and firmware version, and turns the replies
 * into stored device data and callbacks. start() creates the timer and schedules a task that, one
 * second later and then every two minutes, sends a battery query and then a firmware query. A
 * round is skipped when no user is logged in or the device is not connected. Replies come through
 * the listener returned by bleDeviceDataListener(), which keeps valid control-characteristic
 * frames and dispatches them by their first byte to the battery or firmware handler. stop() undoes
 * start(), and results go to an optional data-manager callback.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.Device;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleEventDeviceData;
import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleListenerDeviceData;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Device.LLModelDevice;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Device.LLModelFirmware;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Device.LLModelHardware;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelLogin;
import cn.nortevex.ldlogic.Util.rxbus.RxBus;
import cn.nortevex.ldlogic.sdkapi.LDDeviceDataManagerCallback;

import app.lifecycle.monitor.util.AppLifecycleMonitor;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class LDDeviceEcgTaskQuerySet extends LDDeviceEcgTask
        implements AppLifecycleMonitor.ApplicationLifecycleListener {
    private static final String TAG = LDDeviceEcgTaskQuerySet.class.getSimpleName();

    private Context mCtx;

    /**
     * Keeps the context, used for the login check and for persistence, and the device link, used
     * to send commands and read the connected device record.
     */
    public LDDeviceEcgTaskQuerySet(Context pContext, LDDeviceEcgInterface pDeviceEcg) {
        this.mCtx = pContext;
        this.mDeviceEcg = pDeviceEcg;
    }

    /**
     * Schedules nothing when mTimer is null, so createTimer() has to run first; the first run
     * comes after 1000 ms and later runs every 120000 ms (2 * 60 * 1000).
     */
    private void addQueryTask() {
        if (this.mTimer != null) {
            this.mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Both conditions are checked at each run, so a round that finds no login or
                    // no connection sends nothing and waits for the next period.
                    if (!LLModelLogin.isLogin(mCtx)) {
                        return;
                    }
                    if (mDeviceEcg == null
                            || !mDeviceEcg.isConnected()) {
                        return;
                    }

                    sendQueryBat();
                    // The 500 ms pauses space out the two commands; they block only the timer's
                    // thread, not the caller of start().
                    thread_sleep(500, 0);

                    sendQueryFirmware();
                    thread_sleep(500, 0);
                }
            }, 1000, 2 * 60 * 1000);
        }
    }

    /**
     * Parses the battery reply, stores the level on the connected device record and in
     * persistence, then reports it to the callback.
     */
    private void onQueryBatResponse(byte[] data) {
        LDDeviceEcgCmd.LLCmdCtrl.QueryBat rsp = new LDDeviceEcgCmd.LLCmdCtrl.QueryBat(data);
        Log.i(TAG, "recv bat " + rsp.bat);

        if (mDeviceEcg != null
                && mDeviceEcg.isConnected()
                && mDeviceEcg.curDeviceConnected() != null) {
            LLModelDevice device = mDeviceEcg.curDeviceConnected();
            device.electricQuantity = rsp.bat;
            // The level is saved under the device's own userId and mac and narrowed to a byte.
            LLModelDevice.setDeviceBat(mCtx, device.userId, device.mac, (byte) device.electricQuantity);
        }

        if (this.mDeviceDataMgrCallback != null) {
            // a reported level of 0 is passed on as 1
            if (rsp.bat == 0) {
                // Only the callback sees the substitution; the level stored above keeps the raw 0.
                rsp.bat = 1;
            }
            this.mDeviceDataMgrCallback.didUpdateConnectDeviceBat(rsp.bat);
        }
    }

    /**
     * Works in three independent stages: an optional test-firmware offer, syncing stored version
     * numbers, and comparing the device against the latest known firmware for its hardware.
     */
    private void onQueryFirmwareResponse(byte[] data) {
        LDDeviceEcgCmd.LLCmdCtrl.QueryFirmware rsp = new LDDeviceEcgCmd.LLCmdCtrl.QueryFirmware(data);
        Log.i(TAG, "recv firmware " + rsp.versionMajor + "." + rsp.versionMinor + "." + rsp.versionTest
                + " hardware " + rsp.hdVersionMajor + "." + rsp.hdVersionMinor);

        // When the test firmware file exists, it is offered with the device's own major and minor
        // and a test number one higher; a device reporting 2.3.7 gets an offer of 2.3.8.
        LLModelFirmware medTestFirmware = new LLModelFirmware();
        File medTestData = medTestFirmware.getFileMedTestFirmware();
        if ((medTestData != null) && (medTestData.exists()) && (this.mDeviceDataMgrCallback != null)) {
            medTestFirmware.versionMajor = rsp.versionMajor;
            medTestFirmware.versionMinor = rsp.versionMinor;
            medTestFirmware.versionTest = rsp.versionTest + 1;
            this.mDeviceDataMgrCallback.didCurrentConnectedDeviceNeedUpdateMedFirmware(medTestFirmware);
        }

        LLModelDevice device = mDeviceEcg.curDeviceConnected();
        if (device != null) {
            // The record is changed and saved only if any of the five version numbers differs, and
            // the upload message is sent only when that save succeeds.
            if ((device.fwVersionMajor != rsp.versionMajor)
                    || (device.fwVersionMinor != rsp.versionMinor)
                    || (device.fwVersionTest != rsp.versionTest)
                    || (device.hdVersionMajor != rsp.hdVersionMajor)
                    || (device.hdVersionMinor != rsp.hdVersionMinor)) {
                device.fwVersionMajor = rsp.versionMajor;
                device.fwVersionMinor = rsp.versionMinor;
                device.fwVersionTest = rsp.versionTest;
                device.hdVersionMajor = rsp.hdVersionMajor;
                device.hdVersionMinor = rsp.hdVersionMinor;

                boolean set = LLModelDevice.setDeviceVersion(mCtx, device);
                if (set) {
                    RxBus.getDefault().send(device, "msg_set_device_upload");
                }
            }
        }

        //get latest firmware
        LLModelHardware hardware = LLModelHardware.getEcgHardware(mCtx, rsp.hdVersionMajor, rsp.hdVersionMinor);
        // Without a hardware record matching the reported hardware version, or without a firmware
        // for it, no update decision is reported.
        if (hardware == null) {
            return;
        }
        LLModelFirmware firmware = LLModelFirmware.getLatestFirmware(mCtx, hardware);
        if (firmware == null) {
            return;
        }

        // Compares major, then minor, then test, and reports true only when the device is strictly
        // older: 1.4.9 against 1.5.0 gives true, 1.5.0 against 1.5.0 gives false, and 2.0.0
        // against 1.9.9 gives false.
        if (this.mDeviceDataMgrCallback != null) {
            if (rsp.versionMajor < firmware.versionMajor) {
                this.mDeviceDataMgrCallback.didCurrentConnectedDeviceNeedUpdate(true, firmware);
            } else if (rsp.versionMajor == firmware.versionMajor) {
                if (rsp.versionMinor < firmware.versionMinor) {
                    this.mDeviceDataMgrCallback.didCurrentConnectedDeviceNeedUpdate(true, firmware);
                } else if (rsp.versionMinor == firmware.versionMinor) {
                    if (rsp.versionTest < firmware.versionTest) {
                        this.mDeviceDataMgrCallback.didCurrentConnectedDeviceNeedUpdate(true, firmware);
                    } else {
                        this.mDeviceDataMgrCallback.didCurrentConnectedDeviceNeedUpdate(false, firmware);
                    }
                } else {
                    this.mDeviceDataMgrCallback.didCurrentConnectedDeviceNeedUpdate(false, firmware);
                }
            } else {
                this.mDeviceDataMgrCallback.didCurrentConnectedDeviceNeedUpdate(false, firmware);
            }
        }
    }

    /**
     * Sleeps the calling thread; an interrupt or any other exception is printed and the method
     * returns early.
     */
    private void thread_sleep(int pMillis, int pNanos) {
        try {
            Thread.sleep(pMillis, pNanos);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /// LDBleListenerDeviceData
    private LDBleListenerDeviceData mBleDeviceDataListener = new LDBleListenerDeviceData() {
        @Override
        public void onEvent(LDBleEventDeviceData event) {
            // Frames from other characteristics, or that fail checkCmd, are dropped before the
            // first byte is read as the command type.
            if (!LDDeviceEcgCmd.isCharCtrl(event.charUuid())) {
                return;
            }
            if (!LDDeviceEcgCmd.checkCmd(event.data())) {
                return;
            }

            // 2: battery query response, 4: firmware query response
            byte cmdType = event.data()[0];
            // Any other command type is ignored.
            switch (cmdType) {
                case LDDeviceEcgCmd.LL_CMD_TYPE_CTL_QUERY_BAT:
                    onQueryBatResponse(event.data());
                    break;
                case LDDeviceEcgCmd.LL_CMD_TYPE_CTL_QUERY_FIRMWARE:
                    onQueryFirmwareResponse(event.data());
                    break;
                default:
                    break;
            }
        }
    };

    /// start
    @Override
    public void start() {
        // The timer has to exist before addQueryTask runs, because that method schedules only on a
        // non-null timer.
        this.createTimer();
        this.addQueryTask();

        AppLifecycleMonitor.addListener(this);
    }

    /**
     * Replies reach the two handlers only through this listener, so without it queries go out but
     * their replies are never processed.
     */
    public LDBleListenerDeviceData bleDeviceDataListener() {
        return this.mBleDeviceDataListener;
    }

    @Override
    public void stop() {
        // Ends the periodic queries and stops lifecycle notifications.
        this.destoryTimer();

        AppLifecycleMonitor.removeListener(this);
    }

    /// ApplicationLifecycleListener
    @Override
    public void onApplicationEnterForeground(Activity activity) {
        // Each transition sends the battery query twice in a row with no pause.
        sendQueryBat();
        sendQueryBat();
    }

    @Override
    public void onApplicationEnterBackground(Activity activity) {
        sendQueryBat();
        sendQueryBat();
    }

    /// api query set
    public void sendQueryBat() {
        // Needs a non-null mDeviceEcg; the reply comes later through the listener, not as a return
        // value.
        mDeviceEcg.sendCtrlCmd(LDDeviceEcgCmd.createCtrlQueryBat());
    }

    public void sendQueryFirmware() {
        mDeviceEcg.sendCtrlCmd(LDDeviceEcgCmd.createCtrlQueryFirmware());
    }

    /// callback
    private LDDeviceDataManagerCallback mDeviceDataMgrCallback;
    /**
     * May stay null; every reporting step checks it before use.
     */
    public void setCalback_DeviceDataMgrCallback(LDDeviceDataManagerCallback callback) {
        this.mDeviceDataMgrCallback = callback;
    }
}
