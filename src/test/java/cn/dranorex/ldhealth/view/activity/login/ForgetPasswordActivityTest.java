/*
 * Drives the forgot-password flow end to end against StubServer, which is started once for the
 * class and handed over through the ldhealth.server property. The single test signs an account up
 * with OLD, agrees to the privacy dialog on LoginActivity and follows the forgot link. It then
 * works through two fragments of ForgetPasswordActivity: the phone-and-captcha page, then the
 * new-password page. page() waits for each page by its tag, and input() picks the EditText on it.
 * After the reset, ServerSession and LDUser confirm that NEW logs in and OLD is refused with the
 * password-wrong message.
 */
package cn.dranorex.ldhealth.view.activity.login;

import static cn.dranorex.ldhealth.Screens.*;
import static cn.nortevex.ldlogic.BusinessLogicLayer.User.ServerSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import androidx.fragment.app.Fragment;

import cn.dranorex.ldhealth.R;
import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.BusinessLogicLayer.User.ServerSession;
import cn.nortevex.ldlogic.NetCallback.LoginUserResponseHandler;
import stub.server.StubServer;

/** Forgot password: from the login screen, phone and the SMS captcha, then the new password twice; only the new one logs in. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordActivityTest {
    /**
     * Each test class signs up with a phone number of its own, distinct from the numbers the other
     * classes use.
     */
    private static final String PHONE = "13800003101", OLD = "secret1", NEW = "secret2";

    @BeforeClass
    public static void startServer() {
        // The address StubServer.start() returns is put in ldhealth.server before any test in the
        // class runs.
        System.setProperty("ldhealth.server", StubServer.start());
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    @Test
    public void captchaThenNewPasswordReplacesTheOldOne() {
        ServerSession.signUp(PHONE, OLD, "测试用户");
        // signUp leaves its user logged in, so logging out here makes the login screen start from
        // a logged-out state.
        LDUser.sharedInstance().logout();
        Application app = RuntimeEnvironment.getApplication();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The privacy dialog is awaited and agreed to first, as on every LoginActivity launch in
        // these tests.
        await("privacy dialog", () -> ShadowDialog.getLatestDialog() != null);
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(R.string.privacy_dialog_agree)).performClick();
        click(withText(root(login), app.getString(R.string.login_forget_psw)));
        // getNextStartedActivity consumes the intent, so it is read once and reused below to build
        // ForgetPasswordActivity.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ForgetPasswordActivity.class.getName(), next.getComponent().getClassName());

        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class, next).setup().get();
        View scan = page(forget, "forget_psw_fragment_tag");
        // The captcha left over from sign-up is kept so the wait below can tell a newly sent SMS
        // from it.
        String signUpCaptcha = StubServer.lastCaptcha(PHONE);
        input(scan, R.id.ui_account_reset_first).setText(PHONE);
        click(withText(scan, app.getString(R.string.register_check)));
        // The captcha held for PHONE changing is the sign that the register_check click sent a
        // fresh one.
        await("captcha sms", () -> !StubServer.lastCaptcha(PHONE).equals(signUpCaptcha));
        String captcha = StubServer.lastCaptcha(PHONE);
        // the form shows below the header, on the screen
        View button = scan.findViewById(R.id.ui_account_reset_button);
        // A zero height would mean the button was never laid out. A bottom past the root's height
        // would put it off screen.
        assertTrue(button.getHeight() > 0 && button.getBottom() <= root(forget).getHeight());

        // This wrong code differs from the real one in every case: it is 000000 unless the real
        // captcha is 000000, in which case it is 111111.
        input(scan, R.id.ui_account_reset_second).setText(captcha.equals("000000") ? "111111" : "000000");
        // Clearing toasts first means the await below can only be satisfied by the toast this
        // click produces.
        ShadowToast.reset();
        click(withText(scan, app.getString(R.string.next)));
        await("wrong captcha refused", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(cn.nortevex.ldlogic.R.string.LLConfigDataManager_VerifyCaptchaForResetPassErrorMsg_CaptchaWrong),
                ShadowToast.getTextOfLatestToast());

        input(scan, R.id.ui_account_reset_second).setText(captcha);
        click(withText(scan, app.getString(R.string.next)));
        // The captcha page's fragment disappearing marks the switch; page() then waits for the
        // reset fragment to be visible.
        await("new password page", () -> forget.getSupportFragmentManager().findFragmentByTag("forget_psw_fragment_tag") == null);
        View reset = page(forget, "reset_psw_fragment_tag");
        input(reset, R.id.ui_account_reset_first).setText(NEW);
        // A second entry of NEW plus x must be refused. The toast is asserted straight after the
        // click with no await.
        input(reset, R.id.ui_account_reset_second).setText(NEW + "x");
        ShadowToast.reset();
        click(withText(reset, app.getString(R.string.ok)));
        assertEquals("两次输入不一致, 请重新输入", ShadowToast.getTextOfLatestToast());
        input(reset, R.id.ui_account_reset_second).setText(NEW);
        click(withText(reset, app.getString(R.string.ok)));
        // The activity finishing is the sign that the server accepted the new password.
        await("reset done", forget::isFinishing);

        assertEquals(PHONE, ServerSession.logIn(PHONE, NEW).phone);
        LDUser.sharedInstance().logout();
        AtomicReference<String> refused = new AtomicReference<>();
        // The failure message arrives on the handler's callback. The AtomicReference carries it
        // out of the anonymous class so the await can poll it.
        LDUser.sharedInstance().login(PHONE, OLD, new LoginUserResponseHandler() {
            @Override
            public void onLoginUserFailure(int code, String message) {
                refused.set(message);
            }
        });
        await("old password refused", () -> refused.get() != null);
        assertEquals(app.getString(cn.nortevex.ldlogic.R.string.LLConfigDataManager_LoginUserErrorMsg_PasswordWrong), refused.get());
        // A refused login must leave no session behind.
        assertFalse(LDUser.sharedInstance().isLogin());
    }

    /** Waits for the shown page under tag and returns its view. */
    private static View page(ForgetPasswordActivity forget, String tag) {
        // All three checks must hold, so a fragment that is added but still has no view, or is
        // hidden, keeps the wait going.
        await(tag, () -> {
            Fragment f = forget.getSupportFragmentManager().findFragmentByTag(tag);
            return f != null && f.getView() != null && f.isVisible();
        });
        return forget.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    /**
     * Both pages reuse the ids ui_account_reset_first and ui_account_reset_second, so the page
     * view passed in decides which field is meant. The EditText is the one withClass finds from
     * the view under id.
     */
    private static TextView input(View page, int id) {
        return withClass(page.findViewById(id), EditText.class);
    }
}
