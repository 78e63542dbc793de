/*
 * Lists devices through DeviceListViewModel and passes it one flag from the launching intent that
 * asks for a ROM update.
 */
package cn.dranorex.ldhealth.view.activity.me;

import android.content.Context;
import android.content.Intent;

import cn.dranorex.ldhealth.databinding.RecyclerPageBinding2;
import cn.dranorex.ldhealth.viewmodel.me.DeviceListViewModel;

import io.galvafen.library.viewmodel.ViewModelActivity;

public class EcgInstrumentActivity extends ViewModelActivity<RecyclerPageBinding2, DeviceListViewModel> {

    public static Intent newIntent(Context context,boolean requestUpdateRom) {
        Intent intent = new Intent(context, EcgInstrumentActivity.class);
        // The flag is the only extra. createViewModel reads it back with false as the default, so
        // an intent not built by newIntent means no update request.
        intent.putExtra("device_update_rom",requestUpdateRom);
        return intent;
    }

    @Override
    public DeviceListViewModel createViewModel() {
        return new DeviceListViewModel(getIntent().getBooleanExtra("device_update_rom", false));
    }

    @Override
    public void onViewAttached(DeviceListViewModel viewModel) {

    }

}
