/*
 * Checks the ECG strap's frame builders, parsers and firmware updater against frames built
 * independently by the test. The helpers `frame`, `le` and `ecgPayload` rebuild the wire format: a
 * type byte, little-endian fields, zero padding and a wrapping additive check byte. Builder output
 * is compared byte for byte, and answer frames are fed to the parser classes. The update tests
 * drive `LDDeviceEcgFirmwareUpdate` through `FastDevice`, which answers confirm and end commands
 * synchronously inside `sendCtrlCmd` by calling the updater's own data listener.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.Device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleDevice;
import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleEventDeviceData;
import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleEventDeviceState;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgItem;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Device.LLModelDevice;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Device.LLModelFirmware;

/** Frames the app writes to the ECG strap and the answers it reads back (20-byte control, 33-byte data). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LDDeviceEcgCmdTest {

    /** A device frame: type, little-endian payload, zero padding, check byte = sum of the bytes before it. */
    static byte[] frame(int len, int type, int... payload) {
        // Ints are narrowed here so callers can write values such as 160 or 255 without casts;
        // (byte) 160 is -96, the same byte the builder receives.
        byte[] p = new byte[payload.length];
        for (int i = 0; i < p.length; i++) p[i] = (byte) payload[i];
        return frame(len, type, p);
    }

    /**
     * The payload must fit in len - 1 bytes or `arraycopy` throws; unused bytes stay zero and
     * still count toward the check byte.
     */
    static byte[] frame(int len, int type, byte[] payload) {
        byte[] f = new byte[len];
        f[0] = (byte) type;
        System.arraycopy(payload, 0, f, 1, payload.length);
        // The check slot starts at zero, so the loop sums only the earlier bytes, and byte
        // addition wraps the sum modulo 256.
        for (int i = 0; i < len - 1; i++) f[len - 1] += f[i];
        return f;
    }

    /**
     * A width of 2 gives shorts, 4 gives ints and any other value gives longs; each value is
     * truncated to that width, so le(2, 250, 2) yields FA 00 02 00.
     */
    static byte[] le(int bytes, long... values) {
        ByteBuffer b = ByteBuffer.allocate(bytes * values.length).order(ByteOrder.LITTLE_ENDIAN);
        for (long v : values) {
            if (bytes == 2) b.putShort((short) v); else if (bytes == 4) b.putInt((int) v); else b.putLong(v);
        }
        return b.array();
    }

    /** 0x05/0x12 payload: samples packed two per three bytes, 12 bits each. */
    static byte[] ecgPayload(int serial, int... samples) {
        // The sample count must be even, because the loop reads samples[i + 1] for every pair.
        byte[] p = new byte[1 + samples.length / 2 * 3];
        p[0] = (byte) serial;
        for (int i = 0, j = 1; i < samples.length; i += 2, j += 3) {
            // For a = 260 (0x104) and b = -260 (masked to 0xEFC), the bytes are 0x04, then 0x01 |
            // 0xC0 = 0xC1, then 0xEF.
            int a = samples[i] & 0xFFF, b = samples[i + 1] & 0xFFF;
            p[j] = (byte) a;
            p[j + 1] = (byte) ((a >> 8) | (b << 4));
            p[j + 2] = (byte) (b >> 4);
        }
        return p;
    }

    @Test
    public void commandsCarryTheirFieldsAndCheckByte() {
        // The time is sent as the little-endian int 01 00 00 5F after type 0x0B.
        byte[] time = LDDeviceEcgCmd.createCtrlSetDeviceTime(0x5F000001);
        assertArrayEquals(frame(20, 0x0B, le(4, 0x5F000001)), time);
        assertArrayEquals(frame(20, 0x0C, 160, 2, 3, 140, 1, 2),
                LDDeviceEcgCmd.createCtrlSetHrAlert((byte) 160, (byte) 2, (byte) 3, (byte) 140, (byte) 1, (byte) 2));
        ByteArrayOutputStream begin = new ByteArrayOutputStream();
        // The begin payload is three shorts (6 bytes) followed by two ints (8 bytes).
        begin.write(le(2, 1, 2, 3), 0, 6);
        begin.write(le(4, 5000, 7000), 0, 8);
        assertArrayEquals(frame(20, 0x0E, begin.toByteArray()),
                LDDeviceEcgCmd.createCtrlUpdateBegin((short) 1, (short) 2, (short) 3, 5000, 7000));
        // Block 2 is written as the short 02 00, followed by the single byte 255.
        assertArrayEquals(frame(20, 0x20, 2, 0, 255), LDDeviceEcgCmd.createCtrlUpdateConfirm((short) 2, (byte) 255));
        // The expected frame shows `false` being sent as the byte 1.
        assertArrayEquals(frame(20, 0x1A, 1), LDDeviceEcgCmd.createCtrlSetDeviceVibrateWhenLink(false));
        // The expected bytes come from `getBytes()` with the default charset, so the multibyte
        // character only matches if the builder encodes it the same way.
        assertArrayEquals(frame(20, 0x06, "ECG_张".getBytes()), LDDeviceEcgCmd.createCtrlSetDeviceName("ECG_张"));

        assertTrue(LDDeviceEcgCmd.checkCmd(time));
        // Changing one field byte without updating the check byte breaks the sum.
        time[3]++;
        assertFalse(LDDeviceEcgCmd.checkCmd(time));
        assertFalse(LDDeviceEcgCmd.checkCmd(new byte[]{1, 1}));
        // A 33-byte data-length frame with an empty payload passes the check too.
        assertTrue(LDDeviceEcgCmd.checkCmd(frame(33, 0x05)));
    }

    @Test
    public void answersParsedLittleEndian() {
        LDDeviceEcgCmd.LLCmdCtrl.Handshake hs = new LDDeviceEcgCmd.LLCmdCtrl.Handshake(frame(20, 0x01, le(2, 250, 2)));
        assertEquals(250, hs.sample_rate);
        assertEquals(2, hs.sport_rate);
        // The five shorts are 3, 1, 7, 1, 0; the assertions map versionMajor to the first,
        // versionTest to the third and hdVersionMajor to the fourth.
        LDDeviceEcgCmd.LLCmdCtrl.QueryFirmware fw = new LDDeviceEcgCmd.LLCmdCtrl.QueryFirmware(frame(20, 0x04, le(2, 3, 1, 7, 1, 0)));
        assertEquals(3, fw.versionMajor);
        assertEquals(7, fw.versionTest);
        assertEquals(1, fw.hdVersionMajor);
        assertEquals("ECG_0A1B", new LDDeviceEcgCmd.LLCmdCtrl.QueryDeviceName(frame(20, 0x05, "ECG_0A1B".getBytes())).device_name);
        assertEquals(123456789012L, new LDDeviceEcgCmd.LLCmdCtrl.QueryDeviceSerialNum(frame(20, 0x21, le(8, 123456789012L))).serial_num);
        // A lead byte of 1 reads as lead off.
        LDDeviceEcgCmd.LLCmdCtrl.NotifyLead lead = new LDDeviceEcgCmd.LLCmdCtrl.NotifyLead(frame(20, 0x0A, 1, 0));
        assertTrue(lead.isLeadOff());
        assertFalse(lead.isLeadOn());
        LDDeviceEcgCmd.LLCmdCtrl.UpdateConfirmResponse ack = new LDDeviceEcgCmd.LLCmdCtrl.UpdateConfirmResponse(
                frame(20, 0x20, 4, 1, 9, 2, 0, 0, 0));
        // Bytes 4, 1 form the little-endian short 4 + 1 * 256 = 260; the next byte (9) is the
        // serial and the one after (2) is the code.
        assertEquals(260, ack.packet_block_seq);
        assertEquals(9, ack.packet_serial_number);
        assertEquals(2, ack.response_code);
        LDDeviceEcgCmd.LLCmdData.HistoryHrSeg seg = new LDDeviceEcgCmd.LLCmdData.HistoryHrSeg(frame(33, 0x15, 3, 1, 64, 0, 0, 0));
        // Bytes 3, 1 give 259, and the following four bytes give data_len_hr = 64.
        assertEquals(259, seg.seg);
        assertEquals(64, seg.data_len_hr);
        // The response echoes the segment number as the same two little-endian bytes.
        assertArrayEquals(frame(20, 0x15, 3, 1), LDDeviceEcgCmd.createDataHistoryHrSegResponse(seg.seg));
    }

    @Test
    public void firmwareImageSplitIntoSegmentsOf256Frames() {
        byte[] image = new byte[10000];
        // The multiply-by-7 pattern makes a shifted or dropped chunk show up in the byte
        // comparison.
        for (int i = 0; i < image.length; i++) image[i] = (byte) (i * 7);
        ArrayList<ArrayList<byte[]>> segs = LDDeviceEcgCmd.createCtrlUpdateDataSegArray(image);

        // Each frame carries 17 image bytes, so 10000 bytes need 589 frames: 256 + 256 + 77.
        assertEquals(3, segs.size());
        assertEquals(256, segs.get(0).size());
        assertEquals(77, segs.get(2).size());
        ByteArrayOutputStream back = new ByteArrayOutputStream();
        for (ArrayList<byte[]> seg : segs) {
            for (int i = 0; i < seg.size(); i++) {
                byte[] f = seg.get(i);
                assertTrue(LDDeviceEcgCmd.checkCmd(f));
                assertEquals(0x0F, f[0]);
                // The frame index restarts in each segment and wraps as a byte, so index 255
                // compares as -1.
                assertEquals((byte) i, f[1]);
                // Byte 0 is the type and byte 1 the index; bytes 2 to 18 carry data, and byte 19
                // is the check.
                back.write(f, 2, 17);
            }
        }
        byte[] sent = back.toByteArray();
        assertArrayEquals(image, java.util.Arrays.copyOf(sent, image.length));
        // 589 frames carry 10013 bytes, so the tail after the image is zero padding.
        assertEquals(0, sent[image.length]);
    }

    @Test
    public void realEcgFrameDecodesTwelveBitSamples() {
        // The values cover both ends of the signed 12-bit range, -2048 and 2047.
        int[] samples = {0, 1, -1, 2047, -2048, 260, -260, 1000, -1000, 7};
        LDDeviceEcgCmd.LLCmdData.RealEcgData d = new LDDeviceEcgCmd.LLCmdData.RealEcgData(frame(33, 0x05, ecgPayload(200, samples)));

        // Serial 200 does not fit a signed byte, so it compares as (byte) 200, which is -56.
        assertEquals((byte) 200, d.serial_number);
        short[] raw = LLModelEcgItem.parseEcgOriginToShortArray(d.data, 1);
        double[] mv = LLModelEcgItem.parseEcgOriginToMv(d.data, 0.0046157227, -1);
        assertEquals(samples.length, raw.length);
        for (int i = 0; i < samples.length; i++) {
            assertEquals(samples[i], raw[i]);
            // Per the assertion, the -1 argument flips the sign of each scaled sample.
            assertEquals(-samples[i] * 0.0046157227, mv[i], 1e-9);
        }
    }

    /** A device that answers confirm and end commands at once, inside the write; while down every write fails. */
    static class FastDevice implements LDDeviceEcgInterface {
        final LDDeviceEcgFirmwareUpdate update = new LDDeviceEcgFirmwareUpdate(RuntimeEnvironment.getApplication(), this);
        final LLModelDevice device = new LLModelDevice();
        final AtomicInteger writes = new AtomicInteger();
        final CountDownLatch succeeded = new CountDownLatch(1);
        /**
         * Volatile because the test thread sets it while writes arrive on the updater's thread,
         * which the sleep polling below relies on.
         */
        volatile boolean down;

        public LLModelDevice curDeviceConnected() { return device; }
        public boolean isConnected() { return true; }
        public boolean sendDataCmd(byte[] data) { return true; }

        public boolean sendCtrlCmd(byte[] cmd) {
            writes.incrementAndGet();
            if (down) return false;
            // The answer echoes command bytes 1 to 3 (block and serial), and the padding leaves a
            // response code of 0.
            if (cmd[0] == 0x20) answer(frame(20, 0x20, cmd[1], cmd[2], cmd[3]));
            // The 2 among these end-answer fields is what the success test later reads as
            // fwVersionMajor.
            if (cmd[0] == 0x10) answer(frame(20, 0x10, 0, 0, 0, 0, 2, 0, 5, 0, 1, 0));
            return true;
        }

        void answer(byte[] f) {
            // Goes through the same listener and control UUID that a real strap notification would
            // use.
            update.bleDeviceDataListener().onEvent(new LDBleEventDeviceData(null, LDDeviceEcgCmd.uuidCharacteristicCtrl, f));
        }

        /** Starts an update from a file whose image 0 is three frames long; the device picks image 0. */
        void start() throws Exception {
            LLModelFirmware firmware = new LLModelFirmware();
            File file = firmware.getFileMedTestFirmware();
            file.getParentFile().mkdirs();
            // The header is four ints, 16, 50, 66, 30, read as offset and length of two images;
            // image 0 spans 50 bytes, which at 17 per frame is 3 frames, and the 96-byte file body
            // is zeros.
            Files.write(file.toPath(), ByteBuffer.allocate(16 + 50 + 30).order(ByteOrder.LITTLE_ENDIAN)
                    .putInt(16).putInt(50).putInt(66).putInt(30).array());
            update.updateMedTestFirmware(firmware, new LDDeviceEcgUpdateCallback() {
                @Override
                public void success() { succeeded.countDown(); }
            });
            // The begin acknowledgement has an empty payload and is sent only after the callback
            // is registered.
            answer(frame(20, 0x0E));
        }
    }

    @Test
    public void firmwareUpdateWithFastDeviceEndsWithoutWaitingForConfirmResend() throws Exception {
        FastDevice d = new FastDevice();
        d.start();

        assertTrue(d.succeeded.await(3, TimeUnit.SECONDS));
        assertEquals(2, d.device.fwVersionMajor);
    }

    @Test
    public void firmwareSendingStopsWhenDeviceDisconnects() throws Exception {
        FastDevice d = new FastDevice();
        d.down = true;
        d.start();
        // This waits up to 300 × 10 ms for at least five failed writes, showing the updater keeps
        // retrying while the device is down.
        for (int i = 0; i < 300 && d.writes.get() < 5; i++) Thread.sleep(10);
        assertTrue(d.writes.get() >= 5);

        d.update.bleDeviceStateListener().onEvent(new LDBleEventDeviceState(null, LDBleDevice.LDBleDeviceState.DISCONNECTED));
        // The first pause lets any write already in progress finish; the count must then hold
        // still for the next 200 ms.
        Thread.sleep(100);
        int writes = d.writes.get();
        Thread.sleep(200);
        assertEquals(writes, d.writes.get());
    }
}
