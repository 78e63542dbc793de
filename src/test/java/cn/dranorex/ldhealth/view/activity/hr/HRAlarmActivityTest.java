/*
 * Signs up a user, opens the main screen's analysis tab and reads the auto-computed zones. It then
 * opens the zone settings screen from the tab's config icon, using the intent the tab fires.
 * Turning auto off and picking an upper bound 5 below the saved one is checked in storage, on the
 * settings screen, and in the HRZoneView of the main screen, which is still open. zone() reads
 * that view's private fields by reflection. Each test logs out afterwards.
 */
package cn.dranorex.ldhealth.view.activity.hr;

import static cn.dranorex.ldhealth.Screens.*;
import static cn.dranorex.ldhealth.Strap.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.view.activity.MainActivity;
import cn.dranorex.ldhealth.view.widget.HRZoneView;
import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.BusinessLogicLayer.User.ServerSession;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelMAFHrArea;
import stub.server.StubServer;

/** Heart-rate zones: opened from the analysis tab, set by hand, saved, and drawn by the heart-rate report. */
@RunWith(RobolectricTestRunner.class)
public class HRAlarmActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() {
        System.setProperty("ldhealth.server", StubServer.start());
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    @After
    public void logOut() {
        LDUser.sharedInstance().logout();
    }

    /**
     * Reads a private float field of the view by name. Comparisons therefore use a delta of 0, or
     * == against an int.
     */
    private static float zone(HRZoneView view, String field) {
        return ReflectionHelpers.getField(view, field);
    }

    @Test
    public void zoneSetByHandIsSavedAndDrawnInTheReport() {
        ServerSession.signUp("13800008011", "secret1", "测试用户");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, MainActivity.newIntent(app, false)).setup().get();
        click(withText(main.getBinding().tabs, app.getString(R.string.tab_item_analysis)));
        pass(2);
        HRZoneView zoneView = withClass(root(main), HRZoneView.class);
        LLModelMAFHrArea auto = LLModelMAFHrArea.getHrAera(app, LDUser.sharedInstance().curLoginUserId());
        assertTrue(auto.isAutoCal);
        // While zones are computed automatically, the drawn target rate equals the stored
        // anaerobic bound.
        assertEquals(auto.anaerobic, zone(zoneView, "targetRate"), 0);

        click(withImage(root(main), R.drawable.ic_config));
        // The icon only fires an intent, so the settings screen is built here from that intent.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(HRAlarmActivity.class.getName(), next.getComponent().getClassName());
        HRAlarmActivity alarm = Robolectric.buildActivity(HRAlarmActivity.class, next).setup().get();
        String autoText = app.getString(R.string.hr_alarm_system_auto);
        // the title row is as tall as its text, so the switch shows below it without scrolling
        until("zone rows", () -> withText(root(alarm), autoText) != null);
        CompoundButton autoSwitch = withClass((View) reveal(root(alarm), autoText).getParent(), CompoundButton.class);
        assertTrue(autoSwitch.isChecked());

        // by hand: the picker offers 100 to 160 and opens at the saved bound
        click(autoSwitch);
        pass(1);
        // Switching auto off is stored at once, before any bound is picked.
        assertFalse(LLModelMAFHrArea.getHrAera(app, LDUser.sharedInstance().curLoginUserId()).isAutoCal);
        // The row that shows the current anaerobic value opens the picker.
        click(reveal(root(alarm), String.valueOf(auto.anaerobic)));
        pass(1);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        NumberPickerView picker = withClass(dialog, NumberPickerView.class);
        String[] options = picker.getDisplayedValues();
        assertEquals("100", options[0]);
        assertEquals("160", options[options.length - 1]);
        // The test treats -5 as a move from the value the picker opens at. If the saved bound is
        // 140, the new bound is 135 and the aerobic-enhance bound is 125.
        pick(dialog, -5);
        click(withText(dialog, app.getString(R.string.ok)));
        pass(1);

        int set = auto.anaerobic - 5;
        LLModelMAFHrArea saved = LLModelMAFHrArea.getHrAera(app, LDUser.sharedInstance().curLoginUserId());
        assertEquals(set, saved.anaerobic);
        // The aerobic-enhance bound follows, 10 below the anaerobic one.
        assertEquals(set - 10, saved.aerobicEnhance);
        assertNotNull(reveal(root(alarm), String.valueOf(set)));
        // The report's view picks up the change later, so the test polls until its target rate
        // matches. After that, its heartRate field must hold the bound 10 lower.
        until("report zones", () -> zone(zoneView, "targetRate") == set);
        assertEquals(set - 10, zone(zoneView, "heartRate"), 0);
    }
}
