package cn.dranorex.ldhealth.view.activity.breathe;

import static cn.dranorex.ldhealth.Screens.*;
import static cn.dranorex.ldhealth.Strap.pass;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stub.device.EcgDeviceStandIn.run;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.dranorex.ldhealth.R;
import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.BusinessLogicLayer.User.ServerSession;
import cn.nortevex.ldlogic.sdkapi.LDDeviceDataManager;
import stub.device.EcgDeviceStandIn;
import stub.server.StubServer;

/**
 * Breathing training on the strap: a pace chosen, the connect page when no strap is linked, the
 * countdown, the balloon pacing, a pause while the strap is off the chest, and the result at the end.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")   // the balloon, the time bar and the timer all on screen
public class RespirationTrainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Map<Activity, ActivityController<?>> controllers = new HashMap<>();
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

    private <T extends Activity> T next(Class<T> type) {
        ActivityController<T> controller = started(type);
        controllers.put(controller.get(), controller);
        return controller.get();
    }

    private static View dialogRoot() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
    }

    @Test
    public void trainingAtSixBreathsAMinuteGivesTheResult() {
        ShadowChoreographer.setPaused(true);   // the balloon's frames follow the clock instead of running it on
        ServerSession.signUp("13800005004", "pw5004", "周九");
        strap = EcgDeviceStandIn.install(app);
        strap.heartRate(70);
        RespirationTrainActivity page = Robolectric.buildActivity(RespirationTrainActivity.class,
                RespirationTrainActivity.newIntent(app)).setup().get();
        String six = 6 + app.getString(R.string.time_per_min);
        run("paces", () -> withText(root(page), six) != null);
        click(shown(root(page), six));
        run("duration picker", () -> dialogRoot() != null);
        ShadowDialog.getLatestDialog().onBackPressed();   // one minute, as offered
        click(shown(root(page), app.getString(R.string.training_start)));

        // no strap linked yet: the connect page, which links it and counts down
        DeviceConnectActivity connect = next(DeviceConnectActivity.class);
        run("strap listed", () -> withText(root(connect), EcgDeviceStandIn.MAC) != null);
        click(shown(root(connect), EcgDeviceStandIn.MAC));
        String countdown = app.getString(R.string.dialog_enter_training_content, 0).substring(1);
        run("countdown", () -> dialogRoot() != null && texts(dialogRoot()).stream().anyMatch(t -> t.endsWith(countdown)));
        run("training opens", () -> shadowOf(app).peekNextStartedActivity() != null);
        TrainingActivity training = next(TrainingActivity.class);
        run("timer", () -> timer(training) != null);
        String begun = timer(training);
        pass(10);
        String running = timer(training);
        assertTrue(begun + " then " + running, running.compareTo(begun) < 0);

        // off the chest: the training pauses behind the lead dialog (timer and balloon stand still)
        strap.leadOff(true);
        run("lead dialog", () -> dialogRoot() != null && withText(dialogRoot(), app.getString(R.string.dialog_device_drop_failed)) != null);
        Dialog leadDialog = ShadowDialog.getLatestDialog();
        String paused = timer(training), phase = phase(training);
        pass(8);
        assertEquals(paused, timer(training));
        assertEquals(phase, phase(training));
        strap.leadOff(false);
        run("resumed", () -> !leadDialog.isShowing());
        pass(3);
        assertTrue(paused + " then " + timer(training), timer(training).compareTo(paused) < 0);

        // off again, and the user leaves from the dialog: the training is cancelled
        strap.leadOff(true);
        run("lead dialog again", () -> dialogRoot() != null && withText(dialogRoot(), app.getString(R.string.dialog_device_drop_failed)) != null);
        click(shown(dialogRoot(), app.getString(R.string.ok)));
        run("left", training::isFinishing);
        controllers.get(training).pause().stop().destroy();
        strap.leadOff(false);

        // a new training: the strap is linked now, so the countdown opens on the page itself
        click(shown(root(page), app.getString(R.string.training_start)));
        run("countdown", () -> dialogRoot() != null && texts(dialogRoot()).stream().anyMatch(t -> t.endsWith(countdown)));
        run("training opens", () -> shadowOf(app).peekNextStartedActivity() != null);
        TrainingActivity second = next(TrainingActivity.class);
        run("timer", () -> timer(second) != null);
        pass(10);
        // the heart rate comes through the analysis thread, which runs on real time
        run("heart rate", () -> hr(second) > 40);
        pass(52);
        run("result", () -> dialogRoot() != null && texts(dialogRoot()).stream().anyMatch(t -> t.endsWith("%")));
        View result = dialogRoot();
        assertNotNull(withText(result, app.getString(R.string.training_title)));
        int times = percent(texts(result), 0), rhythm = percent(texts(result), 1);
        assertTrue("time match " + times, times > 50 && times <= 100);
        assertTrue("rhythm match " + rhythm, rhythm > 0);

        click(shown(result, app.getString(R.string.ok)));
        run("all closed", () -> second.isFinishing() && page.isFinishing() && connect.isFinishing());
    }

    /** Lets seconds of the app's and the strap's time pass. */

    /** The training's timer, e.g. "00:59", or null while not shown. */
    private String timer(Activity training) {
        List<String> t = texts(root(training));
        int at = t.indexOf(app.getString(R.string.training_time_bar));
        return at < 0 || t.size() < at + 6 ? null : String.join("", t.subList(at + 1, at + 6));
    }

    /** The phase the balloon shows (breathe in or out). */
    private String phase(Activity training) {
        List<String> t = texts(root(training));
        return t.contains(app.getString(R.string.training_inspiration)) ? app.getString(R.string.training_inspiration)
                : app.getString(R.string.training_expiration);
    }

    /** The heart rate shown under the balloon: the number after the phase. */
    private int hr(Activity training) {
        List<String> t = texts(root(training));
        return Integer.parseInt(t.get(t.indexOf(phase(training)) + 1));
    }

    /** The n-th text ending in "%", as a number. */
    private static int percent(List<String> texts, int n) {
        for (String t : texts) {
            if (t.endsWith("%") && n-- == 0) return Integer.parseInt(t.substring(0, t.length() - 1));
        }
        throw new AssertionError("no rate in " + texts);
    }

    /** The shown view with this text, else a failure naming the texts there are. */
    private static View shown(View root, String text) {
        View view = withText(root, text);
        if (view == null) throw new AssertionError("no \"" + text + "\" in " + (root == null ? null : texts(root)));
        return view;
    }
}
