/*
 * Abstract login callback for ordinary users; success passes a raw, untyped Map of user info
 * rather than a model object.
 */
package cn.nortevex.ldlogic.NetCallback;

import java.util.Map;

public abstract class LoginUserResponseHandler extends NetResponseHandlerBase {
    public static final int ERROR_INFO_INCOMPLETE = 1;
    public static final int ERROR_USER_NON_EXIST = 2;
    public static final int ERROR_PASSWORD_WRONG = 3;
    public static final int ERROR_SERVER_WRONG = 500;

    public void onLoginUserSuccess(Map userInfo){}
    public void onLoginUserFailure(int statusCode, String errorMsg){}
}
