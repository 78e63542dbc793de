/*
 * Checks the login button's checks on empty fields and the routing for an incomplete profile,
 * against StubServer. The first test signs up through LDUser.signup, leaving the profile steps
 * undone. It then taps login with the phone empty and then the password empty; each is asked for
 * by a toast, with no activity started and no session. Finally it logs in fully, which must open
 * RegisterActivity at the gender step rather than the sign-up form. The second test shows that a
 * phone typed and then cleared is asked for again.
 */
package cn.dranorex.ldhealth.view.activity.login;

import static cn.dranorex.ldhealth.Screens.*;
import static cn.nortevex.ldlogic.BusinessLogicLayer.User.ServerSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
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
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

import cn.dranorex.ldhealth.R;
import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.BusinessLogicLayer.User.ServerSession;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelUser;
import cn.nortevex.ldlogic.NetCallback.SignupUserResponseHandler;
import stub.server.StubServer;

/** The login screen's rules: an empty field asks for it without a request; a user whose profile is incomplete goes to the profile steps. */
@RunWith(RobolectricTestRunner.class)
public class LoginRulesTest {
    private static final String PHONE = "13800003501", PASSWORD = "secret1";

    @BeforeClass
    public static void startServer() {
        System.setProperty("ldhealth.server", StubServer.start());
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    @Test
    public void emptyFieldsAreAskedForThenAnIncompleteProfileGoesToTheProfileSteps() {
        // signed up, but the profile steps were never finished
        AtomicBoolean signedUp = new AtomicBoolean();
        // This goes through LDUser.signup directly, not ServerSession.signUp as elsewhere. The
        // success callback sets the flag that the await polls.
        LDUser.sharedInstance().signup(PHONE, PASSWORD, ServerSession.captcha(PHONE), new SignupUserResponseHandler() {
            @Override
            public void onSignupUserSuccess(LLModelUser user) {
                signedUp.set(true);
            }
        });
        await("sign-up", signedUp::get);
        // Logging out leaves the account on the server but starts the screen logged out.
        LDUser.sharedInstance().logout();

        Application app = RuntimeEnvironment.getApplication();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        await("privacy dialog", () -> ShadowDialog.getLatestDialog() != null);
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(R.string.privacy_dialog_agree)).performClick();
        View loginButton = login.findViewById(R.id.ui_account_login_button);
        // Nothing is filled in, so the phone toast comes first; it is read on the spot, without an
        // await.
        loginButton.performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        ((TextView) login.findViewById(R.id.ui_account_login_phone)).setText(PHONE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the button takes one click a half second
        loginButton.performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // After both refusals, no activity has started and there is no session.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(LDUser.sharedInstance().isLogin());

        ((TextView) login.findViewById(R.id.ui_account_login_password)).setText(PASSWORD);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        loginButton.performClick();
        // peek leaves the intent in place for the getNextStartedActivity call that follows.
        await("next screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, next).setup().get();
        // The profile flow must start at gender; the sign-up form's fragment is never added.
        await("profile steps", () -> register.getSupportFragmentManager().findFragmentByTag("choose_gender_fragment_tag") != null);
        assertNull(register.getSupportFragmentManager().findFragmentByTag("register_fragment_tag"));
    }

    @Test
    public void aClearedPhoneIsAskedForAgain() {
        Application app = RuntimeEnvironment.getApplication();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        await("privacy dialog", () -> ShadowDialog.getLatestDialog() != null);
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(R.string.privacy_dialog_agree)).performClick();
        TextView phone = login.findViewById(R.id.ui_account_login_phone);
        phone.setText("13800003502"); // no account: a login sent for it would be refused, with a toast
        ((TextView) login.findViewById(R.id.ui_account_login_password)).setText(PASSWORD);
        // Clearing the phone after both fields were filled must still count as empty.
        phone.setText("");
        login.findViewById(R.id.ui_account_login_button).performClick();
        // This is awaited rather than read at once. If the old number were sent, the server's
        // refusal toast would arrive later, and the assertion below tells the two apart.
        await("answer", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(LDUser.sharedInstance().isLogin());
    }
}
