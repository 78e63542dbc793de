/*
 * Robolectric tests of the help, manual, About and exit paths, run against a stub server whose
 * address is stored in the ldhealth.server property before the first test. Each test signs up its
 * own phone number and builds a screen. It then finds views by text, class or drawable, clicks
 * them and follows each started page with the next helper. Pages with web content are checked by
 * the URL their WebView last loaded, compared either to the stub's address or to the URL the
 * opening intent carried.
 */
package cn.dranorex.ldhealth.view.activity.me;

import static cn.dranorex.ldhealth.Screens.*;
import static cn.nortevex.ldlogic.BusinessLogicLayer.User.ServerSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.view.activity.MainActivity;
import cn.dranorex.ldhealth.view.activity.login.TermsActivity;
import cn.nortevex.ldlogic.BusinessLogicLayer.User.ServerSession;
import stub.server.StubServer;

/**
 * Help pages from the server, the user manual, About with its version and terms, and leaving the app
 * from the ECG tab's cloud icon or the exit screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutAndHelpTest {
    private static final String PASSWORD = "secret1";

    /**
     * The value StubServer.start returns is stored before any test builds a screen, and stopServer
     * stops that same server after the last test.
     */
    @BeforeClass
    public static void startServer() {
        System.setProperty("ldhealth.server", StubServer.start());
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    @Test
    public void helpListsTheServersManualAndOpensAPage() {
        ServerSession.signUp("13800004021", PASSWORD, "帮助用户");
        Application app = RuntimeEnvironment.getApplication();
        Activity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        // The titles come from the server after setup returns, so the test waits for the "测量说明"
        // entry before tapping it.
        await("manual titles", () -> withText(root(help), "测量说明") != null);
        click(withText(root(help), "测量说明"));
        DetailHelpActivity detail = next(DetailHelpActivity.class);
        // The detail page must load a URL built from the stub's base address, so the manual page
        // shown is the one the stub serves.
        assertEquals(StubServer.baseUrl() + "/manual/2.html", shadowOf(withClass(root(detail), WebView.class)).getLastLoadedUrl());
    }

    @Test
    public void meTabOpensTheManualAndAboutWithItsVersionAndTerms() {
        ServerSession.signUp("13800004022", PASSWORD, "关于用户");
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, MainActivity.newIntent(app, false)).setup().get();
        // The Me tab is reached by tapping its label in the tab bar, and the About entry showing
        // up is the sign that the tab is drawn.
        click(withText(main.getBinding().tabs, app.getString(R.string.tab_item_me)));
        await("me tab", () -> withText(root(main), app.getString(R.string.me_about)) != null);

        click(withText(root(main), app.getString(R.string.user_manual)));
        // peek leaves the intent queued, so next can still take it; the page must then load
        // exactly the param_url that the intent carried.
        Intent manual = shadowOf(app).peekNextStartedActivity();
        TermsActivity manualPage = next(TermsActivity.class);
        assertEquals(manual.getStringExtra("param_url"), shadowOf(withClass(root(manualPage), WebView.class)).getLastLoadedUrl());

        click(withText(root(main), app.getString(R.string.me_about)));
        AboutActivity about = next(AboutActivity.class);
        // The version line appears only once the About page has filled it in, hence the wait.
        await("version", () -> withText(root(about), "V 1.2.12.50") != null);
        click(withText(root(about), app.getString(R.string.register_terms)));
        Intent terms = shadowOf(app).peekNextStartedActivity();
        assertEquals(app.getString(R.string.register_terms), terms.getStringExtra("param_title"));
        TermsActivity termsPage = next(TermsActivity.class);
        assertEquals(terms.getStringExtra("param_url"), shadowOf(withClass(root(termsPage), WebView.class)).getLastLoadedUrl());
    }

    @Test
    public void cloudIconDialogAndExitScreenEndTheApp() {
        ServerSession.signUp("13800004023", PASSWORD, "退出用户");
        Application app = RuntimeEnvironment.getApplication();
        // offline: the ECG tab shows the cloud icon at once
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, MainActivity.newIntent(app, false)).setup().get();
        // The icon is found by the resource its drawable was created from, since it has no text to
        // match.
        await("cloud icon", () -> cloudIcon(main) != null);
        click(cloudIcon(main));
        // Tapping the icon opens a dialog asking to exit, and its OK must finish the main screen.
        android.view.View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(texts(dialog).contains(app.getString(R.string.dialog_socket_exit)));
        click(withText(dialog, app.getString(R.string.ok)));
        assertTrue(main.isFinishing());

        // A second main screen gives the exit page something to end: Cancel must close only the
        // exit page, while OK closes the main screen as well.
        MainActivity again = Robolectric.buildActivity(MainActivity.class, MainActivity.newIntent(app, false)).setup().get();
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        assertTrue(texts(root(exit)).contains(app.getString(R.string.exit_confirm, app.getString(R.string.m_app_name))));
        click(withText(root(exit), app.getString(R.string.cancel)));
        assertTrue(exit.isFinishing());
        assertFalse(again.isFinishing());
        exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        click(withText(root(exit), app.getString(R.string.ok)));
        assertTrue(exit.isFinishing());
        assertTrue(again.isFinishing());
    }

    /** The ECG toolbar's cloud-off icon, if shown. */
    private static android.view.View cloudIcon(MainActivity main) {
        return withDrawable(root(main), R.drawable.ic_cloud_off);
    }

    /**
     * Depth-first search for the first visible ImageView whose drawable was created from the given
     * resource id. A view that is not VISIBLE is skipped together with all its children. For a
     * view that is not a ViewGroup the loop runs zero times. Children are tried in order, the
     * first match wins, and null comes back when nothing matches.
     */
    private static android.view.View withDrawable(android.view.View view, int drawable) {
        if (view.getVisibility() != android.view.View.VISIBLE) return null;
        if (view instanceof android.widget.ImageView && ((android.widget.ImageView) view).getDrawable() != null
                && shadowOf(((android.widget.ImageView) view).getDrawable()).getCreatedFromResId() == drawable) return view;
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            android.view.View found = withDrawable(((android.view.ViewGroup) view).getChildAt(i), drawable);
            if (found != null) return found;
        }
        return null;
    }
}
