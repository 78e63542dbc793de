/*
 * Hosts a PatientInfoViewModel on a list layout, built from two string extras of the launch
 * intent.
 */
package cn.dranorex.ldhealth.view.activity.doctor;

import android.content.Context;
import android.content.Intent;

import cn.dranorex.ldhealth.databinding.RecyclerPageBinding2;
import cn.dranorex.ldhealth.doctor.viewmodel.PatientInfoViewModel;

import io.galvafen.library.viewmodel.ViewModelActivity;

public class PatientInfoActivity extends ViewModelActivity<RecyclerPageBinding2, PatientInfoViewModel> {
    /**
     * The userName argument is stored under the key "dataItemId", and createViewModel reads that
     * key back as the second constructor argument, so both methods must keep the same key.
     */
    public static Intent newIntent(Context context, String userId, String userName) {
        Intent intent = new Intent(context, PatientInfoActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("dataItemId", userName);
        return intent;
    }

    @Override
    public PatientInfoViewModel createViewModel() {
        String dataItemId = getIntent().getStringExtra("dataItemId");
        String userId = getIntent().getStringExtra("userId");
        return new PatientInfoViewModel(userId, dataItemId);
    }

    @Override
    public void onViewAttached(PatientInfoViewModel viewModel) {

    }
}
