/*
 * Drives a firmware update of an ECG device over BLE control commands. An update call reads a
 * firmware file holding two images, sends an update-begin command and waits for the device's begin
 * response, which picks the image to send. A background thread then sends that image segment by
 * segment and waits after each one for a confirm response, which either moves on to the next
 * segment or names a serial to resend from. At the end the thread sends an update-end command
 * carrying the image's MD5. Responses reach the class through the data listener and disconnects
 * through the state listener; three timers bound the begin response, the whole update and each
 * confirm, and every path shares the mIsUpdating flag and this object's monitor.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.Device;

import android.content.Context;
import android.util.Log;

import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleEventDeviceData;
import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleEventDeviceState;
import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleListenerDeviceData;
import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleListenerDeviceState;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Device.LLModelDevice;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Device.LLModelFirmware;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Device.LLModelHardware;
import cn.nortevex.ldlogic.Util.MD5;
import cn.nortevex.ldlogic.Util.rxbus.RxBus;

import java.io.File;
import java.io.FileInputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class LDDeviceEcgFirmwareUpdate
{
    private static final String TAG = LDDeviceEcgFirmwareUpdate.class.getSimpleName();

    /**
     * Device connection that sends every control command and supplies the model of the device
     * currently connected.
     */
    private LDDeviceEcgInterface mDeviceEcg;
    /**
     * Set only once the begin command has gone out; the begin-failure, timeout and end paths set
     * it back to null after reporting.
     */
    private LDDeviceEcgUpdateCallback mDeviceEcgUpdateCallback;

    /**
     * Bounds the wait for the begin response (20 s).
     */
    private Timer mTimerCmdResTimeout;
    /**
     * Bounds the whole update (20 minutes).
     */
    private Timer mTimerUpdateTimeout;
    /**
     * Resends the confirm every 5 s while the send thread waits.
     */
    private Timer mTimerConfirmTimeout;

    private Context mCtx;

    /**
     * Two images cut from the firmware file. The device's begin response chooses which one is
     * sent, and the end command hashes that same image.
     */
    private byte[] mUpdateFirmwareData0;
    private byte[] mUpdateFirmwareData1;
    /**
     * File index from the begin response; 0 selects image 0 and any other value selects image 1.
     */
    private int mFirmwareFileIndex = 0;

    /**
     * True while the send thread runs. Timeouts, disconnect and the end response clear it, and the
     * thread checks it before each packet and while waiting.
     */
    private boolean mIsUpdating = false;
    /**
     * The confirm handler sets this under this object's lock, so the send thread does not miss a
     * response that arrives before it starts waiting.
     */
    private boolean mConfirmReceived = false;

    /**
     * The chosen image split into segments, each a list of packets. Each segment is sent and then
     * confirmed.
     */
    private ArrayList<ArrayList<byte[]>> mFirmwareDataSegArray = new ArrayList<>();
    /**
     * Index of the segment being sent; only a confirm with response code 0 advances it.
     */
    private short mCurrentDataSeq = 0;
    /**
     * Serial of the last packet of the current segment, sent with the confirm command.
     */
    private byte mCurrentSerial = 0;
    /**
     * Serial to resume from in the current segment: 0 after a successful confirm, or the serial
     * reported by a failed one.
     */
    private byte mBeginSerial = 0;
    /**
     * Last progress percentage reported, so the callback is told only about changes.
     */
    private int mCurrentProgress = 0;

    /**
     * Keeps the context for model lookups and file access, and the device used for all commands;
     * no listener is registered here.
     */
    public LDDeviceEcgFirmwareUpdate(Context ctx, LDDeviceEcgInterface deviceEcg)
    {
        mCtx = ctx;
        mDeviceEcg = deviceEcg;
    }

    /**
     * Starts the 20 s wait for the begin response and replaces any earlier timer; the begin
     * handler cancels it.
     */
    private void createCmdResTimeoutTimer()
    {
        destoryCmdResTimeoutTimer();
        mTimerCmdResTimeout = new Timer();
        mTimerCmdResTimeout.schedule(new TimerTask()
        {
            @Override
            public void run()
            {
                // Firing means no begin response arrived and no image data was sent, so the device
                // is told to end the update with a zero-filled 16-byte array where the MD5 would
                // go.
                byte[] updateEndcmdData = LDDeviceEcgCmd.createCtrlUpdateEnd(new byte[16]);
                mDeviceEcg.sendCtrlCmd(updateEndcmdData);

                if(mDeviceEcgUpdateCallback != null)
                {
                    mDeviceEcgUpdateCallback.failure();
                    mDeviceEcgUpdateCallback = null;
                }
                destoryCmdResTimeoutTimer();
                destoryUpdateTimeoutTimer();
                destoryConfirmTimeout();

                mIsUpdating = false;
            }
        }, 20000);
    }

    /**
     * Cancels and forgets the timer. It does nothing when no timer is set, so every path can call
     * it.
     */
    private void destoryCmdResTimeoutTimer()
    {
        if(mTimerCmdResTimeout != null)
        {
            mTimerCmdResTimeout.cancel();
            mTimerCmdResTimeout = null;
        }
    }

    /**
     * Caps the whole update at 1,200,000 ms (20 minutes). When it expires, the update is ended on
     * the device the same way as the begin timeout and failure is reported.
     */
    private void createUpdateTimeoutTimer()
    {
        destoryUpdateTimeoutTimer();
        mTimerUpdateTimeout = new Timer();
        mTimerUpdateTimeout.schedule(new TimerTask()
        {
            @Override
            public void run()
            {
                byte[] updateEndcmdData = LDDeviceEcgCmd.createCtrlUpdateEnd(new byte[16]);
                mDeviceEcg.sendCtrlCmd(updateEndcmdData);

                if(mDeviceEcgUpdateCallback != null)
                {
                    mDeviceEcgUpdateCallback.failure();
                    mDeviceEcgUpdateCallback = null;
                }
                destoryCmdResTimeoutTimer();
                destoryUpdateTimeoutTimer();
                destoryConfirmTimeout();

                mIsUpdating = false;
                // A send thread still waiting for a confirm is woken and ends.
                synchronized (LDDeviceEcgFirmwareUpdate.this)
                {
                    LDDeviceEcgFirmwareUpdate.this.notify();
                }

                Log.i(TAG, "device update timeout");
            }
        }, 1200000);
    }

    private void destoryUpdateTimeoutTimer()
    {
        if(mTimerUpdateTimeout != null)
        {
            mTimerUpdateTimeout.cancel();
            mTimerUpdateTimeout = null;
        }
    }

    /**
     * Cancels all three timers. It neither clears the update flag nor wakes a waiting send thread.
     */
    public void destory()
    {
        destoryCmdResTimeoutTimer();
        destoryUpdateTimeoutTimer();
        destoryConfirmTimeout();
    }

    /**
     * The device must be the one currently connected, with MACs compared ignoring case. Hardware
     * is looked up from the device's hardware version, then the latest firmware for it and its
     * local file; any missing step or read error reports failure and returns. On success the begin
     * command is sent and the method returns, and the response handlers do the rest.
     */
    public void updateFirmware(LLModelDevice deviceInfo, LDDeviceEcgUpdateCallback callback)
    {
        if(!mDeviceEcg.isConnected()
                || mDeviceEcg.curDeviceConnected() == null
                || !mDeviceEcg.curDeviceConnected().mac.equalsIgnoreCase(deviceInfo.mac))
        {
            callback.failure();
            return;
        }

        LLModelHardware hardware = LLModelHardware.getEcgHardware(mCtx, deviceInfo.hdVersionMajor, deviceInfo.hdVersionMinor);
        if (hardware == null)
        {
            callback.failure();
            return;
        }

        LLModelFirmware firmware = LLModelFirmware.getLatestFirmware(mCtx, hardware);
        if(firmware == null)
        {
            callback.failure();
            return;
        }

        File fileFirmware = firmware.getFileFirmware(mCtx);
        if (fileFirmware == null)
        {
            callback.failure();
            return;
        }

        try
        {
            // The whole file is read into memory, with its length cast to int.
            byte[] dataUpdateFile = new byte[(int)fileFirmware.length()];
            FileInputStream fileInput = new FileInputStream(fileFirmware);
            fileInput.read(dataUpdateFile);
            fileInput.close();

            // File header: offset and size of image 0, then offset and size of image 1
            ByteBuffer buffer = ByteBuffer.wrap(dataUpdateFile);
            // The header fields are little-endian; for example, the bytes 10 00 00 00 at the start
            // give offset0 = 16.
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            int offset0 = buffer.getInt();
            int size0 = buffer.getInt();
            int offset1 = buffer.getInt();
            int size1 = buffer.getInt();

            // Each image is copied out by offset and size. A header that points past the end of
            // the file, or gives a negative size, throws into the catch and reports failure.
            mUpdateFirmwareData0 = new byte[size0];
            System.arraycopy(dataUpdateFile, offset0, mUpdateFirmwareData0, 0, size0);

            mUpdateFirmwareData1 = new byte[size1];
            System.arraycopy(dataUpdateFile, offset1, mUpdateFirmwareData1, 0, size1);

            // The timer starts before the command is sent, so a lost begin response still ends in
            // failure after 20 s.
            createCmdResTimeoutTimer();

            // Version fields are narrowed to short, and the sizes of both images go to the device.
            byte[] updateBeginCmdData = LDDeviceEcgCmd.createCtrlUpdateBegin((short)firmware.versionMajor,
                                                                            (short)firmware.versionMinor,
                                                                            (short)firmware.versionTest,
                                                                            size0,
                                                                            size1);
            mDeviceEcg.sendCtrlCmd(updateBeginCmdData);
        } catch (Exception e)
        {
            e.printStackTrace();
            callback.failure();
            return;
        }

        // From here the overall timer covers everything until the end response.
        mDeviceEcgUpdateCallback = callback;
        createUpdateTimeoutTimer();
    }

    /**
     * Same flow as updateFirmware, but for a given firmware's med-test file. There is no MAC match
     * or hardware lookup, and the file must exist.
     */
    public void updateMedTestFirmware(LLModelFirmware firmware, LDDeviceEcgUpdateCallback callback)
    {
        if(!mDeviceEcg.isConnected()
                || mDeviceEcg.curDeviceConnected() == null)
        {
            callback.failure();
            return;
        }

        File fileFirmware = firmware.getFileMedTestFirmware();
        if(fileFirmware == null || !fileFirmware.exists())
        {
            callback.failure();
            return;
        }

        try {
            byte[] dataUpdateFile = new byte[(int)fileFirmware.length()];
            FileInputStream fileInput = new FileInputStream(fileFirmware);
            fileInput.read(dataUpdateFile);
            fileInput.close();

            ByteBuffer buffer = ByteBuffer.wrap(dataUpdateFile);
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            int offset0 = buffer.getInt();
            int size0 = buffer.getInt();
            int offset1 = buffer.getInt();
            int size1 = buffer.getInt();

            mUpdateFirmwareData0 = new byte[size0];
            System.arraycopy(dataUpdateFile, offset0, mUpdateFirmwareData0, 0, size0);

            mUpdateFirmwareData1 = new byte[size1];
            System.arraycopy(dataUpdateFile, offset1, mUpdateFirmwareData1, 0, size1);

            createCmdResTimeoutTimer();

            byte[] updateBeginCmdData = LDDeviceEcgCmd.createCtrlUpdateBegin((short)firmware.versionMajor,
                                                                            (short)firmware.versionMinor,
                                                                            (short)firmware.versionTest,
                                                                            size0,
                                                                            size1);
            mDeviceEcg.sendCtrlCmd(updateBeginCmdData);
        } catch (Exception e) {
            e.printStackTrace();
            callback.failure();
            return;
        }

        mDeviceEcgUpdateCallback = callback;
        createUpdateTimeoutTimer();
    }

    /**
     * Cancels the 20 s timer. Error code 0 starts sending the image named by file_index. Any other
     * code reports failure and cancels the overall timer, but only when a callback is still
     * registered.
     */
    private void onCtrlUpdateBeginResponse(LDDeviceEcgCmd.LLCmdCtrl.UpdateBeginResponse response)
    {
        Log.i(TAG, "recv update begin response error code " + response.error_code + " file index " + response.file_index);

        destoryCmdResTimeoutTimer();

        if(response.error_code == 0)
        {
            mFirmwareFileIndex = response.file_index;
            updateDeviceFirmwareStart();
        }
        else
        {
            if (mDeviceEcgUpdateCallback != null)
            {
                mDeviceEcgUpdateCallback.failure();
                mDeviceEcgUpdateCallback = null;
                destoryUpdateTimeoutTimer();
            }
        }
    }

    /**
     * Stops the confirm resends and sets what the send thread does next. Code 0 moves to the next
     * segment and resumes at serial 0. Any other code keeps the same segment and resumes at the
     * reported serial: a failed confirm naming serial 7 resends that segment from packet serial 7
     * onward.
     */
    private void onCtrlUpdateConfirmResponse(LDDeviceEcgCmd.LLCmdCtrl.UpdateConfirmResponse response)
    {
        destoryConfirmTimeout();

        Log.i(TAG, "recv update confirm response seq "
                + (int) response.packet_block_seq
                + " serial " + (int) response.packet_serial_number + " response_code " + response.response_code);

        if(response.response_code == 0)
        {
            mCurrentDataSeq++;
            mBeginSerial = 0;
        }
        else
        {
            mBeginSerial = response.packet_serial_number;
        }

        // Wake the sending thread waiting for this confirmation
        synchronized (this)
        {
            mConfirmReceived = true;
            notify();
        }
    }

    /**
     * Completes the update: clears the flag and all timers, then reports the result.
     */
    private void onCtrlUpdateEndResponse(LDDeviceEcgCmd.LLCmdCtrl.UpdateEndResponse response)
    {
        mIsUpdating = false;

        destoryCmdResTimeoutTimer();
        destoryUpdateTimeoutTimer();
        destoryConfirmTimeout();

        Log.i(TAG, "recv update end response error code " + response.error_code + " "
                + response.version_major_new + "-"
                + response.version_minor_new + "-"
                + response.version_test_new);

        // On success the new firmware version is written into the connected device's model and
        // saved, and the two bus messages go out only when saving succeeds. The caller then gets
        // success, followed by a firmware query command, only if a callback is still registered.
        if(response.error_code == 0)
        {
            LLModelDevice deviceInfo = mDeviceEcg.curDeviceConnected();

            deviceInfo.fwVersionMajor = response.version_major_new;
            deviceInfo.fwVersionMinor = response.version_minor_new;
            deviceInfo.fwVersionTest = response.version_test_new;

            boolean setVersionSuccess = LLModelDevice.setDeviceVersion(mCtx, deviceInfo);
            if(setVersionSuccess)
            {
                RxBus.getDefault().send(deviceInfo, "msg_set_device_version");
                RxBus.getDefault().send(deviceInfo, "msg_set_device_upload");
            }

            if (mDeviceEcgUpdateCallback != null)
            {
                mDeviceEcgUpdateCallback.success();
                byte[] queryCmd = LDDeviceEcgCmd.createCtrlQueryFirmware();
                mDeviceEcg.sendCtrlCmd(queryCmd);
            }
        }
        else
        {
            if (mDeviceEcgUpdateCallback != null)
            {
                mDeviceEcgUpdateCallback.failure();
            }
        }

        // Callback and image data are dropped whatever the result, so a later end response reports
        // nothing.
        mDeviceEcgUpdateCallback = null;
        mUpdateFirmwareData0 = null;
        mUpdateFirmwareData1 = null;
    }

    /**
     * A start while an update is already running is ignored. Otherwise it splits the image chosen
     * by the device into segments, resets to segment 0 and serial 0, and launches the send thread.
     */
    private void updateDeviceFirmwareStart()
    {
        if(mIsUpdating)
        {
            Log.d(TAG, "device firmware is updating");
            return;
        }

        mIsUpdating = true;
        Log.i(TAG, "firmware update start");

        mFirmwareDataSegArray = LDDeviceEcgCmd.createCtrlUpdateDataSegArray(mFirmwareFileIndex == 0?mUpdateFirmwareData0:mUpdateFirmwareData1);
        mCurrentDataSeq = 0;
        mBeginSerial = 0;

        sendFirmwareData();
    }

    /**
     * The send loop runs on a new thread, so this method returns at once while that thread blocks
     * on retries, sleeps and confirm waits.
     */
    private void sendFirmwareData()
    {
        if(!mIsUpdating)
        {
            Log.i(TAG, "[sendFirmwareData] is not updating");
            return;
        }

        final Thread sendFirmwareDataThread = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                while (mIsUpdating)
                {
                    // Once all segments are confirmed, it sends the end command with the MD5 of
                    // the same image and leaves the loop; the end response then completes the
                    // update.
                    if(mCurrentDataSeq >= mFirmwareDataSegArray.size())
                    {
                        byte[] md5 = MD5.md5Bytes(mFirmwareFileIndex == 0?mUpdateFirmwareData0:mUpdateFirmwareData1);
                        byte[] updateEndcmdData = LDDeviceEcgCmd.createCtrlUpdateEnd(md5);
                        mDeviceEcg.sendCtrlCmd(updateEndcmdData);

                        Log.i(TAG, "[sendFirmwareData] send device update end");
                        break;
                    }

                    // After a failed confirm the same segment is fetched again, because
                    // mCurrentDataSeq moves only on a code-0 confirm.
                    ArrayList<byte[]> seg = mFirmwareDataSegArray.get(mCurrentDataSeq);

                    boolean isSend = false;
                    for (byte[] bytesUpdate : seg)
                    {
                        // Checked before each packet, so a timeout or disconnect stops sending
                        // within one packet.
                        if(!mIsUpdating)
                        {
                            Log.i(TAG, "[sendFirmwareData] device updating interrupt");
                            if (mDeviceEcgUpdateCallback != null)
                            {
                                mDeviceEcgUpdateCallback.failure();
                            }

                            destoryConfirmTimeout();
                            destoryUpdateTimeoutTimer();

                            return;
                        }

                        LDDeviceEcgCmd.LLCmdCtrl.UpdateData cmdData = new LDDeviceEcgCmd.LLCmdCtrl.UpdateData(bytesUpdate);
                        // Recorded before the skip test, so after the loop it holds the serial of
                        // the segment's final packet, whether sent or skipped.
                        mCurrentSerial = cmdData.serial_number;

                        // Skip packets until the serial the device asked to resume from
                        if(!isSend && cmdData.serial_number == mBeginSerial)
                        {
                            isSend = true;
                        }

                        // Once the resume serial is found, every later packet is sent. If no
                        // packet carries that serial, nothing in the segment is sent and only the
                        // confirm goes out.
                        if (!isSend)
                        {
                            continue;
                        }

                        Log.d(TAG, "ready to send serial " + cmdData.serial_number);
                        int faildSendCount = 0;
                        // Retries every 10 ms until the send is accepted or the update stops. Past
                        // 40 failures (about 400 ms), each further failure is logged.
                        while (mIsUpdating && !mDeviceEcg.sendCtrlCmd(bytesUpdate))
                        {
                            try
                            {
                                Thread.sleep(10);
                            } catch (Exception e)
                            {
                                e.printStackTrace();
                            }

                            faildSendCount++;
                            if(faildSendCount > 40)
                            {
                                Log.i(TAG, "send packet failed");
                            }
                        }

                        // Progress counts confirmed segments, not packets. With 50 segments and
                        // mCurrentDataSeq at 12 it is 100*12/50 = 24, reported only when it
                        // differs from the last value.
                        if(mDeviceEcgUpdateCallback != null)
                        {
                            double p = 100.0 * mCurrentDataSeq / mFirmwareDataSegArray.size();
                            int progress = (int)p;
                            if(progress != mCurrentProgress)
                            {
                                mCurrentProgress = progress;
                                mDeviceEcgUpdateCallback.updateProgress(mCurrentProgress);
                            }
                        }

                        // Pauses 10 ms between packets.
                        try
                        {
                            Thread.sleep(10);
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }

                    // Reset before sending the confirm; resetting it after the send would erase a
                    // fast response.
                    mConfirmReceived = false;
                    byte[] confirmCmdData = LDDeviceEcgCmd.createCtrlUpdateConfirm(mCurrentDataSeq, mCurrentSerial);
                    mDeviceEcg.sendCtrlCmd(confirmCmdData);
                    // The same confirm is resent every 5 s until a confirm response or a stop
                    // cancels the timer.
                    createConfirmTimeout();

                    Log.i(TAG, "[sendFirmwareData] send update confirm seq " + (int) mCurrentDataSeq + " serial " + (int) mCurrentSerial);

                    // Wait until the device confirms the segment (its answer may come before this
                    // wait starts) or the update stops
                    synchronized (LDDeviceEcgFirmwareUpdate.this)
                    {
                        try
                        {
                            // The loop re-checks after each wake. An exception ends the wait, and
                            // the outer loop then runs again if the update is still on.
                            while (!mConfirmReceived && mIsUpdating)
                            {
                                LDDeviceEcgFirmwareUpdate.this.wait();
                            }
                        }
                        catch (Exception e)
                        {}
                    }
                }
            }
        });
        sendFirmwareDataThread.start();
    }

    /**
     * Sends the confirm again after 5 s and every 5 s after that, reading the current seq and
     * serial each time it fires.
     */
    private void createConfirmTimeout()
    {
        destoryConfirmTimeout();
        mTimerConfirmTimeout = new Timer();
        mTimerConfirmTimeout.schedule(new TimerTask()
        {
            @Override
            public void run()
            {
                byte[] confirmCmdData = LDDeviceEcgCmd.createCtrlUpdateConfirm(mCurrentDataSeq, mCurrentSerial);
                mDeviceEcg.sendCtrlCmd(confirmCmdData);

                Log.i(TAG, "[confirm date out] send update confirm seq " + (int) mCurrentDataSeq + " serial " + (int) mCurrentSerial);
            }
        }, 5000, 5000);
    }

    private void destoryConfirmTimeout()
    {
        if(mTimerConfirmTimeout != null)
        {
            mTimerConfirmTimeout.cancel();
            mTimerConfirmTimeout = null;
        }
    }

    /**
     * Reacts only to DISCONNECTED; other state changes are ignored.
     */
    private LDBleListenerDeviceState mBleDeviceStateListener = new LDBleListenerDeviceState()
    {
        @Override
        public void onEvent(LDBleEventDeviceState event)
        {
            switch (event.deviceState())
            {
                case DISCONNECTED:
                {
                    onDeviceDisconnect();
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Aborts a running update when the device disconnects; does nothing when no update is running.
     */
    private void onDeviceDisconnect()
    {
        if(!mIsUpdating)
        {
            return;
        }

        if(mDeviceEcgUpdateCallback != null)
        {
            mDeviceEcgUpdateCallback.failure();
        }

        destoryUpdateTimeoutTimer();
        destoryCmdResTimeoutTimer();
        destoryConfirmTimeout();

        // The sending thread sees this before its next packet and reports failure itself. A
        // thread waiting for a confirm is woken and ends.
        mIsUpdating = false;
        mUpdateFirmwareData0 = null;
        mUpdateFirmwareData1 = null;
        synchronized (this)
        {
            notify();
        }
    }

    /**
     * Handles data on the control characteristic only. Packets that fail checkCmd are dropped, the
     * rest go to the matching update response handler, and other command types are ignored.
     */
    private LDBleListenerDeviceData mBleDeviceDataListener = new LDBleListenerDeviceData()
    {
        @Override
        public void onEvent(LDBleEventDeviceData event)
        {
            if(LDDeviceEcgCmd.isCharCtrl(event.charUuid()))
            {
                if(!LDDeviceEcgCmd.checkCmd(event.data()))
                {
                    return;
                }

                byte[] resData = event.data();

                // First byte is the command type
                switch (resData[0])
                {
                    case LDDeviceEcgCmd.LL_CMD_TYPE_CTL_UPDATE_BEGIN_RESPONSE:
                    {
                        LDDeviceEcgCmd.LLCmdCtrl.UpdateBeginResponse response = new LDDeviceEcgCmd.LLCmdCtrl.UpdateBeginResponse(resData);
                        onCtrlUpdateBeginResponse(response);
                        break;
                    }
                    case LDDeviceEcgCmd.LL_CMD_TYPE_CTL_UPDATE_CONFIRM_RESPONSE:
                    {
                        LDDeviceEcgCmd.LLCmdCtrl.UpdateConfirmResponse response = new LDDeviceEcgCmd.LLCmdCtrl.UpdateConfirmResponse(resData);
                        onCtrlUpdateConfirmResponse(response);
                        break;
                    }
                    case LDDeviceEcgCmd.LL_CMD_TYPE_CTL_UPDATE_END_RESPONSE:
                    {
                        LDDeviceEcgCmd.LLCmdCtrl.UpdateEndResponse response = new LDDeviceEcgCmd.LLCmdCtrl.UpdateEndResponse(resData);
                        onCtrlUpdateEndResponse(response);
                        break;
                    }
                }
            }
        }
    };

    /**
     * Exposes the data listener; the response handlers run only for events delivered to it.
     */
    public LDBleListenerDeviceData bleDeviceDataListener()
    {
        return mBleDeviceDataListener;
    }

    /**
     * Exposes the state listener that aborts an update on disconnect.
     */
    public LDBleListenerDeviceState bleDeviceStateListener()
    {
        return mBleDeviceStateListener;
    }
}
