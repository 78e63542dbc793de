package cn.nortevex.ldlogic.DataAccessLayer.Network;

import java.security.SecureRandom;

import javax.net.ssl.SSLContext;

/**
 * TLS context for LLNetApiClient, checking server certificates against the system trust store.
 */
public class CustomSslContext {

    public static SSLContext getSslContext() {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, null, new SecureRandom());
            return sslContext;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
