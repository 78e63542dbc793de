/*
 * Abstract callback for the captcha check before a password reset; success yields a passToken
 * string, and codes 1, 2, 3 and 500 name the failures.
 */
package cn.nortevex.ldlogic.NetCallback;

public abstract class VerifyCaptchaForResetPassResponseHandler extends NetResponseHandlerBase {
    public static final int ERROR_INFO_INCOMPLETE = 1;
    public static final int ERROR_USER_NON_EXIST = 2;
    public static final int ERROR_CAPTCHA_WRONG = 3;
    public static final int ERROR_SERVER_WRONG = 500;

    public void onVerifyCaptchaForResetPassSuccess(String passToken){}
    public void onVerifyCaptchaForResetPassFailure(int errorCode, String erroMsg){}
}
