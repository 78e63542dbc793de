/*
 * Hosts the settings list, pairing RecyclerBaseBinding2 with a new SettingViewModel. Neither the
 * intent nor onViewAttached contributes anything, and onCreate only calls the base class.
 */
package cn.dranorex.ldhealth.view.activity.me;

import android.os.Bundle;

import cn.dranorex.ldhealth.databinding.RecyclerBaseBinding2;
import cn.dranorex.ldhealth.viewmodel.me.SettingViewModel;

import io.galvafen.library.viewmodel.ViewModelActivity;

public class SettingActivity extends ViewModelActivity<RecyclerBaseBinding2, SettingViewModel> {

    @Override
    public SettingViewModel createViewModel() {
        return new SettingViewModel();
    }

    @Override
    public void onViewAttached(SettingViewModel viewModel) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
