/*
 * Shows health data either for a patient or for a user with a nickname. The two static builders
 * decide which one by the extras they write. createViewModel checks for the patient extra first
 * and builds the user-based HealthDataViewModel only when it is absent.
 */
package cn.dranorex.ldhealth.view.activity.me;

import android.content.Context;
import android.content.Intent;

import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelPatient;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelUser;
import cn.dranorex.ldhealth.databinding.FlyContentBaseBinding;
import cn.dranorex.ldhealth.viewmodel.me.HealthDataViewModel;

import io.galvafen.library.viewmodel.ViewModelActivity;

public class HealthDataActivity extends ViewModelActivity<FlyContentBaseBinding, HealthDataViewModel> {

    public static Intent newIntentForPatient(Context context, LLModelPatient patient) {
        Intent intent = new Intent(context, HealthDataActivity.class);
        intent.putExtra("patient", patient);
        return intent;
    }

    /**
     * Writes the user and the nickname under separate keys. Null values are stored as given and
     * come back as null.
     */
    public static Intent newIntentForUser(Context context, LLModelUser userData, String nick) {
        Intent intent = new Intent(context, HealthDataActivity.class);
        intent.putExtra("param_health_data", userData);
        intent.putExtra("param_health_nickname", nick);
        return intent;
    }

    @Override
    public HealthDataViewModel createViewModel() {
        // The patient extra takes precedence, so an intent holding both kinds of extra would
        // ignore the user data.
        LLModelPatient patient = (LLModelPatient) getIntent().getSerializableExtra("patient");
        if (patient != null) {
            return new HealthDataViewModel(patient);
        }
        return new HealthDataViewModel((LLModelUser) getIntent().getSerializableExtra("param_health_data"),
                getIntent().getStringExtra("param_health_nickname"));
    }

    @Override
    public void onViewAttached(HealthDataViewModel viewModel) {

    }
}
