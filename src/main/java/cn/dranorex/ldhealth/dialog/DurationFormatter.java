/*
 * Turns milliseconds into minutes-and-seconds text with localized unit strings.
 */
package cn.dranorex.ldhealth.dialog;

import android.content.Context;

import cn.dranorex.ldhealth.R;

public class DurationFormatter {

    public static String formatMinutesSeconds (Context context, long ms) {
        // Both parts truncate and minutes are not capped: 3,725,000 ms gives 62 min 5 s, and under
        // 60 s only seconds show.
        int min = (int) (ms / 1000 / 60);
        int sec = (int) (ms / 1000 % 60);
        String formatString;
        if (min > 0) {
            formatString = min + context.getString(R.string.min) + sec + context.getString(R.string.second);
        } else {
            formatString = sec + context.getString(R.string.second);
        }
        return formatString;
    }
}
