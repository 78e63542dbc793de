/*
 * Callback for sending a friend request; it can be instantiated directly, and codes 1 to 4 and 500
 * are named for comparison with errorCode.
 */
package cn.nortevex.ldlogic.NetCallback;

public class RequestFriendResponseHandler extends NetResponseHandlerBase {
    public static final int ERROR_INFO_INCOMPLETE = 1;
    public static final int ERROR_USER_NON_EXIST = 2;
    public static final int ERROR_USER_MINE = 3;
    /**
     * Here the value is 4, while AcceptFriendResponseHandler uses 3 for the same name.
     */
    public static final int ERROR_ALREADY_FRIEND = 4;
    public static final int ERROR_SERVER_WRONG = 500;

    public void onRequestFriendSuccess(){}
    public void onRequestFriendFailure(int errorCode, String errorMsg){}
}
