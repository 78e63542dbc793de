/*
 * Robolectric tests of the settings screens reached from the Me tab, run against a stub server
 * started once for the class. They follow the guide screens by the intents each tap starts and
 * check that the data-upload mode is stored per user id. Feedback with a picture is submitted and
 * read back from the server, and the ECG vibrate setting is checked against the control commands
 * an installed strap receives. Each test signs up its own account, and the checkBox helper finds a
 * row's check box from the row's title text.
 */
package cn.dranorex.ldhealth.view.activity.me;

import static cn.dranorex.ldhealth.Screens.*;
import static cn.nortevex.ldlogic.BusinessLogicLayer.User.ServerSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.CheckBox;

import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.Strap;
import cn.dranorex.ldhealth.bus.RxBus2;
import cn.dranorex.ldhealth.view.activity.MainActivity;
import cn.nortevex.ldlogic.BusinessLogicLayer.Device.LDDeviceEcgCmd;
import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.BusinessLogicLayer.User.ServerSession;
import cn.nortevex.ldlogic.sdkapi.LDDeviceDataManager;
import rx.Subscription;
import stub.device.EcgDeviceStandIn;
import stub.server.StubServer;

/**
 * Settings from the Me tab: the permission and self-start guides open, the data-upload mode is kept
 * per user, feedback with a picture reaches the server, and the ECG setting is kept and sent to the strap.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    /**
     * Each test signs up its own phone number but shares this password.
     */
    private static final String PASSWORD = "secret1";

    @BeforeClass
    public static void startServer() {
        // Started once before all tests, so accounts from earlier tests remain on the server.
        System.setProperty("ldhealth.server", StubServer.start());
    }

    @AfterClass
    public static void stopServer() {
        // Stopped once after the last test.
        StubServer.stop();
    }

    @Test
    public void settingsOpenThePermissionAndSelfStartGuides() {
        ServerSession.signUp("13800004011", PASSWORD, "设置用户");
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, MainActivity.newIntent(app, false)).setup().get();
        click(withText(main.getBinding().tabs, app.getString(R.string.tab_item_me)));
        await("me tab", () -> withText(root(main), app.getString(R.string.setting)) != null);
        click(withText(root(main), app.getString(R.string.setting)));
        Activity settings = next(SettingActivity.class);
        await("settings rows", () -> withText(root(settings), app.getString(R.string.system_permission)) != null);
        click(withText(root(settings), app.getString(R.string.system_permission)));

        Activity permissions = next(SystemPermissionActivity.class);
        await("permission rows", () -> withText(root(permissions), app.getString(R.string.self_star_permission)) != null);
        click(withText(root(permissions), app.getString(R.string.self_star_permission)));
        // peek leaves the intent in place, so next() below still builds the self-start screen from
        // it.
        Intent guide = shadowOf(app).peekNextStartedActivity();
        // The self-start row sends permissionType 0; the -1 default makes a missing extra fail.
        assertEquals(0, guide.getIntExtra("permissionType", -1));
        Activity selfStart = next(SelfStartPermissionActivity.class);
        // The guide title is the device brand followed by the R.string.setting_method_ text.
        await("guide", () -> withText(root(selfStart), Build.BRAND + app.getString(R.string.setting_method_)) != null);
        assertNotNull(withText(root(selfStart), Build.BRAND));
    }

    @Test
    public void dataUploadModeIsKeptPerUser() {
        Application app = RuntimeEnvironment.getApplication();
        ServerSession.signUp("13800004012", PASSWORD, "省流用户");
        // Built without an intent; it reads the mode of the user who is logged in.
        Activity upload = Robolectric.buildActivity(DataUploadActivity.class).setup().get();
        await("modes", () -> withText(root(upload), app.getString(R.string.only_wifi)) != null);
        // A new user starts with two_g_and_wifi checked.
        assertTrue(checkBox(upload, R.string.two_g_and_wifi).isChecked());
        click(withText(root(upload), app.getString(R.string.only_wifi)));
        // The two options behave as one choice: checking only_wifi clears two_g_and_wifi.
        await("only wifi checked", () -> checkBox(upload, R.string.only_wifi).isChecked());
        assertFalse(checkBox(upload, R.string.two_g_and_wifi).isChecked());
        // Kept so the stored mode can be looked up by this user's id after another user has logged
        // in.
        String wifiUser = LDUser.sharedInstance().curLoginUserId();

        // Rebuilding the screen for the same user must show only_wifi again.
        Activity reopened = Robolectric.buildActivity(DataUploadActivity.class).setup().get();
        await("kept", () -> withText(root(reopened), app.getString(R.string.only_wifi)) != null
                && checkBox(reopened, R.string.only_wifi).isChecked());

        LDUser.sharedInstance().logout();
        // A second, new user logs in; the first user's choice must not carry over to them.
        ServerSession.signUp("13800004013", PASSWORD, "默认用户");
        Activity other = Robolectric.buildActivity(DataUploadActivity.class).setup().get();
        await("other user's modes", () -> withText(root(other), app.getString(R.string.only_wifi)) != null);
        assertTrue(checkBox(other, R.string.two_g_and_wifi).isChecked());
        assertFalse(checkBox(other, R.string.only_wifi).isChecked());
        // The mode is kept under "data_upload_mode_" plus the user id, e.g. id u7 gives
        // data_upload_mode_u7, and only_wifi is stored as 1.
        assertEquals(1, cn.nortevex.ldlogic.Util.SPUtil.getInt(app, "data_upload_mode_" + wifiUser));
    }

    @Test
    public void feedbackNeedsAQuestionAndReachesTheServerWithItsPicture() throws Exception {
        String phone = "13800004014";
        ServerSession.signUp(phone, PASSWORD, "反馈用户");
        Application app = RuntimeEnvironment.getApplication();
        AdviceFeedbackActivity feedback = Robolectric.buildActivity(AdviceFeedbackActivity.class).setup().get();
        // The list starts with one child, the picture slot tapped below.
        await("form", () -> feedback.getBinding().list.getChildCount() == 1);
        ShadowToast.reset();
        // Submitting with an empty question must show only the can't-be-empty toast.
        click(withText(root(feedback), "提交"));
        assertEquals(app.getString(R.string.question_details_cannot_be_empty), ShadowToast.getTextOfLatestToast());

        // The picture slot in the list's first child opens the gallery for a result.
        feedback.getBinding().list.getChildAt(0).findViewById(R.id.iv_picture).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(feedback).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File picture = new File(app.getCacheDir(), "screen.png");
        // Writes a four-byte file to the cache directory; its file URI is returned as the picked
        // image.
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        shadowOf(feedback).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The picked picture adds a second child to the list.
        await("picture added", () -> feedback.getBinding().list.getChildCount() == 2);

        feedback.getBinding().firstInput.setText("连接后没有心率");
        // The second field is the contact, which the server stores as "contact".
        feedback.getBinding().secondInput.setText("13800004014");
        ShadowToast.reset();
        click(withText(root(feedback), "提交"));
        await("answer", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.thank_you_for_your_support_and_feedback), ShadowToast.getTextOfLatestToast());
        // The screen finishes once the thank-you toast has shown.
        assertTrue(feedback.isFinishing());
        // StubServer.feedback returns what the server received for this phone: one entry, with its
        // question, contact and a count of one file.
        List<JsonObject> got = StubServer.feedback(phone);
        assertEquals(1, got.size());
        assertEquals("连接后没有心率", got.get(0).get("question").getAsString());
        assertEquals("13800004014", got.get(0).get("contact").getAsString());
        assertEquals(1, got.get(0).get("files").getAsInt());
    }

    @Test
    public void ecgVibrateSettingIsKeptAndSentToTheConnectedStrap() {
        ServerSession.signUp("13800004015", PASSWORD, "振动用户");
        Application app = RuntimeEnvironment.getApplication();
        EcgDeviceStandIn strap = EcgDeviceStandIn.install(app);
        // A one-element array lets the subscription lambda set the flag.
        boolean[] connected = new boolean[1];
        // Subscribed before connecting, so the "device_connected" event cannot go out before
        // anyone listens.
        Subscription connect = RxBus2.getInstance().observeEvent(Object.class, "device_connected").subscribe(d -> connected[0] = true);
        try {
            Strap.connect();
            EcgDeviceStandIn.run("device_connected", () -> connected[0]);

            Activity setting = Robolectric.buildActivity(EcgSettingActivity.class).setup().get();
            await("vibrate row", () -> withText(root(setting), app.getString(R.string.ecg_vibrate_setting)) != null);
            // The vibrate setting starts on.
            assertTrue(checkBox(setting, R.string.ecg_vibrate_setting).isChecked());
            // the kept setting (on) went to the strap when it connected
            EcgDeviceStandIn.run("sent on connect", () -> strap.lastCtrl(LDDeviceEcgCmd.LL_CMD_TYPE_CTL_SET_DEVICE_VIBRATE_MODE) != null);
            // Byte 1 of the last vibrate-mode command is 0 while the setting is on; turning it off
            // sends 1, as the next check shows.
            assertEquals(0, strap.lastCtrl(LDDeviceEcgCmd.LL_CMD_TYPE_CTL_SET_DEVICE_VIBRATE_MODE)[1]);
            // Tapping the row's title toggles its check box.
            click(withText(root(setting), app.getString(R.string.ecg_vibrate_setting)));
            EcgDeviceStandIn.run("vibrate off sent", () -> strap.lastCtrl(LDDeviceEcgCmd.LL_CMD_TYPE_CTL_SET_DEVICE_VIBRATE_MODE) != null
                    && strap.lastCtrl(LDDeviceEcgCmd.LL_CMD_TYPE_CTL_SET_DEVICE_VIBRATE_MODE)[1] == 1);
            assertFalse(checkBox(setting, R.string.ecg_vibrate_setting).isChecked());

            // A rebuilt screen must show the setting as off, read from storage.
            Activity reopened = Robolectric.buildActivity(EcgSettingActivity.class).setup().get();
            await("kept", () -> withText(root(reopened), app.getString(R.string.ecg_vibrate_setting)) != null);
            assertFalse(checkBox(reopened, R.string.ecg_vibrate_setting).isChecked());
            click(withText(root(reopened), app.getString(R.string.ecg_vibrate_setting)));
            // Turning it back on sends 0 again.
            EcgDeviceStandIn.run("vibrate on sent",
                    () -> strap.lastCtrl(LDDeviceEcgCmd.LL_CMD_TYPE_CTL_SET_DEVICE_VIBRATE_MODE)[1] == 0);
        } finally {
            RxBus2.unsubscribeAll(connect);
            strap.uninstall();
            LDDeviceDataManager.sharedInstance().disconnectDevice();
        }
    }

    /** The check box in the row titled by text. */
    private static CheckBox checkBox(Activity activity, int text) {
        // Starts from the title's view and climbs until an ancestor's subtree holds a CheckBox,
        // then returns the first CheckBox in it.
        View row = withText(root(activity), activity.getString(text));
        while (withClass(row, CheckBox.class) == null) row = (View) row.getParent();
        return withClass(row, CheckBox.class);
    }
}
