/*
 * Checks automatic upload against StubServer, which is started once per class and reached through
 * the ldhealth.server system property. Each test signs up and selects Wi-Fi-only upload on
 * DataUploadActivity under a shadow network of a given type. It then measures for 35 s with the
 * EcgDeviceStandIn strap and inspects both the local upload record and the server's segments. On
 * Wi-Fi it waits for the record to be marked uploaded and compares the downloaded ECG bytes with
 * the locally stored item. On a mobile network it checks that the record stays unuploaded and the
 * server holds no segment. cleanUp uninstalls the strap, disconnects and logs out so the next test
 * starts from nothing.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.Server.Data;

import static cn.dranorex.ldhealth.Screens.click;
import static cn.dranorex.ldhealth.Screens.root;
import static cn.dranorex.ldhealth.Screens.withText;
import static cn.nortevex.ldlogic.BusinessLogicLayer.User.ServerSession.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.api.EcgApiClient;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.Strap;
import cn.dranorex.ldhealth.bus.RxBus2;
import cn.dranorex.ldhealth.view.activity.me.DataUploadActivity;
import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.BusinessLogicLayer.User.ServerSession;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataHistoryEcgItem;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelDataUploadRecord;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgItem;
import cn.nortevex.ldlogic.sdkapi.LDDeviceDataManager;
import cn.nortevex.ldnet.bean.EntityEcgItemSegsForFriend;
import rx.Subscription;
import stub.device.EcgDeviceStandIn;
import stub.server.StubServer;

/**
 * Automatic upload: a finished measurement reaches the server (data item, ECG segment and its files) in the mode
 * chosen on the settings page; in Wi-Fi-only mode a mobile network keeps it on the phone.
 */
@RunWith(RobolectricTestRunner.class)
public class LDServerDataUploadTest {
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

    private void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED));
    }

    /** Signs up on the given network and chooses upload on Wi-Fi only; returns once the upload job holds its OSS credentials. */
    private void wifiOnlyMode(String phone, String password, String name, int networkType) {
        // The count is read before sign-up, so the wait at the end needs a credential fetch made
        // after it, not one left over from an earlier test.
        int credentials = StubServer.ossCredentials();
        ServerSession.signUp(phone, password, name);
        // The network type is set before the settings page is built, so the upload job sees it
        // from the start.
        network(networkType);
        DataUploadActivity settings = Robolectric.buildActivity(DataUploadActivity.class,
                new Intent(app, DataUploadActivity.class)).setup().get();
        // The mode rows appear asynchronously; clicking before they exist would find nothing.
        await("mode rows", () -> withText(root(settings), app.getString(R.string.only_wifi)) != null);
        click(withText(root(settings), app.getString(R.string.only_wifi)));
        // the upload job has its OSS credentials once it has run logged in
        await("oss credentials", () -> StubServer.ossCredentials() > credentials);
    }

    /** Wears the strap for 35 s and takes it off; returns the measurement as the app reported its end. */
    private LLViewDataHistoryEcgItem measure() {
        strap = EcgDeviceStandIn.install(app);
        strap.heartRate(75);
        AtomicReference<LLViewDataHistoryEcgItem> end = new AtomicReference<>();
        // Subscribed before connecting, so an end event posted during the measurement is not
        // missed.
        Subscription ecgEnd = RxBus2.getInstance().observeEvent(LLViewDataHistoryEcgItem.class, "params_ecg_end").subscribe(end::set);
        Strap.connect();
        // Waits until the manager holds an analysed result, that is, until live data is flowing.
        EcgDeviceStandIn.run("measuring", () -> LDDeviceDataManager.sharedInstance().getCurRealTimeEcgAnalysedResult() != null);
        // 35 s of simulated wear is more than the 30 s below which the realtime test shows a
        // measurement is not kept as complete.
        Strap.pass(35);
        strap.leadOff(true);
        EcgDeviceStandIn.run("params_ecg_end", () -> end.get() != null);
        // Unsubscribed here so the listener does not catch end events in later tests.
        RxBus2.unsubscribeAll(ecgEnd);
        return end.get();
    }

    @Test
    public void measurementIsUploadedOnWifiInWifiOnlyMode() throws Exception {
        wifiOnlyMode("13800006011", "pw6011", "上传一", ConnectivityManager.TYPE_WIFI);

        LLViewDataHistoryEcgItem item = measure();
        String userId = LDUser.sharedInstance().curLoginUserId();
        long end = System.currentTimeMillis() + 20000;
        // Polls for up to 20 s. Each round idles the main looper so that work posted there by the
        // upload can run.
        while (!LLModelDataUploadRecord.getSingleNeedUpload(app, userId, item.dataItemId).get(0).isUploaded) {
            assertTrue("row not marked uploaded", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(200);
        }

        String token = LDUser.sharedInstance().curLoginUserAccessToken();
        List<EntityEcgItemSegsForFriend.EntityEcgItemSegForFriend> segs = EcgApiClient.getEcgItemSegs(token, item.dataItemId).toBlocking().single().data.ecgItems;
        assertEquals(1, segs.size());
        LLModelEcgItem local = LLModelEcgItem.getEcgItems(app, item.dataItemId, userId).get(0);
        byte[] ecg;
        // readAllBytes needs Java 9 or later. The stored local bytes must equal what the download
        // URL returns.
        try (java.io.InputStream in = new java.net.URL(segs.get(0).dataDownloadUrl.ecgDownloadUrl).openStream()) {
            ecg = in.readAllBytes();
        }
        assertArrayEquals(local.ecgData, ecg);
    }

    @Test
    public void wifiOnlyModeKeepsTheMeasurementOnAMobileNetwork() throws Exception {
        wifiOnlyMode("13800006012", "pw6012", "上传二", ConnectivityManager.TYPE_MOBILE);

        LLViewDataHistoryEcgItem item = measure();
        String userId = LDUser.sharedInstance().curLoginUserId();
        // The test asserts something did not happen, so there is no condition to wait for. It
        // gives a fixed second of looper idling instead.
        for (int i = 0; i < 10; i++) {   // a second for the saved-data event to be handled
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertFalse(LLModelDataUploadRecord.getSingleNeedUpload(app, userId, item.dataItemId).get(0).isUploaded);
        String token = LDUser.sharedInstance().curLoginUserAccessToken();
        // A server with no segments for the item shows the measurement never left the phone.
        assertTrue(EcgApiClient.getEcgItemSegs(token, item.dataItemId).toBlocking().single().data.ecgItems.isEmpty());
    }
}
