/*
 * Robolectric tests of the add-device page, run against a stub server and an EcgDeviceStandIn
 * strap installed into the app. The first test reaches the page from the Me tab through the device
 * list and pairs the strap. It then checks the result in the local store, in the data manager's
 * connection state and on the stub server. The second test refuses location access and turns
 * Bluetooth off, then steps through the permission dialog, the refusal, the enable request and the
 * checker service's dialog. cleanUp uninstalls the strap, disconnects and logs out after each
 * test, so no test inherits a connection or a user.
 */
package cn.dranorex.ldhealth.view.activity.me;

import static cn.dranorex.ldhealth.Screens.*;
import static cn.nortevex.ldlogic.BusinessLogicLayer.User.ServerSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stub.device.EcgDeviceStandIn.run;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowDialog;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.service.BlueToothCheckerService;
import cn.dranorex.ldhealth.view.activity.MainActivity;
import cn.nortevex.ldlogic.BusinessLogicLayer.Device.LDDeviceStore;
import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.BusinessLogicLayer.User.ServerSession;
import cn.nortevex.ldlogic.sdkapi.LDDeviceDataManager;
import stub.device.EcgDeviceStandIn;
import stub.server.StubServer;

/**
 * Adding the strap from the Me tab: the scan lists it, a tap pairs it as the default device here and on the
 * server; without the location permission or with Bluetooth off the page shows its dialogs.
 */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by a test once it installs the strap; it stays null if a test fails earlier, which is
     * why cleanUp checks it.
     */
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

    @Test
    public void meTabScansAndPairsTheStrap() {
        ServerSession.signUp("13800005001", "pw5001", "赵六");
        strap = EcgDeviceStandIn.install(app);
        strap.leadOff(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, MainActivity.newIntent(app, false)).setup().get();
        // shown is used instead of withText wherever a missing view should fail with the texts the
        // screen does show.
        click(shown(main.getBinding().tabs, app.getString(R.string.tab_item_me)));
        await("device row", () -> withText(root(main), app.getString(R.string.ecg_instrument_title)) != null);
        click(shown(root(main), app.getString(R.string.ecg_instrument_title)));
        EcgInstrumentActivity list = next(EcgInstrumentActivity.class);
        await("add button", () -> withImage(root(list), R.drawable.ic_add) != null);
        click(withImage(root(list), R.drawable.ic_add));

        AddDeviceActivity add = next(AddDeviceActivity.class);
        // The strap's row appears once the scan finds it, and the test then taps the row with that
        // name to pair.
        run("strap listed", () -> withText(root(add), "ECG_1B07") != null);
        click(shown(root(add), "ECG_1B07"));
        run("paired", () -> withText(root(add), app.getString(R.string.item_device_added)) != null);
        run("connected", () -> LDDeviceDataManager.sharedInstance().isDeviceConnected());
        assertEquals(EcgDeviceStandIn.MAC, new LDDeviceStore().getDeviceDefault().mac);
        // The server copy arrives later than the local one, so it gets its own wait, and it must
        // also be flagged as the default.
        run("on the server", 75, () -> StubServer.devices("13800005001").containsKey(EcgDeviceStandIn.MAC));
        JsonObject onServer = StubServer.devices("13800005001").get(EcgDeviceStandIn.MAC);
        assertTrue(onServer.get("isDefault").getAsBoolean());

        // Finishing the add page leaves the device list, which must now show the strap's MAC.
        add.finish();
        run("listed on the device page", () -> withText(root(list), EcgDeviceStandIn.MAC) != null);
    }

    /**
     * Only a dialog still showing counts. A dismissed one gives null, so waits built on this treat
     * it as gone.
     */
    private static View dialogRoot() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
    }

    @Test
    public void locationRefusedAndBluetoothOffShowTheDialogs() {
        ServerSession.signUp("13800005005", "pw5005", "吴十");
        strap = EcgDeviceStandIn.install(app);
        ((ShadowApplication) Shadow.extract(app)).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        ((ShadowBluetoothAdapter) Shadow.extract(adapter)).setState(BluetoothAdapter.STATE_OFF);
        AddDeviceActivity add = Robolectric.buildActivity(AddDeviceActivity.class, AddDeviceActivity.newIntent(app)).setup().get();

        // no location permission: the app explains, then asks for it
        await("permission dialog", () -> dialogRoot() != null
                && withText(dialogRoot(), app.getString(R.string.dialog_ble_scan_permission)) != null);
        click(shown(dialogRoot(), app.getString(R.string.ok)));
        // The explanation's OK must lead to a permission request whose first entry is the coarse
        // location permission.
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, shadowOf(add).getLastRequestedPermission().requestedPermissions[0]);

        // refused: the page goes on to Bluetooth, which is off, and asks to turn it on
        add.onRequestPermissionsResult(100, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        // getNextStartedActivity removes each intent it returns, so earlier starts are read past
        // until the enable-Bluetooth request turns up.
        await("Bluetooth request", () -> {
            Intent started = shadowOf(app).getNextStartedActivity();   // after the permission request
            return started != null && BluetoothAdapter.ACTION_REQUEST_ENABLE.equals(started.getAction());
        });

        // the checker service the page started reports Bluetooth off: the settings dialog
        Intent check = shadowOf(app).getNextStartedService();
        assertEquals(BlueToothCheckerService.class.getName(), check.getComponent().getClassName());
        // Robolectric does not run started services by itself, so the service is built and started
        // here by hand with the intent the page queued.
        Robolectric.buildService(BlueToothCheckerService.class, check).create().startCommand(0, 1);
        await("Bluetooth dialog", () -> dialogRoot() != null
                && withText(dialogRoot(), app.getString(R.string.dialog_warning_content)) != null);
    }

    /** The shown view with this text, else a failure naming the texts there are. */
    private static View shown(View root, String text) {
        // Searches the whole tree under root. A null root fails with null in place of the list of
        // texts.
        View view = withText(root, text);
        if (view == null) throw new AssertionError("no \"" + text + "\" in " + (root == null ? null : texts(root)));
        return view;
    }
}
