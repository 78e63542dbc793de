/*
 * Exercises four ways out of an account against StubServer, each test with its own phone number.
 * The first is the logout row on personal info, behind a confirm dialog. The second is the logout
 * button on DeviceConnectActivity, opened by MainActivity. The third is a forced logout when the
 * same account logs in again over HTTP. The fourth is deleting the account. personInfo signs up
 * and walks from the Me tab to PersonInfoActivity, row scrolls the list until a row's text
 * appears, and backAtLogin asserts that LoginActivity was started and LDUser holds no session.
 */
package cn.dranorex.ldhealth.view.activity.login;

import static cn.dranorex.ldhealth.Screens.*;
import static cn.nortevex.ldlogic.BusinessLogicLayer.User.ServerSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import androidx.recyclerview.widget.RecyclerView;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.view.activity.MainActivity;
import cn.dranorex.ldhealth.view.activity.breathe.DeviceConnectActivity;
import cn.dranorex.ldhealth.view.activity.me.DeleteAccountActivity;
import cn.dranorex.ldhealth.view.activity.me.PersonInfoActivity;
import cn.nortevex.ldlogic.BusinessLogicLayer.Server.LDServer;
import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.BusinessLogicLayer.User.ServerSession;
import cn.nortevex.ldlogic.NetCallback.LoginUserResponseHandler;
import cn.nortevex.ldlogic.DataAccessLayer.Network.LLSocketIOManager;
import cn.nortevex.ldlogic.Util.SimpleSHA1;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stub.server.StubServer;

/**
 * Leaving the account: log out from personal info or the device connect page, the forced logout the server pushes when the account logs in
 * elsewhere, and deleting the account; each ends on the login screen with the session cleared.
 */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {
    private static final String PASSWORD = "secret1";

    @BeforeClass
    public static void startServer() {
        System.setProperty("ldhealth.server", StubServer.start());
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    @Test
    public void logOutFromPersonInfo() {
        PersonInfoActivity info = personInfo("13800003301");
        click(row(info, info.getString(R.string.me_logout)));
        // The confirm dialog's first text must be the logout question; only tapping ok in it logs
        // out.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(info.getString(R.string.dialog_logout_content), texts(dialog.getWindow().getDecorView()).get(0));
        click(withText(dialog.getWindow().getDecorView(), info.getString(R.string.ok)));
        backAtLogin();
        // Logging out also finishes the personal info screen.
        assertTrue(info.isFinishing());
    }

    @Test
    public void logOutFromTheDeviceConnectPageClosesTheMainScreen() {
        ServerSession.signUp("13800003304", PASSWORD, "测试用户");
        Application app = RuntimeEnvironment.getApplication();
        // With true, MainActivity is expected to open DeviceConnectActivity, which next() then
        // builds.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, MainActivity.newIntent(app, true)).setup().get();
        DeviceConnectActivity connect = next(DeviceConnectActivity.class);
        click(withText(root(connect), connect.getString(R.string.logout)));
        backAtLogin();
        // Logging out on the device page must finish both it and the main screen beneath it.
        assertTrue(connect.isFinishing() && main.isFinishing());
    }

    @Test
    public void loginElsewhereForcesALogoutWithANotice() throws Exception {
        String phone = "13800003302";
        ServerSession.signUp(phone, PASSWORD, "测试用户");
        LDUser.sharedInstance().logout();
        Application app = RuntimeEnvironment.getApplication();
        // the apps of earlier tests in this JVM left their socket listeners on the shared socket manager:
        // only this app's server parts, made again as at its start, are to hear the push
        Field listeners = LLSocketIOManager.class.getDeclaredField("mListEventHandler");
        // The field is private, so setAccessible is needed before get. If the field were renamed,
        // getDeclaredField above would throw NoSuchFieldException.
        listeners.setAccessible(true);
        ((List<?>) listeners.get(LLSocketIOManager.sharedInstance())).clear();
        // init must come after the clear, or whatever it sets up on the socket manager would be
        // wiped too.
        LDServer.sharedInstance().init(app);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        await("privacy dialog", () -> ShadowDialog.getLatestDialog() != null);
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(R.string.privacy_dialog_agree)).performClick();
        ((TextView) login.findViewById(R.id.ui_account_login_phone)).setText(phone);
        ((TextView) login.findViewById(R.id.ui_account_login_password)).setText(PASSWORD);
        login.findViewById(R.id.ui_account_login_button).performClick();
        await("main screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // The dialog already showing is kept so the await can tell the notice apart from it by
        // identity.
        Dialog before = ShadowDialog.getLatestDialog();

        // the same account logs in on another phone
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(StubServer.baseUrl() + "/api/v1/user/login")
                .post(new FormBody.Builder().add("phone", phone).add("password", SimpleSHA1.sha1(PASSWORD)).build()).build()).execute()) {
            // The password is sent through SimpleSHA1.sha1, and the try-with-resources closes the
            // response. A 200 confirms the server took the second login.
            assertEquals(200, r.code());
        }
        // Both conditions must hold: the latest dialog is a new object and it is showing.
        await("logout notice", () -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(cn.nortevex.ldlogic.R.string.LDServerHeartbeatMsgTipInvalidToken), texts(notice.getWindow().getDecorView()).get(0));
        // The session is already cleared while the notice is up, before ok is tapped.
        assertFalse(LDUser.sharedInstance().isLogin());
        click(withText(notice.getWindow().getDecorView(), app.getString(R.string.ok)));
        backAtLogin();
        // Confirming the notice also finishes the main screen.
        assertTrue(main.isFinishing());
    }

    @Test
    public void deletedAccountCanNoLongerLogIn() {
        String phone = "13800003303";
        PersonInfoActivity info = personInfo(phone);
        click(row(info, info.getString(R.string.me_delete_account)));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DeleteAccountActivity.class.getName(), next.getComponent().getClassName());
        DeleteAccountActivity delete = Robolectric.buildActivity(DeleteAccountActivity.class, next).setup().get();
        // The delete page's control is found by its text and clicked directly.
        clickable(root(delete), delete.getString(R.string.me_delete_account)).performClick();
        backAtLogin();

        AtomicReference<String> refused = new AtomicReference<>();
        LDUser.sharedInstance().login(phone, PASSWORD, new LoginUserResponseHandler() {
            @Override
            public void onLoginUserFailure(int code, String message) {
                refused.set(message);
            }
        });
        await("login refused", () -> refused.get() != null);
        // After deletion, the login is refused as user-does-not-exist rather than as a wrong
        // password.
        assertEquals(delete.getString(cn.nortevex.ldlogic.R.string.LLConfigDataManager_LoginUserErrorMsg_UserNonExist), refused.get());
    }

    /** Signs up, opens the main screen's Me tab and from it the personal info screen. */
    private static PersonInfoActivity personInfo(String phone) {
        ServerSession.signUp(phone, PASSWORD, "测试用户");
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, MainActivity.newIntent(app, false)).setup().get();
        click(withText(main.getBinding().tabs, app.getString(R.string.tab_item_me)));
        // The Me tab shows the nickname given at sign-up; waiting for it covers the profile load,
        // and tapping it opens personal info.
        await("me tab", () -> withText(root(main), "测试用户") != null);
        click(withText(root(main), "测试用户"));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(PersonInfoActivity.class.getName(), next.getComponent().getClassName());
        PersonInfoActivity info = Robolectric.buildActivity(PersonInfoActivity.class, next).setup().get();
        return info;
    }

    /** Scrolls the personal info list down until the row with the given text shows, and returns it. */
    private static View row(PersonInfoActivity info, String text) {
        RecyclerView rows = withClass(root(info), RecyclerView.class);
        // A one-element array carries the match out of the lambda, which cannot assign a local.
        View[] found = new View[1];
        await(text, () -> {
            found[0] = withText(root(info), text);
            // Each poll scrolls by 200 px only while the row is still missing.
            if (found[0] == null) rows.scrollBy(0, 200);
            return found[0] != null;
        });
        return found[0];
    }

    /** The app has gone back to its launcher, the login screen, with the session cleared. */
    private static void backAtLogin() {
        Application app = RuntimeEnvironment.getApplication();
        await("login screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Both checks are made, isLogin false and curLoginUser null, so the stored user is gone
        // and not merely flagged as logged out.
        assertFalse(LDUser.sharedInstance().isLogin());
        assertNull(LDUser.sharedInstance().curLoginUser());
    }
}
