/*
 * Main screen activity whose start intent carries one boolean flag. onCreate registers the
 * activity with the shared LDConfig and, on a fresh start with the flag set, opens the device
 * connect page. The flag comes only from the launching intent, so the caller decides it, as
 * LoginActivity does by checking whether a default device exists.
 */
package cn.dranorex.ldhealth.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.dranorex.ldhealth.databinding.TabBinding;
import cn.dranorex.ldhealth.model2.MainTabViewModel;
import cn.dranorex.ldhealth.view.activity.breathe.DeviceConnectActivity;
import cn.nortevex.ldlogic.BusinessLogicLayer.Config.LDConfig;

import io.galvafen.library.viewmodel.ViewModelActivity;

/**
 * The bottom-tab main screen. When the user has no default device yet, the device connect page
 * (mode 3, which closes itself once a device is connected) opens over it.
 */
public class MainActivity extends ViewModelActivity<TabBinding, MainTabViewModel> {

    /**
     * Extra key for the boolean flag; when the extra is absent, onCreate reads false.
     */
    private static final String PARAM_NO_DEFAULT_DEVICE = "param_no_default_device";

    public static Intent getStartIntent(Context context, boolean noDefaultDevice) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(PARAM_NO_DEFAULT_DEVICE, noDefaultDevice);
        return intent;
    }

    /**
     * This method and newIntent are both aliases of getStartIntent and build identical intents.
     */
    public static Intent createIntent(Context context, boolean noDefaultDevice) {
        return getStartIntent(context, noDefaultDevice);
    }

    public static Intent newIntent(Context context, boolean noDefaultDevice) {
        return getStartIntent(context, noDefaultDevice);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on every create, including re-creation, so the shared reference always points at
        // the newest instance.
        LDConfig.sharedInstance().setMainActivity(this);
        // The savedInstanceState check stops a restored activity from opening the connect page a
        // second time; a missing extra defaults to false.
        if (savedInstanceState == null && getIntent().getBooleanExtra(PARAM_NO_DEFAULT_DEVICE, false)) {
            startActivity(DeviceConnectActivity.newIntent(this, 3));
        }
    }

    @Override
    public MainTabViewModel createViewModel() {
        // The view model is built with the navigator taken from the base activity.
        return new MainTabViewModel(getNavigator());
    }

    @Override
    public void onViewAttached(MainTabViewModel viewModel) {

    }
}
