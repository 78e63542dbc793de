package cn.nortevex.ldlogic.NetCallback;

/**
 * Result of an OkGo request: the response body on success, an error message or body otherwise.
 */
public interface OkGoCallBack {
    void onSuccess(String response);

    void onError(String errorMsg);
}
