/*
 * Hosts device connection through a DeviceConnectViewModel built with the value 2, and relays the
 * activity's result callbacks to listeners over RxBus2. Activity results and permission results
 * are both packed into maps and posted under the same tag, so a subscriber tells them apart by
 * which keys are present.
 */
package cn.dranorex.ldhealth.view.activity.me;

import android.content.Context;
import android.content.Intent;

import cn.dranorex.ldhealth.bus.RxBus2;
import cn.dranorex.ldhealth.breath.DeviceConnectViewModel;
import cn.dranorex.ldhealth.databinding.FrameLayoutBinding3;

import io.galvafen.library.viewmodel.ViewModelActivity;

import java.util.HashMap;
import java.util.Map;

public class AddDeviceActivity extends ViewModelActivity<FrameLayoutBinding3, DeviceConnectViewModel> {


    public static Intent newIntent(Context context) {
        return new Intent(context, AddDeviceActivity.class);
    }

    @Override
    public DeviceConnectViewModel createViewModel() {
        return new DeviceConnectViewModel(2);
    }

    @Override
    public void onViewAttached(DeviceConnectViewModel viewModel) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This map carries only requestCode and resultCode; the returned Intent data is not
        // forwarded.
        Map<String, Object> map = new HashMap<>();
        map.put("requestCode", requestCode);
        map.put("resultCode", resultCode);
        RxBus2.getInstance().post(map, "param_device_scan_request_result");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // This map carries the raw permission and grant arrays instead of resultCode, which is how
        // a listener can tell it apart from the activity-result post.
        Map<String, Object> map = new HashMap<>();
        map.put("requestCode", requestCode);
        map.put("permissions", permissions);
        map.put("grantResults", grantResults);
        RxBus2.getInstance().post(map, "param_device_scan_request_result");
    }

}
