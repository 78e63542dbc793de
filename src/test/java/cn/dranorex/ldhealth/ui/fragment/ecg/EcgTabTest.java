/*
 * Drives MainActivity under Robolectric with an EcgDeviceStandIn strap and checks the ECG tab end
 * to end. Each test signs up a new account on the server started once for the class, puts the
 * strap on through wearStrap, and then waits on the view tree or on the vibrator's shadow until
 * the expected state shows. cleanUp resets the strap, the device connection and the login after
 * every test, so the next test starts unconnected and logged out. heartRateShown and batteryLevel
 * find their values by scanning whatever the screen shows, not by view id.
 */
package cn.dranorex.ldhealth.ui.fragment.ecg;

import static cn.dranorex.ldhealth.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.Strap;
import cn.dranorex.ldhealth.view.activity.MainActivity;
import cn.dranorex.ldhealth.view.widget.ecg.ECGView;
import cn.nortevex.ldlogic.BusinessLogicLayer.Ecg.LDEcgHistory;
import cn.nortevex.ldlogic.BusinessLogicLayer.LLPersistenceDataManager;
import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.BusinessLogicLayer.User.ServerSession;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataHistoryEcgItem;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataHrAera;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelHrAlertConfig;
import cn.nortevex.ldlogic.sdkapi.LDDeviceDataManager;
import stub.device.EcgDeviceStandIn;
import stub.server.StubServer;

/**
 * The ECG tab with the strap on: the live waveform, heart rate, device battery and measuring row while
 * it is worn, the saved record in the history list once it comes off; and the phone alarm when the
 * heart rate stays in the user's anaerobic zone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class EcgTabTest {
    /**
     * Every string the tests expect is looked up through this application, so the assertions
     * follow the app's own resources.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Stays null until wearStrap runs, which is why cleanUp checks it before uninstalling.
     */
    private EcgDeviceStandIn strap;

    @BeforeClass
    public static void startServer() {
        // Runs once before any test builds an activity or signs up, so the whole class talks to
        // the server that StubServer.start() reports.
        System.setProperty("ldhealth.server", StubServer.start());
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    @After
    public void cleanUp() {
        // The device manager and the user are sharedInstance singletons that keep their state
        // between tests, so the connection and the login are undone explicitly.
        if (strap != null) strap.uninstall();
        LDDeviceDataManager.sharedInstance().disconnectDevice();
        LDUser.sharedInstance().logout();
    }

    /** Puts the strap on at heart rate bpm and connects it as the device pages do. */
    private void wearStrap(int bpm) {
        // The rate and the battery level are set before Strap.connect(), so the first data after
        // connecting already carries them.
        strap = EcgDeviceStandIn.install(app);
        strap.heartRate(bpm);
        // This is the level that liveEcgOnTheTabThenTheRecordInItsHistory later expects on the
        // toolbar's battery icon.
        strap.battery(77);
        Strap.connect();
    }

    /** The shown text that is a heart rate (a number of 40..200), or 0. */
    private static int heartRateShown(View root) {
        for (String t : texts(root)) {
            // Takes the first text of two or three digits within 40..200 in scan order. For
            // example "80" gives 80, while "7" and "250" are skipped.
            if (t.matches("\\d{2,3}") && Integer.parseInt(t) >= 40 && Integer.parseInt(t) <= 200) return Integer.parseInt(t);
        }
        // Returns 0 when nothing matches, which then fails the caller's check of being within 10
        // of 80.
        return 0;
    }

    /** The level of the toolbar's battery icon, or -1 when it shows none. */
    private static int batteryLevel(View view) {
        // Depth-first search in which the first ImageView whose drawable level is above zero wins,
        // so a drawable at level 0 counts as no battery icon.
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null && ((ImageView) view).getDrawable().getLevel() > 0) {
            return ((ImageView) view).getDrawable().getLevel();
        }
        // The instanceof test in the loop condition makes a leaf view skip the loop and fall
        // through to -1.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            int level = batteryLevel(((ViewGroup) view).getChildAt(i));
            if (level >= 0) return level;
        }
        return -1;
    }

    @Test
    public void liveEcgOnTheTabThenTheRecordInItsHistory() {
        ServerSession.signUp("13800006001", "pw6001", "心电一");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, MainActivity.newIntent(app, false)).setup().get();
        View root = root(main);
        wearStrap(80);
        // Waits for the measuring row before letting any time pass, so the 35 s below all fall
        // inside a live measurement.
        EcgDeviceStandIn.run("measuring row", () -> withText(root, app.getString(R.string.ecg_data_real)) != null);
        Strap.pass(35);
        ECGView ecg = withClass(root, ECGView.class);
        // After 35 s of strap time the waveform must have been filled past index 1000.
        assertTrue("waveform points " + ecg.getLastUpdatedIndex(), ecg.getLastUpdatedIndex() > 1000);
        int hr = heartRateShown(root);
        assertTrue("heart rate " + hr, Math.abs(hr - 80) <= 10);
        assertEquals(77, batteryLevel(root));

        // Taking the leads off ends the measurement: the tab swaps the measuring row for the
        // history row and saves the record.
        strap.leadOff(true);
        EcgDeviceStandIn.run("history row", () -> withText(root, app.getString(R.string.ecg_data_his)) != null);
        assertNull(withText(root, app.getString(R.string.ecg_data_real)));
        List<LLViewDataHistoryEcgItem> saved = LLPersistenceDataManager.sharedInstance().getHistoryEcgItems();
        // The account is new, so the only history item must be the measurement just taken.
        assertEquals(1, saved.size());
        assertTrue(LDEcgHistory.isEcgFilesExistForMySelf(saved.get(0).dataItemId));
        assertTrue("mean " + saved.get(0).historyEcgItemResult.hrMean, Math.abs(saved.get(0).historyEcgItemResult.hrMean - 80) <= 5);
        // The expected row text is built from the stored hrMean, not from 80, so the row must show
        // exactly the saved value.
        String mean = app.getString(R.string.ecg_avg_heart_rate, saved.get(0).historyEcgItemResult.hrMean + "");
        EcgDeviceStandIn.run("history row " + mean, () -> withText(root, mean) != null);
    }

    @Test
    public void heartRateInTheAnaerobicZoneSoundsThePhoneAlarm() throws Exception {
        ServerSession.signUp("13800006002", "pw6002", "心电二");
        // With the anaerobic threshold at 70, the 80 bpm the strap reports lies in the anaerobic
        // zone from the start.
        LLViewDataHrAera zones = new LLViewDataHrAera();
        zones.aerobicEnhance = 60;
        zones.anaerobic = 70;
        assertTrue(LDUser.sharedInstance().setHrAreaValues(zones));
        LLModelHrAlertConfig alert = LDUser.sharedInstance().getHrAlertConfig();
        alert.hrAlertEnablePhone = true;
        alert.phoneShakeAnaerobic = true;   // the anaerobic vibration alone
        alert.deviceShakeGroupPerHalfMinAnaerobic = 1;
        alert.deviceShakeTimesPerGroupAnaerobic = 2;
        assertTrue(LDUser.sharedInstance().setHrAlertConfig(alert));
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);

        wearStrap(80);
        // the alert comes once the heart rate has stayed past the zone for the alert period (30 s of the phone's clock)
        long end = System.currentTimeMillis() + 45000;
        // Polls until the vibrator's shadow reports a 500 ms vibration. Each round advances the
        // main looper by 100 ms and also sleeps 100 ms of real time, so posted main-thread work
        // and background threads both move on; the test fails after 45 s of real time.
        while (shadowOf(vibrator).getMilliseconds() != 500) {
            assertTrue("no alarm", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }
}
