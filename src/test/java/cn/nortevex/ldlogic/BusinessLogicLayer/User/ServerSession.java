package cn.nortevex.ldlogic.BusinessLogicLayer.User;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.json.JSONObject;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import app.api.EcgApiClient;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelUser;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelUserHealthState;
import cn.nortevex.ldlogic.NetCallback.CompleteUserInfoResponseHandler;
import cn.nortevex.ldlogic.NetCallback.LoginUserResponseHandler;
import cn.nortevex.ldlogic.NetCallback.SendSmsCaptchaResponseHandler;
import cn.nortevex.ldlogic.NetCallback.SignupUserResponseHandler;
import stub.server.StubServer;

/** For the tests against the server stand-in: bounded waits for answers on the main looper, and the app's account steps. */
public final class ServerSession {
    private ServerSession() {
    }

    /** Runs the main looper until done holds; fails after 20 s. */
    public static void await(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 60000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("no answer: " + what);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Asks for the sign-up SMS and returns the captcha the server printed. */
    public static String captcha(String phone) {
        AtomicBoolean sent = new AtomicBoolean();
        LDUser.sharedInstance().sendSmsCaptchaForSignUp(phone, new SendSmsCaptchaResponseHandler() {
            @Override
            public void onSendSmsCaptchaSuccess() {
                sent.set(true);
            }
        });
        await("captcha sms", sent::get);
        return StubServer.lastCaptcha(phone);
    }

    /** Signs up as the register screens do: the account, then the profile (name, birthday). Ends logged in. */
    public static LLModelUser signUp(String phone, String password, String name) {
        AtomicBoolean done = new AtomicBoolean();
        LDUser.sharedInstance().signup(phone, password, captcha(phone), new SignupUserResponseHandler() {
            @Override
            public void onSignupUserSuccess(LLModelUser user) {
                done.set(true);
            }
        });
        await("sign-up", done::get);
        LLModelUser user = LDUser.sharedInstance().curLoginUser();
        user.name = name;
        user.birthday = new Date(631152000000L);
        done.set(false);
        LDUser.sharedInstance().completeInfo(user, new LLModelUserHealthState(), new CompleteUserInfoResponseHandler() {
            @Override
            public void onCompleteUserInfoSuccess() {
                done.set(true);
            }
        });
        await("profile", done::get);
        return user;
    }

    /** Logs in through LDUser; returns the logged-in user. */
    public static LLModelUser logIn(String phone, String password) {
        AtomicReference<LLModelUser> user = new AtomicReference<>();
        LDUser.sharedInstance().login(phone, password, new LoginUserResponseHandler() {
            @Override
            public void onLoginUserSuccess(Map userInfo) {
                user.set((LLModelUser) userInfo.get("user"));
            }
        });
        await("login", () -> user.get() != null);
        return user.get();
    }

    /**
     * Uploads one measurement of the logged-in user as the app's upload job does: the ECG segment
     * with its results, then the data item with its summary, each field a JSON text.
     */
    public static void upload(String dataItemId, String ecgItemId, long start, int hrMean) throws Exception {
        String token = LDUser.sharedInstance().curLoginUserAccessToken();
        Map<String, String> seg = new HashMap<>();
        seg.put("accessToken", token);
        seg.put("ecgItem", new JSONObject().put("ecgItemId", ecgItemId).put("dataItemId", dataItemId)
                .put("dateStart", start).put("dateEnd", start + 60000).put("ecgSampleRate", 250.0).toString());
        seg.put("hr", new JSONObject().put("ecgItemId", ecgItemId).put("hrMean", hrMean).toString());
        seg.put("breath", new JSONObject().put("ecgItemId", ecgItemId).put("breathMean", 15).toString());
        seg.put("arrhythmias", "[]");
        seg.put("sts", "[]");
        seg.put("sportReports", "[]");
        assertTrue(EcgApiClient.uploadMeasureEcgItem(seg).toBlocking().single().isSuccess());

        Map<String, String> item = new HashMap<>();
        item.put("accessToken", token);
        item.put("dataItem", new JSONObject().put("dataItemId", dataItemId).put("dataItemType", 0).put("totalDateStart", start)
                .put("totalDateEnd", start + 60000).put("userId", LDUser.sharedInstance().curLoginUserId()).toString());
        item.put("ecgResult", new JSONObject().put("dataItemId", dataItemId).put("hrMean", hrMean).toString());
        item.put("dataItemInfo", "{}");
        assertTrue(EcgApiClient.uploadMeasureDataItem(item).toBlocking().single().isSuccess());
    }

    /**
     * As upload, with the result summary given (fields as the server keeps them, e.g. hrMaxHr, pvcCount,
     * heartScore) and the segment's files for its minute at a steady hrMean (ECG in format 212, RR intervals,
     * R-peak times, sport intensity), stored where the server's download URLs point.
     */
    public static void upload(String dataItemId, String ecgItemId, long start, int hrMean, JSONObject ecgResult) throws Exception {
        upload(dataItemId, ecgItemId, start, hrMean);
        Map<String, String> item = new HashMap<>();
        item.put("accessToken", LDUser.sharedInstance().curLoginUserAccessToken());
        item.put("dataItem", new JSONObject().put("dataItemId", dataItemId).put("dataItemType", 0).put("totalDateStart", start)
                .put("totalDateEnd", start + 60000).put("userId", LDUser.sharedInstance().curLoginUserId()).toString());
        item.put("ecgResult", ecgResult.put("dataItemId", dataItemId).put("hrMean", hrMean).toString());
        item.put("dataItemInfo", "{}");
        assertTrue(EcgApiClient.uploadMeasureDataItem(item).toBlocking().single().isSuccess());

        int rr = 60000 / hrMean, beats = 60000 / rr;
        ByteBuffer rri = ByteBuffer.allocate(beats * 2).order(ByteOrder.LITTLE_ENDIAN);
        ByteBuffer times = ByteBuffer.allocate(beats * 4).order(ByteOrder.LITTLE_ENDIAN);
        short[] ecg = new short[250 * 60];
        for (int i = 0; i < beats; i++) {
            rri.putShort((short) rr);
            times.putInt(i * rr);
            ecg[i * rr / 4] = 1000;
        }
        byte[] ecg212 = new byte[ecg.length / 2 * 3];
        for (int i = 0; i < ecg.length; i += 2) {
            ecg212[i / 2 * 3] = (byte) ecg[i];
            ecg212[i / 2 * 3 + 1] = (byte) ((ecg[i] >> 8 & 0x0f) | (ecg[i + 1] & 0x0f) << 4);
            ecg212[i / 2 * 3 + 2] = (byte) (ecg[i + 1] >> 4);
        }
        String key = LDUser.sharedInstance().curLoginUserId() + "/ECG/" + ecgItemId + "_ECG_";
        StubServer.putFile(key + "ECG.BINARY212", ecg212);
        StubServer.putFile(key + "RRI.data", rri.array());
        StubServer.putFile(key + "RRI_REAL.data", rri.array());
        StubServer.putFile(key + "RTIMESTAMP.data", times.array());
        StubServer.putFile(key + "SPORT_INTENSITY.data", new byte[60]);
    }
}
