// Test-host glue for Robolectric (not app code): RxJava 1.1.x asks the system class loader for
// android.os.Build$VERSION to learn the Android API level. Under Robolectric that loader holds the
// plain android-all classes, whose Build$VERSION cannot initialise outside the sandbox, so every
// scheduler fails. This shadow answers from the sandbox's own Build.VERSION instead.
package stub.host;

import android.os.Build;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "rx.internal.util.PlatformDependent", isInAndroidSdk = false)
public class ShadowRxPlatformDependent {
    @Implementation
    protected static int resolveAndroidApiVersion() {
        return Build.VERSION.SDK_INT;
    }
}
