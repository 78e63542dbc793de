package cn.nortevex.ldlogic.NetCallback;

import cz.msebera.android.httpclient.d_2;

import org.json.JSONObject;

public abstract class NetResponseHandlerBase {
    /**
     * Shared request-failure hook, separate from each handler's own failure callback, and a no-op
     * by default.
     */
    public void onRequestFailure(int statusCode, d_2[] headers, Throwable throwable, JSONObject errorResponse){}
}
