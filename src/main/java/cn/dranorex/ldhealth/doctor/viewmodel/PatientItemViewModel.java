/*
 * Adapts one Patient bean to a row in the patient list. The row's data comes from the public
 * getters: the username, a creation time shifted and reformatted, and a click listener. The
 * listener opens the patient's detail screen using the patient's userId and dataItemId.
 * onViewAttached does nothing.
 */
package cn.dranorex.ldhealth.doctor.viewmodel;

import android.view.View;

import cn.nortevex.ldnet.bean.doctor.Patient;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.PatientItemBinding;
import cn.dranorex.ldhealth.view.activity.doctor.PatientInfoActivity;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.AdapterInterface;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PatientItemViewModel extends BaseViewModel<AdapterInterface<PatientItemBinding>> {
    private Patient patient;

    public PatientItemViewModel(Patient patient) {
        this.patient = patient;
    }

    /**
     * The 'T' is replaced so the pattern can parse the value, and any trailing seconds are ignored
     * by parse. For example, "…T10:30:00" becomes "… 10:30" and then "… 18:30" after the shift. An
     * unparseable value is returned unchanged.
     */
    public String formatCreateDate() {
        try {
            String inFormat = "yyyy-MM-dd HH:mm";
            SimpleDateFormat inSdf = new SimpleDateFormat(inFormat);
            Date reserve = inSdf.parse(patient.createDate.replace("T", " "));
            // shift by eight hours
            reserve.setTime(reserve.getTime() + 1000 * 60 * 60 * 8);
            return inSdf.format(reserve);
        } catch (ParseException e) {
            return patient.createDate;
        }
    }

    /**
     * Each call returns a new listener that captures this row's patient.
     */
    public View.OnClickListener getClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getContext().startActivity(PatientInfoActivity.newIntent(getContext(), patient.userId, patient.dataItemId));
            }
        };
    }

    public String getUsername() {
        return patient.username;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_patient_list;
    }

    @Override
    public void onViewAttached(View view) {

    }
}
