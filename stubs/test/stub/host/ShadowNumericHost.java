// Test-host glue for Robolectric (not app code): Android tells a numeric host (an IP literal) from a
// host name without any lookup, but Robolectric's own shadow resolves the name, so every host that
// resolves counts as numeric. The OSS client then treats a host name such as localhost as an IP
// endpoint and sends no Host header. This shadow answers as Android does: IP literals only.
package stub.host;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.net.InetAddress;
import java.net.UnknownHostException;

@Implements(className = "libcore.net.InetAddressUtils", isInAndroidSdk = false)
public class ShadowNumericHost {
    @Implementation
    protected static InetAddress parseNumericAddressNoThrow(String address) {
        if (address == null || !(address.matches("[0-9.]+") || address.indexOf(':') >= 0)) {
            return null;
        }
        try {
            return InetAddress.getByName(address);
        } catch (UnknownHostException e) {
            return null;
        }
    }
}
