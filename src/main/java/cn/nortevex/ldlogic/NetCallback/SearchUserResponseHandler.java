/*
 * Callback for a user search; success returns the found LLModelUser together with the
 * isCurUserFriend flag, and failure codes 1, 2 and 500 are named.
 */
package cn.nortevex.ldlogic.NetCallback;

import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelUser;

public class SearchUserResponseHandler extends NetResponseHandlerBase {
    public static final int ERROR_INFO_INCOMPLETE = 1;
    public static final int ERROR_USER_NON_EXIST = 2;
    public static final int ERROR_SERVER_WRONG = 500;

    public void onSearchUserSuccess(LLModelUser llModelUser, boolean isCurUserFriend){}
    public void onSearchUserFailure(int errorCode, String errorMsg){}
}
