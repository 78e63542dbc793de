/*
 * Hosts a new DoctorMainViewModel on a TabsBaseBinding layout; the activity only creates the model
 * and a bare launch intent, so all behaviour comes from the view model and the base class.
 */
package cn.dranorex.ldhealth.view.activity.doctor;

import android.content.Context;
import android.content.Intent;

import cn.dranorex.ldhealth.databinding.TabsBaseBinding;
import cn.dranorex.ldhealth.doctor.viewmodel.DoctorMainViewModel;

import io.galvafen.library.viewmodel.ViewModelActivity;

public class DoctorMainActivity extends ViewModelActivity<TabsBaseBinding, DoctorMainViewModel>{

    public static Intent newIntent(Context context) {
        return new Intent(context, DoctorMainActivity.class);
    }

    @Override
    public DoctorMainViewModel createViewModel() {
        return new DoctorMainViewModel();
    }

    @Override
    public void onViewAttached(DoctorMainViewModel viewModel) {

    }
}
