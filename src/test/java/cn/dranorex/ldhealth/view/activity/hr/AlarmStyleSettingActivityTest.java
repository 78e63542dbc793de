package cn.dranorex.ldhealth.view.activity.hr;

import static cn.dranorex.ldhealth.Screens.*;
import static cn.dranorex.ldhealth.Strap.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.dranorex.ldhealth.R;
import cn.nortevex.ldlogic.BusinessLogicLayer.Device.LDDeviceEcgCmd;
import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.BusinessLogicLayer.User.ServerSession;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelHrAlertConfig;
import cn.nortevex.ldlogic.sdkapi.LDDeviceDataManager;
import stub.device.EcgDeviceStandIn;
import stub.server.StubServer;

/**
 * The alert style page (nothing in the app opens it; started by its own intent): the choices are saved and the
 * strap is given the alert setting when it connects.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmStyleSettingActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private EcgDeviceStandIn strap;

    @BeforeClass
    public static void startServer() {
        // The server address must be set before any activity is built so the app talks to the stub
        // server.
        System.setProperty("ldhealth.server", StubServer.start());
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    /**
     * The strap stays null in tests that never install one, hence the check. The device is
     * disconnected and the user logged out so the next test starts with no connection or session.
     */
    @After
    public void cleanUp() {
        if (strap != null) strap.uninstall();
        LDDeviceDataManager.sharedInstance().disconnectDevice();
        LDUser.sharedInstance().logout();
    }

    @Test
    public void styleIsSavedAndGivenToTheStrapOnConnect() {
        ServerSession.signUp("13800008021", "secret1", "测试用户");
        strap = EcgDeviceStandIn.install(app);
        strap.leadOff(true);
        pair();

        AlarmStyleSettingActivity page = pickTwoPerMinute(R.string.ok);
        // After OK, the row shows the picked count of 2 as its value.
        assertNotNull(reveal(root(page), "2组"));
        toggleSound(page);

        LLModelHrAlertConfig saved = LLModelHrAlertConfig.getHrAlertConfig(app, LDUser.sharedInstance().curLoginUserId());
        assertEquals(2, saved.deviceShakeGroupPerHalfMinAnaerobic);
        // Sound is expected on after a single toggle, so it starts off for a new user.
        assertTrue(saved.phoneSoundAnaerobic);

        // the strap comes back: the app gives it the alert setting (device alerts are off: no page turns them on)
        strap = EcgDeviceStandIn.install(app);
        strap.leadOff(true);
        assertNull(strap.lastCtrl(LDDeviceEcgCmd.LL_CMD_TYPE_CTL_SET_HR_ALERT));
        until("alert setting sent", () -> strap.lastCtrl(LDDeviceEcgCmd.LL_CMD_TYPE_CTL_SET_HR_ALERT) != null);
        byte[] frame = strap.lastCtrl(LDDeviceEcgCmd.LL_CMD_TYPE_CTL_SET_HR_ALERT);
        // Comparing against the frame that createCtrlSetHrAlert builds keeps the test free of the
        // frame's byte layout.
        assertArrayEquals(LDDeviceEcgCmd.createCtrlSetHrAlert((byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0), frame);
    }

    /**
     * Cancel must discard the picked 2. The sound toggle then saves the config, and the test
     * checks the 2 did not slip into that save, either in storage or in the user's in-memory
     * config.
     */
    @Test
    public void cancelledPickIsNotSavedByTheNextToggle() {
        ServerSession.signUp("13800008022", "secret1", "测试用户");
        AlarmStyleSettingActivity page = pickTwoPerMinute(R.string.cancel);
        toggleSound(page);

        LLModelHrAlertConfig saved = LLModelHrAlertConfig.getHrAlertConfig(app, LDUser.sharedInstance().curLoginUserId());
        assertTrue(saved.phoneSoundAnaerobic);
        assertEquals(0, saved.deviceShakeGroupPerHalfMinAnaerobic);
        assertEquals(0, LDUser.sharedInstance().getHrAlertConfig().deviceShakeGroupPerHalfMinAnaerobic);
        // The search is limited to the per-minute row's parent, so the 0 count is read from that
        // row and not from another one.
        assertNotNull(withText((View) reveal(root(page), app.getString(R.string.vibration_per_minute)).getParent(), "0组"));
    }

    /** Opens the style page, scrolls its per-minute picker to 2 and leaves the picker with the given button. */
    private AlarmStyleSettingActivity pickTwoPerMinute(int button) {
        // The screen is built from an explicit intent because no screen in the app opens it.
        AlarmStyleSettingActivity page = Robolectric.buildActivity(AlarmStyleSettingActivity.class,
                new Intent(app, AlarmStyleSettingActivity.class)).setup().get();
        String perMinute = app.getString(R.string.vibration_per_minute);
        until("rows", () -> reveal(root(page), perMinute) != null);
        click(reveal(root(page), perMinute));
        // Lets the picker dialog show before its decor view is read.
        pass(1);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        pick(dialog, 2);
        // The button resource decides whether the pick is confirmed or cancelled.
        click(withText(dialog, app.getString(button)));
        pass(1);
        return page;
    }

    private void toggleSound(AlarmStyleSettingActivity page) {
        // The switch is looked up inside the sound label's parent row, so the sound switch is
        // found and not another row's switch.
        CompoundButton sound = withClass((View) reveal(root(page), app.getString(R.string.sound)).getParent(), CompoundButton.class);
        click(sound);
        pass(1);
    }
}
