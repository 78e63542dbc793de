/*
 * Callback for accepting a friend request; both hooks are empty, so a subclass overrides only the
 * outcome it handles.
 */
package cn.nortevex.ldlogic.NetCallback;

public class AcceptFriendResponseHandler extends NetResponseHandlerBase {
    public static final int ERROR_INFO_INCOMPLETE = 1;
    public static final int ERROR_NOT_APPLY = 2;
    /**
     * Here the value is 3, while RequestFriendResponseHandler uses 4 for this name.
     */
    public static final int ERROR_ALREADY_FRIEND = 3;
    public static final int ERROR_SERVER_WRONG = 500;

    public void onAcceptFriendSuccess(){}
    public void onAcceptFriendFailure(int errorCode, String errorMsg){}
}
