/*
 * Abstract callback for obtaining a portrait download URL, which success delivers as a plain
 * String.
 */
package cn.nortevex.ldlogic.NetCallback;

public abstract class GetPortraitDownloadUrlResponseHandler extends NetResponseHandlerBase{
    public static final int ERROR_INFO_INCOMPLETE = 1;
    public static final int ERROR_SERVER_WRONG = 500;
    /**
     * The 999 value is shared with the other handlers here that name an access-token error.
     */
    public static final int ERROR_ACCESSTOKEN_WRONG = 999;

    public void onGetPortraitDownloadUrlSuccess(String downloadUrl){}
    public void onGetPortraitDownloadUrlFailure(int statusCode, String errorMsg){}
}
