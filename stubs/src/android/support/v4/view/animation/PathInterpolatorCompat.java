// Stand-in for the support library's android.support.v4.view.animation.PathInterpolatorCompat
// (support-core-ui): the served MaterialProgressBar 1.4.2 makes its interpolators with it. Hands on
// to androidx's PathInterpolatorCompat.
package android.support.v4.view.animation;

import android.graphics.Path;
import android.view.animation.Interpolator;

public final class PathInterpolatorCompat {

    private PathInterpolatorCompat() {
    }

    public static Interpolator create(Path path) {
        return androidx.core.view.animation.PathInterpolatorCompat.create(path);
    }
}
