package network.http.request.callback;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

/**
 * String reply of an HttpRequests request: onSuccess with the body, onError when the request
 * failed.
 */
public abstract class ResponseCallback extends StringCallback {

    @Override
    public abstract void onSuccess(Response<String> response);

    @Override
    public abstract void onError(Response<String> response);
}
