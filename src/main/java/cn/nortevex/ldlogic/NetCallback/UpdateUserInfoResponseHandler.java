/*
 * Abstract callback for updating user info; success carries no data, and the named failures are 1,
 * 500 and the access-token code 999.
 */
package cn.nortevex.ldlogic.NetCallback;

public abstract class UpdateUserInfoResponseHandler extends NetResponseHandlerBase{
    public static final int ERROR_INFO_INCOMPLETE = 1;
    public static final int ERROR_SERVER_WRONG = 500;
    public static final int ERROR_ACCESSTOKEN_WRONG = 999;

    public void onUpdateUserInfoSuccess(){}
    public void onUpdateUserInfoFailure(int statusCode, String errorMsg){}
}
