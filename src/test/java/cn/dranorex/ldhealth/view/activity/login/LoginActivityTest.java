/*
 * Covers the launcher login screen against StubServer. Agreeing to the privacy dialog and logging
 * in reaches MainActivity with its three tabs. A wrong password shows a toast and stays on the
 * screen. The dialog's two links each open TermsActivity, while refusing finishes the activity.
 * One account is signed up lazily before the first test and reused by the rest; launchAndAgree and
 * logIn are shared by the two login tests.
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
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

import java.util.Arrays;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.view.activity.MainActivity;
import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.BusinessLogicLayer.User.ServerSession;
import stub.server.StubServer;

/** The start: the launcher's privacy consent, then phone + password login to the main screen's tabs. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private static final String PHONE = "13800002001", PASSWORD = "secret1";
    /**
     * This is static because JUnit creates a new instance for each test, and an instance field
     * would reset; the account is therefore made only once for the class.
     */
    private static boolean signedUp;

    @BeforeClass
    public static void startServer() {
        System.setProperty("ldhealth.server", StubServer.start());
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    @Before
    public void account() {
        if (!signedUp) {
            ServerSession.signUp(PHONE, PASSWORD, "测试用户");
            // Logging out after signUp makes every test start from the logged-out login screen.
            LDUser.sharedInstance().logout();
            signedUp = true;
        }
    }

    @Test
    public void agreeAndLogInOpensTheMainTabs() {
        LoginActivity login = launchAndAgree();
        // 忘记密码 and 注册账号 sit side by side, each tappable on its own
        assertTrue(login.findViewById(R.id.ui_account_login_forget).getRight() <= login.findViewById(R.id.ui_account_login_register).getLeft());
        logIn(login, PASSWORD);
        Application app = RuntimeEnvironment.getApplication();
        // peekNextStartedActivity leaves the intent in place, so the getNextStartedActivity call
        // that follows still returns it.
        await("main screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // A successful login must also finish the login screen, not just start the main one.
        assertTrue(login.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // texts gives the tab labels in order, and they must be exactly ecg, analysis, me.
        assertEquals(Arrays.asList(app.getString(R.string.tab_item_ecg), app.getString(R.string.tab_item_analysis),
                app.getString(R.string.tab_item_me)), texts(main.getBinding().tabs));
    }

    @Test
    public void wrongPasswordShowsTheErrorAndStays() {
        LoginActivity login = launchAndAgree();
        logIn(login, "wrong1");
        await("login answer", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(login.getString(cn.nortevex.ldlogic.R.string.LLConfigDataManager_LoginUserErrorMsg_PasswordWrong),
                ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        // No activity may have been started, so a failed login opens nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void privacyLinksOpenTheTermsAndRefusingClosesTheApp() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        await("privacy dialog", () -> ShadowDialog.getLatestDialog() != null);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        TextView content = containing(dialog, login.getString(R.string.privacy_term_service));
        // The paragraph containing the terms text carries its links as ClickableSpans, and exactly
        // two are expected.
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        for (ClickableSpan link : links) {
            // Each span is clicked directly, bypassing touch handling. Because
            // getNextStartedActivity consumes the intent, each pass of the loop sees only the
            // intent its own click produced.
            link.onClick(content);
            Intent terms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(TermsActivity.class.getName(), terms.getComponent().getClassName());
        }
        // Following the links must leave the login screen open.
        assertFalse(login.isFinishing());

        withText(dialog, login.getString(R.string.privacy_dialog_disagree)).performClick();
        await("app closed", login::isFinishing);
    }

    /** The first text view under view whose text contains part. */
    private static TextView containing(View view, String part) {
        // The search is depth-first: the view itself is checked before its children, in order. A
        // null view yields null, since both instanceof checks fail.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(part)) return (TextView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = containing(((ViewGroup) view).getChildAt(i), part);
            if (found != null) return found;
        }
        return null;
    }

    /** Starts the manifest's launcher and agrees to the privacy terms it asks for first. */
    private static LoginActivity launchAndAgree() {
        // setup() runs the activity through create, start and resume, after which the dialog is
        // awaited.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        await("privacy dialog", () -> ShadowDialog.getLatestDialog() != null);
        View agree = withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), login.getString(R.string.privacy_dialog_agree));
        agree.performClick();
        return login;
    }

    /**
     * Fills in PHONE and the given password and taps login without waiting, so callers await the
     * outcome themselves.
     */
    private static void logIn(LoginActivity login, String password) {
        ((TextView) login.findViewById(R.id.ui_account_login_phone)).setText(PHONE);
        ((TextView) login.findViewById(R.id.ui_account_login_password)).setText(password);
        login.findViewById(R.id.ui_account_login_button).performClick();
    }
}
