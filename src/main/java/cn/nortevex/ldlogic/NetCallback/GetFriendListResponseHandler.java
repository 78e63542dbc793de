/*
 * Callback that delivers the friend list on success as a raw org.json JSONArray, or a code and
 * message on failure.
 */
package cn.nortevex.ldlogic.NetCallback;

import org.json.JSONArray;

public class GetFriendListResponseHandler extends NetResponseHandlerBase{
    public void onGetFriendListSuccess(JSONArray friendList){}
    public void onGetFriendListFailure(int errorCode, String errorMsg){}
}
