/*
 * Callback for refreshing a friend's Hr detail history; code 1000 names a download-file error.
 */
package cn.nortevex.ldlogic.NetCallback;

public class RefreshHistoryHrDetailForFriendResponseHandler extends NetResponseHandlerBase {
    public static final int ERROR_DOWNLOAD_FILE_ERROR = 1000;

    public void onSuccess(){}
    public void onFailure(int status, String errorMsg){}
}
