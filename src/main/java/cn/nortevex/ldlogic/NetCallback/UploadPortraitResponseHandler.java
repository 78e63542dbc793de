/*
 * Abstract portrait-upload callback whose failure hook takes no code or message at all.
 */
package cn.nortevex.ldlogic.NetCallback;

public abstract class UploadPortraitResponseHandler extends NetResponseHandlerBase{

    public void onSuccess(){}
    public void onFailure(){}
}
