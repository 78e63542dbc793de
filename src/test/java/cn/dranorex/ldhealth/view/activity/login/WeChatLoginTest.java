package cn.dranorex.ldhealth.view.activity.login;

import static cn.dranorex.ldhealth.Screens.*;
import static cn.nortevex.ldlogic.BusinessLogicLayer.User.ServerSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;


import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.view.activity.MainActivity;
import cn.dranorex.ldhealth.wxapi.WXEntryActivity;
import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.BusinessLogicLayer.User.ServerSession;
import io.galvafen.library.AppManager;
import stub.server.StubServer;
import stub.wechat.WeChatApp;

/**
 * WeChat login: the login screen's WeChat entry sends the auth request through the WeChat SDK; the WeChat
 * app's answer, delivered to WXEntryActivity as the WeChat app delivers it, logs a bound user in and leads a
 * new one through binding a phone and setting a password.
 */
@RunWith(RobolectricTestRunner.class)
public class WeChatLoginTest {
    @BeforeClass
    public static void startServer() {
        System.setProperty("ldhealth.server", StubServer.start());
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    @Test
    public void newWeChatUserBindsAPhoneAndSetsAPassword() throws Exception {
        String phone = "13800003201";
        Application app = RuntimeEnvironment.getApplication();
        LoginActivity login = launchAndAgree();
        click(login.findViewById(R.id.ui_account_login_other));
        Intent request = shadowOf(app).getNextStartedActivity();
        assertEquals(WeChatApp.PACKAGE, request.getComponent().getPackageName());
        assertEquals("snsapi_userinfo", request.getStringExtra("_wxapi_sendauth_req_scope"));

        assertTrue(WeChatApp.answer("n1").isFinishing());
        Intent next = started(BindThePhoneActivity.class);
        assertEquals("o_n1", next.getStringExtra("openIdWX"));
        Activity bind = Robolectric.buildActivity(BindThePhoneActivity.class, next).setup().get();
        bindPhone(bind, phone);

        next = started(PasswordSettingActivity.class);
        assertTrue(bind.isFinishing());   // not left beneath the main screen
        Activity password = Robolectric.buildActivity(PasswordSettingActivity.class, next).setup().get();
        ((EditText) password.findViewById(R.id.etPassword)).setText("12345");
        ShadowToast.reset();
        clickable(root(password), app.getString(R.string.ok)).performClick();
        assertEquals("密码必须不小于6位字符", ShadowToast.getTextOfLatestToast());
        ((EditText) password.findViewById(R.id.etPassword)).setText("secret1");
        clickable(root(password), app.getString(R.string.ok)).performClick();
        started(RegisterActivity.class);
        assertTrue(password.isFinishing());
        assertEquals(phone, LDUser.sharedInstance().curLoginUser().phone);

        LDUser.sharedInstance().logout();
        assertEquals(phone, ServerSession.logIn(phone, "secret1").phone);
    }

    @Test
    public void boundWeChatUserLogsStraightIn() throws Exception {
        String phone = "13800003202";
        ServerSession.signUp(phone, "secret1", "测试用户");
        LDUser.sharedInstance().logout();
        Application app = RuntimeEnvironment.getApplication();

        // first time: the WeChat account is bound to the existing phone account, which then logs in
        LoginActivity login = launchAndAgree();
        assertTrue(WeChatApp.answer("k1").isFinishing());
        Activity bind = Robolectric.buildActivity(BindThePhoneActivity.class, started(BindThePhoneActivity.class)).setup().get();
        bindPhone(bind, phone);
        started(MainActivity.class);
        assertTrue(login.isFinishing());
        closeLoginScreens();
        LDUser.sharedInstance().logout();

        // next time the same WeChat account logs straight in
        login = launchAndAgree();
        assertTrue(WeChatApp.answer("k1").isFinishing());
        started(MainActivity.class);
        assertTrue(login.isFinishing());
        assertEquals(phone, LDUser.sharedInstance().curLoginUser().phone);
    }

    /**
     * Closes the login screens still open, also those earlier tests in this JVM left behind: each one
     * would take the WeChat app's answer for itself.
     */
    @Before
    public void closeLoginScreens() throws Exception {
        Field stack = AppManager.class.getDeclaredField("ACTIVITY_STACK");
        stack.setAccessible(true);
        Field open = stack.getType().getDeclaredField("activities");
        open.setAccessible(true);
        for (Object screen : new ArrayList<>((List<?>) open.get(stack.get(null)))) {
            if (screen instanceof LoginActivity) new Instrumentation().callActivityOnDestroy((LoginActivity) screen);
        }
    }

    private LoginActivity launchAndAgree() throws Exception {
        WeChatApp.install();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // the privacy terms are asked for on the first start only
        View agree = withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), login.getString(R.string.privacy_dialog_agree));
        if (agree != null) agree.performClick();
        return login;
    }

    /** Binds the phone on the bind screen with the captcha the server sent it. */
    private static void bindPhone(Activity bind, String phone) {
        String before = StubServer.lastCaptcha(phone);
        ((EditText) bind.findViewById(R.id.etPhone)).setText(phone);
        click(withText(root(bind), bind.getString(R.string.register_check)));
        await("bind captcha", () -> StubServer.lastCaptcha(phone) != null && !StubServer.lastCaptcha(phone).equals(before));
        ((EditText) bind.findViewById(R.id.etCheckCode)).setText(StubServer.lastCaptcha(phone));
        ((CheckBox) bind.findViewById(R.id.cbCheckRead)).setChecked(true);
        clickable(root(bind), bind.getString(R.string.phone_binding)).performClick();
    }

    /** Waits until the app starts an activity of the given class and returns its intent. */
    private static Intent started(Class<?> screen) {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] found = new Intent[1];
        await(screen.getSimpleName(), () -> {
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }
}
