package cn.dranorex.ldhealth.analysis.report;

import static cn.dranorex.ldhealth.Screens.*;
import static cn.dranorex.ldhealth.Strap.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.bus.RxBus2;
import cn.dranorex.ldhealth.ui.fragment.settings.AboutFragment;
import cn.dranorex.ldhealth.ui.fragment.settings.FeedbackFragment;
import cn.dranorex.ldhealth.ui.fragment.settings.HelpFragment;
import cn.dranorex.ldhealth.ui.fragment.settings.SettingsFragment;
import cn.dranorex.ldhealth.view.activity.MainActivity;
import cn.nortevex.ldlogic.BusinessLogicLayer.LLPersistenceDataManager;
import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.BusinessLogicLayer.User.ServerSession;
import cn.nortevex.ldlogic.sdkapi.LDDeviceDataManager;
import rx.Subscription;
import stub.device.EcgDeviceStandIn;
import stub.server.StubServer;

/**
 * The pages of HeartRateViewModel (real-time heart rate, calories and energy, recovery with sharing, HRV
 * history). That view model has no host screen in the app, so each page is shown on the main screen as its
 * pager would show it.
 */
@RunWith(RobolectricTestRunner.class)
public class HeartRatePagesTest {
    private final Application app = RuntimeEnvironment.getApplication();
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

    private static View show(MainActivity main, Fragment page) {
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        pass(2);
        return page.getView();
    }

    @Test
    public void pagesShowWhatTheStrapMeasured() {
        ServerSession.signUp("13800008031", "secret1", "测试用户");
        strap = EcgDeviceStandIn.install(app);
        strap.heartRate(72);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, MainActivity.newIntent(app, false)).setup().get();
        View calories = show(main, SettingsFragment.newInstance());
        View live = show(main, AboutFragment.newInstance());
        AtomicBoolean started = new AtomicBoolean();
        Subscription ecgStart = RxBus2.getInstance().observeEvent(Boolean.class, "params_ecg_start").subscribe(started::set);
        connect();
        until("measuring", started::get);
        RxBus2.unsubscribeAll(ecgStart);
        pass(40);

        // the real-time page draws the heart rate as it comes; the calories page adds up the live calories
        LineChart hr = withClass(live, LineChart.class);
        assertTrue(hr.getData().getDataSetByIndex(0).getEntryCount() > 0);
        BarChart bars = withClass(calories, BarChart.class);
        assertEquals(1, bars.getData().getDataSetByIndex(0).getEntryCount());
        // at the end the measurement's calories are counted from its RR intervals and shown
        String none = "消耗热量 0.0千卡";
        assertNotNull(withText(calories, none));
        strap.leadOff(true);
        until("calories counted", () -> texts(calories).stream().anyMatch(t -> t.startsWith("消耗热量") && !t.equals(none)));

        // the recovery page shares through the share service
        View recovery = show(main, FeedbackFragment.newInstance());
        ImageView shareButton = null;
        for (ImageView image : all(recovery, ImageView.class)) if (image.hasOnClickListeners()) shareButton = image;
        click(shareButton);
        pass(1);
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        click(withText(share.getWindow().getDecorView(), app.getString(R.string.we_chat)));
        pass(1);
        assertFalse(share.isShowing());

        // the HRV history asks for measurements of five minutes or more
        View hrv = show(main, HelpFragment.newInstance());
        assertNotNull(withText(hrv, "暂没有数据,请在每次测量佩戴设备5分钟以上"));
    }
}
