/*
 * Abstract callback for updating health state; success carries no data, and failures use codes 1,
 * 500 and 999 as named below.
 */
package cn.nortevex.ldlogic.NetCallback;

public abstract class UpdateHealthStateResponseHandler extends NetResponseHandlerBase {

    public static final int ERROR_INFO_INCOMPLETE = 1;
    public static final int ERROR_SERVER_WRONG = 500;
    public static final int ERROR_ACCESSTOKEN_WRONG = 999;

    public void onUpdateHealthStateSuccess(){}
    public void onUpdateHealthStateFailure(int statusCode, String errorMsg){}
}
