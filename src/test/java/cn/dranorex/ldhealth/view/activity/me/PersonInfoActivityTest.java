/*
 * Robolectric tests that drive the personal-info screens against a stub server, which is started
 * once for the whole class and whose address goes into the "ldhealth.server" system property. Each
 * test signs up its own phone number through ServerSession. It builds every next screen itself
 * from the intent Robolectric recorded, polls with await for changes that arrive asynchronously,
 * and ends by logging in again to read the server's copy of the account. The helpers at the bottom
 * support this: change picks up and checks a started ChangeInfoActivity, openBirthdaySheet opens
 * the date sheet, drag sends a three-event touch gesture to a view, and all collects views of a
 * type from a tree.
 */
package cn.dranorex.ldhealth.view.activity.me;

import static cn.dranorex.ldhealth.Screens.*;
import static cn.nortevex.ldlogic.BusinessLogicLayer.User.ServerSession.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;


import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.view.activity.MainActivity;
import cn.dranorex.ldhealth.view.activity.login.BindTheWeChatActivity;
import cn.dranorex.ldhealth.view.activity.login.UnBindTheWeChatActivity;
import cn.dranorex.ldhealth.view.widget.HeightSelectorView;
import cn.dranorex.ldhealth.view.widget.WeightSelectView;
import cn.carbswang.android.numberpickerview.library.NumberPickerView;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelUser;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelWeChatInfo;
import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.BusinessLogicLayer.User.ServerSession;
import cn.nortevex.ldlogic.NetCallback.UpdateUserInfoResponseHandler;
import io.galvafen.library.Config;
import stub.server.StubServer;
import stub.wechat.WeChatApp;

/** The Me tab's personal info: it shows the server's nickname, and a nickname changed there reaches the server. */
@RunWith(RobolectricTestRunner.class)
public class PersonInfoActivityTest {
    /**
     * PHONE is used only by the first test; the other tests sign up with their own numbers but
     * reuse PASSWORD.
     */
    private static final String PHONE = "13800002101", PASSWORD = "secret1";

    @BeforeClass
    public static void startServer() {
        // Runs once, before any test in the class, so every test talks to the same server instance
        // and its accounts persist between tests.
        System.setProperty("ldhealth.server", StubServer.start());
    }

    @AfterClass
    public static void stopServer() {
        // Runs once after the last test of the class.
        StubServer.stop();
    }

    @Test
    public void meTabOpensPersonInfoAndChangesTheNickname() {
        // The sign-up nickname is how the test later finds both the Me tab entry and the nickname
        // row, by their visible text.
        ServerSession.signUp(PHONE, PASSWORD, "测试用户");
        Application app = RuntimeEnvironment.getApplication();
        // setup() takes the activity through create, start and resume, so its views exist when the
        // tab is clicked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, MainActivity.newIntent(app, false)).setup().get();
        click(withText(main.getBinding().tabs, app.getString(R.string.tab_item_me)));
        // The nickname appears only after the Me tab has loaded the user, so the test polls
        // instead of looking it up once.
        await("me tab", () -> withText(main.getWindow().getDecorView(), "测试用户") != null);
        click(withText(main.getWindow().getDecorView(), "测试用户"));
        // Robolectric records started activities without launching them; getNextStartedActivity
        // removes and returns the oldest, so each one can be consumed only once.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(PersonInfoActivity.class.getName(), next.getComponent().getClassName());

        // Building from the recorded intent hands the new screen the same extras the app put in
        // it.
        PersonInfoActivity info = Robolectric.buildActivity(PersonInfoActivity.class, next).setup().get();
        await("nickname row", () -> withText(info.getWindow().getDecorView(), "测试用户") != null);
        click(withText(info.getWindow().getDecorView(), "测试用户"));
        next = shadowOf(app).getNextStartedActivity();
        assertEquals(ChangeInfoActivity.class.getName(), next.getComponent().getClassName());

        ChangeInfoActivity change = Robolectric.buildActivity(ChangeInfoActivity.class, next).setup().get();
        await("name input", () -> withClass(root(change), EditText.class) != null);
        // the field shows the nickname it edits, at the field's own text size
        EditText input = withClass(root(change), EditText.class);
        // getText returns an Editable, so contentEquals compares characters rather than using
        // String.equals.
        assertTrue("测试用户".contentEquals(input.getText()) && input.getTextSize() > 0);
        input.setText("新昵称");
        // The save button is found by the R.string.health_status_save label.
        click(withText(change.getWindow().getDecorView(), app.getString(R.string.health_status_save)));
        // isFinishing turns true once the change screen has called finish after a successful save.
        await("saved", change::isFinishing);
        // The info screen is still alive from before, so this checks that it refreshes its row
        // without being rebuilt.
        await("nickname row updated", () -> withText(info.getWindow().getDecorView(), "新昵称") != null);

        // A fresh login returns the server's record, not the app's cached user, so this proves the
        // rename left the device.
        assertEquals("新昵称", ServerSession.logIn(PHONE, PASSWORD).name);
    }

    /** A picked and cropped photo goes up with the server's token to the storage it names, and the row shows its URL. */
    @Test
    public void avatarIsUploadedThroughTheTokenAndShown() throws Exception {
        // A separate account keeps the avatar state apart from the other tests on the shared
        // server.
        ServerSession.signUp("13800004001", PASSWORD, "头像用户");
        Application app = RuntimeEnvironment.getApplication();
        // Storage permissions are granted up front so the picker flow starts without a permission
        // request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PersonInfoActivity info = Robolectric.buildActivity(PersonInfoActivity.class, PersonInfoActivity.newIntent(app)).setup().get();
        await("avatar row", () -> withText(root(info), app.getString(R.string.me_avatar)) != null);
        click(withText(root(info), app.getString(R.string.me_avatar)));
        // The avatar row opens a dialog; its pick option starts the gallery intent checked below.
        click(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(R.string.photo_picker_pick)));

        ShadowActivity shadow = shadowOf(info);
        // Returns the intent the activity started for a result, along with its request code, so
        // the result can be fed back to it.
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // receiveResult delivers RESULT_OK with a content URI as the chosen image to the
        // activity's result handling.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        // After the pick, the activity starts a crop for a result; its EXTRA_OUTPUT names where
        // the cropped image should go.
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        byte[] photo = "cropped portrait".getBytes("UTF-8");
        Uri cropped = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The test writes the cropped bytes itself, under the output URI's last path segment
        // inside Config.getImagePath.
        Files.write(new File(Config.getImagePath(), cropped.getLastPathSegment()).toPath(), photo);
        // The result data is null because the crop output is read from that file, not from the
        // intent.
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, null);

        // Expected location: baseUrl + "/files/" + userId + "/portrait.jpg", e.g. user id u1 gives
        // .../files/u1/portrait.jpg.
        String url = StubServer.baseUrl() + "/files/" + LDUser.sharedInstance().curLoginUserId() + "/portrait.jpg";
        await("portrait saved", () -> url.equals(LDUser.sharedInstance().curLoginUser().portraitImagePath));
        // Downloading the URL and comparing the bytes checks that the upload really reached the
        // storage the server named.
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(photo, in.readAllBytes());
        }
        assertEquals(url, ServerSession.logIn("13800004001", PASSWORD).portraitImagePath);
    }

    /** Gender, height, weight and birthday, each changed on its own screen, reach the server and show after reopening. */
    @Test
    public void genderHeightWeightAndBirthdayAreSavedAndShownAfterReopening() {
        String phone = "13800004002";
        // signUp returns the new account; its default height and weight are how the rows are found
        // before they change.
        LLModelUser before = ServerSession.signUp(phone, PASSWORD, "资料用户");
        int height = before.height, weight = before.weight;
        Application app = RuntimeEnvironment.getApplication();
        PersonInfoActivity info = Robolectric.buildActivity(PersonInfoActivity.class, PersonInfoActivity.newIntent(app)).setup().get();
        // An unset gender shows on the row with the female label, so that text locates the gender
        // row.
        await("gender row", () -> withText(root(info), app.getString(R.string.female)) != null);

        click(withText(root(info), app.getString(R.string.female)));
        // Mode 2 is the gender choice screen.
        ChangeInfoActivity gender = change(app, 2);
        // an unset gender shows as female on the row but starts as male on the choice screen
        await("gender choices", () -> withText(root(gender), app.getString(R.string.female)) != null);
        click(withText(root(gender), app.getString(R.string.female)));
        await("gender saved", gender::isFinishing);

        // The height row is found by "<height>cm", e.g. a height of 170 gives "170cm".
        click(withText(root(info), height + "cm"));
        // Mode 4 is the height screen.
        ChangeInfoActivity heightScreen = change(app, 4);
        await("height selector", () -> withClass(root(heightScreen), HeightSelectorView.class) != null);
        // A 60-px upward drag on the height selector; only a change is checked later, since the
        // exact value depends on pixels.
        drag(withClass(root(heightScreen), HeightSelectorView.class), 0, -60);
        click(withText(root(heightScreen), app.getString(R.string.ok)));
        await("height saved", heightScreen::isFinishing);

        click(withText(root(info), weight + "kg"));
        // Mode 5 is the weight screen.
        ChangeInfoActivity weightScreen = change(app, 5);
        await("weight selector", () -> withClass(root(weightScreen), WeightSelectView.class) != null);
        // The weight selector is dragged 60 px to the left, across rather than up.
        drag(withClass(root(weightScreen), WeightSelectView.class), -60, 0);
        click(withText(root(weightScreen), app.getString(R.string.ok)));
        await("weight saved", weightScreen::isFinishing);

        View sheet = openBirthdaySheet(app, info);
        // The second picker is the month; a 2000-px upward drag runs it to its last entry, which
        // the row check below expects as December.
        drag(all(sheet, NumberPickerView.class).get(1), 0, -2000);
        click(withText(sheet, app.getString(R.string.ok)));
        // R.string.date is formatted with year 1990 and month 12.
        await("birthday row", () -> withText(root(info), app.getString(R.string.date, 1990, 12)) != null);

        LLModelUser saved = ServerSession.logIn(phone, PASSWORD);
        // 2 is the gender stored after tapping the female choice.
        assertEquals(2, saved.gender);
        assertNotEquals(height, saved.height);
        assertNotEquals(weight, saved.weight);
        Calendar birthday = Calendar.getInstance();
        birthday.setTime(saved.birthday);
        // Calendar months are zero-based, so DECEMBER is 11.
        assertEquals(Calendar.DECEMBER, birthday.get(Calendar.MONTH));

        // A newly built screen has to load the saved values, so this checks what reopening shows
        // rather than in-memory state.
        PersonInfoActivity reopened = Robolectric.buildActivity(PersonInfoActivity.class, PersonInfoActivity.newIntent(app)).setup().get();
        await("rows", () -> withText(root(reopened), app.getString(R.string.female)) != null);
        assertTrue(texts(root(reopened)).contains(saved.height + "cm"));
        assertTrue(texts(root(reopened)).contains(saved.weight + "kg"));
        assertTrue(texts(root(reopened)).contains(app.getString(R.string.date, 1990, 12)));
    }

    /** A birthday on the 31st moved to February stays in February, on the server and on the row. */
    @Test
    public void birthdayOnThe31stMovedToFebruaryStaysInFebruary() {
        String phone = "13800004005";
        // The birthday is set directly through LDUser.updateInfo, not the screens, so the row
        // starts on 31 January 1990.
        LLModelUser user = ServerSession.signUp(phone, PASSWORD, "生日用户");
        Calendar born = Calendar.getInstance();
        born.set(1990, Calendar.JANUARY, 31, 12, 0, 0);
        user.birthday = born.getTime();
        // The success callback may run off the test thread, so an AtomicBoolean carries the flag
        // to await.
        AtomicBoolean updated = new AtomicBoolean();
        LDUser.sharedInstance().updateInfo(user, new UpdateUserInfoResponseHandler() {
            @Override
            public void onUpdateUserInfoSuccess() {
                updated.set(true);
            }
        });
        await("birthday 31 January", updated::get);
        Application app = RuntimeEnvironment.getApplication();
        PersonInfoActivity info = Robolectric.buildActivity(PersonInfoActivity.class, PersonInfoActivity.newIntent(app)).setup().get();
        // The row shows year 1990, month 1 once the updated user has loaded.
        await("birthday row", () -> withText(root(info), app.getString(R.string.date, 1990, 1)) != null);

        View sheet = openBirthdaySheet(app, info);
        // one row up: January to February
        float row = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, app.getResources().getDisplayMetrics());
        // The drag is one and a half rows of 44 dp, e.g. rows of 44 px give a 66-px drag upward.
        drag(all(sheet, NumberPickerView.class).get(1), 0, -row * 3 / 2);
        click(withText(sheet, app.getString(R.string.ok)));
        // Waits only for the January row to go away; the month it became is asserted below against
        // the server.
        await("birthday row changed", () -> withText(root(info), app.getString(R.string.date, 1990, 1)) == null);

        Calendar saved = Calendar.getInstance();
        saved.setTime(ServerSession.logIn(phone, PASSWORD).birthday);
        // 1990 has no 29 February, so 31 February would roll over to 3 March; the test requires
        // the saved month to stay February.
        assertEquals("saved month (0 = January)", Calendar.FEBRUARY, saved.get(Calendar.MONTH));
        // The row texts are the failure message, so a wrong month shows what the row actually
        // displays.
        assertTrue(texts(root(info)).toString(), texts(root(info)).contains(app.getString(R.string.date, 1990, 2)));
    }

    /** Mode 6: a wrong old password is refused by the server; the right one sets the new one, which logs in next time. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "h1000dp")   // a tall screen: the password row is below the fold otherwise
    public void changePasswordChecksTheOldOneAndTheNewOneLogsIn() {
        String phone = "13800004003";
        ServerSession.signUp(phone, PASSWORD, "改密用户");
        Application app = RuntimeEnvironment.getApplication();
        PersonInfoActivity info = Robolectric.buildActivity(PersonInfoActivity.class, PersonInfoActivity.newIntent(app)).setup().get();
        await("password row", () -> withText(root(info), app.getString(R.string.me_reset_pst)) != null);
        click(withText(root(info), app.getString(R.string.me_reset_pst)));
        // Mode 6 is the password screen.
        ChangeInfoActivity change = change(app, 6);
        // all returns the inputs in layout order; the next lines fill them as old password, new
        // password, confirmation.
        await("password inputs", () -> all(root(change), EditText.class).size() == 3);
        List<EditText> inputs = all(root(change), EditText.class);
        inputs.get(0).setText("wrong1");
        inputs.get(1).setText("secret2");
        inputs.get(2).setText("secret2");
        // Resetting first means any toast seen afterwards comes from this click.
        ShadowToast.reset();
        click(withText(root(change), app.getString(R.string.ok)));
        // The refusal shows as a toast, and the screen stays open.
        await("refusal", () -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(!change.isFinishing());

        // Only the old-password field is corrected; the new and confirmation fields still hold
        // secret2.
        inputs.get(0).setText(PASSWORD);
        click(withText(root(change), app.getString(R.string.ok)));
        await("changed", change::isFinishing);
        // Logs out before logging in with the new password, so that login is a fresh one.
        LDUser.sharedInstance().logout();
        // A successful login with secret2 returns the account, showing that the server stored the
        // new password.
        assertEquals(phone, ServerSession.logIn(phone, "secret2").phone);
    }

    /** The WeChat row binds through the WeChat app's answer (code X is openid o_X) and unbinds after confirming. */
    @Test
    public void bindAndUnbindWeChat() throws Exception {
        String phone = "13800004004";
        ServerSession.signUp(phone, PASSWORD, "微信用户");
        WeChatApp.install();
        Application app = RuntimeEnvironment.getApplication();
        PersonInfoActivity info = Robolectric.buildActivity(PersonInfoActivity.class, PersonInfoActivity.newIntent(app)).setup().get();
        // An unbound account's WeChat row shows the R.string.un_bind text, which opens the bind
        // screen.
        await("wechat row", () -> withText(root(info), app.getString(R.string.un_bind)) != null);
        click(withText(root(info), app.getString(R.string.un_bind)));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(BindTheWeChatActivity.class.getName(), next.getComponent().getClassName());
        BindTheWeChatActivity bind = Robolectric.buildActivity(BindTheWeChatActivity.class, next).setup().get();
        withClass(root(bind), Button.class).performClick();
        // The bind button starts an activity in the WeChat app's package.
        assertEquals(WeChatApp.PACKAGE, shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
        ShadowToast.reset();
        // Code b4 maps to openid o_b4, which is checked in the stored WeChat info below.
        WeChatApp.answer("b4");
        // Waits for either outcome, then asserts the toast, so a failure toast shows up in the
        // assertion instead of as a timeout.
        await("bound", () -> bind.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.bind_succeed), ShadowToast.getTextOfLatestToast());
        await("bound", bind::isFinishing);
        // The row shows the sign-up name plus the phone number's last four digits:
        // "13800004004".substring(7) is "4004".
        String nickname = "微信用户" + phone.substring(7);
        await("wechat row shows the nickname", () -> withText(root(info), nickname) != null);
        assertEquals("o_b4", LLModelWeChatInfo.getWeChatInfo(app, LDUser.sharedInstance().curLoginUserId()).openIdWX);

        click(withText(root(info), nickname));
        next = shadowOf(app).getNextStartedActivity();
        assertEquals(UnBindTheWeChatActivity.class.getName(), next.getComponent().getClassName());
        UnBindTheWeChatActivity unbind = Robolectric.buildActivity(UnBindTheWeChatActivity.class, next).setup().get();
        withClass(root(unbind), Button.class).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await("unbound", unbind::isFinishing);
        await("wechat row unbound", () -> withText(root(info), app.getString(R.string.un_bind)) != null);
        // After unbinding, no WeChat info is stored for the user.
        assertNull(LLModelWeChatInfo.getWeChatInfo(app, LDUser.sharedInstance().curLoginUserId()));
    }

    /** The change screen the personal info page started, in the given mode. */
    private static ChangeInfoActivity change(Application app, int mode) {
        // Consumes the next started activity, so each caller must run right after the click that
        // opened the screen.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ChangeInfoActivity.class.getName(), next.getComponent().getClassName());
        // The mode travels in the "change_info_state" extra; the default 0 makes a missing extra
        // fail against any expected mode.
        assertEquals(mode, next.getIntExtra("change_info_state", 0));
        return Robolectric.buildActivity(ChangeInfoActivity.class, next).setup().get();
    }

    /** A finger drag by dx, dy across the view. */
    /** Taps the birthday row (January 1990) and returns its sheet once the month picker is laid out. */
    private static View openBirthdaySheet(Application app, PersonInfoActivity info) {
        // The row is found by year 1990, month 1, so the sheet can be opened only while the
        // birthday is in January 1990.
        click(withText(root(info), app.getString(R.string.date, 1990, 1)));
        // The sheet is a dialog, so its views live under the dialog window's decor view, not the
        // activity's.
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        await("month picker", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));   // frames lay the sheet out
            List<NumberPickerView> pickers = all(sheet, NumberPickerView.class);
            // Ready once both pickers exist and the month picker (index 1) has its displayed
            // values set.
            return pickers.size() == 2 && pickers.get(1).getDisplayedValues() != null;
        });
        return sheet;
    }

    private static void drag(View view, float dx, float dy) {
        // All three events share one down time; the move comes 100 ms after it and the up 1000 ms
        // after it.
        long t = SystemClock.uptimeMillis();
        // Down is at (1000, 1000); the move and the up are both at the point offset by (dx, dy).
        float x = 1000, y = 1000;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    /**
     * A depth-first walk that includes the view itself and keeps layout order, e.g. a group with
     * two EditText children returns them first to last.
     */
    private static <T extends View> List<T> all(View view, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(view)) out.add(type.cast(view));
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.addAll(all(((ViewGroup) view).getChildAt(i), type));
        }
        return out;
    }
}
