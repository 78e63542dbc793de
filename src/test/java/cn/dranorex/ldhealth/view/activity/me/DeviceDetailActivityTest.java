/*
 * Robolectric tests of the device list and detail pages, run against a stub server and an
 * EcgDeviceStandIn strap. pair links the strap through the data manager and the local store, in
 * the way the add-device page does. It then waits until the strap's battery and its user-based
 * name are stored. Pages opened through next are kept with their controllers, so close can finish
 * them and then pause, stop and destroy them. The first test renames the strap, makes a hand-made
 * second device the main one and deletes the strap. The second test serves a firmware file and
 * follows the update from the Me tab's mark to the new version.
 */
package cn.dranorex.ldhealth.view.activity.me;

import static cn.dranorex.ldhealth.Screens.*;
import static cn.nortevex.ldlogic.BusinessLogicLayer.User.ServerSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static stub.device.EcgDeviceStandIn.run;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.bus.RxBus2;
import cn.dranorex.ldhealth.dialog.LoginManager;
import cn.dranorex.ldhealth.view.activity.MainActivity;
import cn.dranorex.ldhealth.view.widget.DeviceUpdateProgressView;
import cn.nortevex.ldlogic.BusinessLogicLayer.Device.LDDeviceStore;
import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.BusinessLogicLayer.User.ServerSession;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Device.LLModelDevice;
import cn.nortevex.ldlogic.sdkapi.LDDeviceDataManager;
import rx.Subscription;
import stub.device.EcgDeviceStandIn;
import stub.server.StubServer;

/** The device pages: a paired strap's details, renamed, another device made the main one, the strap deleted; a firmware update. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")   // tall enough for every row of the detail page
public class DeviceDetailActivityTest {
    /**
     * MAC of a second device put straight into the local store with no strap behind it; the test
     * itself never sends it to the stub.
     */
    private static final String OTHER = "C0:EC:5A:00:2C:08";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds the pages opened through next, keyed to their controllers. Pages built directly, like
     * the device list, are not in it, so close cannot be used on them.
     */
    private final Map<Activity, ActivityController<?>> controllers = new HashMap<>();
    private EcgDeviceStandIn strap;

    @BeforeClass
    public static void startServer() {
        System.setProperty("ldhealth.server", StubServer.start());
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    @After
    public void cleanUp() {
        if (strap != null) strap.uninstall();
        LDDeviceDataManager.sharedInstance().disconnectDevice();
        LDUser.sharedInstance().logout();
    }

    /**
     * Records the controller of each page it opens, because close needs that controller to take
     * the page through its lifecycle.
     */
    private <T extends Activity> T next(Class<T> type) {
        ActivityController<T> controller = started(type);
        controllers.put(controller.get(), controller);
        return controller.get();
    }

    /** Leaves a page as the system does: finished, then destroyed. */
    private void close(Activity page) {
        // finish comes first, so the page reports isFinishing while it is paused, stopped and
        // destroyed. A page not opened through next has no controller here.
        page.finish();
        controllers.get(page).pause().stop().destroy();
    }

    /** Pairs the strap as the add-device page does and waits for its battery to be stored. */
    private void pair(String userName) {
        strap = EcgDeviceStandIn.install(app);
        strap.leadOff(true);
        strap.battery(66);
        AtomicReference<LLModelDevice> found = new AtomicReference<>();
        // The subscription is made before the scan starts so the discover event is not missed;
        // found keeps the latest device seen.
        Subscription sub = RxBus2.getInstance().observeEvent(LLModelDevice.class, "device_discover").subscribe(found::set);
        LDDeviceDataManager.sharedInstance().startScanDevice();
        run("strap found", () -> found.get() != null);
        sub.unsubscribe();
        // Adding the device and then making it the default stands in for the tap on the add-device
        // page.
        new LDDeviceStore().addDevice(found.get());
        new LDDeviceStore().setDeviceDefault(found.get());
        run("battery stored", () -> new LDDeviceStore().getDeviceDefault().electricQuantity == 66);
        // For the user 钱七 the name becomes "钱七的设备", which is the text the first test taps to
        // rename the strap.
        run("renamed after the user", () -> (userName + "的设备").equals(new LDDeviceStore().getDeviceDefault().name));
    }

    private View dialogRoot() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
    }

    /** Opens the detail page of the device with this mac from the device list. */
    private DeviceDetailActivity detail(EcgInstrumentActivity list, String mac) {
        // The list rows show each device's MAC, so the row is found by its MAC once it is drawn.
        run("row " + mac, () -> withText(root(list), mac) != null);
        click(shown(root(list), mac));
        return next(DeviceDetailActivity.class);
    }

    @Test
    public void detailsShowTheBatteryAndRenameSetMainAndDelete() {
        String phone = "13800005002";
        ServerSession.signUp(phone, "pw5002", "钱七");
        pair("钱七");
        // A second device for the same user, with deviceId and mac both set to OTHER, so the list
        // holds a device that is not the default.
        LLModelDevice other = new LLModelDevice();
        other.userId = LDUser.sharedInstance().curLoginUserId();
        other.deviceId = other.mac = OTHER;
        other.name = "ECG_2C08";
        other.type = "ECG01";
        new LDDeviceStore().addDevice(other);
        EcgInstrumentActivity list = Robolectric.buildActivity(EcgInstrumentActivity.class,
                EcgInstrumentActivity.newIntent(app, false)).setup().get();

        // the strap: battery from the device, then a new name, kept here and on the server
        DeviceDetailActivity detail = detail(list, EcgDeviceStandIn.MAC);
        run("battery row", () -> withText(root(detail), "66%") != null);
        // (the app's upload job sends changed devices to the server every 30 s)
        click(shown(root(detail), "钱七的设备"));
        ChangeInfoActivity change = next(ChangeInfoActivity.class);
        await("name input", () -> withClass(root(change), EditText.class) != null);
        withClass(root(change), EditText.class).setText("卧室的设备");
        click(shown(root(change), app.getString(R.string.health_status_save)));
        // Saving finishes the change page; after that the detail page must show the new name and
        // the store must hold it.
        await("saved", change::isFinishing);
        await("name row", () -> withText(root(detail), "卧室的设备") != null);
        assertEquals("卧室的设备", new LDDeviceStore().getDeviceDefault().name);
        run("name on the server", 75, () -> StubServer.devices(phone).containsKey(EcgDeviceStandIn.MAC)
                && "卧室的设备".equals(StubServer.devices(phone).get(EcgDeviceStandIn.MAC).get("name").getAsString()));
        close(detail);

        // the other device becomes the main one
        DeviceDetailActivity otherDetail = detail(list, OTHER);
        click(shown(root(otherDetail), app.getString(R.string.device_detail_set_main)));
        await("set-main dialog", () -> dialogRoot() != null);
        click(shown(dialogRoot(), app.getString(R.string.ok)));
        // Once the device is the main one, the set-main button is no longer shown, which marks the
        // change as applied.
        await("set-main button gone", () -> withText(root(otherDetail), app.getString(R.string.device_detail_set_main)) == null);
        assertEquals(OTHER, new LDDeviceStore().getDeviceDefault().mac);
        run("default on the server", 75, () -> StubServer.devices(phone).containsKey(OTHER)
                && StubServer.devices(phone).get(OTHER).get("isDefault").getAsBoolean());
        close(otherDetail);

        // the strap, no longer the main device, is deleted here and on the server
        DeviceDetailActivity strapDetail = detail(list, EcgDeviceStandIn.MAC);
        // Deletion starts from the dustbin icon and is confirmed in a dialog, which finishes the
        // detail page.
        click(withImage(root(strapDetail), R.drawable.ic_dusbin));
        await("delete dialog", () -> dialogRoot() != null);
        click(shown(dialogRoot(), app.getString(R.string.ok)));
        await("deleted", strapDetail::isFinishing);
        assertNull(new LDDeviceStore().getDevice(LDUser.sharedInstance().curLoginUserId(), EcgDeviceStandIn.MAC));
        assertFalse(StubServer.devices(phone).containsKey(EcgDeviceStandIn.MAC));
        assertTrue(StubServer.devices(phone).containsKey(OTHER));
    }

    @Test
    public void newFirmwareIsMarkedOnTheMeTabAndWrittenToTheStrap() {
        ServerSession.signUp("13800005003", "pw5003", "孙八");
        pair("孙八");
        // image0 is 17 × 300 = 5100 bytes, each set to (i × 7 + 1) cut to a byte: 1, 8, 15 and so
        // on. image1 is 34 zero bytes.
        byte[] image0 = new byte[17 * 300], image1 = new byte[34];
        for (int i = 0; i < image0.length; i++) image0[i] = (byte) (i * 7 + 1);
        // The file starts with a 16-byte header of four little-endian ints, giving the offset and
        // length of each image: 16, 5100, 5116, 34. The two images follow, for 16 + 5100 + 34 =
        // 5150 bytes in all.
        ByteBuffer file = ByteBuffer.allocate(16 + image0.length + image1.length).order(ByteOrder.LITTLE_ENDIAN);
        file.putInt(16).putInt(image0.length).putInt(16 + image0.length).putInt(image1.length).put(image0).put(image1);
        StubServer.addFirmware(true, "ECG", 1, 2, 0, "ECG01", EcgDeviceStandIn.HW_MAJOR, EcgDeviceStandIn.HW_MINOR,
                file.array(), false);
        LoginManager.getInstance().login(LDUser.sharedInstance().curLoginUserAccessToken(), 0);

        MainActivity main = Robolectric.buildActivity(MainActivity.class, MainActivity.newIntent(app, false)).setup().get();
        click(shown(main.getBinding().tabs, app.getString(R.string.tab_item_me)));
        run("device row", () -> withText(root(main), app.getString(R.string.ecg_instrument_title)) != null);
        // The parent of the title is the whole Me tab row, which is where the red update mark is
        // searched for.
        View deviceRow = (View) withText(root(main), app.getString(R.string.ecg_instrument_title)).getParent();
        run("update mark", () -> withImage(deviceRow, R.drawable.shape_oval_red) != null);
        click(deviceRow);
        EcgInstrumentActivity list = next(EcgInstrumentActivity.class);
        DeviceDetailActivity detail = detail(list, EcgDeviceStandIn.MAC);
        click(shown(root(detail), app.getString(R.string.device_detail_update)));
        await("update dialog", () -> dialogRoot() != null);
        assertNotNull(withText(dialogRoot(), app.getString(R.string.dialog_update_rom_content, "1-2-0")));
        click(shown(dialogRoot(), app.getString(R.string.ok)));

        // The dialog's progress view keeps its value in a private field, so it is read by
        // reflection; any value above zero shows the write has begun.
        run("progress", () -> dialogRoot() != null && withClass(dialogRoot(), DeviceUpdateProgressView.class) != null
                && (float) ReflectionHelpers.getField(withClass(dialogRoot(), DeviceUpdateProgressView.class), "progress") > 0);
        run("updated", () -> app.getString(R.string.device_update_success).equals(ShadowToast.getTextOfLatestToast()));
        run("new version reported", () -> new LDDeviceStore().getDeviceDefault().fwVersionMinor == 2);
        assertEquals(1, new LDDeviceStore().getDeviceDefault().fwVersionMajor);
        // With the strap up to date, the update button is gone from the detail page and the Me
        // tab's mark clears.
        assertNull(withText(root(detail), app.getString(R.string.device_detail_update)));
        run("mark cleared", () -> withImage(deviceRow, R.drawable.shape_oval_red) == null);
    }

    /** The shown view with this text, else a failure naming the texts there are. */
    private static View shown(View root, String text) {
        View view = withText(root, text);
        if (view == null) throw new AssertionError("no \"" + text + "\" in " + (root == null ? null : texts(root)));
        return view;
    }
}
