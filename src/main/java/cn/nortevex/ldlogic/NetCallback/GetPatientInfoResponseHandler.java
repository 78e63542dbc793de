/*
 * Abstract callback for fetching one patient; success passes an LLModelPatient, and the failure
 * hook is named onGetPatientInfoFailed rather than ending in Failure.
 */
package cn.nortevex.ldlogic.NetCallback;

import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelPatient;

public abstract class GetPatientInfoResponseHandler extends NetResponseHandlerBase {
    public void onGetPatientInfoSuccess(LLModelPatient llModelPatient){}
    public void onGetPatientInfoFailed(int statusCode, String errorMsg){}
}
