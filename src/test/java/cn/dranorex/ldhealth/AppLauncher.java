package cn.dranorex.ldhealth;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.server.StubServer;

/**
 * Start harness (not part of the suite): starts the server stand-in, launches the manifest's launcher
 * activity under Robolectric and prints its view tree. -Dclick=id,id… clicks views by resource id and
 * -Dtype=id=text,… types into them, in the order given by -Dsteps (or types first, then clicks), printing
 * the tree after each step. Run: mvn -q test -Dtest=AppLauncher [-Dtype=…] [-Dclick=…]
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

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
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = start(intent);
        String steps = System.getProperty("steps");
        if (steps == null) {
            steps = System.getProperty("type", "") + "," + System.getProperty("click", "");
        }
        for (String step : steps.split(",")) {
            if (step.trim().isEmpty()) continue;
            View root = currentRoot(activity);
            String[] kv = step.trim().split("=", 2);
            View view = root.findViewById(activity.getResources().getIdentifier(kv[0], "id", activity.getPackageName()));
            if (view == null) {
                System.out.println("=== no view #" + kv[0]);
                continue;
            }
            if (kv.length == 2) {
                ((EditText) view).setText(kv[1]);
                System.out.println("=== after typing into " + kv[0]);
            } else {
                view.performClick();
                System.out.println("=== after click on " + kv[0]);
            }
            idle();
            activity = follow(activity);
            print(currentRoot(activity), "");
        }
    }

    private static Activity start(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        activity = follow(activity);
        System.out.println("=== " + activity.getClass().getName());
        print(currentRoot(activity), "");
        return activity;
    }

    /** Goes on to the activity the current one started, as the system would. */
    private static Activity follow(Activity activity) throws Exception {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (next != null && next.getComponent() != null) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            activity = Robolectric.buildActivity(cls, next).setup().get();
            System.out.println("=== started " + cls.getName());
            idle();
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return activity;
    }

    private static View currentRoot(Activity activity) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            return dialog.getWindow().getDecorView();
        }
        return activity.getWindow().getDecorView();
    }

    private static void idle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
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
