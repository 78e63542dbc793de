/*
 * Checks doctor mode against StubServer, started once for the class. A patient signs up, uploads a
 * data item and asks for expert analysis, then logs out so the doctor session stands alone. The
 * doctor is refused with a wrong password and accepted with the right one. The test then reads the
 * patient list and a patient's details, and logs out. A single AtomicReference carries each
 * asynchronous answer and is cleared with getAndSet before the next call.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.User;

import static cn.nortevex.ldlogic.BusinessLogicLayer.User.ServerSession.await;
import static cn.nortevex.ldlogic.BusinessLogicLayer.User.ServerSession.signUp;
import static cn.nortevex.ldlogic.BusinessLogicLayer.User.ServerSession.upload;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.api.EcgApiClient;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelDoctor;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelPatient;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelUser;
import cn.nortevex.ldlogic.NetCallback.GetPatientInfoResponseHandler;
import cn.nortevex.ldlogic.NetCallback.GetPatientListResponseHandler;
import cn.nortevex.ldlogic.NetCallback.LoginDoctorResponseHandler;
import cn.nortevex.ldnet.bean.doctor.Patient;
import stub.server.StubServer;

/** Doctor mode against the server stand-in: doctor login, then the patients who asked for an interpretation. */
@RunWith(RobolectricTestRunner.class)
public class LDDoctorTest {

    @BeforeClass
    public static void startServer() {
        System.setProperty("ldhealth.server", StubServer.start());
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    @Test
    public void doctorLogsInAndSeesThePatientsRequests() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        LLModelUser patient = signUp("13800003001", "pp", "病人甲");
        // The item is dated two minutes back and is the one the doctor's list must later show.
        upload("D-DOC-1", "E-DOC-1", System.currentTimeMillis() - 120000, 88);
        assertTrue(EcgApiClient.expertAnalyse("D-DOC-1", patient.accessToken).toBlocking().single().isSuccess());
        LDUser.sharedInstance().logout();

        // Holds whatever the latest callback produced: a doctor, an error string, a patient list
        // or a patient. getAndSet(null) empties it so the next await waits for a fresh answer.
        AtomicReference<Object> answer = new AtomicReference<>();
        LoginDoctorResponseHandler login = new LoginDoctorResponseHandler() {
            @Override
            public void onLoginDoctorSuccess(LLModelDoctor doctor) {
                answer.set(doctor);
            }

            @Override
            public void onLoginFailed(int code, String errorMsg) {
                answer.set(code + " " + errorMsg);
            }
        };
        // On a wrong password the failure callback gives code 3 with its message, and no doctor
        // session is kept.
        LDDoctor.login(ctx, "13900000000", "654321", login);
        await("wrong doctor password", () -> answer.get() != null);
        assertEquals("3 密码错误", answer.getAndSet(null));
        assertFalse(LDDoctor.isLogin(ctx));
        LDDoctor.login(ctx, "13900000000", "123456", login);
        await("doctor login", () -> answer.get() != null);
        // The same handler on success hands back the doctor whose phone was used to log in.
        assertEquals("13900000000", ((LLModelDoctor) answer.getAndSet(null)).phone);
        assertTrue(LDDoctor.isLogin(ctx));

        LDDoctor.getPatientList(ctx, new GetPatientListResponseHandler() {
            @Override
            public void onGetPatientListSuccess(List<Patient> patients) {
                answer.set(patients);
            }
        }, false);
        await("patient list", () -> answer.get() != null);
        @SuppressWarnings("unchecked")
        List<Patient> patients = (List<Patient>) answer.getAndSet(null);
        // Exactly one patient is listed, the one who asked for analysis above, with the item and
        // name given at sign-up.
        assertEquals(1, patients.size());
        assertEquals("D-DOC-1", patients.get(0).dataItemId);
        assertEquals("病人甲", patients.get(0).username);

        // Looked up by the userId from the list entry; the reply carries the phone from sign-up.
        LDDoctor.getPatientInfo(patients.get(0).userId, new GetPatientInfoResponseHandler() {
            @Override
            public void onGetPatientInfoSuccess(LLModelPatient p) {
                answer.set(p);
            }
        });
        await("patient", () -> answer.get() != null);
        assertEquals("13800003001", ((LLModelPatient) answer.get()).phone);
        LDDoctor.logout(ctx);
        assertFalse(LDDoctor.isLogin(ctx));
    }
}
