/*
 * Abstract callback for updating an emergency contact; success carries no data, and failures use
 * the shared 1, 500 and 999 code set.
 */
package cn.nortevex.ldlogic.NetCallback;

public abstract class UpdateEmergencyContactResponseHandler extends NetResponseHandlerBase{
    public static final int ERROR_INFO_INCOMPLETE = 1;
    public static final int ERROR_SERVER_WRONG = 500;
    public static final int ERROR_ACCESSTOKEN_WRONG = 999;

    public void onUpdateEmergencyContactSuccess(){}
    public void onUpdateEmergencyContactFailure(int statusCode, String errorMsg){}
}
