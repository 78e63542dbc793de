/*
 * Abstract login callback for doctors; success yields an LLModelDoctor, and failure uses the
 * generic name onLoginFailed.
 */
package cn.nortevex.ldlogic.NetCallback;

import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelDoctor;

public abstract class LoginDoctorResponseHandler extends NetResponseHandlerBase {

    public void onLoginDoctorSuccess(LLModelDoctor llModelDoctor){}
    public void onLoginFailed(int statusCode, String errorMsg){}
}
