package cn.dranorex.ldhealth;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Test helper: finds views on a screen by text or class, and clicks them as a finger would. */
public final class Screens {
    private Screens() {
    }

    /** The screen of the given class the app started last, created and shown. */
    public static <T extends Activity> T next(Class<T> screen) {
        return started(screen).get();
    }

    /** As next, with the controller that later leaves the screen as the system does. */
    public static <T extends Activity> ActivityController<T> started(Class<T> screen) {
        Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        org.junit.Assert.assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup();
    }

    public static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** Clicks the view or the nearest parent that takes clicks. */
    public static void click(View view) {
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
    }

    /** The first shown view under view whose text (or hint, where it is empty, as it then shows) is text, or null. */
    public static View withText(View view, String text) {
        if (view == null || view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView) {
            TextView field = (TextView) view;
            CharSequence shown = field.length() > 0 ? field.getText() : field.getHint();
            if (text.contentEquals(shown == null ? "" : shown)) return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** The first shown view under view whose text is text and that has a click listener, or null. */
    public static View clickable(View view, String text) {
        if (view == null || view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && view.hasOnClickListeners() && text.contentEquals(((TextView) view).getText())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = clickable(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** The first view under view of the given class, shown or not, or null. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T withClass(View view, Class<T> type) {
        if (type.isInstance(view)) return (T) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = withClass(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /** The first shown image view under view showing the drawable res, or null. */
    public static ImageView withImage(View view, int res) {
        if (view == null || view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null
                && Shadows.shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId() == res) return (ImageView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ImageView found = withImage(((ViewGroup) view).getChildAt(i), res);
            if (found != null) return found;
        }
        return null;
    }

    /** Turns the first number picker under view by rows (down the list for a positive count), as a finger drag would. */
    public static void pick(View view, int rows) {
        cn.carbswang.android.numberpickerview.library.NumberPickerView picker =
                withClass(view, cn.carbswang.android.numberpickerview.library.NumberPickerView.class);
        float row = android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_DIP, 44,
                view.getResources().getDisplayMetrics());
        float from = 1000, to = from - rows * row - Math.signum(rows) * row / 2;
        long t = android.os.SystemClock.uptimeMillis();
        picker.onTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, from, 0));
        picker.onTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, 10, to, 0));
        picker.onTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, 10, to, 0));
    }

    /** The first shown view with the text under view, scrolling the lists under it to bring it into view; or null. */
    public static View reveal(View view, String text) {
        View found = withText(view, text);
        for (androidx.recyclerview.widget.RecyclerView list : lists(view, new ArrayList<>())) {
            for (int p = 0; found == null && list.getAdapter() != null && p < list.getAdapter().getItemCount(); p++) {
                list.scrollToPosition(p);
                Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
                found = withText(view, text);
            }
        }
        return found;
    }

    private static List<androidx.recyclerview.widget.RecyclerView> lists(View view, List<androidx.recyclerview.widget.RecyclerView> out) {
        if (view instanceof androidx.recyclerview.widget.RecyclerView) out.add((androidx.recyclerview.widget.RecyclerView) view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            lists(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }

    /** The texts of the shown text views under view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        texts(view, out);
        return out;
    }

    private static void texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
