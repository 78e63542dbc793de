/*
 * Drives LDEcgRealtime through its Bluetooth state listener and data listener with frames built by
 * the helpers in LDDeviceEcgCmdTest, and captures every command it writes back through a fake
 * device interface. Callbacks are collected into lists so the test can check the samples, the
 * replayed data and the status sequence afterwards. The single test walks one fixed order:
 * connect, a control frame, lead on, live packets with a gap and a bad length, then a disconnect
 * and a reconnect. After that come a replay merged with live packets queued meanwhile, and finally
 * lead off with a wait for the measurement to end. Setup stores a logged-in user and a heart-rate
 * area in the app context before the object under test is built, and logout clears the user
 * afterwards.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.Device;

import static cn.nortevex.ldlogic.BusinessLogicLayer.Device.LDDeviceEcgCmdTest.ecgPayload;
import static cn.nortevex.ldlogic.BusinessLogicLayer.Device.LDDeviceEcgCmdTest.frame;
import static cn.nortevex.ldlogic.BusinessLogicLayer.Device.LDDeviceEcgCmdTest.le;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataHistoryEcgItem;
import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleDevice;
import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleEventDeviceData;
import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleEventDeviceState;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Device.LLModelDevice;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelLogin;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelMAFHrArea;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelUser;
import cn.nortevex.ldlogic.sdkapi.LDDeviceDataManagerCallback;
import cn.nortevex.ldlogic.sdkapi.LDDeviceDataManagerCallback.EcgRealtimeStatus;

/** The live ECG state machine fed with device frames: measuring on lead on, gaps, replay after a reconnect, stop on lead off. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LDEcgRealtimeTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Every byte array the object writes through the fake interface lands here in order, split by
     * control and data channel; lastData reads the newest data-channel reply.
     */
    private final List<byte[]> ctrlSent = new ArrayList<>(), dataSent = new ArrayList<>();
    /**
     * live gets each array passed to didRecvRealEcg, and replay gets each array passed to
     * didRecvSyncTotalEcg.
     */
    private final List<short[]> live = new ArrayList<>(), replay = new ArrayList<>();
    private final List<EcgRealtimeStatus> states = new ArrayList<>();
    /**
     * Volatile so that the test thread, after its polling loop, sees a write from whichever thread
     * delivers the end callback.
     */
    private volatile LLViewDataHistoryEcgItem ended;
    private LDEcgRealtime rt;

    @Before
    public void loggedInUser() {
        LLModelUser user = new LLModelUser();
        user.userId = "U9";
        user.birthday = new Date(0);
        LLModelLogin.saveCurLoginUser(ctx, user);
        LLModelMAFHrArea area = new LLModelMAFHrArea();
        area.userId = "U9";
        LLModelMAFHrArea.setHrArea(ctx, area);
        // The fake reports a connection with no device model, and both send methods return
        // ArrayList.add, which is always true, so every send counts as accepted.
        rt = new LDEcgRealtime(ctx, new LDDeviceEcgInterface() {
            @Override public LLModelDevice curDeviceConnected() { return null; }
            @Override public boolean isConnected() { return true; }
            @Override public boolean sendCtrlCmd(byte[] data) { return ctrlSent.add(data); }
            @Override public boolean sendDataCmd(byte[] data) { return dataSent.add(data); }
        });
    }

    @After
    public void logout() {
        LLModelLogin.doLogout(ctx);
    }

    /**
     * Wraps the state in an event with a null device and hands it to the listener the object
     * exposes.
     */
    private void state(LDBleDevice.LDBleDeviceState s) {
        rt.ldBleDeviceStateListener().onEvent(new LDBleEventDeviceState(null, s));
    }

    private void ctrl(byte[] f) {
        // The characteristic UUID is what separates this path from data(): the same listener gets
        // both, tagged with the control characteristic here.
        rt.ldBleDeviceDataListener().onEvent(new LDBleEventDeviceData(null, LDDeviceEcgCmd.uuidCharacteristicCtrl, f));
    }

    private void data(byte[] f) {
        rt.ldBleDeviceDataListener().onEvent(new LDBleEventDeviceData(null, LDDeviceEcgCmd.uuidCharacteristicData, f));
    }

    private byte[] lastData() {
        return dataSent.get(dataSent.size() - 1);
    }

    /**
     * Each int is narrowed to short. The test values stay within -2048..2047, so the narrowing
     * leaves them unchanged.
     */
    private static short[] shorts(int... v) {
        short[] s = new short[v.length];
        for (int i = 0; i < v.length; i++) s[i] = (short) v[i];
        return s;
    }

    @Test
    public void measuresWhileLeadOnFillsGapsAndReplaysAfterReconnect() throws Exception {
        state(LDBleDevice.LDBleDeviceState.CONNECTED);
        // This control frame is sent while connected but before lead on, and no reconnect has
        // happened yet.
        ctrl(frame(20, 0x01, le(2, 250, 2)));
        data(frame(33, 0x10));
        // With no disconnect seen so far, a 0x10 request is answered with argument 1. After the
        // reconnect at 124, the same request gets argument 0.
        assertArrayEquals("no replay outside a reconnect", frame(20, 0x10, 1), lastData());

        // Lead on: the object echoes 0x0A on the control channel and starts measuring. The
        // callback is installed only after this, so the recorded states begin with the disconnect.
        ctrl(frame(20, 0x0A, 0, 0));
        assertArrayEquals(frame(20, 0x0A), ctrlSent.get(ctrlSent.size() - 1));
        assertTrue(rt.curBreathPaceData().isMeasuring);
        rt.setCallback_DeviceDataMgr(new LDDeviceDataManagerCallback() {
            @Override public void didRecvRealEcg(short[] d) { live.add(d); }
            @Override public void didRecvSyncTotalEcg(short[] d) { replay.add(d); }
            @Override public void didEnterEcgRealtimeStatus(EcgRealtimeStatus s) { states.add(s); }
            @Override public void didRecvRealEcgEnd(LLViewDataHistoryEcgItem item) { ended = item; }
        });

        // Ten samples per packet, including both ends of the signed 12-bit range, 2047 and -2048.
        int[] a = {1, -1, 100, -100, 2047, -2048, 5, 6, 7, 8};
        data(frame(33, 0x05, ecgPayload(0, a)));
        data(frame(33, 0x05, ecgPayload(1, a)));
        // Sequence numbers 0, 1 and 3 give four arrays: a, a, ten zeros standing in for the
        // missing packet 2, and then a.
        data(frame(33, 0x05, ecgPayload(3, a)));   // packet 2 lost
        // A 32-byte frame where 33 is expected adds nothing, so live stays at four arrays.
        data(frame(32, 0x05, ecgPayload(4, a)));   // wrong length: dropped
        assertEquals(4, live.size());
        assertArrayEquals(shorts(a), live.get(0));
        assertArrayEquals("one lost packet is ten zero samples", new short[10], live.get(2));
        assertArrayEquals(shorts(a), live.get(3));

        state(LDBleDevice.LDBleDeviceState.DISCONNECTED);
        state(LDBleDevice.LDBleDeviceState.CONNECTED);
        data(frame(33, 0x10));
        assertArrayEquals("replay accepted after a reconnect", frame(20, 0x10, 0), lastData());
        // Answered with 0x14 and arguments 1, 0 on the data channel.
        data(frame(33, 0x14, le(2, 1)));
        assertArrayEquals(frame(20, 0x14, 1, 0), lastData());
        int[] b = {9, 9, 9, 9, 9, -9, -9, -9, -9, -9};
        // Packet 4 arrives as a replay frame (0x12) while replay is running. Packet 5 comes as a
        // live frame (0x05) and is held back until replay ends.
        data(frame(33, 0x12, ecgPayload(4, b)));
        data(frame(33, 0x05, ecgPayload(5, a)));
        // Ending the replay is acknowledged with 0x11. The first replay callback then carries 20
        // samples: the ten of b followed by the ten of a from the queued live packet.
        data(frame(33, 0x11));
        assertArrayEquals(frame(20, 0x11), lastData());
        short[] merged = Arrays.copyOf(shorts(b), 20);
        System.arraycopy(shorts(a), 0, merged, 10, 10);
        assertArrayEquals("replayed frames first, then the live ones queued meanwhile", merged, replay.get(0));

        // Lead off. The expected states are RECONNECTING on the drop, ECG_ONLY after reconnecting,
        // ECG_SYNC during replay, ECG_ONLY after it and READY after lead off.
        ctrl(frame(20, 0x0A, 1, 0));
        assertEquals(Arrays.asList(EcgRealtimeStatus.RECONNECTING, EcgRealtimeStatus.ECG_ONLY, EcgRealtimeStatus.ECG_SYNC,
                EcgRealtimeStatus.ECG_ONLY, EcgRealtimeStatus.READY), states);
        // Stopping finishes asynchronously, so the loop polls every 20 ms for up to 10 s and
        // leaves as soon as measuring ends.
        for (long end = System.currentTimeMillis() + 10000; rt.curBreathPaceData().isMeasuring && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }
        assertFalse(rt.curBreathPaceData().isMeasuring);
        // Only a handful of ten-sample packets were measured, far under 30 s, so the reported item
        // is not complete.
        assertFalse("a measurement under 30 s is not kept", ended.isComplete);
    }
}
