/*
 * Abstract callback for portrait upload setup; on success it supplies the upload token and the
 * file key together in one call, and failures use codes 1, 500 and 999.
 */
package cn.nortevex.ldlogic.NetCallback;

public abstract class GetPortraitUpLoadTokenResponseHandler extends NetResponseHandlerBase {
    public static final int ERROR_INFO_INCOMPLETE = 1;
    public static final int ERROR_SERVER_WRONG = 500;
    public static final int ERROR_ACCESSTOKEN_WRONG = 999;

    public void onGetPortraitUpLoadTokenSuccess(String upLoadToken, String fileKey){}
    public void onGetPortraitUpLoadTokenFailure(int statusCode, String errorMsg){}
}
