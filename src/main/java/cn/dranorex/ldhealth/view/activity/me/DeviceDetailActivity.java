/*
 * Shows the details of one device. The LLModelDevice and a flag asking for a ROM update travel
 * from the launching intent into DeviceDetailViewModel.
 */
package cn.dranorex.ldhealth.view.activity.me;

import android.content.Context;
import android.content.Intent;

import cn.nortevex.ldlogic.DataAccessLayer.Model.Device.LLModelDevice;
import cn.dranorex.ldhealth.databinding.RecyclerPageBinding2;
import cn.dranorex.ldhealth.viewmodel.me.DeviceDetailViewModel;

import io.galvafen.library.viewmodel.ViewModelActivity;

public class DeviceDetailActivity extends ViewModelActivity<RecyclerPageBinding2, DeviceDetailViewModel> {

    public static Intent newIntent(Context context, LLModelDevice device, boolean requestUpdateRom) {
        Intent intent = new Intent(context, DeviceDetailActivity.class);
        intent.putExtra("param_device", device);
        intent.putExtra("device_update_rom", requestUpdateRom);
        return intent;
    }

    @Override
    public DeviceDetailViewModel createViewModel() {
        // Reads back the two extras written by newIntent. A missing flag defaults to false, and a
        // missing device arrives as null.
        return new DeviceDetailViewModel((LLModelDevice) getIntent().getSerializableExtra("param_device"),
                getIntent().getBooleanExtra("device_update_rom", false));
    }

    @Override
    public void onViewAttached(DeviceDetailViewModel viewModel) {

    }

}
