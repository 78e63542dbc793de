package cn.nortevex.ldlogic.DataAccessLayer.Network;

import cz.msebera.android.httpclient.conn.ssl.SSLSocketFactory;
import cz.msebera.android.httpclient.conn.ssl.X509HostnameVerifier;

import javax.net.ssl.SSLContext;

/**
 * HTTPS socket factory of LLNetApiClient over the given TLS context and host name check.
 */
public class CustomSslSocketFactory extends SSLSocketFactory {

    public CustomSslSocketFactory(SSLContext sslContext, X509HostnameVerifier hostnameVerifier) {
        super(sslContext, hostnameVerifier);
    }
}
