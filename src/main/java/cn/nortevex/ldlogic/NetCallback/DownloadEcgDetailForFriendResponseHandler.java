/*
 * Callback for a friend's ECG detail download, with one named status value, 1000, for
 * download-file errors.
 */
package cn.nortevex.ldlogic.NetCallback;

public class DownloadEcgDetailForFriendResponseHandler extends NetResponseHandlerBase {
    public static final int ERROR_DOWNLOAD_FILE_ERROR = 1000;

    public void onDownloadSuccess(){}
    public void onDownloadFailure(int status, String errorMsg){}
}
