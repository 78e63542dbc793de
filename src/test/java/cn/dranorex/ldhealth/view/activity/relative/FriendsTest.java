/*
 * Robolectric tests of the friend features against a stub server: asking and answering friend
 * requests, the friend list and its detail screen, a friend's ECG report, emergency phone numbers
 * and urgent alert messages. Accounts are switched inside a test with signUp and switchTo, which
 * log in through LoginManager as the app does. Steps that are not under test, such as befriending
 * or sending an alert, go through LDUser directly. The @Before method leaves only this app's
 * socket handlers registered, and offline() drops the socket before a screen reads the stored
 * friend list. Each test then checks what the screens show against what StubServer reports.
 */
package cn.dranorex.ldhealth.view.activity.relative;

import static cn.dranorex.ldhealth.Screens.*;
import static cn.nortevex.ldlogic.BusinessLogicLayer.User.ServerSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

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
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.dialog.LoginManager;
import cn.dranorex.ldhealth.view.activity.MainActivity;
import cn.dranorex.ldhealth.view.activity.ecg.ShowTheReportActivity;
import cn.dranorex.ldhealth.view.activity.me.ChangeInfoActivity;
import cn.dranorex.ldhealth.view.activity.me.DetailUrgentMessageActivity;
import cn.dranorex.ldhealth.view.activity.me.HealthDataActivity;
import cn.dranorex.ldhealth.view.activity.me.MessageActivity;
import cn.dranorex.ldhealth.view.activity.me.MessageTypeActivity;
import cn.dranorex.ldhealth.view.activity.me.RelativeInfoActivity;
import cn.dranorex.ldhealth.view.activity.me.RelativeListActity;
import cn.dranorex.ldhealth.view.activity.me.SearchActivity;
import cn.dranorex.ldhealth.view.activity.me.UrgentMessageListActivity;
import cn.jpush.android.api.JPushInterface;
import cn.nortevex.ldlogic.BusinessLogicLayer.Server.LDServer;
import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.BusinessLogicLayer.User.ServerSession;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelUser;
import cn.nortevex.ldlogic.DataAccessLayer.Network.LLSocketIOEventHandler;
import cn.nortevex.ldlogic.DataAccessLayer.Network.LLSocketIOManager;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Server.LLModelFriendAlertEcgPost;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelUrgentContact;
import cn.nortevex.ldlogic.NetCallback.AcceptFriendResponseHandler;
import cn.nortevex.ldlogic.NetCallback.OkGoCallBack;
import cn.nortevex.ldlogic.NetCallback.UrgentPhoneList;
import cn.nortevex.ldlogic.NetCallback.RequestFriendResponseHandler;
import cn.nortevex.ldlogic.NetCallback.SearchUserResponseHandler;
import cn.nortevex.ldlogic.Util.SimpleSHA1;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import stub.server.StubServer;

/** Friends: search by phone and ask, the other account accepts or denies under its messages, the list, the detail. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
@SuppressWarnings("unchecked")
public class FriendsTest {
    /**
     * Every account in these tests uses this password, which switchTo and the raw login depend on.
     */
    private static final String PASSWORD = "secret1";

    @BeforeClass
    public static void startServer() {
        // One server for the whole class, so each test uses its own phone numbers.
        System.setProperty("ldhealth.server", StubServer.start());
    }

    @AfterClass
    public static void stopServer() {
        // Stopped after the last test.
        StubServer.stop();
    }

    /**
     * Robolectric starts a new Application for each test in one process, and each start registers a new set
     * of server handlers on the process-wide socket manager; the sets of the earlier, gone apps stay there
     * and would fetch (and so take) this account's friend messages. A real process starts once: only this
     * app's set is kept.
     */
    @Before
    public void onlyThisAppsServerHandlers() throws Exception {
        // The handler list is private, so it is reached by reflection on the shared
        // LLSocketIOManager.
        Field field = LLSocketIOManager.class.getDeclaredField("mListEventHandler");
        field.setAccessible(true);
        List<LLSocketIOEventHandler> handlers = (List<LLSocketIOEventHandler>) field.get(LLSocketIOManager.sharedInstance());
        // Each old handler is told the server disconnected; iterating over a copy keeps the loop
        // apart from the clear that follows.
        for (LLSocketIOEventHandler handler : new ArrayList<>(handlers)) handler.onServerDisconnected();
        handlers.clear();
        // Registers a new set of server handlers for the current Application.
        LDServer.sharedInstance().init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void searchAskAndTheOtherAccountAcceptsOrDenies() {
        Application app = RuntimeEnvironment.getApplication();
        // The asker signs up last, because each signUp logs out the previous account and stays
        // logged in as the new one.
        signUp("13800009002", "亲友乙");
        signUp("13800009003", "亲友丙");
        signUp("13800009001", "用户甲");
        // Two people ask the same person: 用户甲 here, then 亲友丙 after switching.
        ask("13800009002", "亲友乙");
        switchTo("13800009003");
        ask("13800009002", "亲友乙");

        // 亲友乙 now holds two pending requests.
        switchTo("13800009002");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, MainActivity.newIntent(app, false)).setup().get();
        click(withText(main.getBinding().tabs, app.getString(R.string.tab_item_me)));
        // The bell exists and is visible only after the Me tab loads, so both conditions are
        // polled.
        await("message bell", () -> root(main).findViewById(R.id.iv_email) != null && root(main).findViewById(R.id.iv_email).isShown());
        click(root(main).findViewById(R.id.iv_email));
        MessageTypeActivity types = next(MessageTypeActivity.class);
        await("apply entry", () -> withText(root(types), app.getString(R.string.apply_message)) != null);
        click(withText(root(types), app.getString(R.string.apply_message)));
        MessageActivity messages = next(MessageActivity.class);
        await("requests", () -> withText(root(messages), "用户甲") != null && withText(root(messages), "亲友丙") != null);
        String accept = app.getString(R.string.me_msg_accept), deny = app.getString(R.string.me_msg_deny);
        // row() confines the search to one person's list row, so the accept button belongs to that
        // request.
        click(withText(row(withText(root(messages), "用户甲")), accept));
        // A handled request loses its button; that is the signal that the server answered.
        await("accepted", () -> withText(row(withText(root(messages), "用户甲")), accept) == null);
        click(withText(row(withText(root(messages), "亲友丙")), deny));
        await("denied", () -> withText(row(withText(root(messages), "亲友丙")), deny) == null);
        // Only the accepted request became a friendship on the server; the denied one did not.
        assertNotNull(StubServer.friendship("13800009002", "13800009001"));
        assertNull(StubServer.friendship("13800009002", "13800009003"));

        // Dropped before the list screen reads the stored friend list; see offline().
        offline();
        RelativeListActity list = Robolectric.buildActivity(RelativeListActity.class, new Intent(app, RelativeListActity.class)).setup().get();
        await("friend list", () -> withText(root(list), "用户甲") != null);
        assertNull(withText(root(list), "亲友丙"));
    }

    @Test
    public void detailRenamesMarksAsEmergencyContactAndRemoves() {
        Application app = RuntimeEnvironment.getApplication();
        // befriend ends logged in as 13800009011, whose friend is 13800009012.
        befriend("13800009011", "用户甲", "13800009012", "亲友乙");
        RelativeListActity list = Robolectric.buildActivity(RelativeListActity.class, new Intent(app, RelativeListActity.class)).setup().get();
        await("friend list", () -> withText(root(list), "亲友乙") != null);
        click(withText(root(list), "亲友乙"));
        RelativeInfoActivity info = next(RelativeInfoActivity.class);
        await("detail", () -> withText(root(info), app.getString(R.string.change_petname_title)) != null);

        click(withText(root(info), app.getString(R.string.change_petname_title)));
        ChangeInfoActivity rename = next(ChangeInfoActivity.class);
        await("name input", () -> withClass(root(rename), EditText.class) != null);
        withClass(root(rename), EditText.class).setText("乙的称呼");
        click(withText(root(rename), app.getString(R.string.health_status_save)));
        await("renamed", rename::isFinishing);
        // The new name is stored on the server as the friendship's nickNameFriend.
        assertEquals("乙的称呼", StubServer.friendship("13800009011", "13800009012").get("nickNameFriend").getAsString());

        click(withText(root(info), app.getString(R.string.add_one_urgent_contact)));
        await("marked", () -> withText(root(info), app.getString(R.string.delete_one_urgent_contact)) != null);
        // The emergency-contact flag is stored on the friendship as isEmergencyContact.
        assertTrue(StubServer.friendship("13800009011", "13800009012").get("isEmergencyContact").getAsBoolean());

        RecyclerView rows = withClass(root(info), RecyclerView.class);
        // The unfollow row is last in the list, so the list scrolls there to have it laid out
        // before it is searched for.
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        await("unfollow row", () -> withText(root(info), app.getString(R.string.unfollow)) != null);
        click(withText(root(info), app.getString(R.string.unfollow)));
        await("confirm dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        click(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(R.string.ok)));
        // Confirming the removal closes the detail screen, and the server no longer has the
        // friendship.
        await("removed", info::isFinishing);
        assertNull(StubServer.friendship("13800009011", "13800009012"));
    }

    @Test
    public void friendsEcgRecordsOpenAReport() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        befriend("13800009021", "用户甲", "13800009022", "亲友乙");
        switchTo("13800009022");
        // The record starts 86,400,000 ms (24 hours) before now.
        long start = System.currentTimeMillis() - 86400000L;
        // The friend uploads the record under their own login; its 72 is the rate the report shows
        // at the end.
        ServerSession.upload("D9022", "E9022", start, 72, new JSONObject().put("alertLevel", 0).put("arrhythmiaSumup", "")
                .put("myocardialIschemiaSumup", "").put("labels", "").put("des", "正常"));
        switchTo("13800009021");
        // Back on the first account, the socket is dropped before the list reads friends.
        offline();
        RelativeListActity list = Robolectric.buildActivity(RelativeListActity.class, new Intent(app, RelativeListActity.class)).setup().get();
        await("friend list", () -> withText(root(list), "亲友乙") != null);
        click(withText(root(list), "亲友乙"));
        RelativeInfoActivity info = next(RelativeInfoActivity.class);
        click(withImage(root(info), R.drawable.ic_data));
        HealthDataActivity data = next(HealthDataActivity.class);
        // The record's row shows its start to the minute in yyyy-MM-dd HH:mm.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(start));
        await("friend's record", () -> withText(root(data), time) != null);
        // Inside that record's row, the "查看报告" text opens the report.
        click(withText(row(withText(root(data), time)), "查看报告"));
        ShowTheReportActivity report = next(ShowTheReportActivity.class);
        await("report", () -> withText(root(report), "72" + app.getString(R.string.time_per_min)) != null);
    }

    @Test
    public void emergencyPhonesListAddRefuseABadNumberAndDelete() {
        Application app = RuntimeEnvironment.getApplication();
        signUp("13800009031", "用户甲");
        AtomicBoolean done = new AtomicBoolean();
        UrgentPhoneList.PhoneContact saved = new UrgentPhoneList.PhoneContact();
        saved.phone = "13800009039";
        // One phone is saved through LDUser, so the list starts with a known entry.
        LDUser.sharedInstance().addTheUrgentPhone(Collections.singletonList(saved), callback(done));
        await("phone saved", done::get);

        // Mode 3 is the emergency phone list.
        ChangeInfoActivity phones = Robolectric.buildActivity(ChangeInfoActivity.class, ChangeInfoActivity.newIntent(app, 3)).setup().get();
        await("phone list", () -> withText(root(phones), "13800009039") != null);

        click(withText(root(phones), app.getString(R.string.add_urgent_phone)));
        Dialog add = ShadowDialog.getLatestDialog();
        // The seven-digit "1380000" is refused with a toast, and the dialog stays open.
        withClass(add.getWindow().getDecorView(), EditText.class).setText("1380000");
        click(withText(add.getWindow().getDecorView(), app.getString(R.string.ok)));
        assertEquals(app.getString(R.string.me_urgent_phone_error), ShadowToast.getTextOfLatestToast());
        assertTrue(add.isShowing());
        // An eleven-digit number is accepted and shows in the list.
        withClass(add.getWindow().getDecorView(), EditText.class).setText("13800009038");
        click(withText(add.getWindow().getDecorView(), app.getString(R.string.ok)));
        await("phone added", () -> withText(root(phones), "13800009038") != null);

        // Tapping a number opens a delete dialog; OK removes it.
        click(withText(root(phones), "13800009039"));
        Dialog delete = ShadowDialog.getLatestDialog();
        click(withText(delete.getWindow().getDecorView(), app.getString(R.string.ok)));
        await("phone deleted", () -> withText(root(phones), "13800009039") == null);

        // A newly built screen reloads the list from the server, so this checks what was saved,
        // not the old screen's state.
        ChangeInfoActivity again = Robolectric.buildActivity(ChangeInfoActivity.class, ChangeInfoActivity.newIntent(app, 3)).setup().get();
        await("server's list", () -> withText(root(again), "13800009038") != null);
        assertNull(withText(root(again), "13800009039"));
    }

    @Test
    public void urgentMessagesListUnreadMarkDetailAndThePushEntry() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        befriend("13800009041", "用户甲", "13800009042", "亲友乙");
        // Kept before switching accounts, since the friend names this id as emergency contact.
        String me = LDUser.sharedInstance().curLoginUserId();
        // the friend marks this account as emergency contact and an alert goes out, through the app's logic
        switchTo("13800009042");
        AtomicBoolean done = new AtomicBoolean();
        LLModelUrgentContact contacts = new LLModelUrgentContact();
        contacts.contacts = new ArrayList<>();
        LLModelUrgentContact.UrgentContact contact = new LLModelUrgentContact.UrgentContact();
        contact.userId = me;
        contact.isEmergencyContact = true;
        contacts.contacts.add(contact);
        LDUser.sharedInstance().updateEmergencyContact(LDUser.sharedInstance().curLoginUser(), contacts, callback(done));
        await("emergency contact", done::get);
        // The same flag is reused for the alert call, so it is cleared first.
        done.set(false);
        LDUser.sharedInstance().ecgAlertFriend(LDUser.sharedInstance().curLoginUserAccessToken(), alert("心率过快"), callback(done));
        await("alert sent", done::get);
        // Back as the first account, the socket is dropped before the screens read.
        switchTo("13800009041");
        offline();

        UrgentMessageListActivity list = Robolectric.buildActivity(UrgentMessageListActivity.class, UrgentMessageListActivity.newIntent(app)).setup().get();
        await("urgent list", () -> withText(root(list), "心率过快") != null);
        assertTrue(texts(root(list)).contains("亲友乙"));

        MainActivity main = Robolectric.buildActivity(MainActivity.class, MainActivity.newIntent(app, false)).setup().get();
        // A red oval on the tabs is the unread mark for the alert just received.
        await("unread mark on the Me tab", () -> withImage(main.getBinding().tabs, R.drawable.shape_oval_red) != null);

        click(withText(root(list), "心率过快"));
        DetailUrgentMessageActivity detail = next(DetailUrgentMessageActivity.class);
        await("detail", () -> texts(root(detail)).toString().contains("心率过快"));
        // 150 is the mean rate alert() puts in the message.
        assertTrue(texts(root(detail)).contains("150" + app.getString(R.string.time_per_min)));

        // the friend's phone raises another alert; the server pushes it to this device, and opening the push shows it
        String token = new JSONObject(post("/api/v1/user/login", new FormBody.Builder().add("phone", "13800009042")
                .add("password", SimpleSHA1.sha1(PASSWORD)).build())).getJSONObject("data").getJSONObject("user").getString("accessToken");
        // The alert is posted as JSON, with the friend's token in the query.
        post("/api/v2/user/ecg_alert_friend?accessToken=" + token,
                RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(alert("心率过慢"))));
        // The server records the push under this device's JPush registration id; the test reads it
        // back from there.
        String pushed = StubServer.lastPush(JPushInterface.getRegistrationID(app));
        assertNotNull(pushed);
        // Opening the screen with the pushed id is what opening the push does.
        DetailUrgentMessageActivity.startWithAlertMsgId(app, pushed);
        DetailUrgentMessageActivity fromPush = next(DetailUrgentMessageActivity.class);
        await("pushed detail", () -> texts(root(fromPush)).toString().contains("心率过慢"));
    }

    private static LLModelFriendAlertEcgPost alert(String des) {
        LLModelFriendAlertEcgPost post = new LLModelFriendAlertEcgPost();
        post.dataItem = new LLModelFriendAlertEcgPost.DataItem();
        // nanoTime gives each alert its own item id.
        post.dataItem.dataItemId = "A" + System.nanoTime();
        // The alert covers the last minute: a start 60,000 ms before its end.
        post.dataItem.totalDateStart = System.currentTimeMillis() - 60000;
        post.dataItem.totalDateEnd = System.currentTimeMillis();
        post.alertMsg = new LLModelFriendAlertEcgPost.AlertMsg();
        post.alertMsg.des = des;
        post.alertMsg.hr = new LLModelFriendAlertEcgPost.AlertMsg.Hr();
        post.alertMsg.hr.mean = 150;
        return post;
    }

    private static String post(String path, RequestBody body) throws Exception {
        // try-with-resources closes the response after its body has been read as a string.
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(StubServer.baseUrl() + path).post(body).build()).execute()) {
            return r.body().string();
        }
    }

    /**
     * Success sets the flag for await; an error fails with the message the server returned.
     */
    private static OkGoCallBack callback(AtomicBoolean done) {
        return new OkGoCallBack() {
            @Override
            public void onSuccess(String s) {
                done.set(true);
            }

            @Override
            public void onError(String s) {
                throw new AssertionError(s);
            }
        };
    }

    /** Two accounts made friends through the app's logic (the screens for it are tested above); ends logged in as the first. */
    private static void befriend(String phone, String name, String friendPhone, String friendName) {
        // The friend signs up first, so the second signUp leaves the first account logged in.
        signUp(friendPhone, friendName);
        signUp(phone, name);
        AtomicBoolean done = new AtomicBoolean();
        LDUser.sharedInstance().applyFriend(search(friendPhone), new RequestFriendResponseHandler() {
            @Override
            public void onRequestFriendSuccess() {
                done.set(true);
            }
        });
        await("apply", done::get);
        // The friend accepts the request, using the first account as found by search.
        switchTo(friendPhone);
        done.set(false);
        LDUser.sharedInstance().acceptFriend(search(phone), new AcceptFriendResponseHandler() {
            @Override
            public void onAcceptFriendSuccess() {
                done.set(true);
            }
        });
        await("accept", done::get);
        switchTo(phone);
        // Waits until the first account's friend list, loaded from the server, is no longer empty.
        await("friend list from the server", () -> !LDUser.sharedInstance().getFriendList().isEmpty());
        offline();
    }

    /**
     * Drops the socket once its first refresh is in: its 10-s poll clears and rewrites the stored
     * friend list, and a screen reading the list at that moment would find it empty.
     */
    private static void offline() {
        // Disconnecting stops the socket's polling, so the stored list is not cleared in the
        // middle of a read.
        LLSocketIOManager.sharedInstance().disconnectServer();
    }

    private static LLModelUser search(String phone) {
        // The search result arrives in a callback, so an AtomicReference carries it to await.
        AtomicReference<LLModelUser> user = new AtomicReference<>();
        LDUser.sharedInstance().searchUser(phone, new SearchUserResponseHandler() {
            @Override
            public void onSearchUserSuccess(LLModelUser found, boolean isCurUserFriend) {
                user.set(found);
            }
        });
        await("search", () -> user.get() != null);
        return user.get();
    }

    /** The list row (a direct child of the list) that holds view. */
    private static View row(View view) {
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        return view;
    }

    private static void signUp(String phone, String name) {
        // Logs out only when someone is logged in.
        if (LDUser.sharedInstance().isLogin()) LDUser.sharedInstance().logout();
        ServerSession.signUp(phone, PASSWORD, name);
        // Logs in through LoginManager with the new account's token, as switchTo does.
        LoginManager.getInstance().login(LDUser.sharedInstance().curLoginUserAccessToken(), 0);
    }

    /** Logs out and in as the login screen does. */
    private static void switchTo(String phone) {
        // Logs out first, so logIn starts a new session for the given phone.
        LDUser.sharedInstance().logout();
        ServerSession.logIn(phone, PASSWORD);
        LoginManager.getInstance().login(LDUser.sharedInstance().curLoginUserAccessToken(), 0);
    }

    /** From the friend list: the add button, search the phone, ask. */
    private static void ask(String phone, String name) {
        Application app = RuntimeEnvironment.getApplication();
        RelativeListActity list = Robolectric.buildActivity(RelativeListActity.class, new Intent(app, RelativeListActity.class)).setup().get();
        // The add button is found by its ic_add image.
        click(withImage(root(list), R.drawable.ic_add));
        SearchActivity search = next(SearchActivity.class);
        withClass(root(search), EditText.class).setText(phone);
        click(withText(root(search), app.getString(R.string.me_search_title)));
        await("search result", () -> withText(root(search), name) != null);
        ShadowToast.reset();
        click(withText(root(search), app.getString(R.string.me_add_relative)));
        // Success shows the "提交申请成功" toast; the earlier reset ensures it comes from this request.
        await("request sent", () -> "提交申请成功".equals(ShadowToast.getTextOfLatestToast()));
        // Both screens are closed, so the next ask starts from a new list.
        search.finish();
        list.finish();
    }
}
