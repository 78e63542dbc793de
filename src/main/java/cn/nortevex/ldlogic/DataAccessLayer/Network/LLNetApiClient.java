/*
 * Wraps the loopj AsyncHttpClient as one process-wide instance that resolves relative API paths
 * against a base URL and sends asynchronous GET and POST requests. Relative paths are resolved
 * only through the template that setBaseUrl builds, so setBaseUrl has to be called first; absolute
 * http: and https: URLs bypass the template. getNetworkState is a separate static check that
 * reports the active connection as one of the NETWORK_ constants.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.conn.ssl.SSLSocketFactory;

public class LLNetApiClient extends AsyncHttpClient {
    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_ELSE = 2;

	public enum NetworkMethod {
		Get, Post, Put, Delete
	};
	
	/**
	 * Indexed by NetworkMethod.ordinal() for logging, so its order must match the enum's order.
	 */
	private static final String[] kNetworkMethodName = { "Get", "Post", "Put", "Delete" };

	/**
	 * Created eagerly during class initialization; sharedClient hands out this single instance.
	 */
	private static LLNetApiClient instance = new LLNetApiClient();
	private static String BASE_URL = "";
	private static String API_URL = "";

    private static final String TAG = LLNetApiClient.class.getSimpleName();

	/**
	 * Private, so sharedClient is the only way to get a client. Installs a socket factory built
	 * from CustomSslContext for HTTPS connections.
	 */
	private LLNetApiClient() {
		setSSLSocketFactory(new CustomSslSocketFactory(CustomSslContext
				.getSslContext(), SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER));
	}

    /**
     * Returns NETWORK_NONE when there is no active network, NETWORK_WIFI for a Wi-Fi connection
     * and NETWORK_ELSE for any other type.
     */
    public static int getNetworkState(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connManager.getActiveNetworkInfo();
        if (info != null) {
            return (info.getType() == ConnectivityManager.TYPE_WIFI) ? NETWORK_WIFI : NETWORK_ELSE;
        }
        return NETWORK_NONE;
    }

	/**
	 * Keeps exactly one slash between base and path: base "api" gives the template "api/%s", and
	 * base "api/" also gives "api/%s". A null url throws on endsWith.
	 */
	public static void setBaseUrl(String url) {
		BASE_URL = url;
		if (url.endsWith("/")) {
			API_URL = BASE_URL + "%s";
		} else {
			API_URL = BASE_URL + "/%s";
		}
	}

	public static LLNetApiClient sharedClient() {
		return instance;
	}

	/**
	 * Leaves http: and https: URLs untouched and puts anything else in place of %s. For example,
	 * "user/info" with base "api" becomes "api/user/info".
	 */
	public static String getAbsoluteApiUrl(String relativeUrl) {
		String url = relativeUrl;
		if (!relativeUrl.startsWith("http:")
				&& !relativeUrl.startsWith("https:")) {
			url = String.format(API_URL, relativeUrl);
		}

        Log.d(TAG, "request:" + url);
		return url;
	}

	/**
	 * This overload passes the context to AsyncHttpClient, which ties the request to it so
	 * requests can be cancelled by context. The log line shows the raw argument, and
	 * getAbsoluteApiUrl then logs the resolved URL.
	 */
	public void requestJsonData(Context context, final String url,
			RequestParams params, NetworkMethod method,
			final AsyncHttpResponseHandler callback) {
        Log.d(TAG, new StringBuilder(kNetworkMethodName[method.ordinal()]).append(" ").append(url).toString());

		switch (method) {
		case Get:
			get(context, getAbsoluteApiUrl(url), params, callback);
			break;
		case Post:
			post(context, getAbsoluteApiUrl(url), params, callback);
			break;
		case Put: {
			break;
		}
		case Delete: {
			break;
		}
		}
	}

	/**
	 * Works the same way as the overload above but without a context, so the request is not tied
	 * to one.
	 */
	public void requestJsonData(String url,
			RequestParams params, NetworkMethod method,
			final AsyncHttpResponseHandler callback) {
        Log.d(TAG, new StringBuilder(kNetworkMethodName[method.ordinal()]).append(" ").append(url).toString());

		switch (method) {
		case Get:
			get(getAbsoluteApiUrl(url), params, callback);
			break;
		case Post:
			post(getAbsoluteApiUrl(url), params, callback);
			break;
		case Put: {
			break;
		}
		case Delete: {
			break;
		}
		}
	}
}
