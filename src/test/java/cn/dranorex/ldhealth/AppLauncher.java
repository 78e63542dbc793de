package cn.dranorex.ldhealth;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDDoctor;
import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.BusinessLogicLayer.User.ServerSession;
import stub.device.EcgDeviceStandIn;
import stub.server.StubServer;
import stub.wechat.WeChatApp;

/**
 * Start harness (not part of the suite): starts the server stand-in, launches the manifest's launcher
 * activity under Robolectric and prints its view tree (and the dialog on top). -Dclick=id,id… clicks views by
 * resource id (or, where no id has that name, by their text or an empty field's hint) and -Dtype=id=text,… types
 * into them (the text SMS: the captcha the server sent to the phone number typed before), in the
 * order given by -Dsteps (or types first, then clicks; the step "back" presses Back), printing the tree after
 * each step and the tree of every activity started. -Duser=phone:password
 * first signs that user up on the server stand-in through the app's own sign-up (then logs out).
 * -Ddevice puts the ECG strap stand-in in range (Bluetooth on, permissions granted); then services the app
 * starts are run. "@drawable" clicks the image showing that drawable, "wait" only lets time pass. A click
 * lands on the nearest clickable parent, as a finger's would.
 * -Ddoctor starts the app in doctor mode (as the doctor build would). -Dwechat installs the WeChat app stand-in,
 * which answers the app's WeChat login. Each step lets 2 s of the app's clock pass; the toast it shows is printed.
 * Run: mvn -q test -Dtest=AppLauncher [-Duser=…] [-Ddevice] [-Ddoctor] [-Dwechat] [-Dtype=…] [-Dclick=…]
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    private static final List<Activity> STACK = new ArrayList<>();
    private static final boolean DEVICE = System.getProperty("device") != null;
    private static final boolean WECHAT = System.getProperty("wechat") != null;
    /** The WeChat user signed in on the WeChat app stand-in: its auth code, which the server stand-in maps to o_wx. */
    private static final String WECHAT_USER = "wx";
    private static int toasts;

    @BeforeClass
    public static void startServer() throws Exception {
        if (System.getProperty("ldhealth.server") == null) {
            System.setProperty("ldhealth.server", StubServer.start());
        }
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    @Test
    public void launch() throws Exception {
        String user = System.getProperty("user");
        if (user != null) {
            String[] account = user.split(":", 2);
            ServerSession.signUp(account[0], account[1], "测试用户");
            LDUser.sharedInstance().logout();
            idle();
            System.out.println("=== signed up " + account[0]);
        }
        if (DEVICE) {
            EcgDeviceStandIn.install(RuntimeEnvironment.getApplication());
            System.out.println("=== strap " + EcgDeviceStandIn.MAC + " in range");
        }
        if (System.getProperty("doctor") != null) {
            // the doctor build's mode: its login screen logs doctors in (seeded 13900000000 / 123456)
            LDDoctor.setIsDoctorApp(RuntimeEnvironment.getApplication(), true);
            System.out.println("=== doctor mode");
        }
        if (WECHAT) {
            WeChatApp.install();
            System.out.println("=== WeChat app installed, signed in as WeChat user " + WECHAT_USER);
        }
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = follow(intent);
        String steps = System.getProperty("steps");
        if (steps == null) {
            steps = System.getProperty("type", "") + "," + System.getProperty("click", "");
        }
        String phone = null;
        for (String step : steps.split(",")) {
            if (step.trim().isEmpty()) continue;
            if (step.trim().equals("back")) {
                activity.onBackPressed();
                System.out.println("=== after back");
            } else if (step.trim().equals("wait")) {
                System.out.println("=== after waiting");
            } else {
                View root = currentRoot(activity);
                String[] kv = step.trim().split("=", 2);
                // digits name no resource: Resources would read them as a resource number
                int id = kv[0].matches("\\d+") ? 0 : activity.getResources().getIdentifier(kv[0].replace("@", ""),
                        kv[0].startsWith("@") ? "drawable" : "id", activity.getPackageName());
                View view = kv[0].startsWith("@") ? Screens.withImage(root, id) : id != 0 ? root.findViewById(id) : Screens.clickable(root, kv[0]);
                if (view == null && id == 0) view = Screens.withText(root, kv[0]);
                if (view == null) {
                    System.out.println("=== no view #" + kv[0]);
                    continue;
                }
                if (kv.length == 2) {
                    // SMS: the captcha the server stand-in last sent to the phone number typed before, as read off the phone
                    ((EditText) view).setText(kv[1].equals("SMS") ? StubServer.lastCaptcha(phone) : kv[1]);
                    if (kv[1].matches("1\\d{10}")) phone = kv[1];
                    System.out.println("=== after typing into " + kv[0]);
                } else {
                    Screens.click(view);
                    System.out.println("=== after click on " + kv[0]);
                }
            }
            idle();
            Activity next = follow(null);
            if (next != null) {
                activity = next;
            } else {
                while (activity.isFinishing() && STACK.size() > 1) {
                    STACK.remove(STACK.size() - 1);
                    activity = STACK.get(STACK.size() - 1);
                    System.out.println("=== back on " + activity.getClass().getName());
                }
                printAll(activity);
            }
        }
    }

    private static void printAll(Activity activity) {
        print(activity.getWindow().getDecorView(), "");
        View root = currentRoot(activity);
        if (root != activity.getWindow().getDecorView()) {
            System.out.println("--- dialog");
            print(root, "");
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("--- toast \"" + ShadowToast.getTextOfLatestToast() + '"');
        }
    }

    /**
     * Starts the given intent (or none) and every activity started after it, as the system would, printing
     * each one's tree; returns the last activity started, or null when none was.
     */
    private static Activity follow(Intent next) throws Exception {
        Activity activity = null;
        if (next == null) next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (next != null) {
            if (next.getComponent() == null) {
                System.out.println("=== intent " + next.getAction() + " (no activity here)");
            } else if (WECHAT && next.getComponent().getPackageName().equals(WeChatApp.PACKAGE)) {
                System.out.println("=== WeChat app: " + WECHAT_USER + " agrees");
                WeChatApp.answer(WECHAT_USER);
                idle();
            } else {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                activity = Robolectric.buildActivity(cls, next).setup().get();
                idle();
                STACK.add(activity);
                System.out.println("=== " + cls.getName());
                printAll(activity);
            }
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        for (Intent service; DEVICE && (service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            @SuppressWarnings("unchecked")
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(service.getComponent().getClassName());
            Robolectric.buildService(cls, service).create().startCommand(0, 1);
            System.out.println("=== service " + cls.getName());
            idle();
        }
        return activity;
    }

    private static View currentRoot(Activity activity) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        Context context = dialog != null ? dialog.getContext() : null;
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (dialog != null && dialog.isShowing() && context == activity) {
            return dialog.getWindow().getDecorView();
        }
        return activity.getWindow().getDecorView();
    }

    /** Lets 2 s of the app's clock pass, as between a user's taps, and the app's worker threads work meanwhile. */
    private static void idle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Exception ignored) {
                // ids made at run time have no name
            }
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            line.append(" \"").append(text).append('"');
            if (hint != null && text.length() == 0) line.append(" hint=\"").append(hint).append('"');
        }
        if (view instanceof Checkable) line.append(((Checkable) view).isChecked() ? " [x]" : " [ ]");
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
