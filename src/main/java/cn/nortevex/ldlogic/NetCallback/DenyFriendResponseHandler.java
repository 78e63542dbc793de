/*
 * Callback for denying a friend request; it is not abstract, so it can be instantiated directly
 * and its hooks default to no-ops.
 */
package cn.nortevex.ldlogic.NetCallback;

public class DenyFriendResponseHandler extends NetResponseHandlerBase {
    public static final int ERROR_INFO_INCOMPLETE = 1;
    public static final int ERROR_SERVER_WRONG = 500;

    public void onDenyFriendSuccess(){}
    public void onDenyFriendFailure(int errorCode, String errorMsg){}
}
