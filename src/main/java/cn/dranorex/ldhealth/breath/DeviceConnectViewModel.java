/*
 * Hosts the device-connection screen by showing a DeviceConnectFragment in the fly_content
 * container. The fragment receives the device status passed to the constructor. An existing
 * fragment registered under the same tag is reused instead of creating a new one.
 */
package cn.dranorex.ldhealth.breath;

import android.os.Bundle;
import android.view.View;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.FrameLayoutBinding3;
import cn.dranorex.ldhealth.ui.fragment.profile.DeviceConnectFragment;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.FragmentActivityInterface;

public class DeviceConnectViewModel extends BaseViewModel<FragmentActivityInterface<FrameLayoutBinding3>>
    {

        private int deviceStatus;


        public DeviceConnectViewModel(int deviceStatus) {
            this.deviceStatus = deviceStatus;
        }

        @Override
        public void onViewAttached(View view) {

            // Looking up by tag first means a fragment already registered under this tag gets the
            // new status, and no second copy is added.
            DeviceConnectFragment deviceConnectFragment = (DeviceConnectFragment) getView().getNavigator().findFragmentByTag("device_connect_fragment_tag");
            if (deviceConnectFragment == null) {
                deviceConnectFragment = DeviceConnectFragment.newInstance();
            }
            Bundle bundle = deviceConnectFragment.getArguments();
            // The status is written into the fragment's existing arguments bundle under
            // param_device_status before the fragment is shown.
            bundle.putInt("param_device_status", deviceStatus);
            getView().getNavigator().showFragment(R.id.fly_content, deviceConnectFragment, "device_connect_fragment_tag");

        }

        @Override
        public int getItemLayoutId() {
            return R.layout.activity_device_connect;
        }
}
