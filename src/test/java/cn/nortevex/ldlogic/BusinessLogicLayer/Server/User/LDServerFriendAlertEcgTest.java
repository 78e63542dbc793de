/*
 * Exercises the urgent-help path against StubServer and the EcgDeviceStandIn strap. One test only
 * stores two alert records locally and marks each done. The other builds an emergency-contact
 * friendship through LDUser, sets a simulated GPS fix, and runs the strap at 28 bpm until the app
 * asks to start LocationService. It then creates that service itself, polls the friend's alert
 * list until the alert appears, and checks its type, owner and location. Because the server calls
 * answer through callbacks, each step waits on an atomic flag or reference before moving on.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.Server.User;

import static cn.nortevex.ldlogic.BusinessLogicLayer.User.ServerSession.await;
import static cn.nortevex.ldlogic.BusinessLogicLayer.User.ServerSession.logIn;
import static cn.nortevex.ldlogic.BusinessLogicLayer.User.ServerSession.signUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import cn.dranorex.ldhealth.Strap;
import cn.dranorex.ldhealth.map.LocationService;
import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgAlertRecordFriend;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelUrgentContact;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelUser;
import cn.nortevex.ldlogic.NetCallback.AcceptFriendResponseHandler;
import cn.nortevex.ldlogic.NetCallback.OkGoCallBack;
import cn.nortevex.ldlogic.NetCallback.RequestFriendResponseHandler;
import cn.nortevex.ldlogic.NetCallback.SearchUserResponseHandler;
import cn.nortevex.ldlogic.NetCallback.UpdateEmergencyContactResponseHandler;
import cn.nortevex.ldlogic.sdkapi.LDDeviceDataManager;
import stub.device.EcgDeviceStandIn;
import stub.server.StubServer;

/**
 * Urgent help: a heart rate the analysis flags as an emergency queues an alert for the friends, which goes
 * to the server with the phone's location; the friend the wearer made an emergency contact finds it there.
 */
@RunWith(RobolectricTestRunner.class)
public class LDServerFriendAlertEcgTest {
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

    /**
     * wearer asks friend, friend accepts, wearer marks friend as emergency contact; ends logged in as the wearer
     * and returns the friend's access token.
     */
    private static String emergencyContact(String wearer, String wearerPw, String friend, String friendPw) {
        // found holds the friend as returned by the search, and done is reused as the completion
        // flag for each of the three server calls.
        AtomicReference<LLModelUser> found = new AtomicReference<>();
        AtomicBoolean done = new AtomicBoolean();
        // The order matters: the wearer asks, the friend accepts the wearer's model, and then the
        // wearer, logged in again, marks the friend as an emergency contact.
        LLModelUser me = logIn(wearer, wearerPw);
        LDUser.sharedInstance().searchUser(friend, new SearchUserResponseHandler() {
            @Override
            public void onSearchUserSuccess(LLModelUser u, boolean isFriend) {
                found.set(u);
            }
        });
        await("search", () -> found.get() != null);
        LDUser.sharedInstance().applyFriend(found.get(), new RequestFriendResponseHandler() {
            @Override
            public void onRequestFriendSuccess() {
                done.set(true);
            }
        });
        await("apply", done::get);
        logIn(friend, friendPw);
        String friendToken = LDUser.sharedInstance().curLoginUserAccessToken();
        // Reset before reuse, or the next await would pass at once on the earlier success.
        done.set(false);
        LDUser.sharedInstance().acceptFriend(me, new AcceptFriendResponseHandler() {
            @Override
            public void onAcceptFriendSuccess() {
                done.set(true);
            }
        });
        await("accept", done::get);
        LLModelUser wearerAgain = logIn(wearer, wearerPw);
        LLModelUrgentContact contacts = new LLModelUrgentContact();
        contacts.contacts = new ArrayList<>();
        LLModelUrgentContact.UrgentContact c = new LLModelUrgentContact.UrgentContact();
        // The contact is identified by the userId found in the search.
        c.userId = found.get().userId;
        c.isEmergencyContact = true;
        contacts.contacts.add(c);
        done.set(false);
        LDUser.sharedInstance().updateEmergencyContact(wearerAgain, contacts, new UpdateEmergencyContactResponseHandler() {
            @Override
            public void onUpdateEmergencyContactSuccess() {
                done.set(true);
            }
        });
        await("emergency contact", done::get);
        return friendToken;
    }

    /** The urgent messages the server keeps for the holder of the token. */
    private static JSONArray alerts(String accessToken) throws Exception {
        AtomicReference<String> body = new AtomicReference<>();
        // onError also fills the reference so the await ends. The text starting with "error" is
        // not a JSON object, so the parse below then throws JSONException.
        LDUser.sharedInstance().getAlertFriendMsgList(accessToken, 0, 0, 20, new OkGoCallBack() {
            @Override
            public void onSuccess(String msg) {
                body.set(msg);
            }

            @Override
            public void onError(String msg) {
                body.set("error " + msg);
            }
        });
        await("alert list", () -> body.get() != null);
        // The messages are read from data.messages in the response body.
        return new JSONObject(body.get()).getJSONObject("data").getJSONArray("messages");
    }

    @Test
    public void alertsOfTwoMeasurementsAreEachMarkedDoneWhenSent() {
        // as the live analysis stores them: a new record per measurement, marked done once its alert is sent
        for (String item : new String[]{"M1", "M2"}) {
            LLModelEcgAlertRecordFriend record = new LLModelEcgAlertRecordFriend();
            record.dataItemId = item;
            record.userId = "wearer";
            assertTrue(LLModelEcgAlertRecordFriend.insert(app, record));
            record.isDone = true;
            assertTrue(LLModelEcgAlertRecordFriend.update(app, record));
        }
        assertTrue(LLModelEcgAlertRecordFriend.getObjectsUndone(app, "wearer").isEmpty());
    }

    @Test
    public void emergencyHeartRateAlertsTheEmergencyContactWithTheLocation() throws Exception {
        signUp("13800006022", "pw6022", "亲友");
        signUp("13800006021", "pw6021", "佩戴者");
        String friendToken = emergencyContact("13800006021", "pw6021", "13800006022", "pw6022");
        // emergencyContact ends logged in as the wearer, so this is the wearer's id.
        String wearerId = LDUser.sharedInstance().curLoginUserId();

        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The provider is enabled and the fix injected before the measurement, so it is already in
        // place when the location service reads it.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.2304);
        here.setLongitude(121.4737);
        here.setAccuracy(8);
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(here);

        // the heart slows below 30 a minute: the analysis asks for an emergency alert
        strap = EcgDeviceStandIn.install(app);
        strap.heartRate(28);
        Strap.connect();
        EcgDeviceStandIn.run("measuring", () -> LDDeviceDataManager.sharedInstance().getCurRealTimeEcgAnalysedResult() != null);
        Intent locate = null;
        // Polls for up to 40 s, moving the main looper 500 ms ahead each round.
        // getNextStartedService consumes the intent it returns.
        long until = System.currentTimeMillis() + 40000;
        while (locate == null && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(10);
            locate = shadowOf(app).getNextStartedService();
        }
        assertTrue("no location asked for", locate != null);
        assertEquals(LocationService.class.getName(), locate.getComponent().getClassName());
        // An undone alert record exists before the location service has run.
        assertFalse(LLModelEcgAlertRecordFriend.getObjectsUndone(app, wearerId).isEmpty());
        // the system starts the location service; the alert goes out with its fix and its record is done
        Robolectric.buildService(LocationService.class, locate).create();
        await("location notice", () -> ShadowToast.showedToast("定位消息"));
        // the emergency contact finds it in the list (the timed check may also mark an alert record done, while
        // the measurement is not stored whole, without sending it)
        JSONArray messages = alerts(friendToken);
        // Polls up to 30 s, fetching the list again about every 200 ms.
        long end = System.currentTimeMillis() + 30000;
        while (messages.length() == 0) {
            assertTrue("alert not sent", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(200);
            messages = alerts(friendToken);
        }
        // Only after the list is non-empty does the wait for every record of the wearer to be done
        // begin.
        await("alert record done", () -> LLModelEcgAlertRecordFriend.getObjectsUndone(app, wearerId).isEmpty());
        JSONObject alert = messages.getJSONObject(0);
        assertEquals(wearerId, alert.getJSONObject("dataItem").getString("userId"));
        assertEquals(LLModelEcgAlertRecordFriend.LLEcgAlertTypeArrhythmiaSerious, alert.getJSONObject("alertMsg").getInt("alertType"));
        // The location sits under alertMsg.location.gd and must match the simulated fix within
        // 1e-6 degrees.
        JSONObject gd = alert.getJSONObject("alertMsg").getJSONObject("location").getJSONObject("gd");
        assertEquals(31.2304, gd.getDouble("latitude"), 1e-6);
        assertEquals(121.4737, gd.getDouble("longitude"), 1e-6);
    }
}
