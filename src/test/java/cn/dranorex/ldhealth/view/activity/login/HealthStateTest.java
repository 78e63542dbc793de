/*
 * Checks the health questionnaire screen against StubServer. Saving with nothing answered is
 * refused with a toast; answering the athlete question yes and saving persists it. The test signs
 * an account up, builds HealthStateActivity directly, and waits for the yes option. After the save
 * it logs out and back in, so the health state it checks is the one loaded by a fresh login.
 */
package cn.dranorex.ldhealth.view.activity.login;

import static cn.dranorex.ldhealth.Screens.*;
import static cn.nortevex.ldlogic.BusinessLogicLayer.User.ServerSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.view.activity.me.HealthStateActivity;
import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.BusinessLogicLayer.User.ServerSession;
import stub.server.StubServer;

/** The health questionnaire: unanswered it is refused; answered, the health state is saved to the server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class HealthStateTest {
    private static final String PHONE = "13800003401", PASSWORD = "secret1";

    @BeforeClass
    public static void startServer() {
        System.setProperty("ldhealth.server", StubServer.start());
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    @Test
    public void answeredQuestionnaireIsSaved() {
        ServerSession.signUp(PHONE, PASSWORD, "测试用户");
        // A new account starts with isProfessionalAthletes false, so a later true can only come
        // from this test's save.
        assertFalse(LDUser.sharedInstance().curLoginUserHealthState().isProfessionalAthletes);
        HealthStateActivity health = Robolectric.buildActivity(HealthStateActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HealthStateActivity.class)).setup().get();
        // withText returns null until a view with the yes text exists, so this polls until the
        // questions have rendered.
        await("questions", () -> withText(root(health), health.getString(R.string.yes)) != null);
        ShadowToast.reset();
        click(withText(root(health), health.getString(R.string.health_status_save)));
        // The refusal toast is read straight after the click, with no await.
        assertEquals("请完善健康状态信息", ShadowToast.getTextOfLatestToast());

        // the stored answers are shown after a moment; then the athlete question is answered yes
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The cast relies on the first view carrying the yes text being a CheckBox.
        CheckBox athleteYes = (CheckBox) withText(root(health), health.getString(R.string.yes));
        athleteYes.performClick();
        assertTrue(athleteYes.isChecked());
        click(withText(root(health), health.getString(R.string.health_status_save)));
        // Polls the latest toast until it equals the success text.
        await("saved", () -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));

        LDUser.sharedInstance().logout();
        ServerSession.logIn(PHONE, PASSWORD);
        assertTrue(LDUser.sharedInstance().curLoginUserHealthState().isProfessionalAthletes);
        // isExerciseRegularly stays false, since only the athlete answer was changed.
        assertFalse(LDUser.sharedInstance().curLoginUserHealthState().isExerciseRegularly);
    }
}
