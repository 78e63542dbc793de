/*
 * Hosts the system permission screen with SystemPermissionBinding and an argument-free
 * SystemPermissionViewModel; the onCreate override only calls the base class.
 */
package cn.dranorex.ldhealth.view.activity.me;

import android.os.Bundle;

import cn.dranorex.ldhealth.databinding.SystemPermissionBinding;
import cn.dranorex.ldhealth.viewmodel.me.SystemPermissionViewModel;

import io.galvafen.library.viewmodel.ViewModelActivity;

public class SystemPermissionActivity extends ViewModelActivity<SystemPermissionBinding, SystemPermissionViewModel> {
    @Override
    public SystemPermissionViewModel createViewModel() {
        // Unlike the self-start permission screen, this one reads no permission type from the
        // intent.
        return new SystemPermissionViewModel();
    }

    @Override
    public void onViewAttached(SystemPermissionViewModel viewModel) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
