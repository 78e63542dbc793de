/*
 * Hosts the device-connection screen for a DeviceConnectViewModel built from the device status in
 * the launch intent. Activity and permission results reach only the activity, so both are
 * repackaged as maps and posted on the RxBus2 tag "param_device_scan_request_result" for listeners
 * elsewhere. A subscription on "training_end" closes the screen when true arrives, and onDestroy
 * releases it.
 */
package cn.dranorex.ldhealth.view.activity.breathe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.dranorex.ldhealth.bus.EventSubscriber;
import cn.dranorex.ldhealth.bus.RxBus2;
import cn.dranorex.ldhealth.breath.DeviceConnectViewModel;
import cn.dranorex.ldhealth.databinding.FrameLayoutBinding3;

import io.galvafen.library.viewmodel.ViewModelActivity;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DeviceConnectActivity extends ViewModelActivity<FrameLayoutBinding3, DeviceConnectViewModel> {

    private Subscription subscription;

    /**
     * Builds the launch intent with the status under "param_device_status", the key that
     * createViewModel reads back.
     */
    public static Intent newIntent(Context context, int deviceStatus) {
        Intent intent = new Intent(context, DeviceConnectActivity.class);
        intent.putExtra("param_device_status", deviceStatus);
        return intent;
    }

    @Override
    public DeviceConnectViewModel createViewModel() {
        // If the extra is missing, the status falls back to 0.
        return new DeviceConnectViewModel(getIntent().getIntExtra("param_device_status", 0));
    }

    @Override
    public void onViewAttached(DeviceConnectViewModel viewModel) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This map holds only "requestCode" and "resultCode"; the returned Intent data is not
        // forwarded, so listeners see just the two codes.
        Map<String, Object> map = new HashMap<>();
        map.put("requestCode", requestCode);
        map.put("resultCode", resultCode);
        RxBus2.getInstance().post(map, "param_device_scan_request_result");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        subscription =
                RxBus2
                        .getInstance()
                        .observeEvent(Boolean.class, "training_end")
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new EventSubscriber<Boolean>() {
                            @Override
                            protected void onReceive(Boolean aBoolean) {
                                // Only true finishes the screen; false leaves it open.
                                if (aBoolean) {
                                    finish();
                                }
                            }
                        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        RxBus2.unsubscribeAll(subscription);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Uses the same tag as onActivityResult; listeners can tell the two apart because only
        // this map carries the "permissions" and "grantResults" keys.
        Map<String, Object> map = new HashMap<>();
        map.put("requestCode", requestCode);
        map.put("permissions", permissions);
        map.put("grantResults", grantResults);
        RxBus2.getInstance().post(map, "param_device_scan_request_result");
    }
}
