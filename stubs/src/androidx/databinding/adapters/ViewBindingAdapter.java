// Stand-in for the androidx data binding runtime adapters (androidx.databinding:databinding-adapters, not served).
package androidx.databinding.adapters;

import android.view.View;

/** The View setters the bindings call; padding values are in pixels. */
public class ViewBindingAdapter {
    public static void setPadding(View view, float padding) {
        // Math.round makes 0.3 into 0 here and in the setters below; the library instead gives 1
        // (or -1) for any nonzero padding that would round to 0.
        int pixels = Math.round(padding);
        view.setPadding(pixels, pixels, pixels, pixels);
    }

    public static void setPaddingLeft(View view, float padding) {
        view.setPadding(Math.round(padding), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
    }

    public static void setPaddingTop(View view, float padding) {
        view.setPadding(view.getPaddingLeft(), Math.round(padding), view.getPaddingRight(), view.getPaddingBottom());
    }

    public static void setPaddingRight(View view, float padding) {
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), Math.round(padding), view.getPaddingBottom());
    }

    public static void setPaddingBottom(View view, float padding) {
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), Math.round(padding));
    }

    public static void setPaddingStart(View view, float padding) {
        view.setPaddingRelative(Math.round(padding), view.getPaddingTop(), view.getPaddingEnd(),
                view.getPaddingBottom());
    }

    /** android:onClick together with android:clickable. */
    public static void setOnClick(View view, View.OnClickListener clickListener, boolean clickable) {
        view.setOnClickListener(clickListener);
        view.setClickable(clickable);
    }

    /** android:onClickListener together with android:clickable. */
    public static void setClickListener(View view, View.OnClickListener clickListener, boolean clickable) {
        view.setOnClickListener(clickListener);
        view.setClickable(clickable);
    }
}
