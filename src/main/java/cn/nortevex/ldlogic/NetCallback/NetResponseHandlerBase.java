/*
 * Root of every callback here; it adds one no-op hook for transport-level failures, with status,
 * headers and the JSON error body.
 */
package cn.nortevex.ldlogic.NetCallback;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public abstract class NetResponseHandlerBase {
    public void onRequestFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse){}
}
