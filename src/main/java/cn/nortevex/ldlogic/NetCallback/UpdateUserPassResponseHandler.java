/*
 * Abstract callback for changing a password; code 2 marks a wrong old password, and 999 marks an
 * access-token error.
 */
package cn.nortevex.ldlogic.NetCallback;

public abstract class UpdateUserPassResponseHandler extends NetResponseHandlerBase {
    public static final int ERROR_INFO_INCOMPLETE = 1;
    public static final int ERROR_OLD_PASS_WRONG = 2;
    public static final int ERROR_SERVER_WRONG = 500;
    public static final int ERROR_ACCESSTOKEN_WRONG = 999;

    public void onUpdateUserPassSuccess(){}
    public void onUpdateUserPassFailure(int statusCode, String errorMsg){}
}
