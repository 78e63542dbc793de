/*
 * Builds the fixed-size byte commands sent to a Bluetooth LE ECG device and decodes the packets it
 * returns. Every command built here is a 20-byte array: a type code in byte 0, a payload, and a
 * check byte in the last position computed by calculateHec. checkCmd accepts an incoming array
 * only if it is 20 or 33 bytes long and its last byte matches that sum. The static create methods
 * fill the type and payload either directly or through the nested LLCmdCtrl and LLCmdData classes.
 * Those classes encode with toCmdArray and decode in their byte-array constructors, mostly through
 * little-endian ByteBuffers. Firmware images are cut into 17-byte UpdateData packets, either as
 * one list or grouped in segments of up to 256.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.Device;

import android.util.Log;

import cn.nortevex.ldlogic.Util.MathUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class LDDeviceEcgCmd {

    public static final UUID uuidServiceAdv =
            UUID.fromString("00000788-0000-1000-8000-00805F9B34FB");
    public static final UUID uuidServiceEcg =
            UUID.fromString("10110001-1415-1617-1819-1A1B1C1D1E1F");

    /**
     * The control and data characteristics differ only in their first group from the ECG service
     * UUID; isCharCtrl and isCharData compare incoming UUIDs against these two.
     */
    public static final UUID uuidCharacteristicCtrl = UUID.fromString("10110002-1415-1617-1819-1A1B1C1D1E1F");
    public static final UUID uuidCharacteristicData = UUID.fromString("10110003-1415-1617-1819-1A1B1C1D1E1F");
    /**
     * Standard Bluetooth Client Characteristic Configuration descriptor (short form 0x2902), the
     * descriptor written to switch notifications or indications on for a characteristic.
     */
    public static final UUID uuidCharacteristicClientConfig = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * Double-brace initialisation creates an anonymous ArrayList subclass holding one UUID; final
     * fixes only the reference, so the list contents can still be changed by callers.
     */
    public static final List<UUID> mUuidAdvList = new ArrayList<UUID>() {
        {
            add(uuidServiceAdv);
        }
    };

    public static final boolean isCharCtrl(UUID uuid) {
        // equals is called on the argument, so a null uuid throws NullPointerException instead of
        // returning false.
        return (uuid.equals(uuidCharacteristicCtrl));
    }

    public static final boolean isCharData(UUID uuid) {
        return (uuid.equals(uuidCharacteristicData));
    }

    /**
     * Length of every command built here. The check byte sits at index 19, so payload fields must
     * stay within bytes 1 to 18.
     */
    private static final int cmdLen = 20;
    /**
     * The only other length checkCmd allows; the ECG, pace and history data parsers size their
     * sample arrays from it.
     */
    public static final int cmdDataPackLen = 33;

    /**
     * Control and data codes overlap, for example 0x06, 0x07 and 0x0A appear in both groups, so a
     * type byte alone does not say which group a packet belongs to.
     */
    public final static byte LL_CMD_TYPE_CTL_HANDSHAKE =                            0x01;
    public final static byte LL_CMD_TYPE_CTL_QUERY_BAT =                            0x02;
    public final static byte LL_CMD_TYPE_CTL_QUERY_MAC =                            0x03;
    public final static byte LL_CMD_TYPE_CTL_QUERY_FIRMWARE =                       0x04;
    public final static byte LL_CMD_TYPE_CTL_QUERY_DEVICE_NAME =                    0x05;
    public final static byte LL_CMD_TYPE_CTL_SET_DEVICE_NAME =                      0x06;
    public final static byte LL_CMD_TYPE_CTL_QUERY_DEVICE_TYPE =                    0x07;
    public final static byte LL_CMD_TYPE_CTL_QUERY_STANDBY_TIME =                   0x08;
    public final static byte LL_CMD_TYPE_CTL_SET_DEVICE_TIME =                      0x0B;
    public final static byte LL_CMD_TYPE_CTL_SET_HR_ALERT =                         0x0C;
    public final static byte LL_CMD_TYPE_CTL_ALERT_SHAKE =                          0x0D;
    public final static byte LL_CMD_TYPE_CTL_UPDATE_BEGIN =                         0x0E;
    /**
     * Response codes equal their request codes (0x0E, 0x10, 0x20), so a reply carries the same
     * type byte as the command it answers.
     */
    public final static byte LL_CMD_TYPE_CTL_UPDATE_BEGIN_RESPONSE =                0x0E;
    public final static byte LL_CMD_TYPE_CTL_UPDATE_DATA =                          0x0F;
    public final static byte LL_CMD_TYPE_CTL_UPDATE_END =                           0x10;
    public final static byte LL_CMD_TYPE_CTL_UPDATE_END_RESPONSE =                  0x10;
    public final static byte LL_CMD_TYPE_CTL_NOTIFY_LEAD =                          0x0A;
    public final static byte LL_CMD_TYPE_CTL_USER_INFO =                            0x19;
    public final static byte LL_CMD_TYPE_CTL_HEARTBEAT =                            0x17;
    public final static byte LL_CMD_TYPE_CTL_RESET =                                0x18;
    public final static byte LL_CMD_TYPE_CTL_QUERY_DEVICE_SERIAL =                  0x21;
    public final static byte LL_CMD_TYPE_CTL_UPDATE_CONFIRM =                       0x20;
    public final static byte LL_CMD_TYPE_CTL_UPDATE_CONFIRM_RESPONSE  =             0x20;
    public final static byte LL_CMD_TYPE_CTL_QUERY_BLE_CONN_PARAM =                 0x22;
    public final static byte LL_CMD_TYPE_CTL_SET_DEVICE_VIBRATE_MODE =              0x1A;
    public final static byte LL_CMD_TYPE_DATA_REALTIME_SPORT_ANALYSIS =             0x06;
    public final static byte LL_CMD_TYPE_DATA_REALTIME_SPORT_RAW =                  0x07;
    public final static byte LL_CMD_TYPE_DATA_REALTIME_ECG_DATA =                   0x05;

    public final static byte LL_CMD_TYPE_DATA_HISTORY_HR_BEGIN =                    0x01;
    public final static byte LL_CMD_TYPE_DATA_HISTORY_HR_DATA =                     0x02;
    public final static byte LL_CMD_TYPE_DATA_HISTORY_HR_END =                      0x03;
    public final static byte LL_CMD_TYPE_DATA_REALTIME_ECG_SYNC_BEGIN =             0x10;
    public final static byte LL_CMD_TYPE_DATA_REALTIME_ECG_SYNC_END =               0x11;
    public final static byte LL_CMD_TYPE_DATA_REALTIME_SYNC_ECG =                   0x12;// 实时ecg数据(单次)
    public final static byte LL_CMD_TYPE_DATA_REALTIME_SYNC_SPORT_ANALYSIS =        0x13;
    public final static byte LL_CMD_TYPE_DATA_REALTIME_PACE_BEGIN =                 0x0A;
    public final static byte LL_CMD_TYPE_DATA_REALTIME_PACE_DATA =                  0x0B;
    public final static byte LL_CMD_TYPE_DATA_REALTIME_PACE_END =                   0x0C;
    public final static byte LL_CMD_TYPE_DATA_HISTORY_HR_SEG =                      0x15;
    public final static byte LL_CMD_TYPE_DATA_REALTIME_SYNC_SEG =                   0x14;
    public final static byte LL_CMD_TYPE_DATA_START_SAMPLING =                      0x0D;
    public final static byte LL_CMD_TYPE_DATA_STOP_SAMPLING =                       0x0E;
    public final static byte LL_CMD_TYPE_DATA_TIME_OF_FIRST_USE =                   0x1B;
    public final static byte LL_CMD_TYPE_CTL_SET_DEVICE_TIME_OF_FIRST_USE =         0x1C;
    public final static byte LL_CMD_TYPE_DATA_REALTIME_ECG_BEGIN =                  0x04;
    public final static byte LL_CMD_TYPE_DATA_REALTIME_ECG_END =                    0x08;
    public final static byte LL_CMD_TYPE_DATA_REALTIME_HR_DATA =                    0x0F;
    public final static byte LL_CMD_TYPE_DATA_PEDOMETER =                           0x09;

//--------------------------------------------------------------------------------------------------------------------------------
    public static byte[] createCtrlHandShake() {
        // Plain queries are the type byte followed by zeros. For the handshake that gives 0x01,
        // eighteen zero bytes, then check byte 0x01, because the sum of the preceding bytes is 1.
        byte[] cmd = new byte[cmdLen];
        cmd[0] = LL_CMD_TYPE_CTL_HANDSHAKE;
        // hec
        cmd[cmdLen -1] = calculateHec(cmd);
        return cmd;
    }

    public static byte[] createCtrlQueryBat() {
        byte[] cmd = new byte[cmdLen];
        cmd[0] = LL_CMD_TYPE_CTL_QUERY_BAT;
        // hec
        cmd[cmdLen -1] = calculateHec(cmd);
        return cmd;
    }

    public static byte[] createCtrlQueryFirmware() {
        byte[] cmd = new byte[cmdLen];
        cmd[0] = LL_CMD_TYPE_CTL_QUERY_FIRMWARE;
        // hec
        cmd[cmdLen -1] = calculateHec(cmd);
        return cmd;
    }

    public static byte[] createCtrlQueryDeviceType() {
        byte[] cmd = new byte[cmdLen];
        cmd[0] = LL_CMD_TYPE_CTL_QUERY_DEVICE_TYPE;
        // hec
        cmd[cmdLen -1] = calculateHec(cmd);
        return cmd;
    }

    public static byte[] createCtrlReset() {
        byte[] cmd = new byte[cmdLen];
        cmd[0] = LL_CMD_TYPE_CTL_RESET;
        // hec
        cmd[cmdLen -1] = calculateHec(cmd);
        return cmd;
    }

    public static byte[] createCtrlQueryDeviceName() {
        byte[] cmd = new byte[cmdLen];
        cmd[0] = LL_CMD_TYPE_CTL_QUERY_DEVICE_NAME;
        // hec
        cmd[cmdLen -1] = calculateHec(cmd);
        return cmd;
    }

    public static byte[] createCtrlSetDeviceName(String name) {
        byte[] cmd = new byte[cmdLen];
        cmd[0] = LL_CMD_TYPE_CTL_SET_DEVICE_NAME;
        // Copies at most 18 bytes of the name, encoded with the platform default charset, into
        // bytes 1 to 18, so the check byte at 19 is never overwritten. A longer name keeps only
        // its first 18 bytes; a shorter one leaves zero padding. A null name throws
        // NullPointerException.
        System.arraycopy(name.getBytes(), 0, cmd, 1, name.getBytes().length <= 18 ? name.getBytes().length : 18);
        // hec
        cmd[cmdLen -1] = calculateHec(cmd);
        return cmd;
    }

    public static byte[] createCtrlQueryStandbyTime() {
        byte[] cmd = new byte[cmdLen];
        cmd[0] = LL_CMD_TYPE_CTL_QUERY_STANDBY_TIME;
        // hec
        cmd[cmdLen -1] = calculateHec(cmd);
        return cmd;
    }

    public static byte[] createCtrlSetDeviceTime(int timeStamp) {
        byte[] cmd = new byte[cmdLen];
        cmd[0] = LL_CMD_TYPE_CTL_SET_DEVICE_TIME;
        // The 32-bit timestamp is written from byte 1 by MathUtils.int2bytes with the flag true,
        // the same form used for the first-use time below.
        MathUtils.int2bytes(timeStamp, cmd, 1, true);
        // hec
        cmd[cmdLen -1] = calculateHec(cmd);
        return cmd;
    }

    public static byte[] createCtrlSetDeviceTimeOfFirstUse() {
        Date date = new Date();
        // Current time in whole seconds since the epoch, narrowed to int. Byte 1 is fixed at 1 and
        // the seconds start at byte 2.
        int timestamp = (int)(date.getTime() / 1000);
        byte[] cmd = new byte[cmdLen];
        cmd[0] = LL_CMD_TYPE_CTL_SET_DEVICE_TIME_OF_FIRST_USE;
        cmd[1] = 1;
        MathUtils.int2bytes(timestamp, cmd, 2, true);
        // hec
        cmd[cmdLen -1] = calculateHec(cmd);
        return cmd;
    }

    public static byte[] createCtrlSetHrAlert(byte hr0, byte group0, byte times0,
                                              byte hr1, byte group1, byte times1) {
        // Only the first two of the three threshold slots are filled, so hr3, group3 and times3 go
        // out as zero. Parameters hr0 and hr1 map to slots hr1 and hr2.
        LLCmdCtrl.SetAlertHr cmd = new LLCmdCtrl.SetAlertHr();
        cmd.command_type = LL_CMD_TYPE_CTL_SET_HR_ALERT;
        cmd.hr1 = hr0;
        cmd.group1 = group0;
        cmd.times1 =times0;
        cmd.hr2 = hr1;
        cmd.group2 = group1;
        cmd.times2 = times1;
        return cmd.toCmdArray();
    }

    public static byte[] createCtrlAlertShake(byte times, byte liveness) {
        byte[] cmd = new byte[cmdLen];
        cmd[0] = LL_CMD_TYPE_CTL_ALERT_SHAKE;
        // times goes in byte 1 and liveness in byte 2; the rest of the payload stays zero.
        cmd[1] = times;
        cmd[2] = liveness;
        // hec
        cmd[cmdLen -1] = calculateHec(cmd);
        return cmd;
    }

    public static byte[] createDataRealEcgBeginConfirm() {
        byte[] cmd = new byte[cmdLen];
        // Same frame as the plain queries but with a data-group code; here the check byte equals
        // 0x04.
        cmd[0] = LL_CMD_TYPE_DATA_REALTIME_ECG_BEGIN;
        // hec
        cmd[cmdLen -1] = calculateHec(cmd);
        return cmd;
    }

    public static byte[] createDataRealEcgEndConfirm() {
        byte[] cmd = new byte[cmdLen];
        cmd[0] = LL_CMD_TYPE_DATA_REALTIME_ECG_END;
        // hec
        cmd[cmdLen -1] = calculateHec(cmd);
        return cmd;
    }

    public static byte[] createCtrlNotifyLead() {
        byte[] cmd = new byte[cmdLen];
        cmd[0] = LL_CMD_TYPE_CTL_NOTIFY_LEAD;
        // hec
        cmd[cmdLen -1] = calculateHec(cmd);
        return cmd;
    }

    public static byte[] createDataHistoryHrSegResponse(short seg) {
        // The decoder class is reused as an encoder. Only the type 0x15 and seg are set, so
        // data_len_hr and time_begin go out as zeros in bytes 3 to 10.
        LLCmdData.HistoryHrSeg cmd = new LLCmdData.HistoryHrSeg();
        cmd.seg = seg;
        return cmd.toCmdArray();
    }

    public static byte[] createDataHistoryHrEndConfirm() {
        byte[] cmd = new byte[cmdLen];
        cmd[0] = LL_CMD_TYPE_DATA_HISTORY_HR_END;
        // hec
        cmd[cmdLen -1] = calculateHec(cmd);
        return cmd;
    }

    public static byte[] createDataHistoryHrBeginConfirm() {
        byte[] cmd = new byte[cmdLen];
        cmd[0] = LL_CMD_TYPE_DATA_HISTORY_HR_BEGIN;
        // hec
        cmd[cmdLen -1] = calculateHec(cmd);
        return cmd;
    }

    public static ArrayList<byte[]> createCtrlUpdateDataArray(byte[] binFileArray) {
        // Splits the image into consecutive UpdateData packets of 17 payload bytes, numbered from
        // 0. The byte counter wraps after 127 to -128, so numbers repeat every 256 packets.
        // Example: a 40-byte image gives packets carrying 17, 17 and 6 bytes with serials 0, 1 and
        // 2. An empty array gives an empty list.
        byte serialNumber = 0;
        int dataSent = 0;// 已发送
        int dataTotal = binFileArray.length;
        ArrayList<byte[]> updateDataList = new ArrayList<>();
        while (dataSent < dataTotal) {
            LLCmdCtrl.UpdateData updateData = new LLCmdCtrl.UpdateData();
            updateData.command_type = LL_CMD_TYPE_CTL_UPDATE_DATA;
            updateData.serial_number = serialNumber++;
            // Copies straight into the new packet's own data array. That array starts zeroed for
            // every packet, so a short final chunk leaves its unused bytes at zero; with 6 bytes,
            // 11 zeros follow.
            byte[] bytesForCpy = updateData.data;
            int lenForCpy = bytesForCpy.length;
            if(dataTotal - dataSent < lenForCpy) {
                lenForCpy = dataTotal - dataSent;
            }
            System.arraycopy(binFileArray, dataSent, bytesForCpy, 0, lenForCpy);
            byte[] cmd = updateData.toCmdArray();
            updateDataList.add(cmd);
            dataSent += lenForCpy;
        }
        return updateDataList;
    }

    public static byte[] createCtrlQueryDeviceSerialNum() {
        return new LLCmdCtrl.QueryDeviceSerialNum().toCmdArray();
    }

    public static byte[] createCtrlUpdateConfirm(short blockSeq, byte serialNumber) {
        LLCmdCtrl.UpdateConfirm cmd = new LLCmdCtrl.UpdateConfirm();
        cmd.command_type = LL_CMD_TYPE_CTL_UPDATE_CONFIRM;
        cmd.packet_block_seq = blockSeq;
        cmd.packet_serial_number = serialNumber;
        return cmd.toCmdArray();
    }

    public static byte[] createCtrlQueryBleConnParam() {
        return new LLCmdCtrl.QueryBleConnParam().toCmdArray();
    }

    public static byte[] createCtrlSetDeviceVibrateWhenLink(boolean isOnOff) {
        byte[] cmd = new byte[cmdLen];
        cmd[0] = LL_CMD_TYPE_CTL_SET_DEVICE_VIBRATE_MODE;
        // true is encoded as 0 and false as 1.
        cmd[1] = isOnOff ? (byte)0:(byte)1;
        // hec
        cmd[cmdLen -1] = calculateHec(cmd);
        return cmd;
    }

    public static ArrayList<ArrayList<byte[]>> createCtrlUpdateDataSegArray(byte[] binFileArray) {
        // Packs the image like createCtrlUpdateDataArray but groups the packets into segments of
        // at most 256 (4352 image bytes), so each serial number appears once per segment. Example:
        // 5000 bytes give a first segment of 256 full packets, then 648 bytes left, which make 38
        // full packets plus one carrying 2 bytes.
        int dataSent = 0;// 已发送
        int dataTotal = binFileArray.length;
        ArrayList<ArrayList<byte[]>> cmdSegArray = new ArrayList<>();
        while (dataSent < dataTotal) {
            ArrayList<byte[]> cmdArray = new ArrayList<>();
            // serial numbers restart in every segment of up to 256 packets
            byte serialNumber = 0;
            // The inner loop stops at 256 packets or when the image runs out, whichever comes
            // first. The outer loop opens another segment only while bytes remain, so no segment
            // is empty.
            for (int i = 0; i < 256 && dataSent < dataTotal; i++) {
                LLCmdCtrl.UpdateData updateData = new LLCmdCtrl.UpdateData();
                updateData.command_type = LL_CMD_TYPE_CTL_UPDATE_DATA;
                updateData.serial_number = serialNumber++;
                byte[] bytesForCpy = updateData.data;
                int lenForCpy = bytesForCpy.length;
                if (dataTotal - dataSent < lenForCpy) {
                    lenForCpy = dataTotal - dataSent;
                }
                System.arraycopy(binFileArray, dataSent, bytesForCpy, 0, lenForCpy);
                byte[] cmd = updateData.toCmdArray();
                cmdArray.add(cmd);
                dataSent += lenForCpy;
            }
            cmdSegArray.add(cmdArray);
        }
        return cmdSegArray;
    }

    public static byte[] createCtrlUpdateBegin(short majorVersion, short minorVersion, short testVersion,
                                               int lengthNor, int lengthVip) {
        // Copies the three version numbers and both image lengths into UpdateBegin, whose
        // toCmdArray sets the byte layout.
        LLCmdCtrl.UpdateBegin updateBegin = new LLCmdCtrl.UpdateBegin();
        updateBegin.command_type = LL_CMD_TYPE_CTL_UPDATE_BEGIN;
        updateBegin.version_major = majorVersion;
        updateBegin.version_minor = minorVersion;
        updateBegin.version_test = testVersion;
        updateBegin.length0 = lengthNor;
        updateBegin.length1 = lengthVip;
        return updateBegin.toCmdArray();
    }

    public static byte[] createCtrlUpdateEnd(byte[] md5) {
        byte[] cmd = new byte[cmdLen];
        cmd[0] = LL_CMD_TYPE_CTL_UPDATE_END;
        // Exactly the first 16 bytes of md5 fill bytes 1 to 16. Extra bytes are ignored, and an
        // array shorter than 16 throws ArrayIndexOutOfBoundsException.
        System.arraycopy(md5,0, cmd, 1, 16);
        // hec
        cmd[cmdLen -1] = calculateHec(cmd);
        return cmd;
    }

    public static byte[] createDataRealPaceBeginConfirm() {
        byte[] cmd = new byte[cmdLen];
        cmd[0] = LL_CMD_TYPE_DATA_REALTIME_PACE_BEGIN;
        // hec
        cmd[cmdLen -1] = calculateHec(cmd);
        return cmd;
    }

    public static byte[] createDataRealPaceEndConfirm() {
        byte[] cmd = new byte[cmdLen];
        cmd[0] = LL_CMD_TYPE_DATA_REALTIME_PACE_END;
        // hec
        cmd[cmdLen -1] = calculateHec(cmd);
        return cmd;
    }

    public static byte[] createDataRealTimeEcgSyncBeginResponse(boolean isSucc) {
        byte[] cmd = new byte[cmdLen];
        cmd[0] = LL_CMD_TYPE_DATA_REALTIME_ECG_SYNC_BEGIN;
        // Success is sent as 0 and failure as 1 in byte 1.
        cmd[1] = isSucc ? (byte)0 : (byte)1;
        cmd[cmdLen - 1] = calculateHec(cmd);
        return cmd;
    }

    public static byte[] createDataRealTimeEcgSyncEndResponse() {
        byte[] cmd = new byte[cmdLen];
        cmd[0] = LL_CMD_TYPE_DATA_REALTIME_ECG_SYNC_END;
        cmd[cmdLen - 1] = calculateHec(cmd);
        return cmd;
    }

    public static byte[] createCtrlQueryDeviceTimeOfFirstUse() {
        byte[] cmd = new byte[cmdLen];
        // The query uses the data-group code 0x1B, while the setter above uses 0x1C.
        cmd[0] = LL_CMD_TYPE_DATA_TIME_OF_FIRST_USE;
        // hec
        cmd[cmdLen -1] = calculateHec(cmd);
        return cmd;
    }

    public static byte[] createDataRealTimeSyncSegResponse(short seg) {
        // Only type 0x14 and seg are set; seg goes little-endian into bytes 1 and 2.
        LLCmdData.RealSyncSeg cmd = new LLCmdData.RealSyncSeg();
        cmd.seg = seg;
        return cmd.toCmdArray();
    }

    public static byte[] createCtrlHeartBeat() {
        byte[] cmd = new byte[cmdLen];
        cmd[0] = LL_CMD_TYPE_CTL_HEARTBEAT;
        // hec
        cmd[cmdLen -1] = calculateHec(cmd);
        return cmd;
    }

    public static final boolean isCmdType(byte cmd_type, byte cmd) {
        // Raw byte comparison with no masking; every code defined here is below 0x80, so signs
        // never differ.
        return (cmd_type == cmd);
    }

    // 判断hec and length
    public static boolean checkCmd(byte[] bytes) {
        // Only the two framed sizes pass. Anything else is logged and rejected before the sum is
        // computed; a null array throws.
        if (bytes.length != cmdLen && bytes.length != cmdDataPackLen) {
            Log.d(TAG, "cmd len wrong " + bytes.length);
            return false;
        }

        // The check byte is the wrapping sum of every byte before the last, so one routine covers
        // both lengths. Example: a 20-byte array starting 0x02, 0x64 then zeros needs 0x66 in its
        // final byte.
        byte hec = calculateHec(bytes);
        if (hec != bytes[bytes.length -1]) {
            Log.d(TAG, "cmd hec wrong");
            return false;
        }

        return true;
    }

    private static byte calculateHec(byte[] bytes) {
        byte hec = 0;
        // Byte arithmetic makes the total wrap modulo 256, so 0x80 plus 0x80 gives 0. The last
        // index is skipped because it holds the check byte itself, which lets the same routine
        // build and verify frames. An empty array yields 0.
        for (int i = 0; i < bytes.length -1; i++) {
            hec += bytes[i];
        }
        return hec;
    }

    /**
     * Set during class initialisation, which finishes before any static method here runs and logs
     * with it.
     */
    private static final String TAG = LDDeviceEcgCmd.class.getSimpleName();

    public static class LLCmdData {

        /**
         *
         * 加速度传感器处理后发送的数据
         *
         */
        public static class RealSyncSportAnalysis {
            public byte data_type;
            public byte serial_number;
            public byte data_acc_pro;// 原始数据加速度求模

            /**
             * Decoders read fields in order from byte 0 and never examine the check byte, so
             * verifying with checkCmd is a separate step.
             */
            public RealSyncSportAnalysis(byte[] bytes) {
                ByteBuffer byteBuffer = ByteBuffer.wrap(bytes);
                byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
                data_type = byteBuffer.get();
                serial_number = byteBuffer.get();
                data_acc_pro = byteBuffer.get();
            }
        }

        /**
         *
         * 实时上发的心电数据--处理后
         *
         */
        public static class RealSyncEcg {

            /**
             * 33 - 2 - 16 gives 15 sample bytes, taken from bytes 2 to 16 of the packet; any later
             * bytes are not read. An array shorter than 17 bytes makes arraycopy throw.
             */
            public static final int dataLen = cmdDataPackLen - 2 - 16;

            public byte data_type;
            public byte serial_number;
            public byte[] data = new byte[dataLen];

            public RealSyncEcg(byte[] bytes) {
                ByteBuffer byteBuffer = ByteBuffer.wrap(bytes);
                byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
                data_type = byteBuffer.get();
                serial_number = byteBuffer.get();
                // The copy works on the source array directly, because the buffer has been used
                // only to read the first two bytes.
                System.arraycopy(bytes, 2, data, 0, dataLen);
            }
        }
        // 实时上传结束确认
        public static class RealSyncEnd {
            public byte data_type;
        }
        public static class RealSyncBegin {
            public byte data_type;
            public byte sync_ok;// 0.yes ,1.no

            /**
             * Reads two single bytes; sync_ok follows the same 0-for-yes rule as the outgoing sync
             * response.
             */
            public RealSyncBegin(byte[] bytes) {
                ByteBuffer byteBuffer = ByteBuffer.wrap(bytes);
                byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
                data_type = byteBuffer.get();
                sync_ok = byteBuffer.get();
            }
        }

        public static class RealPaceData {
            public byte data_type;
            public short pace_time;
            /**
             * pace_time is a little-endian short at bytes 1 and 2; bytes 0x34, 0x12 give 0x1234.
             */
            public RealPaceData(byte[] arr) {
                ByteBuffer byteBuffer = ByteBuffer.wrap(arr);
                byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
                data_type = byteBuffer.get();
                pace_time = byteBuffer.getShort();
            }
        }

        public static class HistoryPaceData {
            /**
             * 33 - 2 - 13 gives 18 bytes, copied from bytes 2 to 19, so the packet must hold at
             * least 20 bytes.
             */
            public static final int dataLen = cmdDataPackLen - 2 - 13;

            public byte data_type;
            public byte serial_number;
            public byte[] data = new byte[dataLen];

            public HistoryPaceData(byte[] bytes) {
                ByteBuffer byteBuffer = ByteBuffer.wrap(bytes);
                byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
                data_type = byteBuffer.get();
                serial_number = byteBuffer.get();
                System.arraycopy(bytes, 2, data, 0, dataLen);
            }
        }


        /**
         *
         * 实时ecg数据结束
         *
         */
        public static class RealEcgDataEnd {
            public byte data_type;// self 8
        }

        /**
         * Only fields; no constructor here fills them.
         */
        public static class RealSportRaw {
            public byte data_type;// self 7
            public int data_x;
            public int data_y;
            public int data_z;
            public byte serial_number;
        }

        public static class RealSportAnalysis {
            public byte data_type;
            public byte serial_number;
            public byte data_acc_pro;
            public byte data_speed;
            public byte data_amplitude;

            /**
             * Five single bytes read in order, so byte order has no effect on them.
             */
            public RealSportAnalysis(byte[] bytes) {
                ByteBuffer byteBuffer = ByteBuffer.wrap(bytes);
                byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
                data_type = byteBuffer.get();
                serial_number = byteBuffer.get();
                data_acc_pro = byteBuffer.get();
                data_speed = byteBuffer.get();
                data_amplitude = byteBuffer.get();
            }
        }

        public static class RealEcgData {

            /**
             * Same size rule as RealSyncEcg: 15 bytes starting at offset 2.
             */
            public static final int dataLen = cmdDataPackLen - 2 - 16;

            public byte data_type;
            public byte serial_number;
            public byte[] data = new byte[dataLen];

            public RealEcgData (byte[] bytes) {
                ByteBuffer byteBuffer = ByteBuffer.wrap(bytes);
                byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
                data_type = byteBuffer.get();
                serial_number = byteBuffer.get();
                System.arraycopy(bytes, 2, data, 0, dataLen);
            }
        }

        public static class RealEcgDataBegin {
            public byte data_type;// self 4
            public byte channel;
            public short sample_rate;
            public short sport_rate;

            /**
             * Wire order is type, channel, then sample_rate at bytes 2-3 and sport_rate at bytes
             * 4-5, both little-endian.
             */
            public RealEcgDataBegin(byte[] bytes) {
                ByteBuffer byteBuffer = ByteBuffer.wrap(bytes);
                byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
                data_type = byteBuffer.get();
                channel = byteBuffer.get();
                sample_rate = byteBuffer.getShort();
                sport_rate = byteBuffer.getShort();
            }

            /**
             * Builds an instance in code with type 0x04. Channel comes last here but second on the
             * wire.
             */
            public RealEcgDataBegin(short sample_rate, short sport_rate, byte channel) {
                this.data_type = LL_CMD_TYPE_DATA_REALTIME_ECG_BEGIN;
                this.channel = channel;
                this.sample_rate = sample_rate;
                this.sport_rate = sport_rate;
            }
        }

        /**
         *
         * 历史心率数据
         *
         */
        public static class HistoryHrDataEnd {
            public byte data_type = LL_CMD_TYPE_DATA_HISTORY_HR_END;

            public HistoryHrDataEnd(byte[] bytes) {
                ByteBuffer byteBuffer = ByteBuffer.wrap(bytes);
                byteBuffer.order(ByteOrder.LITTLE_ENDIAN);

                // Overwrites the default type with whatever byte 0 holds.
                data_type = byteBuffer.get();
            }
        }

        public static class HistoryHrData {

            /**
             * 33 - 2 - 15 gives 16 bytes, copied from bytes 2 to 17.
             */
            public static final int dataLen = cmdDataPackLen - 2 - 15;

            public byte data_type = LL_CMD_TYPE_DATA_HISTORY_HR_DATA;
            public byte serial_number;
            public byte[] data = new byte[dataLen];

            public HistoryHrData(byte[] bytes) {
                ByteBuffer byteBuffer = ByteBuffer.wrap(bytes);
                byteBuffer.order(ByteOrder.LITTLE_ENDIAN);

                data_type = byteBuffer.get();
                serial_number = byteBuffer.get();
                System.arraycopy(bytes, 2, data, 0, dataLen);
            }
        }

        /**
         * One layout serves both directions: type at 0, seg at 1-2, data_len_hr at 3-6, time_begin
         * at 7-10, all little-endian.
         */
        public static class HistoryHrSeg {
            public byte data_type;
            public short seg;
            public int data_len_hr;
            public int time_begin;

            public HistoryHrSeg() {
                data_type = LL_CMD_TYPE_DATA_HISTORY_HR_SEG;
            }

            public HistoryHrSeg(byte[] bytes) {
                ByteBuffer byteBuffer = ByteBuffer.wrap(bytes);
                byteBuffer.order(ByteOrder.LITTLE_ENDIAN);

                data_type = byteBuffer.get();
                seg = byteBuffer.getShort();
                data_len_hr = byteBuffer.getInt();
                time_begin = byteBuffer.getInt();
            }

            /**
             * Writes those 11 bytes, leaves bytes 11 to 18 zero and adds the check byte.
             */
            public byte[] toCmdArray() {
                byte[] cmd = new byte[cmdLen];

                ByteBuffer byteBuffer = ByteBuffer.wrap(cmd);
                byteBuffer.order(ByteOrder.LITTLE_ENDIAN);

                byteBuffer.put(data_type);
                byteBuffer.putShort(seg);
                byteBuffer.putInt(data_len_hr);
                byteBuffer.putInt(time_begin);

                cmd[cmdLen -1] = calculateHec(cmd);

                return cmd;
            }
        }

        public static class RealSyncSeg {
            public byte data_type;
            public short seg;

            public RealSyncSeg() {
                data_type = LL_CMD_TYPE_DATA_REALTIME_SYNC_SEG;
            }

            /**
             * seg is read from bytes 1 and 2 as a little-endian short.
             */
            public RealSyncSeg(byte[] bytes) {
                ByteBuffer byteBuffer = ByteBuffer.wrap(bytes);
                byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
                data_type = byteBuffer.get();
                seg = byteBuffer.getShort();
            }

            public byte[] toCmdArray() {
                byte[] cmd = new byte[cmdLen];

                ByteBuffer cmdBuffer = ByteBuffer.wrap(cmd);
                cmdBuffer.order(ByteOrder.LITTLE_ENDIAN);

                cmdBuffer.put(data_type);
                cmdBuffer.putShort(seg);

                cmd[cmdLen -1] = calculateHec(cmd);

                return cmd;
            }
        }

        public static class HistoryHrDataBeginResponse {
            public byte data_type;
            public byte sync_ok;// 0.yes, 1. no

            /**
             * No constructor sets data_type, so a caller must assign it before encoding; otherwise
             * byte 0 goes out as 0.
             */
            public byte[] toCmdArray() {
                byte[] cmd = new byte[cmdLen];
                ByteBuffer byteBuffer = ByteBuffer.wrap(cmd);
                byteBuffer.order(ByteOrder.LITTLE_ENDIAN);

                byteBuffer.put(data_type);

                byteBuffer.put(sync_ok);

                cmd[cmdLen -1] = calculateHec(cmd);
                return cmd;
            }
        }

        public static class HistoryHrDataBegin {
            public byte data_type;
            public short seg_num;

            /**
             * seg_num is a little-endian short at bytes 1 and 2.
             */
            public HistoryHrDataBegin(byte[] bytes) {
                ByteBuffer byteBuffer = ByteBuffer.wrap(bytes);
                byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
                data_type = byteBuffer.get();
                seg_num = byteBuffer.getShort();
            }
        }
    }

    //------------------------------------------------ 设备控制相关的命令 ------------------------------------------------
    public static class LLCmdCtrl {

        public static class QueryDeviceSerialNum {
            public byte command_type = LL_CMD_TYPE_CTL_QUERY_DEVICE_SERIAL;
            public long serial_num = 0;

            /**
             * On a default instance serial_num is 0, so bytes 1 to 8 are zero and only the type
             * and check bytes are non-zero.
             */
            public byte[] toCmdArray() {
                byte[] cmd = new byte[cmdLen];
                ByteBuffer byteBuffer = ByteBuffer.wrap(cmd);
                byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
                byteBuffer.put(command_type);
                byteBuffer.putLong(serial_num);
                cmd[cmdLen -1] = calculateHec(cmd);
                return cmd;
            }

            public QueryDeviceSerialNum(){
            }

            public QueryDeviceSerialNum(byte[] bytes) {
                ByteBuffer byteBuffer = ByteBuffer.wrap(bytes);
                byteBuffer.order(ByteOrder.LITTLE_ENDIAN);

                command_type = byteBuffer.get();
                // The serial number is a little-endian long at bytes 1 to 8.
                serial_num = byteBuffer.getLong();
            }
        }

        public static class Handshake {
            public byte command_type;
            public short sample_rate;
            public short sport_rate;

            public Handshake(byte[] bytes) {
                ByteBuffer byteBuffer = ByteBuffer.wrap(bytes);
                byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
                // Two little-endian shorts follow the type, at bytes 1-2 and 3-4.
                command_type = byteBuffer.get();
                sample_rate = byteBuffer.getShort();
                sport_rate = byteBuffer.getShort();
            }
        }

        public static class QueryBat {
            public byte command_type;
            public byte bat;

            public QueryBat(byte[] bytes) {
                ByteBuffer byteBuffer = ByteBuffer.wrap(bytes);
                byteBuffer.order(ByteOrder.LITTLE_ENDIAN);

                command_type = byteBuffer.get();
                bat = byteBuffer.get();
            }
        }

        public static class QueryFirmware {
            public byte command_type;
            public short versionMajor;
            public short versionMinor;
            public short versionTest;
            public short hdVersionMajor;// 硬件协议版本（主版本号）
            public short hdVersionMinor;// 硬件协议版本（次版本号）

            public QueryFirmware(byte[] bytes) {
                ByteBuffer byteBuffer = ByteBuffer.wrap(bytes);
                byteBuffer.order(ByteOrder.LITTLE_ENDIAN);

                // Five little-endian shorts occupy bytes 1 to 10, so the input needs at least 11
                // bytes.
                command_type = byteBuffer.get();
                versionMajor = byteBuffer.getShort();
                versionMinor = byteBuffer.getShort();
                versionTest = byteBuffer.getShort();
                hdVersionMajor = byteBuffer.getShort();
                hdVersionMinor = byteBuffer.getShort();
            }
        }

        public static class QueryDeviceType {
            public byte command_type = LL_CMD_TYPE_CTL_QUERY_DEVICE_TYPE;
            public String device_type = "";

            public QueryDeviceType(byte[] bytes) {
                ByteBuffer byteBuffer = ByteBuffer.wrap(bytes);
                byteBuffer.order(ByteOrder.LITTLE_ENDIAN);

                command_type = byteBuffer.get();

                // Counts bytes from index 1 up to the first zero and stops after index 18, so the
                // text is 0 to 18 bytes and never includes the check byte at 19. Example: non-zero
                // bytes 1 to 3 with byte 4 zero give len 3. The result uses the platform default
                // charset.
                int len = 0;
                for (int i = 1; i < 19; i++) {
                    if (bytes[i] == 0) {
                        break;
                    } else {
                        len++;
                    }
                }
                byte[] typeBy = new byte[len];
                System.arraycopy(bytes, 1, typeBy, 0, len);
                device_type = new String(typeBy);
            }
        }

        public static class QueryDeviceName {
            public byte command_type = LL_CMD_TYPE_CTL_QUERY_DEVICE_NAME;
            public String device_name = "";

            public QueryDeviceName(byte[] bytes) {
                ByteBuffer byteBuffer = ByteBuffer.wrap(bytes);
                byteBuffer.order(ByteOrder.LITTLE_ENDIAN);

                command_type = byteBuffer.get();

                // Same scan as QueryDeviceType: up to 18 bytes before the first zero, decoded with
                // the default charset; an all-zero payload gives an empty name.
                int len = 0;
                for (int i = 1; i < 19; i++) {
                    if (bytes[i] == 0) {
                        break;
                    } else {
                        len++;
                    }
                }
                byte[] nameBy = new byte[len];
                System.arraycopy(bytes, 1, nameBy, 0, len);
                device_name = new String(nameBy);
            }
        }

        public static class QueryStandbyTime {
            public byte command_type = LL_CMD_TYPE_CTL_QUERY_STANDBY_TIME;
            public long standby_time;

            public QueryStandbyTime(byte[] bytes) {
                ByteBuffer byteBuffer = ByteBuffer.wrap(bytes);
                byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
                command_type = byteBuffer.get();
                // standby_time is a little-endian long at bytes 1 to 8.
                standby_time = byteBuffer.getLong();
            }
        }

        public static class NotifyLead {
            public byte command_type;
            public byte lead_status;// 0.on, 1.off
            public byte lead_direction; // 导联方向状态, 0正常

            public NotifyLead(byte[] bytes) {
                ByteBuffer byteBuffer = ByteBuffer.wrap(bytes);
                byteBuffer.order(ByteOrder.LITTLE_ENDIAN);

                command_type = byteBuffer.get();
                lead_status = byteBuffer.get();
                lead_direction = byteBuffer.get();

            }

            public boolean isLeadOff() {
                // Only status 1 counts as off and only 0 as on, so any other value makes both
                // isLeadOff and isLeadOn false.
                return (this.lead_status == 1);
            }

            public boolean isLeadDirectionNormal() {
                return this.lead_direction == 0;
            }

            public boolean isLeadOn() {
                return (this.lead_status == 0);
            }
        }

        public static class SetAlertHr {
            public byte command_type;
            public byte hr1;
            public byte group1;
            public byte times1;

            public byte hr2;
            public byte group2;
            public byte times2;

            public byte hr3;
            public byte group3;
            public byte times3;

            public byte[] toCmdArray() {
                byte[] cmd = new byte[cmdLen];

                ByteBuffer byteBuffer = ByteBuffer.wrap(cmd);
                byteBuffer.order(ByteOrder.LITTLE_ENDIAN);

                // Layout: type at 0, then three hr, group, times triplets at bytes 1-3, 4-6 and
                // 7-9; bytes 10 to 18 stay zero.
                byteBuffer.put(command_type);

                byteBuffer.put(hr1);
                byteBuffer.put(group1);
                byteBuffer.put(times1);

                byteBuffer.put(hr2);
                byteBuffer.put(group2);
                byteBuffer.put(times2);

                byteBuffer.put(hr3);
                byteBuffer.put(group3);
                byteBuffer.put(times3);

                cmd[cmdLen -1] = calculateHec(cmd);

                return cmd;
            }
        }

        public static class UpdateBegin {
            public byte command_type;
            public short version_major;
            public short version_minor;
            public short version_test;
            public int length0;
            public int length1;

            public byte[] toCmdArray() {
                byte[] cmd = new byte[cmdLen];

                ByteBuffer byteBuffer = ByteBuffer.wrap(cmd);
                byteBuffer.order(ByteOrder.LITTLE_ENDIAN);

                // Layout: type at 0, three little-endian shorts at bytes 1-6, the two int lengths
                // at bytes 7-10 and 11-14; bytes 15 to 18 stay zero.
                byteBuffer.put(command_type);
                byteBuffer.putShort(version_major);
                byteBuffer.putShort(version_minor);
                byteBuffer.putShort(version_test);
                byteBuffer.putInt(length0);
                byteBuffer.putInt(length1);

                cmd[cmdLen -1] = calculateHec(cmd);

                return cmd;
            }
        }

        public static class UpdateBeginResponse {
            public byte command_type;// 0x0E
            public int error_code;
            public int file_index;

            public UpdateBeginResponse(byte[] bytes) {
                ByteBuffer byteBuffer = ByteBuffer.wrap(bytes);
                byteBuffer.order(ByteOrder.LITTLE_ENDIAN);

                // error_code is read from bytes 1-4 and file_index from bytes 5-8, both
                // little-endian ints.
                command_type = byteBuffer.get();
                error_code = byteBuffer.getInt();
                file_index = byteBuffer.getInt();
            }
        }

        public static class UpdateData {
            /**
             * 20 - 2 - 1 gives 17: the type, serial and check bytes leave 17 payload bytes, so a
             * packet fills the whole command with no padding area.
             */
            public final static int data_len = cmdLen - 2 - 1;
            public byte command_type;
            public byte serial_number;
            public byte[] data = new byte[data_len];
            public byte hec;

            public byte[] toCmdArray() {
                byte[] cmd = new byte[cmdLen];
                cmd[0] = command_type;
                cmd[1] = serial_number;
                System.arraycopy(data, 0, cmd, 2, data_len);
                cmd[cmdLen -1] = calculateHec(cmd);
                return cmd;
            }

            public UpdateData(){

            }

            /**
             * Keeps the received check byte in hec without comparing it to the sum; the array must
             * hold at least 20 bytes.
             */
            public UpdateData(byte[] bytes) {
                command_type = bytes[0];
                serial_number = bytes[1];
                System.arraycopy(bytes, 2, data, 0, data_len);
                hec = bytes[cmdLen -1];
            }
        }

        public static class UpdateEnd {
            public byte command_type;
            public byte[] md5 = new byte[16];

            public byte[] toCmdArray() {
                byte[] cmd = new byte[cmdLen];
                // command_type has no default, so it must be assigned before encoding; the md5
                // array always contributes exactly 16 bytes.
                cmd[0] = command_type;
                System.arraycopy(md5, 0, cmd, 1, 16);
                cmd[cmdLen -1] = calculateHec(cmd);
                return cmd;
            }
        }

        public static class UpdateEndResponse {
            public byte command_type;
            public int error_code;
            public int version_major_new;
            public int version_minor_new;
            public int version_test_new;

            public UpdateEndResponse(byte[] bytes) {
                ByteBuffer byteBuffer = ByteBuffer.wrap(bytes);
                byteBuffer.order(ByteOrder.LITTLE_ENDIAN);

                command_type = byteBuffer.get();
                error_code = byteBuffer.getInt();
                // Each version is a little-endian short widened into an int with sign extension,
                // so raw 0xFFFF reads as -1. The error code is an int at bytes 1 to 4.
                version_major_new = byteBuffer.getShort();
                version_minor_new = byteBuffer.getShort();
                version_test_new = byteBuffer.getShort();
            }
        }

        public static class UpdateConfirm {
            public byte command_type;
            public short packet_block_seq;
            public byte packet_serial_number;

            public byte[] toCmdArray() {
                byte[] cmd = new byte[cmdLen];
                cmd[0] = command_type;
                // The block sequence fills bytes 1 and 2 through MathUtils.short2bytes, and the
                // packet serial number goes in byte 3.
                MathUtils.short2bytes(packet_block_seq, cmd, 1, true);
                cmd[3] = packet_serial_number;
                cmd[cmdLen -1] = calculateHec(cmd);
                return cmd;
            }
        }

        public static class UpdateConfirmResponse {
            public byte command_type;
            public short packet_block_seq;
            public byte packet_serial_number;
            public int response_code;

            public UpdateConfirmResponse(byte[] bytes) {
                ByteBuffer byteBuffer = ByteBuffer.wrap(bytes);
                byteBuffer.order(ByteOrder.LITTLE_ENDIAN);

                // Layout read: type, short block sequence at 1-2, serial byte at 3, int response
                // code at bytes 4-7.
                command_type = byteBuffer.get();
                packet_block_seq = byteBuffer.getShort();
                packet_serial_number = byteBuffer.get();
                response_code = byteBuffer.getInt();
            }
        }

        public static class QueryBleConnParam {
            public byte command_type = LL_CMD_TYPE_CTL_QUERY_BLE_CONN_PARAM;
            public byte conn_fast;
            public short min_conn_interval;
            public short max_conn_interval;
            public short slave_latency;
            public short conn_sup_timeout;

            public byte[] toCmdArray() {
                byte[] cmd = new byte[cmdLen];
                ByteBuffer byteBuffer = ByteBuffer.wrap(cmd);
                byteBuffer.order(ByteOrder.LITTLE_ENDIAN);

                // createCtrlQueryBleConnParam encodes a default instance, so every field after the
                // type is zero and only byte 0 and the check byte are non-zero.
                byteBuffer.put(command_type);
                byteBuffer.putShort((short)conn_fast);
                byteBuffer.putShort(min_conn_interval);
                byteBuffer.putShort(max_conn_interval);
                byteBuffer.putShort(slave_latency);
                byteBuffer.putShort(conn_sup_timeout);
                cmd[cmdLen -1] = calculateHec(cmd);
                return cmd;
            }

            public QueryBleConnParam(){

            }

            public QueryBleConnParam(byte[] bytes) {
                ByteBuffer byteBuffer = ByteBuffer.wrap(bytes);
                byteBuffer.order(ByteOrder.LITTLE_ENDIAN);

                // conn_fast is read as one byte at index 1, then the four intervals as
                // little-endian shorts from bytes 2 to 9.
                command_type = byteBuffer.get();
                conn_fast = byteBuffer.get();
                min_conn_interval = byteBuffer.getShort();
                max_conn_interval = byteBuffer.getShort();
                slave_latency = byteBuffer.getShort();
                conn_sup_timeout = byteBuffer.getShort();
            }
        }
    }
}
