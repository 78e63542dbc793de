// Stand-in for OkGo's com.lzy.okgo.request.base.Request (library not served): url, tag and
// parameters of one request, sent asynchronously through OkHttp with the result handed to the
// callback on the main thread.
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;

public abstract class Request<T, R extends Request> {
    protected final String url;
    protected Object tag;
    protected final Map<String, String> params = new LinkedHashMap<>();

    protected Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(String key, String value) {
        params.put(key, value);
        return (R) this;
    }

    public R params(String key, int value) {
        return params(key, String.valueOf(value));
    }

    public R params(String key, long value) {
        return params(key, String.valueOf(value));
    }

    /** The OkHttp request to send; may throw IllegalArgumentException for a bad url. */
    protected abstract okhttp3.Request generateRequest();

    public void execute(final Callback<T> callback) {
        final OkGo okGo = OkGo.getInstance();
        final okhttp3.Request request;
        try {
            request = generateRequest();
        } catch (RuntimeException e) {
            deliverError(callback, null, e);
            return;
        }
        okGo.getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (!call.isCanceled()) {
                    deliverError(callback, null, e);
                }
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                final T body;
                try {
                    body = callback.convertResponse(response);
                } catch (Throwable e) {
                    if (!call.isCanceled()) {
                        deliverError(callback, null, e);
                    }
                    return;
                } finally {
                    response.close();
                }
                if (call.isCanceled()) {
                    return;
                }
                // A missing resource or a server failure is an error; any other answer goes to
                // onSuccess for the caller to read.
                final int code = response.code();
                // The body is converted before the status is checked, so onError gets the
                // converted error body; OkGo checks the status first and gives onError no body.
                if (code == 404 || code >= 500) {
                    deliverError(callback, body, new IOException("HTTP " + code + " " + response.message()));
                    return;
                }
                okGo.getDelivery().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(Response.success(body));
                    }
                });
            }
        });
    }

    private void deliverError(final Callback<T> callback, final T body, final Throwable e) {
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                callback.onError(Response.error(body, e));
            }
        });
    }
}
