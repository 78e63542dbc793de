/*
 * Callback for cancelling a friendship; both hooks are no-ops, so a subclass overrides only what
 * it needs.
 */
package cn.nortevex.ldlogic.NetCallback;

public class CancelFriendResponseHandler extends NetResponseHandlerBase {
    public static final int ERROR_INFO_INCOMPLETE = 1;
    public static final int ERROR_SERVER_WRONG = 500;

    public void onCancelFriendSuccess(){}
    public void onCancelFriendFailure(int errorCode, String errorMsg){}
}
