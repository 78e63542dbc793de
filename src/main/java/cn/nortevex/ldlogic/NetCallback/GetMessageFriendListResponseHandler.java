/*
 * Works like the friend-list callback, but for the message friend list; the result also arrives as
 * an unparsed JSONArray.
 */
package cn.nortevex.ldlogic.NetCallback;

import org.json.JSONArray;

public class GetMessageFriendListResponseHandler extends NetResponseHandlerBase {
    public void onGetMessageFriendListSuccess(JSONArray friendList){}
    public void onGetMessageFriendListFailure(int errorCode, String errorMsg){}
}
