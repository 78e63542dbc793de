/*
 * Hosts a DeviceScanViewModel on a recycler page binding and passes it a device status read from
 * the fragment's arguments.
 */
package cn.dranorex.ldhealth.ui.fragment.profile;

import android.os.Bundle;

import cn.dranorex.ldhealth.databinding.RecyclerPageBinding2;
import cn.dranorex.ldhealth.bind.DeviceScanViewModel;

import io.galvafen.library.viewmodel.ViewModelFragment;
import io.galvafen.utils.util.log.LoggerFactory;

public class DeviceConnectFragment extends ViewModelFragment<RecyclerPageBinding2, DeviceScanViewModel> {
    public DeviceConnectFragment(){
        super();
        LoggerFactory.getLogger("device_connect_fragment_tag");
    }

    /**
     * The bundle is empty, so the status key is absent and createViewModel passes 0.
     */
    public static DeviceConnectFragment newInstance(){
        DeviceConnectFragment fragment = new DeviceConnectFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void initView() {


    }

    @Override
    public DeviceScanViewModel createViewModel() {
        // Null arguments and a missing key are both handled, and both give status 0.
        return new DeviceScanViewModel(getArguments()!=null?getArguments().getInt("param_device_status",0):0);
    }

    @Override
    public void onViewAttached(DeviceScanViewModel viewModel) {

    }


}
