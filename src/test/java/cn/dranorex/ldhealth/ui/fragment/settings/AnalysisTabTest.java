/*
 * Opens MainActivity's analysis tab after EcgDeviceStandIn and the Strap helpers have put data in
 * place, then checks the pages of the tab's pager. hrHistorySyncFillsTheHrReport makes the strap
 * keep heart rate while it is out of range and checks the heart-rate report (OptionFragment), its
 * filter and its week navigation. measurementFillsTheTimeAndSportReports records a live
 * measurement, then compares DetailFragment and SummaryFragment with what LLPersistenceDataManager
 * computes for the same span. page reaches the pager's fragments through the ChildPagerFragment's
 * child manager, and openAnalysisTab builds a new activity on every call.
 */
package cn.dranorex.ldhealth.ui.fragment.settings;

import static cn.dranorex.ldhealth.Screens.*;
import static cn.dranorex.ldhealth.Strap.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.charting.charts.LineChart;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.bus.RxBus2;
import cn.dranorex.ldhealth.ui.fragment.ecg.DetailFragment;
import cn.dranorex.ldhealth.ui.fragment.ecg.SummaryFragment;
import cn.dranorex.ldhealth.view.activity.MainActivity;
import cn.nortevex.ldlogic.BusinessLogicLayer.LLPersistenceDataManager;
import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.BusinessLogicLayer.User.ServerSession;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataHistoryEcgItem;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataSportReport;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataTimeReportItem;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelDataItem;
import cn.nortevex.ldlogic.sdkapi.LDDeviceDataManager;
import io.galvafen.utils.util.date.DateUtils;
import rx.Subscription;
import stub.device.EcgDeviceStandIn;
import stub.server.StubServer;

/**
 * The main screen's analysis tab: the heart-rate report reads what the strap kept out of range and handed
 * over at the next connection; the time and sport reports read a measurement.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalysisTabTest {
    /**
     * Every string the tests expect is looked up through this application, so the assertions
     * follow the app's own resources.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Stays null until a test installs the strap, and cleanUp checks it before uninstalling.
     */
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
        // The device manager and the user are sharedInstance singletons that keep their state
        // between tests, so they are reset after each test.
        if (strap != null) strap.uninstall();
        LDDeviceDataManager.sharedInstance().disconnectDevice();
        LDUser.sharedInstance().logout();
    }

    /**
     * Each call builds and resumes a new MainActivity, taps the analysis tab by its label and lets
     * 2 s pass so the tab's pages can load. Earlier activities are left as they are.
     */
    private MainActivity openAnalysisTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, MainActivity.newIntent(app, false)).setup().get();
        click(withText(main.getBinding().tabs, app.getString(R.string.tab_item_analysis)));
        pass(2);
        return main;
    }

    /** The page of the given class in the analysis tab's pager. */
    private static <T extends Fragment> T page(MainActivity main, Class<T> type) {
        // Looks only inside ChildPagerFragment instances and returns the first child fragment of
        // the requested type. A page the pager has not created yet is not found, which is why a
        // test sets the pager's current item and passes time before asking for it.
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (!(tab instanceof ChildPagerFragment)) continue;
            FragmentManager pages = tab.getChildFragmentManager();
            for (Fragment f : pages.getFragments()) if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    @Test
    public void hrHistorySyncFillsTheHrReport() {
        ServerSession.signUp("13800008001", "secret1", "测试用户");
        // With the leads off at pairing no measurement starts, so the report begins with the
        // no-data text asserted just below.
        strap = EcgDeviceStandIn.install(app);
        strap.heartRate(70);
        strap.leadOff(true);
        pair();
        MainActivity main = openAnalysisTab();
        View report = page(main, OptionFragment.class).getView();
        String noData = app.getString(R.string.analysis_time_sport_report_des_no_data);
        assertNotNull(withText(report, noData));

        // worn out of radio range for six minutes: the strap keeps the heart rate and hands it over on return
        strap.inRange(false);
        // Two seconds pass out of range before the leads go on, so the six minutes that follow are
        // worn only while the strap is out of reach.
        pass(2);
        strap.leadOff(false);
        pass(360);
        strap.inRange(true);
        // Long.MAX_VALUE as the bound accepts a history item of any time, so this waits until the
        // strap's kept heart rate has reached storage.
        until("history synced", () -> LLPersistenceDataManager.sharedInstance().getLatestHistoryHrItemBeforeTime(Long.MAX_VALUE) != null);
        // The report counts as refreshed only when the no-data text is gone and every LineChart on
        // the page has data set.
        until("report refreshed", () -> {
            if (withText(report, noData) != null) return false;
            for (LineChart chart : all(report, LineChart.class)) if (chart.getData() == null) return false;
            return true;
        });
        assertNotNull(withText(report, app.getString(R.string.hr_hrv_recovery_indicator_title)));
        assertNotNull(withText(report, app.getString(R.string.hr_hrv_stress_indicator_title)));
        // the heart rate over time, the RR interval histogram and the RR difference histogram
        List<LineChart> charts = all(report, LineChart.class);
        assertEquals(3, charts.size());
        for (LineChart chart : charts) assertTrue(chart.getData().getDataSetByIndex(0).getEntryCount() > 0);

        // the filter: with the wearer at rest, "运动" leaves nothing to analyse
        String[] filters = app.getResources().getStringArray(R.array.analysis_hr_report_filter_titles);
        TextView range = null;
        // Finds the range label by its suffix, which is the first filter title in brackets (the
        // default); if several texts match, the last one wins.
        for (String t : texts(report)) if (t.endsWith("(" + filters[0] + ")")) range = (TextView) withText(report, t);
        assertNotNull(range);
        click(range);
        pass(1);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Picks the third entry, so the label is then expected to end with filters[2].
        pick(dialog, 2);
        click(withText(dialog, app.getString(R.string.ok)));
        // After filtering, the no-data text returns and the stress indicator title disappears.
        until("filtered", () -> withText(report, noData) != null);
        assertTrue(range.getText().toString().endsWith("(" + filters[2] + ")"));
        assertNull(withText(report, app.getString(R.string.hr_hrv_stress_indicator_title)));

        // with a record two weeks before, a tap on 〈 goes to that record's week
        LLModelDataItem earlier = LLModelDataItem.getUserLastDateDataItem(app, LDUser.sharedInstance().curLoginUserId());
        earlier.dataItemId += "-earlier";
        earlier.totalDateStart -= 14 * 86400000L;
        earlier.totalDateEnd -= 14 * 86400000L;
        LLModelDataItem.insertOrUpdate(app, earlier);
        // The week label is expected to start with that week's first day as MM.dd followed by "-",
        // taken from DateUtils.getWeekStartTimestamp of the moved start.
        String week = new SimpleDateFormat("MM.dd").format(new Date(DateUtils.getWeekStartTimestamp(earlier.totalDateStart)));
        // A new activity is opened so the report loads again and sees the inserted row.
        View reopened = page(openAnalysisTab(), OptionFragment.class).getView();
        // Waiting for "〈" to be clickable before tapping means the report has finished loading.
        until("report", () -> withText(reopened, "〈") != null && withText(reopened, "〈").isClickable());
        click(withText(reopened, "〈"));
        until("earlier week", () -> texts(reopened).stream().anyMatch(t -> t.startsWith(week + "-")));
    }

    @Test
    public void measurementFillsTheTimeAndSportReports() {
        ServerSession.signUp("13800008002", "secret1", "测试用户");
        strap = EcgDeviceStandIn.install(app);
        strap.heartRate(75);
        AtomicBoolean started = new AtomicBoolean();
        // Records the Boolean sent on the params_ecg_start event; the subscription is dropped once
        // the measurement has started.
        Subscription ecgStart = RxBus2.getInstance().observeEvent(Boolean.class, "params_ecg_start").subscribe(started::set);
        connect();
        until("measuring", started::get);
        RxBus2.unsubscribeAll(ecgStart);
        // the first 30 s of a measurement make its first segment; the clock the app dates it by is the wall clock
        pass(35);
        // The wall clock is moved with wallClock(22) before the leads come off, so the record's
        // dates come from that clock.
        wallClock(22);
        strap.leadOff(true);
        // Waits until exactly one record is kept; the new account has no others.
        until("measurement kept", () -> LLPersistenceDataManager.sharedInstance().getHistoryEcgItems().size() == 1);
        LLViewDataHistoryEcgItem measured = LLPersistenceDataManager.sharedInstance().getHistoryEcgItems().get(0);

        MainActivity main = openAnalysisTab();
        ViewPager pager = main.findViewById(R.id.view_pager);
        // Page 1 of the pager is the time report (DetailFragment) and page 2 is the sport report
        // (SummaryFragment); 2 s pass after each switch so the page exists before page() looks for
        // it.
        pager.setCurrentItem(1);
        pass(2);
        View time = page(main, DetailFragment.class).getView();
        long start = measured.dateStart.getTime(), end = measured.dateEnd.getTime();
        // The same time report is computed directly over the record's span, and its first hour's
        // mean is what the page must show next to the average heart rate label.
        List<LLViewDataTimeReportItem> hours = LLPersistenceDataManager.sharedInstance().getTimeReport(start, end);
        assertFalse(hours.isEmpty());
        // both reports load on a worker thread
        until("time report shown", () -> texts(time).stream().anyMatch(t -> t.startsWith("平均心率") && t.contains(String.valueOf(hours.get(0).hrMean))));

        // the sport report: a level measured for 20 to 60 s counts as a full minute and gets its row
        pager.setCurrentItem(2);
        pass(2);
        View sport = page(main, SummaryFragment.class).getView();
        LLViewDataSportReport report = LLPersistenceDataManager.sharedInstance().getSportReport(start, end);
        // A delta of 0 makes this an exact check: the level-1 time must be stored as a full 60 s.
        assertEquals(60, report.itemLevel1.timeInterval, 0);
        // The first sport status title appearing means the level-1 row is shown.
        until("sport report shown", () -> withText(sport, app.getResources().getStringArray(R.array.ecg_sport_status)[0]) != null);
        assertNull(withText(sport, app.getString(R.string.analysis_time_sport_report_des_no_data)));
    }
}
