/*
 * Walks the sign-up path from LoginActivity against StubServer. The register link opens
 * RegisterActivity, and the captcha button sends an SMS whose code StubServer.lastCaptcha reads
 * back. A code that differs from it is refused with a toast and the form stays; the right code
 * logs in and switches to the profile fragments. step waits for each of these by tag and returns
 * its button, tapped in order: gender, weight, height, then nickname and birth date. Finishing
 * opens MainActivity and finishes both RegisterActivity and the LoginActivity behind it.
 */
package cn.dranorex.ldhealth.view.activity.login;

import static cn.dranorex.ldhealth.Screens.*;
import static cn.nortevex.ldlogic.BusinessLogicLayer.User.ServerSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import androidx.fragment.app.Fragment;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.view.activity.MainActivity;
import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import stub.server.StubServer;

/**
 * Sign-up: phone, the SMS captcha and a password; a wrong captcha is refused, the right one opens the profile
 * steps (gender, weight, height, nickname + birth date), and finishing them opens the main screen and closes the
 * login screen the sign-up was opened from.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
    private static final String PHONE = "13800003001", PASSWORD = "secret1";

    @BeforeClass
    public static void startServer() {
        System.setProperty("ldhealth.server", StubServer.start());
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    @Test
    public void wrongCaptchaIsRefusedThenTheRightOneSignsUp() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(withText(root(login), login.getString(R.string.login_register)));
        RegisterActivity register = next(RegisterActivity.class);
        // getRootView gives the window's whole tree, used both for text searches and as the bounds
        // the button and links must fit in.
        View form = register.findViewById(R.id.ui_account_register_phone).getRootView();
        input(register, R.id.ui_account_register_phone).setText(PHONE);
        withText(form, register.getString(R.string.register_check)).performClick();
        // PHONE is used nowhere else in the class, so any captcha held for it comes from this
        // click.
        await("captcha sms", () -> StubServer.lastCaptcha(PHONE) != null);
        String captcha = StubServer.lastCaptcha(PHONE);
        // the form shows below the header, on the screen, the agreement's links too
        View button = register.findViewById(R.id.ui_account_register_button), privacy = register.findViewById(R.id.ui_account_register_privacy);
        assertTrue(button.getHeight() > 0 && button.getBottom() <= form.getHeight());
        assertTrue(privacy.getWidth() > 0 && privacy.getRight() <= form.getWidth());

        CheckBox agree = withClass(register.findViewById(R.id.ui_account_register_agree), CheckBox.class);
        // the agreement box keeps the margins the form gives it
        assertEquals(register.getResources().getDimensionPixelOffset(R.dimen.dp_22),
                ((android.view.ViewGroup.MarginLayoutParams) agree.getLayoutParams()).leftMargin);
        // The agreement box is checked first so the refusal below can only be about the captcha.
        agree.setChecked(true);
        // The wrong code differs from the real one in every case, whichever of 000000 or 111111
        // the real one might be.
        input(register, R.id.ui_account_register_code).setText(captcha.equals("000000") ? "111111" : "000000");
        input(register, R.id.ui_account_register_password).setText(PASSWORD);
        ShadowToast.reset();
        withClass(register.findViewById(R.id.ui_account_register_button), TextView.class).performClick();
        await("sign-up refusal", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(register.getString(cn.nortevex.ldlogic.R.string.LLConfigDataManager_SignupUserErrorMsg_CaptchaWrong),
                ShadowToast.getTextOfLatestToast());
        assertFalse(LDUser.sharedInstance().isLogin());
        // After the refusal the sign-up form's fragment is still there.
        assertNotNull(register.getSupportFragmentManager().findFragmentByTag("register_fragment_tag"));

        input(register, R.id.ui_account_register_code).setText(captcha);
        withClass(register.findViewById(R.id.ui_account_register_button), TextView.class).performClick();
        await("profile steps", () -> register.getSupportFragmentManager().findFragmentByTag("choose_gender_fragment_tag") != null);
        // A correct captcha logs in as PHONE before any profile step is shown.
        assertTrue(LDUser.sharedInstance().isLogin());
        assertEquals(PHONE, LDUser.sharedInstance().curLoginUser().phone);

        // Each step() waits for its own fragment to be visible before the click, so a click never
        // lands on the previous step's button.
        step(register, "choose_gender_fragment_tag", R.string.next).performClick();
        step(register, "choose_weight_fragment_tag", R.string.next).performClick();
        step(register, "choose_height_fragment_tag", R.string.next).performClick();
        View finish = step(register, "choose_nickname_birth_fragment_tag", R.string.finish);
        // Only the nickname is typed; the birth date keeps the page's default, which is checked
        // below.
        input(register.getSupportFragmentManager().findFragmentByTag("choose_nickname_birth_fragment_tag").getView())
                .setText("新用户");
        finish.performClick();
        Application app = RuntimeEnvironment.getApplication();
        await("main screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(register.isFinishing());
        // The login screen underneath is awaited rather than asserted at once.
        await("login screen beneath closed", login::isFinishing);
        assertEquals("新用户", LDUser.sharedInstance().curLoginUser().name);
        // The stored birthday is read through a Calendar in the default zone. MONTH is zero-based,
        // hence the +1, so June gives 6 and the string reads 1980-6.
        java.util.Calendar born = java.util.Calendar.getInstance();
        born.setTime(LDUser.sharedInstance().curLoginUser().birthday);
        assertEquals("1980-6", born.get(java.util.Calendar.YEAR) + "-" + (born.get(java.util.Calendar.MONTH) + 1));   // as the page shows it
    }

    /** Waits for the profile step under tag to show its button, and returns the button. */
    private static View step(RegisterActivity register, String tag, int buttonText) {
        View[] button = new View[1];
        // The ternary leaves null while the fragment is missing, has no view or is hidden, and the
        // wait continues until the button text appears in a visible step.
        await(tag, () -> {
            Fragment step = register.getSupportFragmentManager().findFragmentByTag(tag);
            button[0] = step == null || step.getView() == null || !step.isVisible() ? null
                    : withText(step.getView(), register.getString(buttonText));
            return button[0] != null;
        });
        return button[0];
    }

    private static TextView input(View view) {
        // The nickname page is searched this way, with no id, taking the EditText that withClass
        // finds under the view.
        return (TextView) withClass(view, android.widget.EditText.class);
    }

    private static TextView input(RegisterActivity register, int id) {
        // Looks up the view under id and hands it to the single-argument input.
        return input(register.findViewById(id));
    }
}
