/*
 * Callback for refreshing a friend's ECG history list; both hooks default to no-ops.
 */
package cn.nortevex.ldlogic.NetCallback;

public class RefreshHistoryEcgItemsForFriendResponseHandler extends NetResponseHandlerBase {

    public void onRefreshSuccess(){}
    public void onRefreshFailure(int code, String msg){}
}
