/*
 * Hosts a settings screen with a header layout, backed by an argument-free EcgSettingViewModel;
 * the onCreate override only calls the base class.
 */
package cn.dranorex.ldhealth.view.activity.me;

import android.os.Bundle;

import cn.dranorex.ldhealth.databinding.ActivityHeaderBinding;
import cn.dranorex.ldhealth.viewmodel.me.EcgSettingViewModel;

import io.galvafen.library.viewmodel.ViewModelActivity;

public class EcgSettingActivity extends ViewModelActivity<ActivityHeaderBinding, EcgSettingViewModel> {


    @Override
    public EcgSettingViewModel createViewModel() {
        // No intent data is read, so any start intent opens the same screen.
        return new EcgSettingViewModel();
    }

    @Override
    public void onViewAttached(EcgSettingViewModel viewModel) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
