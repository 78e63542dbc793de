package cn.dranorex.ldhealth.view.activity.me;

import static cn.nortevex.ldlogic.BusinessLogicLayer.User.ServerSession.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.view.activity.MainActivity;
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
        await("name input", () -> editText(change.getWindow().getDecorView()) != null);
        editText(change.getWindow().getDecorView()).setText("新昵称");
        click(withText(change.getWindow().getDecorView(), app.getString(R.string.health_status_save)));
        await("saved", change::isFinishing);
        await("nickname row updated", () -> withText(info.getWindow().getDecorView(), "新昵称") != null);

        assertEquals("新昵称", ServerSession.logIn(PHONE, PASSWORD).name);
    }

    /** Clicks the view or the nearest parent that takes clicks. */
    private static void click(View view) {
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
    }

    private static View withText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private static EditText editText(View view) {
        if (view instanceof EditText) return (EditText) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = editText(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}
