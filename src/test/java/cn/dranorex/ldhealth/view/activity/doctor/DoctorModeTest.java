/*
 * Runs doctor mode against the server, with one doctor account added once for the class;
 * doctorBuild switches the app into doctor mode before every test. patientAsks produces the data:
 * it signs a patient up, uploads a record, asks for an expert interpretation and logs the patient
 * out, which puts that request on the doctor's pending list. The tests then log in through the
 * login screen or LDDoctor.login, follow each started activity with next, and wait with
 * ServerSession.await because server replies arrive asynchronously. Each test uses its own patient
 * accounts, so the requests of one test do not change another's lists.
 */
package cn.dranorex.ldhealth.view.activity.doctor;

import static cn.dranorex.ldhealth.Screens.*;
import static cn.nortevex.ldlogic.BusinessLogicLayer.User.ServerSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.api.EcgApiClient;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.view.activity.ecg.ShowTheReportActivity;
import cn.dranorex.ldhealth.view.activity.login.LoginActivity;
import cn.dranorex.ldhealth.view.activity.me.HealthDataActivity;
import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDDoctor;
import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.BusinessLogicLayer.User.ServerSession;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelDoctor;
import cn.nortevex.ldlogic.NetCallback.LoginDoctorResponseHandler;
import stub.server.StubServer;

/**
 * Doctor mode: a doctor logs in on the login screen, sees the patients who asked for an interpretation,
 * a patient's details, their ECG record and its report, writes the review, and logs out.
 * Nothing in the code says where the doctor build sets its mode, so each test sets it as that build
 * would before the app's screens start (LDDoctor.setIsDoctorApp).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class DoctorModeTest {
    /**
     * The doctor account registered in startServer and used by every test; the wrong-password test
     * depends on the password here differing from the one it types.
     */
    private static final String DOCTOR = "13900009001", DOCTOR_PASSWORD = "doctor1";

    @BeforeClass
    public static void startServer() {
        System.setProperty("ldhealth.server", StubServer.start());
        // The doctor is added right after the server starts, so the account exists before any test
        // logs in.
        StubServer.addDoctor(DOCTOR, DOCTOR_PASSWORD, "王医生");
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    @Before
    public void doctorBuild() {
        // Robolectric gives each test a new application, so the doctor flag is set again before
        // every test.
        LDDoctor.setIsDoctorApp(RuntimeEnvironment.getApplication(), true);
    }

    @Test
    public void doctorLogsInSeesThePatientsAndLogsOut() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The record starts one day before now.
        patientAsks("13800009101", "患者甲", "P9101", System.currentTimeMillis() - 86400000L);

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The privacy dialog opens first and has to be agreed to before the login fields are used.
        await("privacy dialog", () -> ShadowDialog.getLatestDialog() != null);
        click(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(R.string.privacy_dialog_agree)));
        ((TextView) login.findViewById(R.id.ui_account_login_phone)).setText(DOCTOR);
        ((TextView) login.findViewById(R.id.ui_account_login_password)).setText(DOCTOR_PASSWORD);
        login.findViewById(R.id.ui_account_login_button).performClick();
        // Waits for LoginActivity to start another activity, which next then builds and runs.
        await("doctor main", () -> shadowOf(app).peekNextStartedActivity() != null);
        DoctorMainActivity main = next(DoctorMainActivity.class);
        assertTrue(login.isFinishing());
        assertTrue(LDDoctor.isLogin(app));

        await("patient list", () -> withText(root(main), "患者甲") != null);

        // Logging out asks for confirmation first, and the dialog's OK button goes on to log out.
        click(withText(root(main), "退出登录"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(withText(dialog.getWindow().getDecorView(), app.getString(R.string.ok)));
        await("login screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        // getNextStartedActivity takes the started intent off the queue, so the login screen is
        // checked exactly once.
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertFalse(LDDoctor.isLogin(app));
        assertTrue(main.isFinishing());
    }

    @Test
    public void patientDetailsRecordReportAndReviewSavedOnTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        long start = System.currentTimeMillis() - 86400000L;
        // Two patients ask, so the review can be seen to move one of them to the reviewed list
        // while the other stays pending.
        patientAsks("13800009102", "患者乙", "P9102", start);
        patientAsks("13800009103", "患者丙", "P9103", start);
        AtomicBoolean in = new AtomicBoolean();
        // Logs in without the login screen. Only the success callback is overridden, so a failed
        // login shows up only as await timing out.
        LDDoctor.login(app, DOCTOR, DOCTOR_PASSWORD, new LoginDoctorResponseHandler() {
            @Override
            public void onLoginDoctorSuccess(LLModelDoctor doctor) {
                in.set(true);
            }
        });
        await("doctor login", in::get);

        DoctorMainActivity main = Robolectric.buildActivity(DoctorMainActivity.class, DoctorMainActivity.newIntent(app)).setup().get();
        await("patient list", () -> withText(root(main), "患者乙") != null);
        click(withText(root(main), "患者乙"));
        PatientInfoActivity info = next(PatientInfoActivity.class);
        await("details", () -> withText(root(info), "查看心电") != null);
        List<String> details = texts(root(info));
        // Each detail value follows its label in the text order, so the name is read from the text
        // after the label.
        assertEquals("患者乙", details.get(details.indexOf("姓名") + 1));
        // Age is compared with a delta of 1 against the exact count of full years since that birth
        // date.
        assertEquals(java.time.Period.between(java.time.LocalDate.of(1990, 1, 1), java.time.LocalDate.now()).getYears(),
                Integer.parseInt(details.get(details.indexOf("年龄") + 1)), 1);   // born 1990-01-01 (ServerSession.signUp)
        click(withText(root(info), "查看心电"));
        HealthDataActivity data = next(HealthDataActivity.class);
        // The list shows the record's start to the minute in this format, which is how the right
        // row is found.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(start));
        await("patient's record", () -> withText(root(data), time) != null);
        // row climbs to the list row, so the button tapped is the one in this record's row and not
        // in another.
        click(withText(row(withText(root(data), time)), "查看报告"));
        ShowTheReportActivity report = next(ShowTheReportActivity.class);
        // the report of this record: its time, its mean heart rate as the list shows it, and the doctor's review box
        await("report", () -> withText(root(report), app.getString(R.string.doctor_review_submit)) != null);
        // 72 is the mean heart rate patientAsks uploads, shown with the per-minute unit.
        await("mean heart rate", () -> withText(root(report), "72" + app.getString(R.string.time_per_min)) != null);
        // The report shows the record as a span from its start to 60000 ms later.
        assertTrue(texts(root(report)).contains(new SimpleDateFormat("M月d日 HH:mm").format(new Date(start)) + "-"
                + new SimpleDateFormat("HH:mm").format(new Date(start + 60000))));
        EditText review = report.findViewById(R.id.tv_report_doc);
        assertTrue(review.isEnabled());
        review.setText("窦性心律，未见异常");
        click(withText(root(report), app.getString(R.string.doctor_review_submit)));
        // The submit counts as saved only once the confirming toast text appears.
        await("review saved", () -> "谢谢您的解读".equals(ShadowToast.getTextOfLatestToast()));

        // the server now lists the request as reviewed; the other patient's is still pending
        DoctorMainActivity again = Robolectric.buildActivity(DoctorMainActivity.class, DoctorMainActivity.newIntent(app)).setup().get();
        await("pending list", () -> withText(root(again), "患者丙") != null);
        assertNull(withText(root(again), "患者乙"));
        // The reviewed tab must list the reviewed patient only.
        click(withText(root(again), "已处理"));
        await("reviewed list", () -> withText(root(again), "患者乙") != null && withText(root(again), "患者丙") == null);
    }

    @Test
    public void wrongDoctorPasswordShowsTheServersMessageAndStays() {
        Application app = RuntimeEnvironment.getApplication();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        await("privacy dialog", () -> ShadowDialog.getLatestDialog() != null);
        click(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(R.string.privacy_dialog_agree)));
        ((TextView) login.findViewById(R.id.ui_account_login_phone)).setText(DOCTOR);
        ((TextView) login.findViewById(R.id.ui_account_login_password)).setText("wrong1");
        login.findViewById(R.id.ui_account_login_button).performClick();
        // Waits for any toast, then requires the exact text the server sent back for the wrong
        // password.
        await("refused", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertFalse(LDDoctor.isLogin(app));
    }

    /** A user measures, uploads and asks for an expert interpretation of the record, as the app's record row does. */
    private static void patientAsks(String phone, String name, String dataItemId, long start) throws Exception {
        ServerSession.signUp(phone, "secret1", name);
        // Uploads the record under dataItemId, with "E" + dataItemId as its second id, the given
        // start, a mean of 72 and a result object of alert level 0, a "正常" description and empty
        // summaries and labels.
        ServerSession.upload(dataItemId, "E" + dataItemId, start, 72, new JSONObject().put("alertLevel", 0).put("arrhythmiaSumup", "")
                .put("myocardialIschemiaSumup", "").put("labels", "").put("des", "正常"));
        // The interpretation request blocks until it returns and uses the patient's access token,
        // so it has to come before logout.
        assertTrue(EcgApiClient.expertAnalyse(dataItemId, LDUser.sharedInstance().curLoginUserAccessToken()).toBlocking().single().isSuccess());
        LDUser.sharedInstance().logout();
    }

    /** The list row (a direct child of the list) that holds view. */
    private static View row(View view) {
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        return view;
    }
}
