package cn.dranorex.ldhealth.view.activity.me;

import static cn.dranorex.ldhealth.Screens.*;
import static cn.nortevex.ldlogic.BusinessLogicLayer.User.ServerSession.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.view.activity.MainActivity;
import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.BusinessLogicLayer.User.ServerSession;
import stub.server.StubServer;

/** The Me tab's personal info: it shows the server's nickname, and a nickname changed there reaches the server. */
@RunWith(RobolectricTestRunner.class)
public class PersonInfoActivityTest {
    private static final String PHONE = "13800002101", PASSWORD = "secret1";

    @BeforeClass
    public static void startServer() {
        System.setProperty("ldhealth.server", StubServer.start());
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    @Test
    public void meTabOpensPersonInfoAndChangesTheNickname() {
        ServerSession.signUp(PHONE, PASSWORD, "测试用户");
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, MainActivity.newIntent(app, false)).setup().get();
        click(withText(main.getBinding().tabs, app.getString(R.string.tab_item_me)));
        await("me tab", () -> withText(main.getWindow().getDecorView(), "测试用户") != null);
        click(withText(main.getWindow().getDecorView(), "测试用户"));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(PersonInfoActivity.class.getName(), next.getComponent().getClassName());

        PersonInfoActivity info = Robolectric.buildActivity(PersonInfoActivity.class, next).setup().get();
        await("nickname row", () -> withText(info.getWindow().getDecorView(), "测试用户") != null);
        click(withText(info.getWindow().getDecorView(), "测试用户"));
        next = shadowOf(app).getNextStartedActivity();
        assertEquals(ChangeInfoActivity.class.getName(), next.getComponent().getClassName());

        ChangeInfoActivity change = Robolectric.buildActivity(ChangeInfoActivity.class, next).setup().get();
        await("name input", () -> withClass(root(change), EditText.class) != null);
        withClass(root(change), EditText.class).setText("新昵称");
        click(withText(change.getWindow().getDecorView(), app.getString(R.string.health_status_save)));
        await("saved", change::isFinishing);
        await("nickname row updated", () -> withText(info.getWindow().getDecorView(), "新昵称") != null);

        assertEquals("新昵称", ServerSession.logIn(PHONE, PASSWORD).name);
    }

    /** A picked and cropped photo goes up with the server's token to the storage it names, and the row shows its URL. */
    @Test
    public void avatarIsUploadedThroughTheTokenAndShown() throws Exception {
        ServerSession.signUp("13800004001", PASSWORD, "头像用户");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PersonInfoActivity info = Robolectric.buildActivity(PersonInfoActivity.class, PersonInfoActivity.newIntent(app)).setup().get();
        await("avatar row", () -> withText(root(info), app.getString(R.string.me_avatar)) != null);
        click(withText(root(info), app.getString(R.string.me_avatar)));
        click(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(R.string.photo_picker_pick)));

        ShadowActivity shadow = shadowOf(info);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        byte[] photo = "cropped portrait".getBytes("UTF-8");
        try (OutputStream out = app.getContentResolver().openOutputStream(crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            out.write(photo);
        }
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, null);

        String url = StubServer.baseUrl() + "/files/" + LDUser.sharedInstance().curLoginUserId() + "/portrait.jpg";
        await("portrait saved", () -> url.equals(LDUser.sharedInstance().curLoginUser().portraitImagePath));
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(photo, in.readAllBytes());
        }
        assertEquals(url, ServerSession.logIn("13800004001", PASSWORD).portraitImagePath);
    }
}
