package cn.dranorex.ldhealth.view.activity.ecg;

import static cn.dranorex.ldhealth.Screens.*;
import static cn.nortevex.ldlogic.BusinessLogicLayer.User.ServerSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import app.api.EcgApiClient;
import cn.dranorex.ldhealth.view.activity.MainActivity;
import cn.dranorex.ldhealth.view.widget.ecg.ECGView;
import cn.nortevex.ldlogic.BusinessLogicLayer.LLPersistenceDataManager;
import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.BusinessLogicLayer.User.ServerSession;
import cn.nortevex.ldnet.bean.EntityDataItemsOfEcgForFriend;
import stub.server.StubServer;

/**
 * The ECG tab's own history: records on the server are restored into the list (newest first under the
 * history title, a load-more row after a full page), deleted locally and on the server; the calendar marks
 * the days that have records and picking one moves the list to that day.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class EcgHistoryTest {
    static final long DAY = 86400000L;
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() {
        System.setProperty("ldhealth.server", StubServer.start());
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    /** A measurement's result summary as the server keeps it. */
    static JSONObject result() throws Exception {
        return new JSONObject().put("alertLevel", 0).put("arrhythmiaSumup", "").put("myocardialIschemiaSumup", "")
                .put("labels", "").put("des", "正常");
    }

    static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(ms));
    }

    /** Lets frames run (list layout) and tells whether text is on the screen. */
    static boolean shows(View root, String text) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return withText(root, text) != null;
    }

    static int count(View root, String text) {
        int n = 0;
        for (String t : texts(root)) if (t.equals(text)) n++;
        return n;
    }

    /** The list row that shows text. */
    static View row(View root, String text) {
        View v = withText(root, text);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    /** The main screen's ECG tab once its history list has settled. */
    static MainActivity ecgTab(Application app, int rows) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, MainActivity.newIntent(app, false)).setup().get();
        await("history rows", () -> shows(root(main), "历史数据") && count(root(main), "查看报告") == rows);
        return main;
    }

    static List<String> serverItems() {
        List<String> ids = new ArrayList<>();
        for (EntityDataItemsOfEcgForFriend.EntityItemOfEcgForFriend it : EcgApiClient.getDataItemsEcg(
                LDUser.sharedInstance().curLoginUserAccessToken(), System.currentTimeMillis(), 20, 0).toBlocking().single().data.items) {
            ids.add(it.dataItem.dataItemId);
        }
        return ids;
    }

    @Test
    public void restoredRecordsAreListedLoadMoreAndDeleteOnTheServer() throws Exception {
        ServerSession.signUp("13800007001", "pw1", "甲");
        long now = System.currentTimeMillis();
        for (int k = 2; k <= 7; k++) ServerSession.upload("H7001-" + k, "E7001-" + k, now - k * DAY, 70, result());
        // a first start restores the six records; a newer one measured since is restored at the next start
        long idle = chartThreads();
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class, MainActivity.newIntent(app, false)).setup();
        await("six rows", () -> shows(root(first.get()), "历史数据") && count(root(first.get()), "查看报告") == 6);
        assertTrue(chartThreads() > idle);
        first.pause().stop().destroy();
        await("chart threads end with the screen", () -> chartThreads() <= idle);
        ServerSession.upload("H7001-1", "E7001-1", now - DAY, 80, result());

        MainActivity main = ecgTab(app, 6);
        List<String> shown = texts(root(main));
        assertTrue(shown.indexOf(time(now - DAY)) < shown.indexOf(time(now - 6 * DAY)));   // newest first
        assertFalse(shown.contains(time(now - 7 * DAY)));
        assertTrue(shown.contains("平均心率 80次/分"));
        click(withText(root(main), "加载更多"));
        await("older page", () -> shows(root(main), time(now - 7 * DAY)) && withText(root(main), "加载更多") == null);
        assertEquals(7, count(root(main), "查看报告"));

        // long press on the newest record, confirm: gone from the list, the phone and the server
        row(root(main), time(now - DAY)).performLongClick();
        await("delete dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        click(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        await("row removed", () -> !shows(root(main), time(now - DAY)));
        assertEquals(6, count(root(main), "查看报告"));
        assertNull(LLPersistenceDataManager.sharedInstance().getHistoryEcgItem("H7001-1"));
        assertFalse(serverItems().contains("H7001-1"));
        assertTrue(serverItems().contains("H7001-2"));
    }

    @Test
    public void calendarMarksDaysWithRecordsAndPickingOneMovesTheList() throws Exception {
        ServerSession.signUp("13800007002", "pw2", "乙");
        long now = System.currentTimeMillis(), older = now - 20 * DAY, picked = now - 10 * DAY, newer = now - DAY;
        for (long t : new long[]{older, picked, newer}) ServerSession.upload("H7002-" + t, "E7002-" + t, t, 70, result());
        MainActivity main = ecgTab(app, 3);

        ChooseDateActivity choose = Robolectric.buildActivity(ChooseDateActivity.class, ChooseDateActivity.newIntent(main)).setup().get();
        await("marks", () -> choose.getDates().size() == 3);
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(picked);
        ViewPager pager = withClass(root(choose), ViewPager.class);
        await("month pages", () -> pager.getAdapter() != null);
        pager.setCurrentItem((day.get(Calendar.YEAR) - 2016) * 12 + day.get(Calendar.MONTH), false);
        await("month page", () -> page(pager) != null && shows(page(pager), "" + day.get(Calendar.DAY_OF_MONTH)));

        // a day without records does nothing; the record's day goes back to the list, which now ends there
        Calendar empty = (Calendar) day.clone();
        empty.add(Calendar.DAY_OF_MONTH, day.get(Calendar.DAY_OF_MONTH) > 14 ? -3 : 3);
        click(withText(page(pager), "" + empty.get(Calendar.DAY_OF_MONTH)));
        assertFalse(choose.isFinishing());
        click(withText(page(pager), "" + day.get(Calendar.DAY_OF_MONTH)));
        assertTrue(choose.isFinishing());
        await("list moved", () -> shows(root(main), time(picked)) && withText(root(main), time(newer)) == null);
        assertTrue(shows(root(main), time(older)));
    }

    /** Threads that ECG charts started and that still run. */
    static long chartThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> java.util.Arrays.stream(t.getStackTrace())
                .anyMatch(f -> f.getClassName().startsWith(ECGView.class.getName()))).count();
    }

    /** The month page the pager shows. */
    static ViewGroup page(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View c = pager.getChildAt(i);
            if (c.getLeft() == pager.getScrollX() && c.getWidth() > 0) return (ViewGroup) c;
        }
        return null;
    }
}
