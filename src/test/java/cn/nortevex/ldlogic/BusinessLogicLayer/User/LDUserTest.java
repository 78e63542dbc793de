/*
 * Checks accounts and friendship through LDUser and LLNetApiManager against StubServer, started
 * once per class, with a logout after each test. The first test signs up with a wrong and then the
 * right captcha, logs out, and tries a wrong and then the right password, checking login state
 * after each step. The second signs up two users and sends a friend request from A. It then reads
 * the request as B, accepts it, and checks the friend list on both sides. Each server call answers
 * through a callback, so the test waits on an atomic holder before going on.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.User;

import static cn.nortevex.ldlogic.BusinessLogicLayer.User.ServerSession.await;
import static cn.nortevex.ldlogic.BusinessLogicLayer.User.ServerSession.captcha;
import static cn.nortevex.ldlogic.BusinessLogicLayer.User.ServerSession.logIn;
import static cn.nortevex.ldlogic.BusinessLogicLayer.User.ServerSession.signUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataFriendListItem;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelUser;
import cn.nortevex.ldlogic.DataAccessLayer.Network.LLNetApiManager;
import cn.nortevex.ldlogic.NetCallback.AcceptFriendResponseHandler;
import cn.nortevex.ldlogic.NetCallback.LoginUserResponseHandler;
import cn.nortevex.ldlogic.NetCallback.RequestFriendResponseHandler;
import cn.nortevex.ldlogic.NetCallback.SearchUserResponseHandler;
import cn.nortevex.ldlogic.NetCallback.SignupUserResponseHandler;
import stub.server.StubServer;

/** Accounts and friends through LDUser and LLNetApiManager, against the server stand-in, on the app's own start. */
@RunWith(RobolectricTestRunner.class)
public class LDUserTest {

    @BeforeClass
    public static void startServer() {
        System.setProperty("ldhealth.server", StubServer.start());
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    @After
    public void logout() {
        LDUser.sharedInstance().logout();
    }

    @Test
    public void signUpNeedsTheTextedCaptchaAndLoginTheRightPassword() {
        LDUser user = LDUser.sharedInstance();
        String phone = "13800001001", code = captcha(phone);
        AtomicReference<Object> answer = new AtomicReference<>();
        // Success sets the user and failure sets "code message", so one await covers both
        // outcomes.
        SignupUserResponseHandler signup = new SignupUserResponseHandler() {
            @Override
            public void onSignupUserSuccess(LLModelUser u) {
                answer.set(u);
            }

            @Override
            public void onSignupUserFailure(int errorCode, String errorMsg) {
                answer.set(errorCode + " " + errorMsg);
            }
        };
        // Picks a code that must differ from the real one: 111111 when the real code is 000000,
        // otherwise 000000.
        user.signup(phone, "secret1", code.equals("000000") ? "111111" : "000000", signup);
        await("wrong captcha", () -> answer.get() != null);
        // A wrong captcha fails with code 3 and leaves no one logged in.
        assertEquals("3 验证码错误", answer.getAndSet(null));
        assertFalse(user.isLogin());

        // The right code both creates the account and logs it in.
        user.signup(phone, "secret1", code, signup);
        await("sign-up", () -> answer.get() != null);
        assertEquals(phone, ((LLModelUser) answer.getAndSet(null)).phone);
        assertTrue(user.isLogin());
        user.logout();
        assertFalse(user.isLogin());

        // Only the failure callback is overridden, since this attempt is meant to fail.
        user.login(phone, "secret2", new LoginUserResponseHandler() {
            @Override
            public void onLoginUserFailure(int code, String errorMsg) {
                answer.set(code + " " + errorMsg);
            }
        });
        await("wrong password", () -> answer.get() != null);
        assertEquals("3 密码错误", answer.get());
        assertFalse(user.isLogin());
        // The right password logs in and yields a non-empty access token.
        assertEquals(phone, logIn(phone, "secret1").phone);
        assertTrue(user.isLogin());
        assertFalse(user.curLoginUserAccessToken().isEmpty());
    }

    @Test
    public void friendRequestSeenAcceptedAndListedOnBothSides() throws Exception {
        String phoneA = "13800002001", phoneB = "13800002002";
        signUp(phoneA, "pa", "甲");
        signUp(phoneB, "pb", "乙");
        LLModelUser a = logIn(phoneA, "pa");

        AtomicReference<LLModelUser> found = new AtomicReference<>();
        LDUser.sharedInstance().searchUser(phoneB, new SearchUserResponseHandler() {
            @Override
            public void onSearchUserSuccess(LLModelUser u, boolean isFriend) {
                // A search result that is already a friend is ignored, so found is only set for a
                // stranger.
                if (!isFriend) found.set(u);
            }
        });
        await("search", () -> found.get() != null);
        AtomicBoolean done = new AtomicBoolean();
        LDUser.sharedInstance().applyFriend(found.get(), new RequestFriendResponseHandler() {
            @Override
            public void onRequestFriendSuccess() {
                done.set(true);
            }
        });
        await("apply", done::get);

        LLModelUser b = logIn(phoneB, "pb");
        // B's first pending message is A's request.
        JSONObject message = post("messages", b).getJSONObject(0);
        assertEquals(2, message.getJSONObject("msg").getInt("type"));
        // The user object inside the message is turned into an LLModelUser so it can be passed to
        // acceptFriend.
        LLModelUser requester = new Gson().fromJson(message.getJSONObject("user").toString(), LLModelUser.class);
        assertEquals(a.userId, requester.userId);
        done.set(false);
        LDUser.sharedInstance().acceptFriend(requester, new AcceptFriendResponseHandler() {
            @Override
            public void onAcceptFriendSuccess() {
                done.set(true);
            }
        });
        await("accept", done::get);

        // After accepting, B's own list holds exactly one friend, A.
        List<LLViewDataFriendListItem> mine = LDUser.sharedInstance().getFriendList();
        assertEquals(1, mine.size());
        assertEquals("甲", mine.get(0).nickNameFriend);
        // The server lists the friendship for both B and A.
        assertEquals(a.userId, post("friendsInfo", b).getJSONObject(0).getJSONObject("user").getString("userId"));
        assertEquals(b.userId, post("friendsInfo", a).getJSONObject(0).getJSONObject("user").getString("userId"));
    }

    /** The friend message or friend list the app polls, for user's token. */
    private static JSONArray post(String list, LLModelUser user) {
        RequestParams params = new RequestParams();
        params.put("accessToken", user.accessToken);
        AtomicReference<JSONArray> got = new AtomicReference<>();
        JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int status, Header[] headers, JSONObject response) {
                // Takes the array named like the request from the data object of the response.
                got.set(response.optJSONObject("data").optJSONArray(list));
            }
        };
        if (list.equals("messages")) {
            LLNetApiManager.sharedManager().requestGetMessageFriendList(params, handler);
        } else {
            LLNetApiManager.sharedManager().requestGetFriendList(params, handler);
        }
        // Blocks until the handler has stored an array.
        await(list, () -> got.get() != null);
        return got.get();
    }
}
