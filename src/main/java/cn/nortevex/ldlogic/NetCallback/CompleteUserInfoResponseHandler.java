/*
 * Abstract callback for completing user info; it has no abstract methods, so any subclass, even an
 * empty anonymous one, compiles.
 */
package cn.nortevex.ldlogic.NetCallback;

public abstract class CompleteUserInfoResponseHandler extends NetResponseHandlerBase{
    public static final int ERROR_INFO_INCOMPLETE = 1;
    public static final int ERROR_SERVER_WRONG = 500;
    public static final int ERROR_ACCESSTOKEN_WRONG = 999;

    public void onCompleteUserInfoSuccess(){}
    public void onCompleteUserInfoFailure(int errorCode, String errorMsg){}
}
