package cn.nortevex.ldlogic.sdkapi;

import static cn.nortevex.ldlogic.BusinessLogicLayer.User.ServerSession.await;
import static cn.nortevex.ldlogic.BusinessLogicLayer.User.ServerSession.signUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stub.device.EcgDeviceStandIn.run;

import android.app.Application;
import android.os.Looper;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import cn.dranorex.ldhealth.bus.RxBus2;
import cn.dranorex.ldhealth.dialog.LoginManager;
import cn.dranorex.ldhealth.model.ecg.SportIntensityEcgAnalyser;
import cn.nortevex.ldlogic.BusinessLogicLayer.Device.LDDeviceEcgUpdateCallback;
import cn.nortevex.ldlogic.BusinessLogicLayer.Device.LDDeviceStore;
import cn.nortevex.ldlogic.BusinessLogicLayer.LLPersistenceDataManager;
import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataHistoryEcgItem;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataRealtimeHr;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Device.LLModelDevice;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Device.LLModelDeviceUpload;
import cn.nortevex.ldlogic.DataAccessLayer.Network.LLNetApiManager;
import cn.nortevex.ldlogic.Util.SimpleSHA1;
import rx.Subscription;
import stub.device.EcgDeviceStandIn;
import stub.server.StubServer;

/**
 * The strap through LDDeviceDataManager and the Application's bridge, as the device and ECG screens
 * see it on RxBus2: found, paired, stored and uploaded; a live ECG measured and kept; a firmware from the
 * server written to it.
 */
@RunWith(RobolectricTestRunner.class)
public class LDDeviceDataManagerTest {
    /**
     * Only these tags get a list in seen, so last and the waits work only for tags listed here.
     */
    private static final String[] TAGS = {"device_discover", "device_connected", "param_battery_info", "lead_status",
            "params_ecg_start", "params_ecg_end", "realtime_hr", "device_update_rom"};
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The map and each of its lists are synchronized, because the bus subscriptions add events
     * while the test reads them.
     */
    private final Map<String, List<Object>> seen = new ConcurrentHashMap<>();
    /**
     * Kept so cleanUp can end every subscription; otherwise earlier test instances would keep
     * recording events.
     */
    private final List<Subscription> subs = new ArrayList<>();
    /**
     * Stays null until a test installs the strap, which is why cleanUp checks it first.
     */
    private EcgDeviceStandIn strap;

    @BeforeClass
    public static void startServer() {
        // Started once for the class, and its address is set in the ldhealth.server property
        // before any test runs.
        System.setProperty("ldhealth.server", StubServer.start());
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    @Before
    public void watchTags() {
        // Each tag gets a fresh list before its subscription starts, so every event recorded
        // belongs to the current test.
        for (String tag : TAGS) {
            seen.put(tag, Collections.synchronizedList(new ArrayList<>()));
            subs.add(RxBus2.getInstance().observeEvent(Object.class, tag).subscribe(o -> seen.get(tag).add(o)));
        }
    }

    @After
    public void cleanUp() {
        // The strap is removed before the manager disconnects, then the subscriptions end and the
        // user logs out.
        if (strap != null) strap.uninstall();
        LDDeviceDataManager.sharedInstance().disconnectDevice();
        RxBus2.unsubscribeAll(subs.toArray(new Subscription[0]));
        LDUser.sharedInstance().logout();
    }

    /** Lets the strap's clock and the main looper run in 100 ms steps until done holds; fails after 40 s. */
    @SuppressWarnings("unchecked")
    private <T> T last(String tag) {
        // Returns the newest event cast to the caller's type, or null if none has arrived. For
        // example, last("param_battery_info") unboxes to 66 in the pairing test.
        List<Object> l = seen.get(tag);
        // The size check and the get must run under the list's own lock, or an event added in
        // between could change which element is last.
        synchronized (l) {
            return l.isEmpty() ? null : (T) l.get(l.size() - 1);
        }
    }

    /** Signs up, then connects the strap, not worn, and waits for its battery level. */
    private void connectUnwornStrap(String phone, String password, String name) throws InterruptedException {
        signUp(phone, password, name);
        strap = EcgDeviceStandIn.install(app);
        // With the leads off the strap reports no measurement, so only the connect and battery
        // events follow.
        strap.leadOff(true);
        LDDeviceDataManager.sharedInstance().connectDevice(scan());
        run("param_battery_info", () -> last("param_battery_info") != null);
    }

    /** Scans as the device pages do and waits for the strap on device_discover. */
    private LLModelDevice scan() throws InterruptedException {
        LDDeviceDataManager.sharedInstance().startScanDevice();
        run("device_discover", () -> last("device_discover") != null);
        // The newest device_discover event is the strap that was found, returned as the device
        // model to connect to.
        return last("device_discover");
    }

    @Test
    public void strapFoundPairedStoredAndUploaded() throws Exception {
        // The account ends logged in, which later steps need because the device store works on the
        // logged-in user.
        signUp("13800003001", "pw1", "张三");
        strap = EcgDeviceStandIn.install(app);
        // The level 66 is checked twice below: once in the battery event and once in the stored
        // device.
        strap.battery(66);
        strap.leadOff(true);   // not worn: no measurement while pairing
        LLModelDevice found = scan();
        assertEquals(EcgDeviceStandIn.MAC, found.mac);

        // the add-device page: keep it, drop any link, make it the default; the scan connects it
        assertTrue(new LDDeviceStore().addDevice(found));
        LDDeviceDataManager.sharedInstance().disconnectDevice();
        new LDDeviceStore().setDeviceDefault(found);
        run("device_connected", () -> last("device_connected") != null);
        run("param_battery_info", () -> last("param_battery_info") != null);
        // The battery event carries the level as an integer.
        assertEquals(66, (int) last("param_battery_info"));
        assertEquals(EcgDeviceStandIn.MAC, ((LLModelDevice) last("device_connected")).mac);

        // The rename arrives after the connect, so the test waits for the user's name 张三 followed
        // by 的设备 instead of checking it at once.
        run("renamed after the user", () -> "张三的设备".equals(new LDDeviceStore().getDeviceDefault().name));
        LLModelDevice stored = new LDDeviceStore().getDeviceDefault();
        assertEquals(EcgDeviceStandIn.MAC, stored.mac);
        assertEquals(66, stored.electricQuantity);
        assertEquals(1, new LDDeviceStore().getDevices().size());

        // the app's upload job sends it and clears its upload mark; the server then lists it at login
        run("user/upload_device", () -> LLModelDeviceUpload.getAll(app, stored.userId).isEmpty());
        // A fresh login through the raw network API shows what the server itself stored, not the
        // local copy.
        JSONObject device = serverDevices("13800003001", "pw1").getJSONObject(0);
        assertEquals(EcgDeviceStandIn.MAC, device.getString("mac"));
        assertTrue(device.getBoolean("isDefault"));
    }

    /** The devices the server lists at login. */
    private static JSONArray serverDevices(String phone, String password) {
        RequestParams params = new RequestParams();
        params.put("phone", phone);
        // The password is sent as its SHA-1 hash, so the same credentials as the sign-up are
        // accepted.
        params.put("password", SimpleSHA1.sha1(password));
        AtomicReference<JSONArray> got = new AtomicReference<>();
        LLNetApiManager.sharedManager().requestLogin(params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int status, Header[] headers, JSONObject response) {
                got.set(response.optJSONObject("data").optJSONArray("devices"));
            }
        });
        // If the success callback never runs, await fails with "no answer: login" instead of
        // waiting forever.
        await("login", () -> got.get() != null);
        return got.get();
    }

    @Test
    public void liveEcgGivesHeartRateAndIsKeptWhenTheStrapComesOff() throws Exception {
        signUp("13800003002", "pw2", "李四");
        strap = EcgDeviceStandIn.install(app);
        // The strap beats at 80 per minute; the live reading is allowed 10 beats of error and the
        // segment mean 5.
        strap.heartRate(80);
        LDDeviceDataManager.sharedInstance().connectDevice(scan());   // the connect page
        run("params_ecg_start", () -> last("params_ecg_start") != null);
        // Lead status 0 is what a worn strap reports once the measurement starts.
        assertEquals(0, (int) last("lead_status"));
        assertTrue(SportIntensityEcgAnalyser.getInstance().isReceiving());

        for (int s = 0; s < 35; s++) {   // 35 s of strap time: past the 30 s a first segment needs
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // More than 20 heart rate events must arrive, so a single early reading cannot pass the
        // test.
        run("realtime_hr", () -> seen.get("realtime_hr").size() > 20);
        LLViewDataRealtimeHr hr = last("realtime_hr");
        assertTrue("heart rate " + hr.hr, Math.abs(hr.hr - 80) <= 10);
        assertTrue(SportIntensityEcgAnalyser.getInstance().getHeartRateCount() > 20);

        // Taking the strap off must end the measurement: lead status turns to 1 and the end event
        // carries the finished segment.
        strap.leadOff(true);
        run("params_ecg_end", () -> last("params_ecg_end") != null);
        assertEquals(1, (int) last("lead_status"));
        LLViewDataHistoryEcgItem item = last("params_ecg_end");
        assertTrue(item.isComplete);
        assertTrue("mean " + item.historyEcgItemResult.hrMean, Math.abs(item.historyEcgItemResult.hrMean - 80) <= 5);
        // The finished segment is kept: the history holds exactly one item, and it has the same
        // dataItemId.
        List<LLViewDataHistoryEcgItem> history = LLPersistenceDataManager.sharedInstance().getHistoryEcgItems();
        assertEquals(1, history.size());
        assertEquals(item.dataItemId, history.get(0).dataItemId);
    }

    @Test
    public void firmwareOnTheServerIsOfferedAndWrittenToTheStrap() throws Exception {
        connectUnwornStrap("13800003003", "pw3", "王五");
        // Two images are built: image0 has 17 × 40 = 680 bytes filled with i * 7 + 1 so its
        // contents are not uniform, and image1 has 34 zero bytes.
        byte[] image0 = new byte[17 * 40], image1 = new byte[34];
        for (int i = 0; i < image0.length; i++) image0[i] = (byte) (i * 7 + 1);
        ByteBuffer file = ByteBuffer.allocate(16 + image0.length + image1.length).order(ByteOrder.LITTLE_ENDIAN);
        // The 16-byte header is four little-endian ints giving each image's offset and length: 16
        // and 680, then 16 + 680 = 696 and 34, for a 730-byte file.
        file.putInt(16).putInt(image0.length).putInt(16 + image0.length).putInt(image1.length).put(image0).put(image1);
        StubServer.addFirmware(true, "ECG", 1, 2, 0, "ECG01", EcgDeviceStandIn.HW_MAJOR, EcgDeviceStandIn.HW_MINOR,
                file.array(), false);

        // the register page's login step connects the socket; the app then fetches the firmware list
        LoginManager.getInstance().login(LDUser.sharedInstance().curLoginUserAccessToken(), 0);
        // A true device_update_rom event means the app has offered the firmware.
        run("device_update_rom", () -> Boolean.TRUE.equals(last("device_update_rom")));
        AtomicBoolean updated = new AtomicBoolean();
        LDDeviceDataManager.sharedInstance().updateCurConnectDeviceFirmware(
                LDDeviceDataManager.sharedInstance().curLoginUserConnectedDevice(), new LDDeviceEcgUpdateCallback() {
                    @Override
                    public void success() {
                        updated.set(true);
                    }
                });
        run("update", updated::get);
        // Once the strap reports the new version, device_update_rom turns false, and the stored
        // device shows 1.2.
        run("new version reported", () -> Boolean.FALSE.equals(last("device_update_rom")));
        LLModelDevice stored = new LDDeviceStore().getDeviceDefault();
        assertEquals(1, stored.fwVersionMajor);
        assertEquals(2, stored.fwVersionMinor);
    }

    @Test
    public void firmwareWhoseMd5StartsWithAZeroIsOffered() throws Exception {
        connectUnwornStrap("13800003004", "pw4", "赵六");
        byte[] file = new byte[16 + 34];
        // The header describes two 17-byte images at offsets 16 and 33, filling the 50-byte file.
        ByteBuffer.wrap(file).order(ByteOrder.LITTLE_ENDIAN).putInt(16).putInt(17).putInt(33).putInt(17);
        while ((MessageDigest.getInstance("MD5").digest(file)[0] & 0xF0) != 0) file[49]++;
        StubServer.addFirmware(true, "ECG", 1, 2, 0, "ECG01", EcgDeviceStandIn.HW_MAJOR, EcgDeviceStandIn.HW_MINOR,
                file, false);

        LoginManager.getInstance().login(LDUser.sharedInstance().curLoginUserAccessToken(), 0);
        // The test passes only if the offer arrives for a file whose checksum starts with a zero
        // digit.
        run("device_update_rom", () -> Boolean.TRUE.equals(last("device_update_rom")));
    }
}
