package cn.dranorex.ldhealth.view.activity.ecg;

import static cn.dranorex.ldhealth.Screens.*;
import static cn.dranorex.ldhealth.view.activity.ecg.EcgHistoryTest.*;
import static cn.nortevex.ldlogic.BusinessLogicLayer.User.ServerSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.dialog.LoginManager;
import cn.dranorex.ldhealth.view.activity.MainActivity;
import cn.nortevex.ldlogic.BusinessLogicLayer.Ecg.LDEcgHistory;
import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.BusinessLogicLayer.User.ServerSession;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgResult;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import stub.server.StubServer;

/**
 * A record's report opened from its row (score, heart-rate figures and zones from the downloaded RR
 * files, premature beat counts, the ECG waveform file fetched for the chart), and the expert
 * interpretation asked from the row: the doctor's answer pushed by the server reaches the row, the stored
 * record and the report.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class ShowTheReportActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() {
        System.setProperty("ldhealth.server", StubServer.start());
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    private ShowTheReportActivity openReport(MainActivity main, String rowText) {
        click(withText(row(root(main), rowText), "查看报告"));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ShowTheReportActivity.class.getName(), next.getComponent().getClassName());
        ShowTheReportActivity report = Robolectric.buildActivity(ShowTheReportActivity.class, next).setup().get();
        await("report", () -> shows(root(report), "72" + app.getString(R.string.time_per_min)));
        return report;
    }

    @Test
    public void reportShowsTheRecordsFiguresAndTheWaveformIsDownloaded() throws Exception {
        ServerSession.signUp("13800007003", "pw3", "丙");
        long start = System.currentTimeMillis() - DAY;
        ServerSession.upload("R7003", "E7003", start, 72, result().put("heartScore", 88).put("hrMaxMean", 95).put("hrMinMean", 61));
        MainActivity main = ecgTab(app, 1);

        ShowTheReportActivity report = openReport(main, time(start));
        View r = root(report);
        assertEquals("88", report.getBinding().titleView.getText().toString());
        // the highest and lowest heart rate the server holds were stored with the record
        assertTrue(shows(r, "95" + app.getString(R.string.time_per_min)) && shows(r, "61" + app.getString(R.string.time_per_min)));
        // every beat of the downloaded RR file is at 72/min: the 70-90 zone holds them all
        assertTrue(texts(r).toString(), shows(r, "100%"));
        assertTrue(shows(r, "医生解读报告"));

        // the report click also selects the row for the waveform: its ECG file is asked for first off Wi-Fi;
        // declined, a tap on the row asks again; accepted, the file is downloaded
        await("download asked", () -> asking() != null);
        click(withText(asking().getWindow().getDecorView(), "取消"));
        await("declined", () -> "已取消下载".equals(ShadowToast.getTextOfLatestToast()) && asking() == null);
        click(withText(root(main), time(start)));
        await("waveform file", () -> {
            if (asking() != null) click(withText(asking().getWindow().getDecorView(), "下载"));
            return LDEcgHistory.isEcgFilesExistForMySelf("R7003");
        });
    }

    /** The download question on screen, or null. */
    private static android.app.Dialog asking() {
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && withText(d.getWindow().getDecorView(), "下载") != null) return d;
        }
        return null;
    }

    @Test
    public void expertInterpretationReachesTheRowTheRecordAndTheReport() throws Exception {
        ServerSession.signUp("13800007004", "pw4", "丁");
        long start = System.currentTimeMillis() - DAY;
        ServerSession.upload("R7004", "E7004", start, 72, result());
        LoginManager.getInstance().login(LDUser.sharedInstance().curLoginUserAccessToken(), 0);   // socket, as the login does
        MainActivity main = ecgTab(app, 1);

        click(withText(row(root(main), time(start)), "医生解读：未解读"));
        await("asked", () -> shows(root(main), "医生解读：解读中"));
        assertEquals("申请专家解读成功", ShadowToast.getTextOfLatestToast());

        review(LDUser.sharedInstance().curLoginUserId(), "R7004", "窦性心律，未见异常");
        await("pushed to the row: no longer waiting", () -> !shows(root(main), "医生解读：解读中"));
        assertEquals("窦性心律，未见异常", LLModelEcgResult.getEcgResultForDataItem(app, "R7004").doctorResult);
        ShowTheReportActivity report = openReport(main, time(start));
        assertTrue(shows(root(report), "窦性心律，未见异常"));
    }

    /** The doctor, on the doctor's own device, answers the request. */
    private static void review(String userId, String dataItemId, String result) throws Exception {
        OkHttpClient http = new OkHttpClient();
        MediaType json = MediaType.parse("application/json");
        String base = StubServer.baseUrl();
        String login = http.newCall(new Request.Builder().url(base + "/api/v1/doctor/login")
                .post(RequestBody.create(json, "{\"phone\":\"13900000000\",\"password\":\"123456\"}")).build()).execute().body().string();
        String token = new JSONObject(login).getJSONObject("data").getString("accessToken");
        String put = http.newCall(new Request.Builder().url(base + "/api/v1/user/" + userId + "_" + dataItemId).header("accessToken", token)
                .put(RequestBody.create(json, new JSONObject().put("result", result).toString())).build()).execute().body().string();
        assertEquals(0, new JSONObject(put).getInt("errorCode"));
    }
}
