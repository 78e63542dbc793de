/*
 * Abstract callback for a patient list, typed with the net layer's Patient bean rather than an
 * LLModel class.
 */
package cn.nortevex.ldlogic.NetCallback;

import cn.nortevex.ldnet.bean.doctor.Patient;

import java.util.List;

public abstract class GetPatientListResponseHandler extends NetResponseHandlerBase {
    public void onGetPatientListSuccess(List<Patient> patientList){}
    public void onGetPatientListFailed(int statusCode, String errorMsg){}
}
