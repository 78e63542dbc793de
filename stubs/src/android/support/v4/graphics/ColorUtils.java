// Stand-in for the support library's android.support.v4.graphics.ColorUtils (support-compat): the
// served MaterialProgressBar 1.4.2 calls it. Hands on to androidx's ColorUtils.
package android.support.v4.graphics;

public final class ColorUtils {

    private ColorUtils() {
    }

    public static int setAlphaComponent(int color, int alpha) {
        return androidx.core.graphics.ColorUtils.setAlphaComponent(color, alpha);
    }
}
