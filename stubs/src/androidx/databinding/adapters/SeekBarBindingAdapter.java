// Stand-in for the androidx data binding runtime adapters (androidx.databinding:databinding-adapters, not served).
package androidx.databinding.adapters;

import android.widget.SeekBar;

public class SeekBarBindingAdapter {
    /** Moves the bar, leaving it alone when it is already there (so a drag is not disturbed). */
    public static void setProgress(SeekBar view, int progress) {
        if (progress != view.getProgress()) {
            view.setProgress(progress);
        }
    }
}
