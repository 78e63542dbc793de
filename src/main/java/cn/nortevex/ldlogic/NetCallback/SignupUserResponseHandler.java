/*
 * Abstract sign-up callback; success hands back the created user as an LLModelUser, code 2 marks
 * an existing user, and code 3 marks a wrong captcha.
 */
package cn.nortevex.ldlogic.NetCallback;

import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelUser;

public abstract class SignupUserResponseHandler extends NetResponseHandlerBase {
    public static final int ERROR_INFO_INCOMPLETE = 1;
    public static final int ERROR_USER_EXIST = 2;
    public static final int ERROR_CAPTCHA_WRONG = 3;
    public static final int ERROR_SERVER_WRONG = 500;

    public void onSignupUserSuccess(LLModelUser llModelUser){}
    public void onSignupUserFailure(int errorCode, String errorMsg){}
}
