/*
 * Abstract callback for sending an SMS captcha; unlike most handlers here, it names no
 * server-error code, only phone and rate errors.
 */
package cn.nortevex.ldlogic.NetCallback;

public abstract class SendSmsCaptchaResponseHandler extends NetResponseHandlerBase{
    public static final int ERROR_INVALID_PHONE = 1;
    public static final int ERROR_REQUEST_TOO_QUICK = 2;

    public void onSendSmsCaptchaSuccess(){}
    public void onSendSmsCaptchaFailure(int errorCode, String errorMsg){}
}
