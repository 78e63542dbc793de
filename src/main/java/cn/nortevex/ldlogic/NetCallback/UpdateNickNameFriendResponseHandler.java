/*
 * Callback for renaming a friend; it can be instantiated directly, and code 2,
 * ERROR_INF_NOT_FRIEND, is its one case-specific failure.
 */
package cn.nortevex.ldlogic.NetCallback;

public class UpdateNickNameFriendResponseHandler extends NetResponseHandlerBase {
    public static final int ERROR_INFO_INCOMPLETE = 1;
    public static final int ERROR_INF_NOT_FRIEND = 2;
    public static final int ERROR_SERVER_WRONG = 500;

    public void onUpdateNickNameFriendSuccess(){}
    public void onUpdateNickNameFriendFailure(int errorCode, String msg){}
}
